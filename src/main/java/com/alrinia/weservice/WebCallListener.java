package com.alrinia.weservice;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Callback for a web call; completion carries the status, rows as string maps, and the whole
 * answer.
 */
public interface WebCallListener {
    /**
     * Notifies that the call is complete.
     * @param statusCode the status code of the call
     * @param statusText the status message text
     * @param data ArrayList of HashMaps of data
     * @param response the whole JSON answer of the server (a JSONObject), or null when there is none
     */
    void onCallComplete(int statusCode, String statusText, ArrayList<HashMap<String, String>> data, Object response);
    
    /**
     * Reports progress of the call.
     * @param percentComplete percent complete
     */
    void onProgressUpdate(int percentComplete);
}

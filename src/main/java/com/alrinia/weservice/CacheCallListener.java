package com.alrinia.weservice;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Callback for a cache-backed call; the signature matches WebCallListener exactly, so one class
 * can implement both with a single pair of methods.
 */
public interface CacheCallListener {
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

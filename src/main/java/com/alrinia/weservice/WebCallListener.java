package com.alrinia.weservice;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Callback for a web call; completion carries the status, rows as string maps, and the caller's
 * task tag.
 */
public interface WebCallListener {
    /**
     * Notifies that the call is complete.
     * @param statusCode the status code of the call
     * @param statusText the status message text
     * @param data ArrayList of HashMaps of data
     * @param taskTag the task tag object of the caller
     */
    void onCallComplete(int statusCode, String statusText, ArrayList<HashMap<String, String>> data, Object taskTag);
    
    /**
     * Reports progress of the call.
     * @param percentComplete percent complete
     */
    void onProgressUpdate(int percentComplete);
}

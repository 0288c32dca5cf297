package com.alrinia.weservice;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Extends the plain completion callback with cache details; it is a separate interface, not a
 * subtype, so existing WebCallListener implementations are unaffected.
 */
public interface WebCallListenerWithCacheInfo {
    /**
     * Notifies that the call is complete.
     * @param statusCode the status code of the call
     * @param statusText the status message text
     * @param data ArrayList of HashMaps of data
     * @param response the whole JSON answer of the server (a JSONObject), or null when there is none
     * @param cacheState the state of the cache
     * @param cacheAge the age of the cache
     * @param gotFromCache boolean representing whether the data was retrieved from
     *   the cache
     */
    void onCallComplete(int statusCode, String statusText, ArrayList<HashMap<String, String>> data, Object response, int cacheState, int cacheAge, boolean gotFromCache);
    
    /**
     * Reports progress of the call.
     * @param percentComplete percent complete
     */
    void onProgressUpdate(int percentComplete);
}

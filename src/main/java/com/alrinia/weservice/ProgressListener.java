package com.alrinia.weservice;

/**
 * Callback interface for progress monitoring of a transfer.
 */
public interface ProgressListener {
    /**
     * Reports a running count of bytes moved so far, not a percentage.
     */
    void transferred(long totalBytes);
}

package com.alrinia.custom.interfaces;

/**
 * Marks the screens that read push notification keys.
 */
public interface IjoomerKeys {
}

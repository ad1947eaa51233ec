package com.app.cache;

/**
 * Posted when storage has been freed by a clean.
 */
public class StorageEvent {
}

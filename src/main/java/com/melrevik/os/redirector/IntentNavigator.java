package com.melrevik.os.redirector;

/**
 * Builds the intent that opens what an item of type T points at.
 */
public interface IntentNavigator<T> {

    IntentWrapper map(T item);
}

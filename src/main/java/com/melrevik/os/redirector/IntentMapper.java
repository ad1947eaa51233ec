/*
 * Supplies the IntentWrapper to start; null means nothing should be started.
 */
package com.melrevik.os.redirector;

public interface IntentMapper {
    IntentWrapper map();
}

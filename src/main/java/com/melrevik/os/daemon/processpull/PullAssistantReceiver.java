package com.melrevik.os.daemon.processpull;

/**
 * Runs in the assistant process and starts its service.
 */
public class PullAssistantReceiver extends PullReceiverBase {
}

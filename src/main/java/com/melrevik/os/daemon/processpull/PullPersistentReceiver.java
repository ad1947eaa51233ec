package com.melrevik.os.daemon.processpull;

/**
 * Runs in the persistent (push) process and starts its service.
 */
public class PullPersistentReceiver extends PullReceiverBase {
}

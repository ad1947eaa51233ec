package com.pelvivia;

/**
 * Set by the host to be told when the statistics SDK recovers from a crash of its own.
 */
public interface WlbRecoveryCallback {
}

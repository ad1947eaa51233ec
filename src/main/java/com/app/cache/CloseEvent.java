package com.app.cache;

/**
 * Asks the launch screen to stop its countdown and close.
 */
public class CloseEvent {
}

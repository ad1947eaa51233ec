package com.app.cache;

/**
 * Asks the detail page to hide its gift entry.
 */
public class HideGiftEvent {
}

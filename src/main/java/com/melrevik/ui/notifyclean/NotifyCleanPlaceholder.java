/*
 * Declares an empty class with no fields or methods.
 */
package com.melrevik.ui.notifyclean;

public class NotifyCleanPlaceholder {
}

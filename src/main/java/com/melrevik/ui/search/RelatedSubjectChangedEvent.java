package com.melrevik.ui.search;

/**
 * Posted when the related subject shown among the suggestions no longer applies.
 */
public class RelatedSubjectChangedEvent {
}

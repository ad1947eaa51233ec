// Stand-in for com.event.ScrollToTopEvent: the EventBus event that asks a list screen to scroll
// back to its top. It carries no data.
package com.event;

public class ScrollToTopEvent {
}

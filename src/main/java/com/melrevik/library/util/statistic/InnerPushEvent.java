/*
 * A PushEvent that code in this package can fill with a type, an event name and a message.
 */
package com.melrevik.library.util.statistic;

interface InnerPushEvent extends PushEvent{
    void setType(int type);
    void setEvent(String event);
    void setMessage(String message);
}

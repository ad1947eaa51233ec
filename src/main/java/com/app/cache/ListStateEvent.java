package com.app.cache;

/**
 * The state of the essential-apps download list: type 1 waiting, 2 started; message is the bubble text.
 */
public class ListStateEvent {
    public int type;
    public int state;
    public String message;
}

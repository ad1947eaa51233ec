/*
 * Creates PushEvent objects tagged with a StatisticReporter type, so the reporter's push methods
 * know whether to send the event name or the message text. Inside this class, StatisticEvent means
 * the nested class, not the property event class of the same package.
 */
package com.melrevik.library.util.statistic;

import java.io.Serializable;

public class StatisticEventBuilder {

    /**
     * Only reportPushMessage reports the result; reportPushEvent skips it because its type is
     * TYPE_MESSAGE.
     */
    public static PushEvent createMessage(String message) {
        StatisticEvent infoEvent = new StatisticEvent();
        infoEvent.setType(StatisticReporter.TYPE_MESSAGE);
        infoEvent.setMessage(message);
        return infoEvent;
    }

    /**
     * create, build and createPushEvent all only delegate to createEvent.
     */
    public static PushEvent create(String event) {
        return createEvent(event);
    }

    public static PushEvent build(String event) {
        return createEvent(event);
    }

    public static PushEvent createPushEvent(String event) {
        return createEvent(event);
    }

    public static PushEvent createEvent(String event) {
        StatisticEvent infoEvent = new StatisticEvent();
        infoEvent.setType(StatisticReporter.TYPE_EVENT);
        infoEvent.setEvent(event);
        return infoEvent;

    }

    /**
     * The type starts at -1, which matches neither TYPE_EVENT nor TYPE_MESSAGE, so the reporter
     * skips an instance whose type was never set.
     */
    static class StatisticEvent implements InnerPushEvent , Serializable {
        public int type = -1;
        public String message;
        public String event;

        @Override
        public void setType(int type) {
            this.type = type;
        }

        @Override
        public void setEvent(String event) {
            this.event = event;
        }

        @Override
        public void setMessage(String message) {
            this.message = message;
        }

        @Override
        public String getPostEvent() {
            return event;
        }

        @Override
        public String getPostMessage() {
            return message;
        }

        @Override
        public int getType() {
            return type;
        }
    }
}

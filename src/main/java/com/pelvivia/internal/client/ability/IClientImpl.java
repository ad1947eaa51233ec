package com.pelvivia.internal.client.ability;

import com.pelvivia.internal.event.EventJsonData;

/**
 * What events need of the statistics client.
 */
public interface IClientImpl {

    void addEvent(EventJsonData event);

    void sendNow();

    /** The client's channel, or def when none is set. */
    String getChannel(String def);

    String getVersionName(String def);
}

package com.app.cache;

/**
 * Posted when a splash or partner ad is done; type tells which ("default", "push").
 */
public class AdEvent {
    public final String type;

    public AdEvent(String type) {
        this.type = type;
    }
}

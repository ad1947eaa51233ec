package com.app.cache;

/**
 * The refined-apps switches of the home config: whether refined data is loaded and the refined window shown (1 = on).
 */
public class DownloadStatusEvent {
    public final int refinedData;
    public final int refinedWindow;

    public DownloadStatusEvent(int refinedData, int refinedWindow) {
        this.refinedData = refinedData;
        this.refinedWindow = refinedWindow;
    }
}

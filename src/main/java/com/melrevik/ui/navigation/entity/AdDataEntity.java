/*
 * Serializable holder of ad settings with public fields and no logic; AdDataMapper copies part of
 * it into an AdDataModel. The int fields enable and useDefault are flags, and the long fields hold
 * times and intervals.
 */
package com.melrevik.ui.navigation.entity;

import java.io.Serializable;

public class AdDataEntity implements Serializable {
    public String ad;
    public long displayTime;
    public int enable;
    public long hotStartIntervalTime;
    public long hotStartWaitTime;
    public long otherDisplayTime;
    public long otherRequestTime;
    public String partner;
    public long requestTime;
    public long sdkOtherRequestTime;
    public long sdkRequestTime;
    public long unlockScreenIntervalTime;
    public long unlockScreenWaitTime;
    public int useDefault;
}

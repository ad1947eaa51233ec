package com.melrevik.data.model;

import java.io.Serializable;

/**
 * A game that can be booked before release.
 */
public class GameBookingApp implements Serializable {
    public int topicId;
    public String softName;
    public String softLogo;
    public String seoKey;
    public String publishTime;
    /** 预约人数文本 */
    public String peopleNum;
}

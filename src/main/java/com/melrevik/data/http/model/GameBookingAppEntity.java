package com.melrevik.data.http.model;

/**
 * Server form of a GameBookingApp.
 */
public class GameBookingAppEntity {
    public int topicId;
    public String softName;
    public String softLogo;
    public String seoKey;
    public String publishTime;
    public String peopleNum;
}

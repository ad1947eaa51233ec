package com.melrevik.ui.infostream.selectcity;

/**
 * Event object that carries the city the user picked on the event bus.
 */
public class CitySelectedEvent {
    public String city;

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }
}

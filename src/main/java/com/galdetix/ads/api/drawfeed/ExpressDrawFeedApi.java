package com.galdetix.ads.api.drawfeed;

/**
 * An ad feature of the ad module (drawfeed); this build ships no ad networks.
 */
public class ExpressDrawFeedApi {
}

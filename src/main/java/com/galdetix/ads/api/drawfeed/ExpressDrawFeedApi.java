package com.galdetix.ads.api.drawfeed;

public class ExpressDrawFeedApi {
}

package com.galdetix.ads.ad;

public class FloatingAd {
}

package com.galdetix.ads;

public class MobileAds {
}

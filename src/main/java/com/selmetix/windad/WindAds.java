package com.selmetix.windad;

public class WindAds {
}

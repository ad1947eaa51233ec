package com.galdetix.ads.utils;

public class Base64Utils {
}

package com.galdetix.ads.utils;

public class GsonUtils {
}

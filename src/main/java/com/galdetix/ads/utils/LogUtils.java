package com.galdetix.ads.utils;

public class LogUtils {
}

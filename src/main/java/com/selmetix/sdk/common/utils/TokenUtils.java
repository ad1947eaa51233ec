package com.selmetix.sdk.common.utils;

public class TokenUtils {
}

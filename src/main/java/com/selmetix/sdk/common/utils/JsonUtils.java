package com.selmetix.sdk.common.utils;

public class JsonUtils {
}

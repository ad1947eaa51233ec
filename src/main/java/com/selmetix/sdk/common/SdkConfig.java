package com.selmetix.sdk.common;

public class SdkConfig {
}

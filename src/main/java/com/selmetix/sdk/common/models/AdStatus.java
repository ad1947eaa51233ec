package com.selmetix.sdk.common.models;

public class AdStatus {
}

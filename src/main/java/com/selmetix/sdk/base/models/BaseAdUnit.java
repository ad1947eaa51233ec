package com.selmetix.sdk.base.models;

public class BaseAdUnit {
}

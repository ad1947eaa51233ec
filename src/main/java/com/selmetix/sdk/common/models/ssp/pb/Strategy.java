package com.selmetix.sdk.common.models.ssp.pb;

public class Strategy {
}

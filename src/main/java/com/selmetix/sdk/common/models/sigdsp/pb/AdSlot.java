package com.selmetix.sdk.common.models.sigdsp.pb;

public class AdSlot {
}

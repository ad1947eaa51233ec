package com.selmetix.sdk.base.common;

/**
 * Kinds of ad creative, with the values the ad server uses.
 */
public enum CreativeType {
    CreativeTypeVideo_Html_Snippet(1),
    CreativeTypeVideo_EndCardURL(2),
    CreativeTypeVideo_transparent_html(3);

    private final int value;

    CreativeType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

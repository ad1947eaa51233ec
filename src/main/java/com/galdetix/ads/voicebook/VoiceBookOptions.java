/*
 * Fluent holder for a precept id and a ref label. build() returns an empty instance, and each
 * setter returns this so that calls chain.
 */
package com.galdetix.ads.voicebook;

public class VoiceBookOptions {
    private String preceptId;

    public static VoiceBookOptions build(){
        return new VoiceBookOptions();
    }

    public String getPreceptId() {
        return preceptId;
    }

    public String getRefLabel() {
        return refLabel;
    }

    private String refLabel;

    public VoiceBookOptions setPreceptId(String preceptId) {
        this.preceptId = preceptId;
        return this;
    }

    public VoiceBookOptions setRefLabel(String refLabel) {
        this.refLabel = refLabel;
        return this;
    }
}

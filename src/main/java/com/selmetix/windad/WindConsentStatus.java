package com.selmetix.windad;

public enum WindConsentStatus {
    /**
     * Each constant carries a string code: "0", "1" or "2".
     */
    UNKNOW("0"), ACCEPT("1"), DENIED("2");

    private String mValue;

    WindConsentStatus(final String value) {
        this.mValue = value;
    }

    /**
     * Package-private, so only code in com.selmetix.windad reads the code.
     */
    String getValue() {
        return mValue;
    }
}

package com.selmetix.windad;

/**
 * Errors of the rewarded video ads, each with a code and a message.
 */
public enum WindAdError {
    ERROR_SIGMOB_REQUEST(600100, "ad request failed"),
    ERROR_SIGMOB_NOT_INIT(600101, "sdk not initialized"),
    ERROR_SIGMOB_NOT_READY(600102, "ad not ready"),
    ERROR_SIGMOB_AD_PLAY(600103, "ad play failed"),
    ERROR_SIGMOB_AD_TIME_OUT(600104, "ad load time out"),
    ERROR_SIGMOB_GDPR_DENIED(600105, "gdpr consent denied"),
    ERROR_SIGMOB_STRATEGY_EMPTY(600106, "no ad strategy"),
    ERROR_SIGMOB_NOT_FOUD_ADAPTER(600107, "no adapter for the strategy"),
    ERROR_REQUEST_APP_NOT_SET_STRATEGY(600108, "app has no strategy for the placement"),
    ERROR_SIGMOB_INFORMATION_LOSE(600109, "ad information lost"),
    RTB_SIG_DSP_NO_ADS_ERROR(200000, "no ads");

    private final int errorCode;
    private String message;

    WindAdError(int errorCode, String message) {
        this.errorCode = errorCode;
        this.message = message;
    }

    /** The error of the code; an unknown code counts as a failed request. */
    public static WindAdError getWindAdError(int code) {
        for (WindAdError error : values()) {
            if (error.errorCode == code) {
                return error;
            }
        }
        return ERROR_SIGMOB_REQUEST;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "WindAdError{code=" + errorCode + ", message=" + message + "}";
    }
}

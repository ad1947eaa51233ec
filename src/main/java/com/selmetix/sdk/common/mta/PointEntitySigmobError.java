package com.selmetix.sdk.common.mta;

/**
 * An error point of the Sigmob network.
 */
public class PointEntitySigmobError extends PointEntitySigmob {

    public static PointEntitySigmobError SigmobError(String category, int code, String message) {
        PointEntitySigmobError point = new PointEntitySigmobError();
        point.setAc_type("11");
        point.setCategory(category);
        point.setError_code(String.valueOf(code));
        point.setError_message(message);
        return point;
    }

    public void setError_code(String error_code) {
        put("error_code", error_code);
    }
}

package com.selmetix.sdk.common.mta;

/**
 * An error point of the rewarded video flow.
 */
public class PointEntityWindError extends PointEntityBase {

    public static PointEntityWindError WindError(String category, int code, String message) {
        PointEntityWindError point = new PointEntityWindError();
        point.setAc_type("wind_error");
        point.setCategory(category);
        point.setError_code(String.valueOf(code));
        point.setError_message(message);
        return point;
    }

    public void setError_code(String error_code) {
        put("error_code", error_code);
    }

    public void setError_message(String error_message) {
        put("error_message", error_message);
    }
}

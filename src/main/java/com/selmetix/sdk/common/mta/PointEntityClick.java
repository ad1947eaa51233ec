package com.selmetix.sdk.common.mta;

/**
 * A point about a click on an ad: where, how long, how hard.
 */
public class PointEntityClick extends PointEntityBase {

    public void setLocation(String location) {
        put("location", location);
    }

    public void setClick_duration(String click_duration) {
        put("click_duration", click_duration);
    }

    public void setPressure(String pressure) {
        put("pressure", pressure);
    }

    public void setTouchSize(String touchSize) {
        put("touchSize", touchSize);
    }

    public void setTouchType(String touchType) {
        put("touchType", touchType);
    }

    public void setIs_valid_click(String is_valid_click) {
        put("is_valid_click", is_valid_click);
    }
}

package com.zendevan.util;

import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.util.DataUtil;

/**
 * The user's answer to the login agreements: whether the "agree" box is ticked and whether the
 * agreements were accepted.
 */
public class ProtocolPreferences {
    private static final String KEY_CHECKED = "protocol_checked";
    private static final String KEY_ACCEPTED = "protocol_accepted";

    public static boolean isProtocolChecked() {
        return DataUtil.getBoolean(UserCenter2345Manager.getInstance().getApplicationContext(), KEY_CHECKED);
    }

    public static void setProtocolChecked(boolean checked) {
        DataUtil.setBooleanToSharedPre(UserCenter2345Manager.getInstance().getApplicationContext(), KEY_CHECKED, checked);
    }

    public static void setProtocolAccepted(boolean accepted) {
        DataUtil.setBooleanToSharedPre(UserCenter2345Manager.getInstance().getApplicationContext(), KEY_ACCEPTED, accepted);
    }

    /**
     * The host's answer: accepted agreements also tick the box.
     */
    public static void setProtocolStatus(boolean agreed) {
        UserCenterConfig.protocolStatus = agreed;
        setProtocolAccepted(agreed);
        setProtocolChecked(agreed);
    }
}

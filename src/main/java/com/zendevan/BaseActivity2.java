package com.zendevan;

import android.app.Activity;
import android.widget.TextView;

import com.zendevan.config.UcDefaultConfig;
import com.zendevan.util.ResourceHelper;

/**
 * Base of the user centre's pages.
 */
public class BaseActivity2 extends Activity {

    /**
     * Gives a main button the host's button background and text colour, when set.
     */
    protected void applyButtonStyle(TextView button) {
        if (button == null) {
            return;
        }
        UcDefaultConfig.UiOption option = UserCenterSDK.getInstance().getUiOption();
        int background = ResourceHelper.getDrawableResId(this, option.getButtonResName());
        if (background != 0) {
            button.setBackgroundResource(background);
        }
        if (option.getButtonTextColor() != 0) {
            button.setTextColor(option.getButtonTextColor());
        }
    }
}

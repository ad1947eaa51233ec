package com.melrevik.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.ui.base.activity.BaseActivity;
import com.melrevik.util.SharedPrefsUtils;

/**
 * The user experience plan: one switch, on by default.
 */
public class UserPlanActivity extends BaseActivity {

    private static final String KEY_USER_PLAN = "key_user_plan";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_switch);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.setting_user_plan);
        ((TextView) findViewById(R.id.switch_title)).setText(R.string.setting_user_plan);
        ((TextView) findViewById(R.id.switch_desc)).setText(R.string.setting_user_plan_desc);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ImageView indicator = (ImageView) findViewById(R.id.switch_indicator);
        indicator.setSelected(SharedPrefsUtils.getDefaultValue(KEY_USER_PLAN, true));
        indicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean on = !indicator.isSelected();
                indicator.setSelected(on);
                SharedPrefsUtils.applyDefaultValue(KEY_USER_PLAN, on);
            }
        });
    }
}

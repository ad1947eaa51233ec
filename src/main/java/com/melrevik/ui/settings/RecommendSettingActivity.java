package com.melrevik.ui.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.ui.base.activity.BaseActivity;
import com.melrevik.util.SharedPrefsUtils;

/**
 * Personalised recommendation: one switch, on by default.
 */
public class RecommendSettingActivity extends BaseActivity {

    private static final String KEY_PERSONAL_RECOMMEND = "key_personal_recommend";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_switch);
        ((TextView) findViewById(R.id.title_text)).setText(R.string.setting_recommend);
        ((TextView) findViewById(R.id.switch_title)).setText(R.string.setting_recommend);
        ((TextView) findViewById(R.id.switch_desc)).setText(R.string.setting_recommend_desc);
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        final ImageView indicator = (ImageView) findViewById(R.id.switch_indicator);
        indicator.setSelected(SharedPrefsUtils.getDefaultValue(KEY_PERSONAL_RECOMMEND, true));
        indicator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean on = !indicator.isSelected();
                indicator.setSelected(on);
                SharedPrefsUtils.applyDefaultValue(KEY_PERSONAL_RECOMMEND, on);
            }
        });
    }
}

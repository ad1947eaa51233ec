package com.melrevik.util.notificationmanage.residentnotification.settings.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.Switch;

import com.melrevik.R;
import com.melrevik.os.CoreService;
import com.melrevik.targetsdk.ServiceStarter;
import com.melrevik.util.notificationmanage.residentnotification.model.ModelFactory;
import com.melrevik.util.notificationmanage.residentnotification.settings.model.SettingsModel;

/**
 * Settings of the resident notification: shown or not, and its style. Each change is applied
 * at once (the resident notification service redraws or hides it).
 */
public class NotificationSettingsActivity extends Activity {
    private SettingsModel settingsModel;
    private RadioGroup styleGroup;

    public static Intent createIntent(Context context) {
        return new Intent(context, NotificationSettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_settings_activity);
        settingsModel = ModelFactory.createSettingsModel();

        findViewById(R.id.notification_settings_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        Switch residentSwitch = (Switch) findViewById(R.id.notification_settings_switch);
        styleGroup = (RadioGroup) findViewById(R.id.notification_settings_style);
        residentSwitch.setChecked(settingsModel.getSettingsSwitchStatus());
        styleGroup.check(styleButtonId(settingsModel.getSettingsStyle()));
        updateStyleEnabled(residentSwitch.isChecked());

        residentSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                settingsModel.setSettingsSwitchStatus(isChecked);
                updateStyleEnabled(isChecked);
                applySettings();
            }
        });
        styleGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.notification_style_light) {
                    settingsModel.setSettingsStyle(1);
                } else if (checkedId == R.id.notification_style_dark) {
                    settingsModel.setSettingsStyle(2);
                } else {
                    settingsModel.setSettingsStyle(0);
                }
                applySettings();
            }
        });
    }

    private int styleButtonId(int style) {
        switch (style) {
            case 1:
                return R.id.notification_style_light;
            case 2:
                return R.id.notification_style_dark;
            default:
                return R.id.notification_style_system;
        }
    }

    private void updateStyleEnabled(boolean enabled) {
        for (int i = 0; i < styleGroup.getChildCount(); i++) {
            styleGroup.getChildAt(i).setEnabled(enabled);
        }
    }

    private void applySettings() {
        Intent intent = new Intent(this, CoreService.class);
        intent.setAction(CoreService.ACTION_RESIDENT_VIEW);
        ServiceStarter.startService(this, intent);
    }
}

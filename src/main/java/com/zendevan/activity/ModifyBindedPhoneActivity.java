/*
 * Shows the currently bound phone number, masked through EmailMaskUtils.maskPhone, with a button
 * to change it. The button forwards the same "phone" extra to ModifyBindedPhoneStep2Activity and
 * closes this screen. Display and clicks are reported under one fixed statistics page name.
 */
package com.zendevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zendevan.BaseActivity2;
import com.zendevan.EmailMaskUtils;
import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.library1.statistics.StatisticsBuilder;

public class ModifyBindedPhoneActivity extends BaseActivity2 {

    private TextView phoneText;
    private Button changeButton;
    private TitleBarView titleBar;
    private String phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_binded_phone_step1_belongto_uc2345);
        // May be null if the extra is missing. It is both masked for display and forwarded
        // unchanged to step 2.
        phone = getIntent().getStringExtra("phone");
        // initViews assigns titleBar, so it has to run before the back-button listener is
        // attached.
        initViews();
        titleBar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStatistics("return","click");
                finish();
            }
        });

        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendStatistics("modify","click");
                Intent intent = new Intent(ModifyBindedPhoneActivity.this, ModifyBindedPhoneStep2Activity.class);
                intent.putExtra("phone", phone);
                startActivity(intent);
                // Finishing after the launch removes this screen from the back stack, so backing
                // out of step 2 skips it.
                finish();
            }
        });
        // The show event is sent once per creation, after the listeners are attached.
        sendStatistics("","show");
    }

    private void initViews() {
        phoneText = (TextView) this.findViewById(R.id.tvPhone);
        phoneText.setText("已绑定手机号：" + EmailMaskUtils.maskPhone(phone));
        changeButton = (Button) this.findViewById(R.id.btnChange);
        changeButton.setText("更改手机号");

        titleBar = (TitleBarView) this.findViewById(R.id.title_bar);
        titleBar.setTitle("手机号");
        titleBar.setBtnRightVisibility(View.GONE);
        // Applies the BaseActivity2 button styling to the change button.
        applyButtonStyle(changeButton);
    }

    private void sendStatistics(String position,String eventName){
        // Uses this screen's fixed page name; the show event passes an empty position.
        StatisticsBuilder.create()
                .setPageName("jbsj")
                .setPosition(position)
                .setEventName(eventName).send();
    }
}

/*
 * Shows the user's bound email in masked form and lets them start changing it. The modify button
 * forwards the unmasked address from the extra_email extra to ModifyBindedEmailByEmailActivity and
 * closes this page. Back clicks, modify clicks and the page display each send a statistics event
 * under page jbyx.
 */
package com.zendevan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.EmailMaskUtils;
import com.zendevan.BaseActivity2;
import com.zendevan.library1.statistics.StatisticsBuilder;

/**
 * 已绑定邮箱页，可进入修改用户中心绑定邮箱
 *
 */
public class ModifyBindedEmailActivity extends BaseActivity2 {

    private TitleBarView titleBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_modify_binded_email_belongto_uc2345);

        Intent intent = getIntent();
        final String email = intent.getStringExtra("extra_email");

        LinearLayout singleEmailLayout = (LinearLayout) findViewById(R.id.llSingleEmail);
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setBtnRightVisibility(View.GONE);
        titleBar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("return", "click");
                finish();
            }
        });
        titleBar.setTitle("邮箱");

        singleEmailLayout.setVisibility(View.VISIBLE);

        TextView tvShowBindedEmail = findViewById(R.id.tvShowBindedEmail);
        // Only the masked form reaches the screen; the raw address is kept for the next page.
        tvShowBindedEmail.setText("已绑定邮箱：" + EmailMaskUtils.maskEmail(email));

        Button btnModifyEmail = (Button) findViewById(R.id.btnModifyEmail);
        applyButtonStyle(btnModifyEmail);

        btnModifyEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                trackEvent("modify", "click");

                Intent intent = new Intent(ModifyBindedEmailActivity.this, ModifyBindedEmailByEmailActivity.class);
                intent.putExtra("extra_email", email);
                startActivity(intent);
                // Finishing right after the start means that going back from the next page skips
                // this one.
                ModifyBindedEmailActivity.this.finish();
            }
        });
        trackEvent("", "show");
    }

    /**
     * Every event of this page shares one page name. The display event uses an empty position.
     */
    private void trackEvent(String position, String event) {
        StatisticsBuilder.create().setPageName("jbyx")
                .setPosition(position).setEventName(event).send();
    }
}

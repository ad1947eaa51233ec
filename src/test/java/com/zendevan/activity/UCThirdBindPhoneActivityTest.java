package com.zendevan.activity;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.zendevan.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UCThirdBindPhoneActivityTest {

    @Test
    public void codeTypedBeforeTheNumberLetsTheUserBind() {
        // as a WeChat login that needs a bound phone opens the page
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UCThirdBindPhoneActivity.class)
                .putExtra("PARAM_ACT", "weixin");
        UCThirdBindPhoneActivity page = Robolectric.buildActivity(UCThirdBindPhoneActivity.class, intent).setup().get();
        ((EditText) page.findViewById(R.id.etVerifyCode)).setText("123456");
        ((EditText) page.findViewById(R.id.etPhone)).setText("13800000000");
        assertTrue(page.findViewById(R.id.btnBinding).isEnabled());
    }
}

package com.melrevik.ui.installrecommend;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.ui.base.activity.ImmersiveActivity;

/**
 * Shown while an app ("packageName", "versionCode", "title") is being installed; once that
 * version is installed, the recommend page follows.
 */
public class InstallReadyActivity extends ImmersiveActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_install_ready);
        Intent intent = getIntent();
        if (intent != null) {
            String packageName = intent.getStringExtra("packageName");
            InstallRecommendManager.addItem(packageName, intent.getIntExtra("versionCode", 0));
            ((TextView) findViewById(R.id.tv_install_ready_title)).setText(intent.getStringExtra("title"));
        }
        findViewById(R.id.tv_install_ready_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}

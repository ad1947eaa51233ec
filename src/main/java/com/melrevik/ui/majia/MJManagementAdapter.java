package com.melrevik.ui.majia;

import android.view.View;

import com.melrevik.ui.home.manage.ManagementAdapter;

/**
 * The tool list of the slim management page.
 */
public class MJManagementAdapter extends ManagementAdapter {

    public void setOnItemClickListener(View.OnClickListener listener) {
        setClickListener(listener);
    }

    public void onPageShown() {
        onVisible();
    }
}

/*
 * Shows a game list screen whose fragment depends on the "type" extra, defaulting to "az_jcfx"
 * when absent. loadFragment maps the type to one of four list fragments, adds the click event name
 * and a page source value to its arguments, and commits it into R.id.content. The title bar text
 * is set only when a title extra is given.
 */
package com.melrevik.ui.applist.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.melrevik.R;
import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.home.common.BookGameListFragment;
import com.melrevik.ui.home.common.LatestGameListFragment;
import com.melrevik.ui.home.common.VariableGameListFragment;
import com.melrevik.ui.home.common.WonderListFragment;
import com.melrevik.ui.widget.TitleBar;

public class WonderfulFoundActivity extends ImmersiveActivity {

    public static final String EXTRA_TYPE = "type";
    public static final String EXTRA_TITLE = "title";
    private String type = null;
    private String title = null;
    private String midClickEvent = null;
    private int fromWhere = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if(intent != null ) {
            type = intent.getStringExtra(EXTRA_TYPE);
            title = intent.getStringExtra(EXTRA_TITLE);
            midClickEvent = intent.getStringExtra("mid_click_event");
            //获取fromWhere
            fromWhere = intent.getIntExtra("from_where", -1);
        }

        // A null type becomes "az_jcfx", which matches none of the specific branches below and so
        // yields a WonderListFragment.
        if(type == null)
            type = "az_jcfx";

        setContentView(R.layout.wnderful_discovery);
        if (title != null) {
            ((TitleBar) findViewById(R.id.title_bar)).setTitle(title);
        }
        loadFragment();

    }

    private void loadFragment() {

        BaseFragment wonderFragment = null;
        // These are exact string matches, e.g. "az_xpyx_order" goes to BookGameListFragment, not
        // to the "az_xpyx" branch, because equals compares whole strings.
        if("az_djyx".equals(type)){
            wonderFragment = VariableGameListFragment.newInstance(type);
        }else if("az_xpyx".equals(type)){
            wonderFragment = LatestGameListFragment.newInstance(type);
        }else if("az_xpyx_order".equals(type)){
            wonderFragment = BookGameListFragment.newInstance(type);
        }else{
            wonderFragment = WonderListFragment.newInstance(type);
        }

        Bundle bundle = wonderFragment.getArguments();
        if(bundle == null){
            bundle = new Bundle();
        }

        bundle.putString("mid_click_event", midClickEvent);

        //设置页面来源
        if("az_djyx".equals(type)){
            bundle.putInt("from_where",195);
        }else{
            bundle.putInt("from_where",fromWhere);
        }
        wonderFragment.setArguments(bundle);

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content, wonderFragment);
        ft.commit();
    }

}

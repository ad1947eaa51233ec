package com.teltetec.news.list.channel;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.teltetec.OverlayActivity;
import com.teltetec.R;
import com.teltetec.news.list.bean.channel.ChannelNewsDataModel;
import com.teltetec.news.list.cache.NewsCacheManager;
import com.teltetec.news.list.channel.adapter.OtherChannelAdapter;
import com.teltetec.news.list.channel.adapter.SelectedChannelAdapter;
import com.teltetec.news.list.channel.widget.OtherGridView;
import com.teltetec.news.list.support.PrefsHelper;
import com.teltetec.news.list.ui.NewsChannelFragment;
import com.teltetec.utils.EventTracker;
import com.teltetec.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 频道编辑: the user's channels on top and the other channels below. A tap on one of the user's
 * channels opens it; in edit mode its delete mark moves it down; a tap on another channel adds it.
 * On leaving, the channels are saved and handed back to NewsChannelFragment.
 */
public class ChannelActivity extends OverlayActivity implements ChannelItemListener {

    private String mediaId;
    private SelectedChannelAdapter selectedAdapter;
    private OtherChannelAdapter otherAdapter;
    private TextView editView;
    private boolean editMode;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.news2345_channel_activity);
        mediaId = getIntent().getStringExtra("current_channel_media_id");
        String currentType = getIntent().getStringExtra("current_channel_type");

        ArrayList<ChannelNewsDataModel> selected = new ArrayList<>(
                NewsCacheManager.getInstance().getChannelsByDefault(true, mediaId));
        List<ChannelNewsDataModel> others = NewsCacheManager.getInstance().getChannelsByDefault(false, mediaId);

        selectedAdapter = new SelectedChannelAdapter(this, selected);
        selectedAdapter.setItemListener(this);
        selectedAdapter.setNightMode(nightMode);
        for (int i = 0; i < selected.size(); i++) {
            if (TextUtils.equals(currentType, selected.get(i).type)) {
                selectedAdapter.selectByPosition(i);
            }
        }
        otherAdapter = new OtherChannelAdapter(this, others);
        otherAdapter.setNightMode(nightMode);

        GridView selectedGrid = (GridView) findViewById(R.id.channel_selected_gv);
        OtherGridView otherGrid = (OtherGridView) findViewById(R.id.channel_unselected_gv);
        selectedGrid.setAdapter(selectedAdapter);
        otherGrid.setAdapter(otherAdapter);
        selectedGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (editMode) {
                    return;
                }
                selectedAdapter.selectByPosition(position);
                finishWithResult();
            }
        });
        otherGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ChannelNewsDataModel channel = otherAdapter.getChannel(position);
                if (channel == null) {
                    return;
                }
                otherAdapter.setEditingPosition(position);
                otherAdapter.removeEditingItem();
                selectedAdapter.addChannel(channel);
                EventTracker.track("channel_add", channel.type);
            }
        });

        editView = (TextView) findViewById(R.id.edit_tv);
        editView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setEditMode(!editMode);
            }
        });
        findViewById(R.id.iv_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishWithResult();
            }
        });
        setEditMode(false);
        updateOverlay();
    }

    private void setEditMode(boolean editMode) {
        this.editMode = editMode;
        selectedAdapter.setDeletable(editMode);
        selectedAdapter.notifyDataSetChanged();
        editView.setText(ResourceUtils.getString(editMode ? R.string.news2345_channel_edit_finish
                : R.string.news2345_channel_subtitle_my_edit));
    }

    @Override
    public void onItemAction(View itemView, int position, int gridId) {
        if (gridId != R.id.channel_selected_gv) {
            return;
        }
        ChannelNewsDataModel channel = selectedAdapter.getChannel(position);
        if (channel == null) {
            return;
        }
        selectedAdapter.setEditingPosition(position);
        selectedAdapter.removeEditingItem();
        otherAdapter.addItem(channel);
        EventTracker.track("channel_delete", channel.type);
    }

    @Override
    public void onBackPressed() {
        if (editMode) {
            setEditMode(false);
            return;
        }
        finishWithResult();
    }

    private void finishWithResult() {
        ArrayList<ChannelNewsDataModel> selected = new ArrayList<>(selectedAdapter.getChannels());
        if (selectedAdapter.isChanged()) {
            NewsCacheManager.getInstance().deleteChannelsByMediaId(mediaId);
            NewsCacheManager.getInstance().saveDefaultChannels(selected, mediaId);
            NewsCacheManager.getInstance().saveNonDefaultChannels(otherAdapter.getChannels(), mediaId);
            PrefsHelper.setBoolean("key_news_channel_is_edited_" + mediaId, true);
        }
        Intent data = new Intent();
        data.putExtra(NewsChannelFragment.CHANNEL_EDITOR_RESULT_CHANNELS, selected);
        data.putExtra(NewsChannelFragment.CHANNEL_EDITOR_RESULT_CURRENT_CHANNEL, selectedAdapter.getSelectedType());
        setResult(RESULT_OK, data);
        finish();
    }
}

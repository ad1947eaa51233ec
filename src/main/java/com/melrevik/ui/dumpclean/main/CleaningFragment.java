/*
 * Plays a cleaning sequence over a list of junk items that setData hands in before the view is
 * created. onCreateView builds a ListView that ignores touches and posts the first message to
 * CleanHandler. Each message calls scheduleNextRemoval, which slides the top row out. When the
 * slide ends, it drops the first item, subtracts its size from the running total, updates the size
 * text, header color and status line, and posts the next message. The sequence ends through the
 * host Activity's OnCleanFragmentEndListener when no row is left or after five slides, when the
 * remaining items are cleared at once.
 */
package com.melrevik.ui.dumpclean.main;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.melrevik.R;
import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.library.util.ViewUtils;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.dumpclean.FileSizeFormatter;
import com.app.cache.AppJunkItem;
import com.app.cache.JunkItem;
import com.app.cache.ApkFileItem;
import com.app.cache.CacheGroupItem;
import com.app.cache.JunkMediaItem;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class CleaningFragment extends BaseFragment {

    private ListView listView;
    private JunkAdapter junkAdapter;
    private TextView sizeText;
    private TextView unitText;
    private TextView scanProgressText;
    private FrameLayout headerLayout;
    private List<JunkItem> junkList;
    /**
     * Remaining size shown in the header. It is reduced by each removed item's size and compared
     * against the 10 and 75 * 1024 * 1024 thresholds in updateHeaderColor.
     */
    private long totalSize;
    /**
     * Counts slide-out animations that have started; when it reaches 5, scheduleNextRemoval
     * switches to finishCleaning.
     */
    private int cleanedCount = 0;
    /**
     * Delay in ms between finishing one removal and handling the next message.
     */
    private long delayMillis = 100;
    private OnCleanFragmentEndListener endListener;
    private String deletingText;


    public static CleaningFragment newInstance() {
        CleaningFragment fragment = new CleaningFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Must be called before onCreateView, which reads both values for the adapter and header. The
     * list is kept by reference and shared with the adapter, and this fragment removes items from
     * it and clears it.
     */
    public void setData(ArrayList<JunkItem> junkList, long totalSize) {
        this.junkList = junkList;
        this.totalSize = totalSize;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cleanning, container, false);
        deletingText = getResources().getString(R.string.deleting);
        initViews(view);
        listView = (ListView) view.findViewById(R.id.lv);
        junkAdapter = new JunkAdapter(junkList);
        listView.setAdapter(junkAdapter);
        // Consumes every touch, so the user cannot scroll the list. scheduleNextRemoval always
        // animates child 0 and removes item 0, so these two must stay in step.
        listView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
        // Starts the removal sequence 200 ms after the view is built.
        handler.sendEmptyMessageDelayed(CleanHandler.MSG_NEXT_ITEM, 200);
        return view;
    }

    private void initViews(View view) {
        if (null == view) {
            return;
        }
        headerLayout = (FrameLayout) view.findViewById(R.id.fl_head);
        sizeText = (TextView) view.findViewById(R.id.tv_size);
        unitText = (TextView) view.findViewById(R.id.tv_unit);
        scanProgressText = (TextView) view.findViewById(R.id.tv_scan_progress);
        updateSizeText(totalSize);
        updateHeaderColor(totalSize);
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that constructs the
     * fragment.
     */
    Handler handler = new CleanHandler(this);

    /**
     * Holds the fragment through a WeakReference. If the fragment has been collected, a pending
     * delayed message is dropped instead of keeping it alive.
     */
    static class CleanHandler extends Handler {

        private static final int MSG_NEXT_ITEM = 17;

        WeakReference<CleaningFragment> fragmentRef;

        public CleanHandler(CleaningFragment fragment) {
            fragmentRef = new WeakReference<CleaningFragment>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            CleaningFragment fragment = fragmentRef.get();
            if (null == fragment) {
                return;
            }
            super.handleMessage(msg);
            //当前fragment不可用时稍后重试
            if (!fragment.isAdded() || fragment.isHidden() || fragment.getActivity() == null) {
                // While the fragment stays unavailable, the message keeps reposting itself every
                // 200 ms.
                sendEmptyMessageDelayed(MSG_NEXT_ITEM, 200);
                return;
            }
            if (msg.what == MSG_NEXT_ITEM) {
                fragment.scheduleNextRemoval();
            }

        }
    }

    private void updateSizeText(long totalSize) {
        // Expects a two-element array of number and unit. Any other result leaves both texts
        // unchanged.
        String[] results = FileSizeFormatter.splitSize(totalSize);
        if (null != results && results.length == 2) {
            sizeText.setText(results[0]);
            unitText.setText(results[1]);
        }
    }

    /**
     * Picks the header color from the remaining size: exactly 0 is blue, up to 10 * 1024 * 1024 is
     * green, up to 75 * 1024 * 1024 is orange, and above that is red. For example, 50 * 1024 *
     * 1024 = 52428800 falls in the orange range. The listener then gets the same total.
     */
    private void updateHeaderColor(long totalSize) {
        if (totalSize == 0) {
            ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.main_blue));
            ViewUtils.setBackground(headerLayout,colorDrawable.mutate());
        } else if (totalSize <= ((long) 10 * 1024 * 1024)) {
            ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.clean_bg_green));
            ViewUtils.setBackground(headerLayout,colorDrawable.mutate());
        } else if (totalSize <= ((long) 75 * 1024 * 1024)) {
            ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.clean_bg_orange));
            ViewUtils.setBackground(headerLayout,colorDrawable.mutate());
        } else {
            ColorDrawable colorDrawable = new ColorDrawable(ContextCompat.getColor(ActivityLifecycleManager.getContext(), R.color.clean_bg_red));
            ViewUtils.setBackground(headerLayout,colorDrawable.mutate());
        }
        if (null != endListener) {
            endListener.onUpdateActivityTitleColor(totalSize);
        }
    }

    private void scheduleNextRemoval() {
        // Takes whichever row currently sits at the top of the visible list.
        View firstView = listView.getChildAt(0);
        Animation animNextItemIn = AnimationUtils.loadAnimation(ActivityLifecycleManager.getContext(), R.anim.push_left_out);
        animNextItemIn.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // Counting at start rather than end means the fifth slide is already counted
                // before its item is removed.
                cleanedCount++;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Removes the item only after its row has slid out. notifyDataSetChanged then
                // refills row 0 with the next item for the following pass.
                if (junkList.size() > 0) {
                    JunkItem junkItem = junkList.get(0);
                    onItemDeleted(junkItem);
                    junkList.remove(0);
                    junkAdapter.notifyDataSetChanged();
                }
                handler.sendEmptyMessageDelayed(CleanHandler.MSG_NEXT_ITEM, delayMillis);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // The order of checks matters. A list with no child view ends immediately; otherwise the
        // fifth completed slide leads to finishCleaning. For example, with 12 items, 5 are
        // animated one by one and the other 7 are cleared together.
        if (null == firstView) {
            endListener.onCleanEndCallBack();
        } else if (cleanedCount == 5) {
            finishCleaning();
        } else {
            firstView.startAnimation(animNextItemIn);
        }
    }

    private void onItemDeleted(JunkItem junkItem) {
        if (null == junkItem) {
            return;
        }
        // The header and status line update after every single removal, not just at the end.
        totalSize = totalSize - junkItem.size;
        updateSizeText(totalSize);
        updateHeaderColor(totalSize);
        String deletingItemText = deletingText + junkItem.name;
        scanProgressText.setText(deletingItemText);
    }

    /**
     * Shows a size of 0 and the blue header, slides the whole list out, and then empties the
     * shared list. The caller's list from setData is emptied too. Finally the host is told that
     * cleaning is over.
     */
    private void finishCleaning() {
        updateSizeText(0);
        updateHeaderColor(0);
        listView.startAnimation(AnimationUtils.loadAnimation(ActivityLifecycleManager.getContext(), R.anim.push_left_out));
        junkList.clear();
        junkAdapter.notifyDataSetChanged();
        endListener.onCleanEndCallBack();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host Activity must implement OnCleanFragmentEndListener. Otherwise attaching
            // fails with a ClassCastException that names the activity.
            endListener = (OnCleanFragmentEndListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        endListener = null;
    }

    /**
     * Shares the fragment's list object, so removals and clear become visible once
     * notifyDataSetChanged is called.
     */
    private class JunkAdapter extends BaseAdapter {

        private List<JunkItem> junkItems;

        public List<JunkItem> getJunkItems() {
            return junkItems;
        }

        JunkAdapter(List<JunkItem> junkItems) {
            this.junkItems = junkItems;
        }

        @Override
        public int getCount() {
            // A null list is shown as empty.
            return junkItems == null ? 0 : junkItems.size();
        }

        @Override
        public Object getItem(int position) {
            return junkItems == null ? null : junkItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            JunkAdapter.ChildViewHolder holder;
            // Inflates a row only when no recycled view is supplied. The child views are cached in
            // the tag so later calls skip findViewById.
            if (convertView == null) {
                convertView = LayoutInflater.from(ActivityLifecycleManager.getContext()).inflate(R.layout.junk_item_child, null);
                holder = new JunkAdapter.ChildViewHolder();
                holder.nameText = (TextView) convertView.findViewById(R.id.junk_name);
                holder.labelText = (TextView) convertView.findViewById(R.id.junk_label);
                holder.sizeText = (TextView) convertView.findViewById(R.id.file_size);
                holder.checkView = (ImageView) convertView.findViewById(R.id.junk_child_check);
                holder.iconView = (ImageView) convertView.findViewById(R.id.junk_icon);
                holder.smallIconView = (ImageView) convertView.findViewById(R.id.junk_icon_small);
                convertView.setTag(holder);
            } else {
                holder = (JunkAdapter.ChildViewHolder) convertView.getTag();
            }
            JunkItem junkItem = junkItems.get(position);
            // Every row shows the checked icon.
            holder.checkView.setImageResource(R.drawable.item_check);
            holder.nameText.setText(junkItem.name);
            holder.sizeText.setText(FileSizeFormatter.formatSize(junkItem.size));
            if (junkItem instanceof CacheGroupItem) {
                holder.iconView.setImageURI(UriUtil.parseUriOrNull("app://" + ((CacheGroupItem) junkItem).packageName));
            } else if (junkItem instanceof ApkFileItem && ((ApkFileItem) junkItem).apkInfo != null) {
                holder.iconView.setImageURI(((ApkFileItem) junkItem).apkInfo.iconUri);
            } else if (junkItem instanceof AppJunkItem) {
                holder.iconView.setImageResource(R.drawable.icon_header_ram);
            } else if (junkItem instanceof JunkMediaItem) {
                JunkMediaItem JunkMediaItemFile = (JunkMediaItem) junkItem;
                if (JunkMediaItemFile.thumbnailUri != null) {
                    holder.iconView.setImageURI((JunkMediaItemFile).thumbnailUri);
                }else{
                    holder.iconView.setImageResource(R.drawable.clear_ic_shortvideo_file);
                }
            } else {
                holder.iconView.setImageResource(R.drawable.big_file_folder);
            }
            return convertView;
        }

        class ChildViewHolder {
            ImageView checkView;
            TextView nameText;
            TextView labelText;
            TextView sizeText;
            ImageView iconView;
            ImageView smallIconView;
        }
    }

    /**
     * The host receives the remaining total on every header color change, and a single end call
     * when the sequence stops.
     */
    public interface OnCleanFragmentEndListener {
        void onUpdateActivityTitleColor(long totalSize);

        void onCleanEndCallBack();
    }
}

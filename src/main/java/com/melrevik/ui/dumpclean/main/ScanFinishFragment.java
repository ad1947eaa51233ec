package com.melrevik.ui.dumpclean.main;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.library.ui.fragment.BaseFragment;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.dumpclean.DumpCleanAdapter;
import com.melrevik.ui.dumpclean.FileSizeFormatter;
import com.app.cache.ScanResult;

import java.util.List;

/**
 * The junk found by a scan, grouped by kind, for the user to check before cleaning. Selection
 * changes are passed to the activity so it can update its clean button.
 */
public class ScanFinishFragment extends BaseFragment {
    /**
     * What DumpCleanAdapter sends when the selection changed.
     */
    private static final int MSG_REFRESH = 257;

    private List<ScanResult> scanResults;
    private long junkSize;
    private OnScanFinishFragmentInteractionListener listener;
    private DumpCleanAdapter adapter;

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_REFRESH) {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if (listener != null) {
                    listener.callback();
                }
            }
        }
    };

    public static ScanFinishFragment newInstance() {
        return new ScanFinishFragment();
    }

    public void setScanResults(List<ScanResult> scanResults) {
        this.scanResults = scanResults;
    }

    public void setJunkSize(long junkSize) {
        this.junkSize = junkSize;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof OnScanFinishFragmentInteractionListener) {
            listener = (OnScanFinishFragmentInteractionListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_scan_finish, container, false);
        String[] size = FileSizeFormatter.splitSize(junkSize);
        if (size != null && size.length == 2) {
            ((TextView) view.findViewById(R.id.tv_size)).setText(size[0]);
            ((TextView) view.findViewById(R.id.tv_unit)).setText(size[1]);
        }
        ExpandableListView listView = (ExpandableListView) view.findViewById(R.id.elv_junk);
        adapter = new DumpCleanAdapter(getActivity(), scanResults, handler);
        listView.setAdapter(adapter);
        if (listener != null) {
            listener.updateTitleColor(colorFor(junkSize));
        }
        return view;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * The same bands as the scan: up to 10 MB green, up to 75 MB orange, more red.
     */
    private static int colorFor(long size) {
        int colorRes;
        if (size <= 10 * 1024 * 1024L) {
            colorRes = R.color.clean_bg_green;
        } else if (size <= 75 * 1024 * 1024L) {
            colorRes = R.color.clean_bg_orange;
        } else {
            colorRes = R.color.clean_bg_red;
        }
        return ContextCompat.getColor(ActivityLifecycleManager.getContext(), colorRes);
    }

    public interface OnScanFinishFragmentInteractionListener {
        /**
         * The selection changed.
         */
        void callback();

        void updateTitleColor(int color);
    }
}

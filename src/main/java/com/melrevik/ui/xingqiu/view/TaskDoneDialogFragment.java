package com.melrevik.ui.xingqiu.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.melrevik.R;

/**
 * Tells the user a task is done and how many coins it gave.
 */
public class TaskDoneDialogFragment extends DialogFragment {

    private static final String KEY_REWARD = "reward";
    private static final String KEY_TITLE = "title";

    public static TaskDoneDialogFragment newInstance(int reward, String title) {
        TaskDoneDialogFragment fragment = new TaskDoneDialogFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_REWARD, reward);
        args.putString(KEY_TITLE, title);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        }
        View view = inflater.inflate(R.layout.dialog_xq_reward, container, false);
        Bundle args = getArguments();
        int reward = args == null ? 0 : args.getInt(KEY_REWARD);
        String title = args == null ? null : args.getString(KEY_TITLE);
        ((TextView) view.findViewById(R.id.xq_dialog_title)).setText(title);
        ((TextView) view.findViewById(R.id.xq_dialog_content)).setText(getString(R.string.xq_dialog_gold, reward));
        view.findViewById(R.id.xq_dialog_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}

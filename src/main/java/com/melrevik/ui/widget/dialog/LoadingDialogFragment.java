/*
 * Shows a title-less dialog with a loading layout whose message is one fixed string resource, and
 * which can't be dismissed by the back key or an outside tap.
 */
package com.melrevik.ui.widget.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.ui.widget.CustomDialogFragment;

public class LoadingDialogFragment extends CustomDialogFragment {

    public static final String TAG = "LoadingDialogFragment";

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_loading_dialog, container, false);
        TextView textview = (TextView) view.findViewById(R.id.message);
        textview.setText(R.string.root_open_toast_str);
        // Both flags are set on every view creation, so a recreated dialog keeps ignoring back
        // presses and outside taps.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        return view;
    }

}

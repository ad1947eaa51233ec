package com.galdetix.permissionsdk.ui.dialog;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdetix.permissionsdk.listener.OnConfirmClickListener;

/**
 * A permission dialog: the subclass names its layout, binds its views and hands over its two
 * buttons, whose clicks go to the OnConfirmClickListener.
 */
public abstract class AbstractPmsDialog extends DialogFragment {
    private OnConfirmClickListener confirmClickListener;

    /** The layout of the dialog. */
    public abstract int getLayoutId();

    /** Binds the views of the inflated layout. */
    public abstract void initView(@NonNull View contentView, @Nullable Bundle savedInstanceState);

    /** The positive button. */
    public abstract View getPositiveButton();

    /** The negative button. */
    public abstract View getNegativeButton();

    public void setOnConfirmClickListener(OnConfirmClickListener listener) {
        confirmClickListener = listener;
    }

    /** Whether the dialog is on screen. */
    public boolean isShowing() {
        return getDialog() != null && getDialog().isShowing();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        initView(view, savedInstanceState);
        View positive = getPositiveButton();
        if (positive != null) {
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmClickListener != null) {
                        confirmClickListener.onPositiveClick(v);
                    }
                }
            });
        }
        View negative = getNegativeButton();
        if (negative != null) {
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (confirmClickListener != null) {
                        confirmClickListener.onNegativeClick(v);
                    }
                }
            });
        }
        return view;
    }
}

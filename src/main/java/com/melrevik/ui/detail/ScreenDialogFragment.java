package com.melrevik.ui.detail;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.melrevik.R;

/**
 * Full-screen screenshots of an app. The arguments hold the big and small image URLs, comma
 * separated ("big_images_url", "small_images_url"), and the index to start at
 * ("big_image_index"). A tap on a picture closes it.
 */
public class ScreenDialogFragment extends DialogFragment {

    private TextView indexView;
    private int pageCount;

    public static ScreenDialogFragment newInstance() {
        return new ScreenDialogFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_screen_images, container, false);
        ViewPager pager = (ViewPager) view.findViewById(R.id.vp_screen_images);
        indexView = (TextView) view.findViewById(R.id.tv_screen_index);

        Bundle arguments = getArguments();
        String[] bigUrls = split(arguments == null ? null : arguments.getCharSequence("big_images_url"));
        String[] smallUrls = split(arguments == null ? null : arguments.getCharSequence("small_images_url"));
        int index = arguments == null ? 0 : arguments.getInt("big_image_index", 0);
        pageCount = bigUrls.length;

        ScreenImagePageAdapter adapter = new ScreenImagePageAdapter(bigUrls, smallUrls, pageCount);
        adapter.setTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    dismissAllowingStateLoss();
                }
                return true;
            }
        });
        pager.setAdapter(adapter);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex(position);
            }
        });
        if (index >= 0 && index < pageCount) {
            pager.setCurrentItem(index, false);
        }
        showIndex(pager.getCurrentItem());
        return view;
    }

    private void showIndex(int position) {
        if (indexView != null && pageCount > 0) {
            indexView.setText((position + 1) + "/" + pageCount);
        }
    }

    private static String[] split(CharSequence urls) {
        if (TextUtils.isEmpty(urls)) {
            return new String[0];
        }
        return urls.toString().split(",");
    }
}

/*
 * Dialog that lists a news item's dislike reasons as toggle buttons in a two-column grid. The item
 * arrives serialized in the arguments. When the dialog is created it counts the reasons already
 * selected, sets the title and confirm text from that count, and adds one button per named reason.
 * A toggle flips the flag on the model's own reason entry and updates the count and both texts.
 * Confirm posts a DislikeInfoStreamEvent carrying that edited model, then dismisses. An item with
 * no reasons is dismissed straight away.
 */
package com.melrevik.ui.infostream.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.library.ui.widget.CapsuleButton;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.ui.infostream.model.DislikeInfoStreamEvent;
import com.melrevik.ui.infostream.model.FilterWordsModel;
import com.melrevik.ui.infostream.model.InfoStreamModel;
import com.melrevik.ui.widget.CustomDialogFragment;
import com.app.cache.ChannelHelper;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 不感兴趣原因弹窗类
 */
public class InfoCloseDialogFragment extends CustomDialogFragment {

    private static final String EXTRA_KEY = "extra_key_infostream";

    private InfoStreamModel model;
    private TextView titleView;
    private CapsuleButton confirmButton;
    private GridLayout reasonGrid;
    /**
     * Number of reasons flagged is_selected. It starts from the model and changes by one per
     * toggle, and it drives both the title and the confirm text.
     */
    private int selectedCount;

    /**
     * 反馈的文字大小 sp
     */
    private static final int TEXT_SIZE_SP = 13;

    /**
     * Pixel sizes are computed once, when the class initializes.
     */
    private static final int PADDING_H = DensityUtil2.dipToPx(8);
    private static final int ITEM_HEIGHT = DensityUtil2.dipToPx(30);
    private static final int RIGHT_MARGIN = DensityUtil2.dipToPx(10);
    private static final int BOTTOM_MARGIN = DensityUtil2.dipToPx(6);

    /**
     * These strings are resolved from the app context once, at class load, and not per dialog.
     */
    private static final String SELECT_REASON_TEXT = ChannelHelper.getContext().getString(R.string
            .info_select_reason);
    private static final String SELECTED_REASON_FORMAT = ChannelHelper.getContext().getString(R.string
            .info_has_selected_reason);
    private static final String NOT_INTERESTING_TEXT = ChannelHelper.getContext().getString(R.string
            .info_not_interesting);
    private static final String CONFIRM_TEXT = ChannelHelper.getContext().getString(R.string
            .info_confirm);

    public static InfoCloseDialogFragment newInstance(InfoStreamModel streamModel) {
        InfoCloseDialogFragment dialogFragment = new InfoCloseDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(EXTRA_KEY, streamModel);
        dialogFragment.setArguments(bundle);
        return dialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the custom dialog style in place of the default DialogFragment dialog.
        return new Dialog(getActivity(), R.style.dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dialog_info_close, container);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);

        confirmButton = (CapsuleButton) rootView.findViewById(R.id.btn_confirm);
        // The event's model carries each reason's is_selected flag as toggled in this dialog, so
        // listeners can read which reasons were chosen.
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DislikeInfoStreamEvent event = new DislikeInfoStreamEvent();
                event.model = model;
                EventBus.getDefault().post(event);
                dismiss();
            }
        });

        reasonGrid = (GridLayout) rootView.findViewById(R.id.gl_btn_reason);
        // Runs after titleView and confirmButton are found, because the update methods it calls
        // write to both.
        loadFilterWords();
        return rootView;
    }

    /**
     * 加载所有原因的文字
     */
    private void loadFilterWords() {
        model = (InfoStreamModel) getArguments().getSerializable(EXTRA_KEY);
        if (model == null || model.filter_words == null || model.filter_words.isEmpty()) {
            //没有过滤原因的内容，直接不弹出此弹框
            dismiss();
            return;
        }

        ArrayList<FilterWordsModel> wordsList = model.filter_words;
        // The count starts from the selections already in the model. Null entries are skipped
        // here, as in the loop below.
        for (FilterWordsModel wordsModel : wordsList) {
            if (wordsModel != null && wordsModel.is_selected) {
                selectedCount++;
            }
        }
        updateTitle();
        updateConfirmButton();

        for (int i = 0; i < wordsList.size(); i++) {
            FilterWordsModel wordsModel = wordsList.get(i);
            if (wordsModel == null) continue;
            // column only decides the right margin; the grid places each child itself. It comes
            // from the list position, so items 0, 2 and 4 get column 0.
            addReasonButton(wordsModel, i % 2);
        }
    }

    /**
     * 根据列表中文字描述，绘制对应的button按钮到gridLayout中，同时设置按钮的选中事件响应
     * @param wordsModel  一个原因文字描述
     * @param column      所在列，0 为左列
     */
    private void addReasonButton(final FilterWordsModel wordsModel, int column) {
        final FragmentActivity activity = getActivity();
        // Without an attached activity there is no context for the button, so the reason is
        // skipped.
        if (activity == null) return;
        if (wordsModel == null) return;
        String reason = wordsModel.name;
        // Reasons with empty names get no button, but a selected one still counts in
        // selectedCount.
        if (TextUtils.isEmpty(reason)) return;

        final TextView button = new TextView(activity);
        button.setText(reason);
        button.setTextSize(TEXT_SIZE_SP);
        button.setLines(1);
        button.setEllipsize(TextUtils.TruncateAt.END);
        button.setGravity(Gravity.CENTER);
        button.setPadding(PADDING_H, 0, PADDING_H, 0);
        button.setTextColor(ContextCompat.getColorStateList(ChannelHelper
                .getContext(), R.color.tv_dialog_reason_text));
        button.setBackgroundDrawable(ContextCompat.getDrawable(ChannelHelper
                .getContext(), R.drawable.tv_dialog_reason_bg));
        button.setSelected(wordsModel.is_selected);

        GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
        // A width of 0 together with the column weight 1.0 below makes both columns share the row
        // width equally.
        layoutParams.width = 0;
        layoutParams.height = ITEM_HEIGHT;
        if (column == 0) {
            layoutParams.rightMargin = RIGHT_MARGIN;
        }
        layoutParams.bottomMargin = BOTTOM_MARGIN;
        // A start of Integer.MIN_VALUE is GridLayout.UNDEFINED, so the grid picks the column and
        // the view spans one.
        layoutParams.columnSpec = GridLayout.spec(Integer.MIN_VALUE, 1, 1.0f);
        button.setLayoutParams(layoutParams);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Changes the shared model entry in place; with two selected, tapping an
                // unselected reason gives count 3, and tapping a selected one gives 1.
                wordsModel.is_selected = !wordsModel.is_selected;
                selectedCount = selectedCount + (wordsModel.is_selected ? 1 : -1);
                button.setSelected(wordsModel.is_selected);
                updateTitle();
                updateConfirmButton();
            }
        });
        reasonGrid.addView(button);
    }

    /**
     * 更新标题栏文字描述
     */
    private void updateTitle() {
        CharSequence title;
        if (selectedCount == 0) {
            title = SELECT_REASON_TEXT;
        } else {
            // The format takes the count, and its result is parsed as HTML, so the resource string
            // may hold markup.
            title = Html.fromHtml(String.format(SELECTED_REASON_FORMAT, selectedCount));
        }
        titleView.setText(title);
    }

    /**
     * 更新确认按钮文字
     */
    private void updateConfirmButton() {
        CharSequence confirm;
        // With nothing selected, the button reads as a plain "not interesting" action.
        if (selectedCount == 0) {
            confirm = NOT_INTERESTING_TEXT;
        } else {
            confirm = CONFIRM_TEXT;
        }
        confirmButton.setText(confirm);
    }
}

package com.melrevik.ui.gamebooking;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.melrevik.R;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.data.http.model.TplTopicEntity;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.ui.topic.model.TopicInfo;
import com.melrevik.util.AppUtil;
import com.melrevik.util.ToastUtil;

/**
 * The booking page of a game topic: the topic's page and a button that books the game by phone
 * number (see GameBookingDialog). Inside a tab (embedded) the page shows its own title.
 */
public class GameBookingFragment extends Fragment implements BookingView {

    /**
     * What a host of the booking page offers it; nothing is asked of the host yet.
     */
    public interface OnFragmentInteractionListener {
    }

    private static final String KEY_TOPIC_ID = "topic_id";
    private static final String KEY_EMBEDDED = "embedded";

    private int topicId;
    private boolean embedded;
    private BookingPresenter presenter;
    private GameBookingDialog bookingDialog;
    private TextView titleView;
    private TextView descView;
    private WebView webView;
    private TextView bookButton;

    public static GameBookingFragment newInstance(int topicId, boolean embedded) {
        GameBookingFragment fragment = new GameBookingFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(KEY_TOPIC_ID, topicId);
        bundle.putBoolean(KEY_EMBEDDED, embedded);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            topicId = getArguments().getInt(KEY_TOPIC_ID, -1);
            embedded = getArguments().getBoolean(KEY_EMBEDDED, false);
        }
        presenter = new BookingPresenterImpl(this);
        presenter.onCreate();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_game_booking, container, false);
        titleView = (TextView) view.findViewById(R.id.tv_booking_title);
        descView = (TextView) view.findViewById(R.id.tv_booking_desc);
        webView = (WebView) view.findViewById(R.id.wv_booking);
        bookButton = (TextView) view.findViewById(R.id.tv_booking_book);
        titleView.setVisibility(embedded ? View.VISIBLE : View.GONE);
        bookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBookingDialog();
            }
        });
        updateBookButton();
        loadTopic();
        return view;
    }

    @Override
    public void onDestroyView() {
        if (bookingDialog != null && bookingDialog.isShowing()) {
            bookingDialog.dismiss();
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
        super.onDestroyView();
    }

    private void loadTopic() {
        TempApiProvider.getTempApi().getTopicInfo(topicId, 0, "").enqueue(new Callback<Response<TplTopicEntity>>() {
            @Override
            public void onResponse(Call<Response<TplTopicEntity>> call, Response<TplTopicEntity> response) {
                if (!isAdded() || !HttpResponseUtil.isSuccess(response) || response.getData() == null) {
                    return;
                }
                TplTopicEntity entity = response.getData();
                TopicInfo topicInfo = new TopicInfo();
                topicInfo.title = entity.title;
                topicInfo.third_url = entity.third_url;
                topicInfo.type = entity.type;
                topicInfo.softId = entity.softId;
                topicInfo.packageName = entity.packageName;
                topicInfo.sourceFrom = entity.sourceFrom;
                descView.setText(entity.desc);
                showTopic(topicInfo);
            }

            @Override
            public void onFailure(Call<Response<TplTopicEntity>> call, Throwable t) {
            }
        });
    }

    private void showBookingDialog() {
        if (!isAdded() || GameBookingChecker.isBooked(topicId)) {
            return;
        }
        bookingDialog = new GameBookingDialog(getActivity());
        bookingDialog.setCanceledOnTouchOutside(false);
        bookingDialog.setClickListener(new GameBookingDialog.GameBookingDialogOnClickListener() {
            @Override
            public void onCloseBtnClick() {
                presenter.sendCancelEvent(topicId);
                bookingDialog.cancel();
            }

            @Override
            public void onFetchButtonClick() {
                String phone = bookingDialog.getPhone();
                if (TextUtils.isEmpty(phone)) {
                    bookingDialog.setErrorInfo(getString(R.string.wrong_phone_numer));
                    return;
                }
                presenter.getCaptcha(phone, topicId);
            }

            @Override
            public void onCommitBtnClick() {
                String phone = bookingDialog.getPhone();
                String captcha = bookingDialog.getCaptcha();
                if (TextUtils.isEmpty(phone)) {
                    bookingDialog.setErrorInfo(getString(R.string.wrong_phone_numer));
                    return;
                }
                if (TextUtils.isEmpty(captcha)) {
                    bookingDialog.setErrorInfo(getString(R.string.wrong_captcha));
                    return;
                }
                presenter.doBook(0, phone, captcha, topicId);
            }

            @Override
            public void onChangePhoneNumBtnClick() {
                bookingDialog.setPhoneEditable(true);
                bookingDialog.resetPhoneInput();
                AppUtil.saveLastPhone("");
            }

            @Override
            public void onSurePhoneBtnClick() {
                presenter.doBook(1, AppUtil.getLastPhone(), null, topicId);
            }
        });
        bookingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                presenter.onDialogCanceled();
            }
        });
        bookingDialog.show();
        String lastPhone = AppUtil.getLastPhone();
        if (TextUtils.isEmpty(lastPhone)) {
            bookingDialog.setPhoneEditable(true);
            bookingDialog.resetPhoneInput();
        } else {
            bookingDialog.setPhoneEditable(false);
            bookingDialog.resetPhoneInput();
            bookingDialog.setPhone(lastPhone);
        }
    }

    @Override
    public void showTopic(@NonNull TopicInfo topicInfo) {
        titleView.setText(topicInfo.title);
        if (!TextUtils.isEmpty(topicInfo.third_url) && webView != null) {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(topicInfo.third_url);
        }
    }

    @Override
    public void showErrorInfo(CharSequence info) {
        if (bookingDialog != null && bookingDialog.isShowing()) {
            bookingDialog.setErrorInfo(info);
        }
    }

    @Override
    public void hideErrorInfo() {
        if (bookingDialog != null && bookingDialog.isShowing()) {
            bookingDialog.setErrorInfo("");
        }
    }

    @Override
    public void showToastInfo(CharSequence text) {
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.show(text.toString());
        }
    }

    @Override
    public void refreshCountdown(boolean canFetchCaptcha, CharSequence restSeconds) {
        if (bookingDialog != null && bookingDialog.isShowing()) {
            bookingDialog.setCountdown(canFetchCaptcha, restSeconds);
        }
    }

    @Override
    public void updateBookButton() {
        if (bookingDialog != null && bookingDialog.isShowing()) {
            bookingDialog.cancel();
        }
        if (bookButton != null) {
            boolean booked = GameBookingChecker.isBooked(topicId);
            bookButton.setEnabled(!booked);
            bookButton.setText(booked ? R.string.game_booked : R.string.game_book);
        }
    }
}

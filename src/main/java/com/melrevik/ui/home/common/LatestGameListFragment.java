/*
 * Shows a game list and lets the user book a game through a dialog. The base list class is given
 * an AppListAdapter, in which App rows and TopicItem rows are drawn by different binders, and
 * TopicItem rows are split by showType between a found-style card and a hot booking card. Tapping
 * a hot card opens a GameBookingDialog for the id carried in the view's tag. The dialog's buttons
 * pass phone and captcha input to a BookingPresenter, and the presenter answers through the
 * BookingView callbacks. Those callbacks change the dialog only while the fragment is added and
 * the dialog is showing. The bookingDialog and bookingId fields are shared by the dialog listeners
 * and the callbacks, and both are replaced each time a dialog opens.
 */
package com.melrevik.ui.home.common;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.app.cache.AppListAdapter;
import com.app.cache.AppListPresenter4;
import com.melrevik.R;
import com.melrevik.data.model.App;
import com.melrevik.data.model.TopicItem;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.common.applist.AppListFragment2;
import com.melrevik.ui.common.applist.viewbinder.AppListViewBinder;
import com.melrevik.ui.common.applist.viewbinder.WonderfulFoundViewBinder;
import com.melrevik.ui.common.applist.viewbinder.GameBookingHotCardViewBinder;
import com.melrevik.ui.gamebooking.BookingPresenter;
import com.melrevik.ui.gamebooking.BookingPresenterImpl;
import com.melrevik.ui.gamebooking.BookingView;
import com.melrevik.ui.gamebooking.GameBookingDialog;
import com.melrevik.ui.topic.model.TopicInfo;
import com.melrevik.ui.widget.multitype.ClassLinker;
import com.melrevik.ui.widget.multitype.MultiTypeBinder;
import com.melrevik.util.ActivityUtils;
import com.melrevik.util.AppUtil;
import com.melrevik.util.SystemUtils;
import com.melrevik.util.ToastUtil;

public class LatestGameListFragment extends AppListFragment2 implements BookingView {

    /**
     * Replaced with a new instance on every showBookingDialog call, so the callbacks always act on
     * the dialog opened last.
     */
    private GameBookingDialog bookingDialog;//预约对话框

    /**
     * Last id accepted by showBookingDialog. The dialog listeners read this field, not the method
     * parameter, so they always send the most recently opened id.
     */
    private int bookingId;

    /**
     * Taken from the arguments in onCreate and copied into each binder by applyEventArgs. It stays
     * null when the fragment was created without arguments.
     */
    private String listType;

    /**
     * Built in onCreate with this fragment as its view, so its results come back through the
     * BookingView methods below.
     */
    private BookingPresenter bookingPresenter;


    @Override
    protected int getListId() {
        return 190;
    }

    @Override
    protected AppListPresenter4 createPresenter() {
        // The adapter also serves as the presenter the base class asks for, so each call builds a
        // new AppListAdapter.
        return createAdapter();
    }

    @Override
    protected boolean isPullRefreshEnabled() {
        return false;
    }

    /**
     * The type is stored under "type_buffer" and read back in onCreate, so both keys must stay the
     * same.
     */
    public static LatestGameListFragment newInstance(String type) {
        LatestGameListFragment fragment = new LatestGameListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type_buffer", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // read before the view: the base builds the presenter when it creates the view
        if (getArguments() != null) {
            listType = getArguments().getString("type_buffer");
        }
        // Created after listType is read, and onCreate is called on it straight away.
        bookingPresenter = new BookingPresenterImpl(this);
        bookingPresenter.onCreate();
    }

    @Override public void onResume() {
        super.onResume();
        // On return to the screen, rows are redrawn only while the first load has not finished and
        // an adapter exists.
        if (!dataLoaded && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    protected AppListAdapter createAdapter() {
        // Receives the tracking info and this fragment.
        return new AppListAdapter(trackInfo, this);
    }

    @Override
    protected void initBinder() {
        viewBinder = new AppListViewBinder<>();
        // Runs before register so the binder already carries listType and the event prefixes when
        // it binds rows.
        applyEventArgs(viewBinder);
        // Shows online time on rows of type App.
        viewBinder.setShowOnlineTime(true);
        adapter.register(App.class, viewBinder);

        WonderfulFoundViewBinder wonderfulFoundViewBinder = new WonderfulFoundViewBinder();
        applyEventArgs(wonderfulFoundViewBinder);

        final GameBookingHotCardViewBinder hotBookViewBinder = new GameBookingHotCardViewBinder();
        // The hot card binder does not go through applyEventArgs. It is given the tracking info
        // and the activity instead.
        hotBookViewBinder.setTrackInfo(trackInfo).setActivity(getActivity());
        hotBookViewBinder.setItemClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Only an Integer tag opens the dialog. A null view or any other tag is ignored,
                // and an id of 0 is rejected later in showBookingDialog.
                if (null != v && v.getTag() instanceof Integer) {
                    showBookingDialog((int) v.getTag());
                }
            }
        });

        adapter.register(TopicItem.class).to(wonderfulFoundViewBinder, hotBookViewBinder)
               .withClassLinker(new ClassLinker<TopicItem>() {
                   @Override @NonNull public Class<? extends MultiTypeBinder<TopicItem, ?, ?>> index(@NonNull TopicItem item) {
                       // For example, showType 7 picks the hot booking card binder, and any other
                       // value, such as 3, picks WonderfulFoundViewBinder.
                       return item.showType != 7 ?
                              WonderfulFoundViewBinder.class :
                              GameBookingHotCardViewBinder.class;
                   }
               });
    }

    @Override public void applyEventArgs(final AdapterHost presenter) {
        super.applyEventArgs(presenter);
        // The super call runs first, even when the host is null.
        if (presenter == null) return;
        presenter.listType = listType;
        presenter.clickEventPrefix = "game_xinyou_list_click_";
        presenter.downloadEventPrefix = "game_xinyou_list_download_";
        presenter.appDetailDownloadEventPrefix = "game_xinyou_appdetail_download_";
    }

    @Override
    public View createTopView() {
        FragmentActivity activity = super.getActivity();
        // Returns no top view when the fragment is not attached to an activity.
        if (activity == null) return null;
        // Inflated with a null parent, so the base class decides how the view is attached.
        View view = activity.getLayoutInflater().inflate(R.layout.layout_game_booking_interval, null);
        return view;
    }

    //titlebar不变色，看自己业务逻辑实现变色
    @Override
    public void setTitleVisibility(boolean visibility) {
    }

    //titlebar不变色，看自己业务逻辑实现变色
    @Override
    public void setTitleBarAlpha(int alpha) {
    }

/* <BookingView> */

    @Override public void showTopic(@NonNull TopicInfo topicInfo) {

    }

    @Override public void hideErrorInfo() {
        if (isAdded() && bookingDialog != null && bookingDialog.isShowing()) {
            // Clears the message by setting an empty string.
            bookingDialog.setErrorInfo("");
        }
    }

    @Override public void showToastInfo(CharSequence text) {
        // Null or empty text produces no toast.
        if (!TextUtils.isEmpty(text)) {
            ToastUtil.show(text.toString());
        }
    }

    @Override public void refreshCountdown(boolean canFetchCaptcha, CharSequence restSeconds) {
        if (isAdded() && bookingDialog != null && bookingDialog.isShowing()) {
            bookingDialog.updateCountdown(canFetchCaptcha, restSeconds);
        }
    }

    @Override public void updateBookButton() {
        if (isAdded()) {
            if (bookingDialog != null) {
                // Android's Dialog.cancel also fires the cancel listener set in showBookingDialog,
                // which calls onDialogCanceled. The list is then refreshed so its booking rows are
                // redrawn.
                bookingDialog.cancel();
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override public void showErrorInfo(CharSequence info) {
        if (isAdded() && bookingDialog != null && bookingDialog.isShowing()) {
            bookingDialog.setErrorInfo(info);
        }
    }
    /* </BookingView> */

    /**
     * 展示预约Dialog
     */
    private void showBookingDialog(final int bookingId) {
        FragmentActivity activity = getActivity();
        // Nothing happens when the fragment is detached, the activity is destroyed, or the id is
        // 0.
        if (!isAdded() || ActivityUtils.isActivityDestroyed(activity) || bookingId == 0) {
            return;
        }
        // Stored before the listeners are built, because they read the field when a button is
        // clicked.
        this.bookingId = bookingId;
        bookingDialog = new GameBookingDialog(activity);
        // A touch outside the dialog does not close it. Closing happens through the close button
        // or cancel.
        bookingDialog.setCanceledOnTouchOutside(false);
        bookingDialog.setDialogClickListener(new GameBookingDialog.GameBookingDialogOnClickListener() {

            @Override public void onCloseBtnClick() {
                if (bookingPresenter == null || bookingDialog == null) return;
                // Sends the cancel event first. cancel() then fires the cancel listener, so
                // onDialogCanceled also runs.
                bookingPresenter.sendCancelEvent(LatestGameListFragment.this.bookingId);
                bookingDialog.cancel();
            }

            @Override public void onFetchButtonClick() {
                if (bookingPresenter == null || bookingDialog == null) return;
                String phoneNumberText = bookingDialog.getPhoneInput();
                // Only emptiness is checked here. The phone format is not checked before a captcha
                // is requested.
                if (TextUtils.isEmpty(phoneNumberText)) {
                    bookingDialog.setErrorInfo(ActivityLifecycleManager.getContext().getString(R.string.wrong_phone_numer));
                    return;
                }
                bookingPresenter.getCaptcha(phoneNumberText, LatestGameListFragment.this.bookingId);
            }

            @Override public void onCommitBtnClick() {
                if (bookingPresenter == null || bookingDialog == null) return;
                String captchaText = bookingDialog.getCaptchaInput();
                String phoneNumberText = bookingDialog.getPhoneInput();
                // The phone is checked before the captcha, so when both are empty only the phone
                // error is shown.
                if (TextUtils.isEmpty(phoneNumberText)) {
                    bookingDialog.setErrorInfo(ActivityLifecycleManager.getContext().getString(R.string.wrong_phone_numer));
                    return;
                }
                if (TextUtils.isEmpty(captchaText)) {
                    bookingDialog.setErrorInfo(ActivityLifecycleManager.getContext().getString(R.string.wrong_captcha));
                    return;
                }
                // Uses 0 as the first argument for the phone-and-captcha path.
                bookingPresenter.doBook(0, phoneNumberText, captchaText, LatestGameListFragment.this.bookingId);
            }

            @Override public void onChangePhoneNumBtnClick() {
                if (bookingDialog == null) return;
                // Returns the dialog to the same state as when no valid phone is stored, and saves
                // an empty value as the last phone.
                bookingDialog.setPhoneReadonly(true);
                bookingDialog.resetCaptcha();
                AppUtil.saveLastPhone("");
            }

            @Override public void onSurePhoneBtnClick() {
                if (bookingPresenter == null) return;
                // Uses 1 as the first argument with the saved phone and no captcha.
                bookingPresenter.doBook(1, AppUtil.getLastPhone(), null, LatestGameListFragment
                        .this.bookingId);
            }
        });
        bookingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override public void onCancel(DialogInterface dialogInterface) {
                bookingPresenter.onDialogCanceled();
            }
        });
        // The saved phone is read before the dialog is shown and then decides which state the
        // dialog opens in.
        String lastPhone = AppUtil.getLastPhone();
        bookingDialog.show();
        // A stored value that is empty or fails SystemUtils.isPhoneNumber is cleared, and the
        // dialog opens with setPhoneReadonly(true) and no prefilled phone.
        if (TextUtils.isEmpty(lastPhone) || !SystemUtils.isPhoneNumber(lastPhone)) {
            bookingDialog.setPhoneReadonly(true);
            bookingDialog.resetCaptcha();
            AppUtil.saveLastPhone("");
            return;
        }
        // A valid stored phone is filled in with setPhoneReadonly(false) and the captcha reset.
        bookingDialog.setPhoneReadonly(false);
        bookingDialog.resetCaptcha();
        bookingDialog.setPhone(lastPhone);
    }

}

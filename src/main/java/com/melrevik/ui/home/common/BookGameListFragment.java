/*
 * Shows a list of bookable games and runs a booking dialog for a tapped row. The base list
 * fragment loads the list through the AppListPresenter returned from createPresenter, requested
 * for the type passed to newInstance. A separate BookingPresenter handles captcha, booking and
 * countdown requests and reports back through the BookingView callbacks. Tapping a row opens a
 * GameBookingDialog for that app id, and the callbacks only touch that dialog while the fragment
 * is added and the dialog is showing.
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

import com.melrevik.R;
import com.melrevik.data.model.GameBookingApp;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.common.applist.AppListFragment2;
import com.melrevik.ui.common.applist.viewbinder.GameBookingListItemViewBinder;
import com.melrevik.ui.gamebooking.BookingPresenter;
import com.melrevik.ui.gamebooking.BookingPresenterImpl;
import com.melrevik.ui.gamebooking.BookingView;
import com.melrevik.ui.gamebooking.GameBookingDialog;
import com.melrevik.ui.topic.model.TopicInfo;
import com.melrevik.util.ActivityUtils;
import com.melrevik.util.AppUtil;
import com.melrevik.util.SystemUtils;
import com.melrevik.util.ToastUtil;
import com.app.cache.AppListPresenter;
import com.app.cache.AppListPresenter4;

public class BookGameListFragment extends AppListFragment2 implements BookingView {

    /**
     * Booking presenter created in onCreate, separate from the base list presenter; it must exist
     * before any row tap, since the dialog's cancel listener calls it without a null check.
     */
    private BookingPresenter presenter2;
    /**
     * Dialog for the most recent tap; each showBookingDialog call replaces it.
     */
    private GameBookingDialog bookingDialog;

    /**
     * App id the current dialog acts on; the dialog buttons pass it to presenter2.
     */
    private int pendingAppId;
    private String listType;

    @Override
    protected AppListPresenter4 createPresenter() {
        return createBookPresenter();
    }

    /**
     * The type is stored under "type_buffer" and read back in onCreate.
     */
    public static BookGameListFragment newInstance(String type) {
        BookGameListFragment fragment = new BookGameListFragment();
        Bundle args = new Bundle();
        args.putString("type_buffer", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // read before the view: the base builds the presenter when it creates the view
        if (getArguments() != null) {
            listType = getArguments().getString("type_buffer");
        }
        presenter2 = new BookingPresenterImpl(this);
        presenter2.onCreate();
    }

    /**
     * Handed to the base class through createPresenter, with the base class's trackInfo and this
     * fragment as the view.
     */
    protected AppListPresenter createBookPresenter() {
        return new AppListPresenter(trackInfo, this);
    }

    @Override
    protected void initBinder() {
        GameBookingListItemViewBinder binder = new GameBookingListItemViewBinder();
        // Rows carry their app id as an Integer tag; a click on a view with any other tag is
        // ignored.
        binder.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view != null && view.getTag() instanceof Integer) {
                    int appId = (int) view.getTag();
                    showBookingDialog(appId);
                }
            }
        });
        adapter.register(GameBookingApp.class, binder);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Redraws the rows on return unless a load is running.
        if (!isLoading && adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void applyEventArgs(AdapterHost args) {
        super.applyEventArgs(args);
        // The base class applies its own values first; a null host gets nothing more.
        if (args == null) {
            return;
        }
        args.listType = listType;
        // the booking presenter asks the server for the list of host.sourceId
        args.sourceId = listType;
        args.clickEventPrefix = "game_xinyou_list_click_";
        args.downloadEventPrefix = "game_xinyou_list_download_";
        args.appDetailDownloadEventPrefix = "game_xinyou_appdetail_download_";
    }

    @Override
    public View createTopView() {
        FragmentActivity activity = super.getActivity();
        if (null == activity) {
            return null;
        }
        // Inflated with a null root, so the layout's root layout_ attributes are not applied.
        return activity.getLayoutInflater().inflate(R.layout.layout_game_booking_interval, null);
    }

    /**
     * Closes the open dialog and redraws the rows; cancel() also runs the OnCancelListener set in
     * showBookingDialog, so presenter2.onDialogCanceled is called as well.
     */
    @Override
    public void updateBookButton() {
        if (isAdded()) {
            if (bookingDialog != null) {
                bookingDialog.cancel();
            }
            if (null != adapter) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void showErrorInfo(CharSequence info) {
        // Errors that arrive after the dialog closed or the fragment detached are dropped;
        // hideErrorInfo and refreshCountdown follow the same rule.
        if (isAdded() && bookingDialog != null && bookingDialog.isShowing()) {
            bookingDialog.setErrorInfo(info);
        }
    }

    @Override
    public void hideErrorInfo() {
        if (isAdded() && bookingDialog != null && bookingDialog.isShowing()) {
            bookingDialog.setErrorInfo("");
        }
    }

    @Override
    public void refreshCountdown(boolean isBegin, CharSequence countdownInfo) {
        if (isAdded() && bookingDialog != null && bookingDialog.isShowing()) {
            bookingDialog.setCountdown(isBegin, countdownInfo);
        }
    }

    @Override
    public void showToastInfo(CharSequence toastInfo) {
        if (!TextUtils.isEmpty(toastInfo)) {
            ToastUtil.show(toastInfo.toString());
        }
    }

    /**
     * Ignores taps when the fragment is detached, the activity is destroyed, or the id is 0;
     * otherwise builds a fresh dialog and records the id in pendingAppId.
     */
    private void showBookingDialog(final int appId) {
        FragmentActivity activity = BookGameListFragment.this.getActivity();
        if (!isAdded() || ActivityUtils.isActivityDestroyed(activity) || appId == 0) {
            return;
        }
        pendingAppId = appId;
        bookingDialog = new GameBookingDialog(activity);
        bookingDialog.setCanceledOnTouchOutside(false);
        bookingDialog.setClickListener(new GameBookingDialog.GameBookingDialogOnClickListener() {
            @Override
            public void onCloseBtnClick() {
                if (presenter2 == null || bookingDialog == null) {
                    return;
                }
                // Reports the cancel before closing; cancel() then triggers onDialogCanceled
                // through the cancel listener.
                presenter2.sendCancelEvent(pendingAppId);
                bookingDialog.cancel();
            }

            @Override
            public void onFetchButtonClick() {
                if (presenter2 == null || bookingDialog == null) {
                    return;
                }
                String phone = bookingDialog.getPhone();
                // A captcha is requested for any non-empty phone; its format is not checked on
                // this path.
                if (TextUtils.isEmpty(phone)) {
                    bookingDialog.setErrorInfo(ActivityLifecycleManager.getContext().getString(R.string.wrong_phone_numer));
                    return;
                }
                presenter2.getCaptcha(phone, pendingAppId);
            }

            @Override
            public void onCommitBtnClick() {
                if (presenter2 == null || bookingDialog == null) {
                    return;
                }
                String captcha = bookingDialog.getCaptcha();
                String phone = bookingDialog.getPhone();
                // The phone is checked before the captcha, so an empty phone reports only the
                // phone error.
                if (TextUtils.isEmpty(phone)) {
                    bookingDialog.setErrorInfo(ActivityLifecycleManager.getContext().getString(R.string.wrong_phone_numer));
                } else if (TextUtils.isEmpty(captcha)) {
                    bookingDialog.setErrorInfo(ActivityLifecycleManager.getContext().getString(R.string.wrong_captcha));
                } else {
                    // Books with first argument 0, using the typed phone and captcha.
                    presenter2.doBook(0, phone, captcha, pendingAppId);
                }
            }

            @Override
            public void onChangePhoneNumBtnClick() {
                if (bookingDialog != null) {
                    bookingDialog.setPhoneEditable(true);
                    bookingDialog.resetPhoneInput();
                    // Clearing the saved phone means the next dialog opens with an editable field.
                    AppUtil.saveLastPhone("");
                }
            }

            @Override
            public void onSurePhoneBtnClick() {
                if (presenter2 == null) {
                    return;
                }
                // Books the already saved phone with first argument 1 and no captcha.
                presenter2.doBook(1, AppUtil.getSavedPhone(), null, pendingAppId);
            }
        });
        bookingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                presenter2.onDialogCanceled();
            }
        });

        String phone = AppUtil.getSavedPhone();
        bookingDialog.show();

        // A saved phone that passes isPhoneNumber is shown locked; otherwise the field is editable
        // and the saved phone is cleared, so an invalid saved number is not offered again.
        if (!TextUtils.isEmpty(phone) && SystemUtils.isPhoneNumber(phone)) {
            bookingDialog.setPhoneEditable(false);
            bookingDialog.resetPhoneInput();
            bookingDialog.setPhone(phone);
        } else {
            bookingDialog.setPhoneEditable(true);
            bookingDialog.resetPhoneInput();
            AppUtil.saveLastPhone("");
        }
    }

    @Override
    public void setTitleVisibility(boolean visible) {

    }

    @Override
    public void setTitleBarAlpha(int alpha) {

    }

    /**
     * 列表项超出可见高度时才启用底部回弹
     */
    @Override
    public void setFootBounce() {
        if (isAdded() && footView != null) {
            // Compares how many 75 dp rows fit in the list with the item count minus two; for
            // example, a 1500 px list with 225 px rows fits 6 by integer division, so 7 items show
            // the bounce and 6 hide it. A null adapter counts as 0 items.
            int heightItem = DensityUtil2.dp2px(75);
            int itemCount = adapter == null ? 0 : adapter.getItemCount() - 2;
            if (recyclerView.getHeight() / heightItem < itemCount) {
                showFootBounce();
            } else {
                hideFootBounce();
            }
        }
    }

    @Override
    protected boolean isPullToRefreshEnabled() {
        return false;
    }

    @Override
    public void showTopic(@NonNull TopicInfo topicInfo) {
        // no-op
    }
}

package com.melrevik.ui.gamebooking;

import android.os.CountDownTimer;
import android.text.TextUtils;

import com.melrevik.R;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.ui.gamebooking.model.BasicResponse;
import com.melrevik.util.AppUtil;

/**
 * Asks the server for the SMS captcha and books the game; a new captcha may be asked for again
 * after CAPTCHA_INTERVAL_MS.
 */
public class BookingPresenterImpl implements BookingPresenter {

    private static final long CAPTCHA_INTERVAL_MS = 60 * 1000L;

    private BookingView view;
    private CountDownTimer countDownTimer;
    /** 曾用已确认的手机号预约过 */
    private int subscribedUser;

    public BookingPresenterImpl(BookingView view) {
        this.view = view;
    }

    @Override
    public void onCreate() {
        subscribedUser = TextUtils.isEmpty(AppUtil.getLastPhone()) ? 0 : 1;
    }

    @Override
    public void getCaptcha(String phone, int topicId) {
        view.hideErrorInfo();
        startCountdown();
        TempApiProvider.getTempApi().requestCaptcha(phone, topicId).enqueue(new Callback<Response<BasicResponse>>() {
            @Override
            public void onResponse(Call<Response<BasicResponse>> call, Response<BasicResponse> response) {
                if (!HttpResponseUtil.isSuccess(response)) {
                    stopCountdown();
                    view.showErrorInfo(messageOf(response));
                }
            }

            @Override
            public void onFailure(Call<Response<BasicResponse>> call, Throwable t) {
                stopCountdown();
                view.showErrorInfo(ActivityLifecycleManager.getContext().getString(R.string.net_error_later_try));
            }
        });
    }

    @Override
    public void doBook(int mode, final String phone, String captcha, final int topicId) {
        view.hideErrorInfo();
        int onceSubscribed = mode == 1 ? 1 : subscribedUser;
        TempApiProvider.getTempApi().verifyCaptcha(onceSubscribed, phone, captcha == null ? "" : captcha, topicId)
                .enqueue(new Callback<Response<BasicResponse>>() {
                    @Override
                    public void onResponse(Call<Response<BasicResponse>> call, Response<BasicResponse> response) {
                        if (HttpResponseUtil.isSuccess(response)) {
                            stopCountdown();
                            subscribedUser = 1;
                            AppUtil.saveLastPhone(phone);
                            GameBookingChecker.markBooked(topicId);
                            StatisticReporter.reportEvent("game_booking_success_" + topicId);
                            view.showToastInfo(ActivityLifecycleManager.getContext().getString(R.string.game_booking_success));
                            view.updateBookButton();
                        } else {
                            view.showErrorInfo(messageOf(response));
                        }
                    }

                    @Override
                    public void onFailure(Call<Response<BasicResponse>> call, Throwable t) {
                        view.showErrorInfo(ActivityLifecycleManager.getContext().getString(R.string.net_error_later_try));
                    }
                });
    }

    @Override
    public void sendCancelEvent(int topicId) {
        StatisticReporter.reportEvent("game_booking_cancel_" + topicId);
    }

    @Override
    public void onDialogCanceled() {
        stopCountdown();
    }

    private static CharSequence messageOf(Response<?> response) {
        if (response != null && !TextUtils.isEmpty(response.getMsg())) {
            return response.getMsg();
        }
        return ActivityLifecycleManager.getContext().getString(R.string.net_error_later_try);
    }

    private void startCountdown() {
        stopCountdown();
        countDownTimer = new CountDownTimer(CAPTCHA_INTERVAL_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                view.refreshCountdown(false, (millisUntilFinished / 1000) + "s");
            }

            @Override
            public void onFinish() {
                view.refreshCountdown(true, ActivityLifecycleManager.getContext().getString(R.string.game_booking_fetch_captcha));
            }
        };
        countDownTimer.start();
    }

    private void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
            view.refreshCountdown(true, ActivityLifecycleManager.getContext().getString(R.string.game_booking_fetch_captcha));
        }
    }
}

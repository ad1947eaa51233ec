/*
 * Fetches and submits the nickname for NicknameView and keeps a copy in shared preferences under
 * one key. loadNickname reports through deliverNickname, which swaps an empty result for the
 * cached name and caches a non-empty one. Being offline, a failed response and a network error
 * therefore all show the last cached name. submitNickname2 reports a failure as a BaseNetException
 * through onError, and reports a success through onModifySuccess after caching the name. Each
 * report first checks that a view is still attached.
 */
package com.zendevan.nickname;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.zendevan.UserCenterSDK;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.model.CommonResponse;
import com.zendevan.library1.model.UserInfo;
import com.zendevan.library1.network.callback.JsonCallback;
import com.zendevan.library1.network.exception.BaseNetException;
import com.zendevan.library1.network.exception.CustomResponseException;
import com.zendevan.library1.network.exception.NotNetworkException;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.util.DataUtil;
import com.zendevan.library1.util.NetworkUtils;
import com.zendevan.ui.base.BaseMvpPresenter;

public class ModifyNicknamePresenter extends BaseMvpPresenter<NicknameView> {

    void loadNickname() {
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(UserCenterSDK.getInstance().getContext());
        if (!isNetworkConnected) {
            // When offline, no request is made and the cached name is shown.
            deliverNickname("");
            return;
        }
        UserCenterRequest<CommonResponse<UserInfo>> nickname = UserCenter2345Manager.getInstance().fetchNickname();
        // Without a request object, nothing is reported to the view.
        if (nickname == null) {
            return;
        }
        nickname.execute(new JsonCallback<CommonResponse<UserInfo>>() {
            @Override
            public void onResponse(CommonResponse<UserInfo> response) {
                super.onResponse(response);
                if (response != null && response.isSuccess()) {
                    UserInfo userInfo = response.data;
                    // A success with no user data counts as empty and falls back to the cache.
                    String nickname = userInfo != null ? userInfo.nickname : "";
                    deliverNickname(nickname);
                } else {
                    deliverNickname("");
                }
            }

            @Override
            public void onError(Exception e) {
                super.onError(e);
                deliverNickname("");
            }
        });
    }

    /**
     * 提交请求
     *
     * @param nickname 昵称
     */
    void submitNickname2(@NonNull final String nickname) {
        boolean isNetworkConnected = NetworkUtils.isNetworkConnected(UserCenterSDK.getInstance().getContext());
        if (!isNetworkConnected) {
            // Offline submissions fail at once with NotNetworkException and send no request.
            notifyError(new NotNetworkException());
            return;
        }
        UserCenterRequest<CommonResponse<String>> update = UserCenter2345Manager.getInstance().submitNickname(nickname);
        if (update == null) {
            return;
        }


        update.execute(new JsonCallback<CommonResponse<String>>() {
            @Override
            public void onResponse(CommonResponse<String> response) {
                super.onResponse(response);
                if (response == null) {
                    // A null response and a transport error both map to code 500 with the same
                    // failure message; a server-side failure keeps its own code and message.
                    notifyError(new CustomResponseException(500, "更新失败"));
                    return;
                }
                if (response.isSuccess()) {
                    notifyModifySuccess(nickname);
                } else {
                    notifyError(new CustomResponseException(response.code, response.msg));
                }
            }

            @Override
            public void onError(Exception exception) {
                super.onError(exception);
                notifyError(new CustomResponseException(500, "更新失败"));
            }
        });
    }


    private void deliverNickname(String nickname) {
        // An empty fetched name never overwrites the cache; for example, a fetch returning ""
        // after "abc" was cached shows "abc".
        if (TextUtils.isEmpty(nickname)) {
            nickname = getCachedNickname();
        } else {
            cacheNickname(nickname);
        }
        if (getMvpView() != null) {
            getMvpView().showNickname(nickname);
        }
    }

    private void notifyModifySuccess(String nickname) {
        // An empty name is not cached, but the view is still told of the success.
        if (!TextUtils.isEmpty(nickname)) {
            cacheNickname(nickname);
        }
        if (getMvpView() != null) {
            getMvpView().onModifySuccess(nickname);
        }
    }

    private void notifyError(BaseNetException exception) {
        if (getMvpView() != null) {
            getMvpView().onError(exception);
        }
    }

    /**
     * Public and static so code outside the presenter can update the cached name; the key must
     * match the one read in getCachedNickname.
     */
    public static void cacheNickname(final String nickname) {
        DataUtil.setStringToSharedPre(UserCenterSDK.getInstance().getContext(), "nickname_cache", nickname);
    }

    private String getCachedNickname() {
        return DataUtil.getString(UserCenterSDK.getInstance().getContext(), "nickname_cache");
    }

}

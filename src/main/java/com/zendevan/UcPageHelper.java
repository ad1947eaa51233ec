package com.zendevan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.zendevan.activity.BindPhoneActivity;
import com.zendevan.activity.ModifyBindedEmailByEmailModifyActivity;
import com.zendevan.activity.PwdGetByLocalActivity;
import com.zendevan.config.AvatarOption;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.model.CommonResponse;
import com.zendevan.library1.model.Response2345;
import com.zendevan.library1.model.UserInfo;
import com.zendevan.library1.network.callback.JsonCallback;
import com.zendevan.library1.network.callback.Response2345Callback;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.util.DataUtil;
import com.zendevan.nickname.ModifyNicknameActivity;
import com.zendevan.nickname.ModifyNicknamePresenter;

import org.json.JSONObject;

/**
 * The user centre's profile pages and profile requests behind UserCenterSDK.
 */
class UcPageHelper {
    private static final String KEY_AVATAR = "avatar_url_cache";
    private static final String KEY_NICKNAME = "nickname_cache";

    /**
     * The avatar url from the server (the cached one when the request fails, the default when the
     * server has none or nobody is logged in).
     */
    static void getAvatar(final GetAvatorCallback callback, AvatarOption option, final String defAvatar) {
        if (callback == null) {
            return;
        }
        final Context context = UserCenterSDK.getInstance().getContext();
        UserCenterRequest request = TextUtils.isEmpty(UserCenterConfig.cookie) ? null
                : UserCenter2345Manager.getInstance().getAvatorUrl(UserCenterConfig.cookie, option);
        if (request == null) {
            callback.onAvatarUrl(defAvatar);
            return;
        }
        request.execute(new Response2345Callback() {
            @Override
            public void onResponse(Response2345 response) {
                String url = "";
                try {
                    JSONObject data = new JSONObject(response.data);
                    url = data.optBoolean("isDefaultAvatar") && !TextUtils.isEmpty(defAvatar) ? defAvatar : data.optString("url");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (TextUtils.isEmpty(url)) {
                    url = cachedOr(context, defAvatar);
                } else {
                    DataUtil.setStringToSharedPre(context, KEY_AVATAR, url);
                }
                callback.onAvatarUrl(url);
            }

            @Override
            public void onResultFailed(Response2345 response) {
                callback.onAvatarUrl(cachedOr(context, defAvatar));
            }

            @Override
            public void onError(Exception e) {
                callback.onAvatarUrl(cachedOr(context, defAvatar));
            }
        });
    }

    private static String cachedOr(Context context, String defAvatar) {
        String cached = DataUtil.getString(context, KEY_AVATAR);
        return TextUtils.isEmpty(cached) ? defAvatar : cached;
    }

    /**
     * The nickname from the server; the cached one when that fails.
     */
    static void requestNickname(final GetNicknameCallback callback) {
        if (callback == null) {
            return;
        }
        UserCenterRequest<CommonResponse<UserInfo>> request = UserCenter2345Manager.getInstance().fetchNickname();
        if (request == null) {
            callback.getNicknameResult(DataUtil.getString(UserCenterSDK.getInstance().getContext(), KEY_NICKNAME));
            return;
        }
        request.execute(new JsonCallback<CommonResponse<UserInfo>>() {
            @Override
            public void onResponse(CommonResponse<UserInfo> response) {
                String nickname = response != null && response.isSuccess() && response.data != null
                        ? response.data.nickname : "";
                if (TextUtils.isEmpty(nickname)) {
                    nickname = DataUtil.getString(UserCenterSDK.getInstance().getContext(), KEY_NICKNAME);
                } else {
                    ModifyNicknamePresenter.cacheNickname(nickname);
                }
                callback.getNicknameResult(nickname);
            }

            @Override
            public void onResultFailed(CommonResponse<UserInfo> response) {
                callback.getNicknameResult(DataUtil.getString(UserCenterSDK.getInstance().getContext(), KEY_NICKNAME));
            }

            @Override
            public void onError(Exception e) {
                callback.getNicknameResult(DataUtil.getString(UserCenterSDK.getInstance().getContext(), KEY_NICKNAME));
            }
        });
    }

    static void signOut(Context context) {
        UserCenterConfig.isUserLogin = false;
        UserCenterConfig.cookie = "";
        onAccountRemoved();
    }

    static void signOutLM(Context context) {
        signOut(context);
    }

    /**
     * Forgets the profile cached for the logged-out user.
     */
    static void onAccountRemoved() {
        Context context = UserCenter2345Manager.getInstance().getApplicationContext();
        DataUtil.setStringToSharedPre(context, KEY_AVATAR, "");
        DataUtil.setStringToSharedPre(context, KEY_NICKNAME, "");
    }

    /**
     * type 2 binds a phone, type 1 an e-mail address.
     */
    static void toBindActivity(Activity activity, int type) {
        if (activity == null) {
            return;
        }
        Class<?> page = type == 2 ? BindPhoneActivity.class : ModifyBindedEmailByEmailModifyActivity.class;
        activity.startActivity(new Intent(activity, page));
    }

    static void toChangePassword(Context context) {
        start(context, PwdGetByLocalActivity.class);
    }

    static void toModifyNickname(Context context) {
        start(context, ModifyNicknameActivity.class);
    }

    private static void start(Context context, Class<?> page) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, page);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

package com.zendevan.library1;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.zendevan.config.AvatarOption;
import com.zendevan.library1.model.CaptchaModelV2;
import com.zendevan.library1.model.CommonResponse;
import com.zendevan.library1.model.LoginDataModel;
import com.zendevan.library1.model.LoginModelV2;
import com.zendevan.library1.model.PhoneEmailData;
import com.zendevan.library1.model.Response2345;
import com.zendevan.library1.model.User;
import com.zendevan.library1.model.UserInfo;
import com.zendevan.library1.network.request.UserCenterRequest;
import com.zendevan.library1.statistics.UcEventListener;

import java.io.File;
import java.io.InputStream;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Builds the requests of the sign-in service (host passport.example). Every request is a POST
 * form carrying the app's mid, key, package, channel and SDK request version, plus the login
 * cookie when one is given. Until the SDK has been initialised (no application context) every
 * method returns null.
 */
public class UserCenter2345Manager {
    private static final String HOST = "https://passport.example/api/";
    private static volatile UserCenter2345Manager sInstance;

    private Context applicationContext;
    private UcEventListener ucEventListener;

    private UserCenter2345Manager() {
    }

    public static UserCenter2345Manager getInstance() {
        if (sInstance == null) {
            synchronized (UserCenter2345Manager.class) {
                if (sInstance == null) {
                    sInstance = new UserCenter2345Manager();
                }
            }
        }
        return sInstance;
    }

    public void init(Context context) {
        if (context != null) {
            applicationContext = context.getApplicationContext();
        }
    }

    public Context getApplicationContext() {
        return applicationContext;
    }

    public void setUcEventListener(UcEventListener listener) {
        ucEventListener = listener;
    }

    public UcEventListener getUcEventListener() {
        return ucEventListener;
    }

    private FormBody.Builder form() {
        return new FormBody.Builder()
                .add("mid", UserCenterConfig.MID)
                .add("uckey", UserCenterConfig.UCKey)
                .add("packageName", UserCenterConfig.PACKAGE_NAME)
                .add("channel", UserCenterConfig.CHANNEL)
                .add("version", UserCenterConfig.REQUEST_VERSION);
    }

    private static String value(String s) {
        return s == null ? "" : s;
    }

    private <T> UserCenterRequest<T> post(String path, String cookie, RequestBody body) {
        if (applicationContext == null) {
            return null;
        }
        Request.Builder builder = new Request.Builder().url(HOST + path).post(body);
        if (!TextUtils.isEmpty(cookie)) {
            builder.header(UserCenterConfig.KEY_HEADER_COOKIE, cookie);
        }
        return new UserCenterRequest<>(builder.build());
    }

    public UserCenterRequest<Response2345> fetchFToken(String mid, String productId, String version) {
        return post("union/ftoken", null, form().add("productId", value(productId))
                .add("appVersion", value(version)).build());
    }

    public UserCenterRequest<LoginDataModel> unionlogin(String flToken, String mid, String loginName, String cookie, String password) {
        return post("union/login", cookie, form().add("flToken", value(flToken))
                .add("loginName", value(loginName)).add("password", value(password)).build());
    }

    public UserCenterRequest<User> userInfo(String cookie) {
        return post("user/info", cookie, form().build());
    }

    public UserCenterRequest<LoginDataModel> fetchLoginConfig(String mid, String packageName) {
        return post("config/login", null, form().build());
    }

    public UserCenterRequest<LoginModelV2> loginFastVerify(String type, String token) {
        return post("login/fastVerify", null, form().add("type", value(type)).add("token", value(token)).build());
    }

    public UserCenterRequest<LoginModelV2> loginBindPhone(String mid, String loginType, String phone, String code,
                                                          String paramInfo, String sessionId) {
        return post("login/bindPhone", sessionId, form().add("loginType", value(loginType))
                .add("phone", value(phone)).add("code", value(code)).add("info", value(paramInfo)).build());
    }

    public UserCenterRequest<Response2345> loginBindPhoneSendCode(String loginType, String mid, String phone,
                                                                  String captchaCode, String sessionId) {
        return post("login/bindPhone/sendCode", sessionId, form().add("loginType", value(loginType))
                .add("phone", value(phone)).add("captcha", value(captchaCode)).build());
    }

    /**
     * Sends the login code by SMS; captcha is the picture code of the cookie's session, when the
     * server asked for one.
     */
    public UserCenterRequest<Response2345> loginSendCode(String phone, String captcha, String cookie) {
        return post("login/phone/sendCode", cookie, form().add("phone", value(phone)).add("captcha", value(captcha)).build());
    }

    public UserCenterRequest<LoginModelV2> loginByPhoneCode(String phone, String code, String sessionId) {
        return post("login/phone", sessionId, form().add("phone", value(phone)).add("code", value(code)).build());
    }

    public UserCenterRequest<CaptchaModelV2> fetchCaptchaV2(String cookie) {
        return post("captcha", cookie, form().build());
    }

    public UserCenterRequest<PhoneEmailData> findPassword(String cookie, String account, String captcha) {
        return post("password/find", cookie, form().add("account", value(account)).add("captcha", value(captcha)).build());
    }

    public UserCenterRequest<Response2345> sendCodeForFindPassword(String cookie, String from, String captcha) {
        return post("password/find/sendCode", cookie, form().add("from", value(from)).add("captcha", value(captcha)).build());
    }

    public UserCenterRequest<Response2345> checkCodeForFindPassword(String cookie, String from, String code) {
        return post("password/find/checkCode", cookie, form().add("from", value(from)).add("code", value(code)).build());
    }

    public UserCenterRequest<Response2345> modifyPassword(String cookie, String from, String code, String newPassword) {
        return post("password/modify", cookie, form().add("from", value(from)).add("code", value(code))
                .add("password", value(newPassword)).build());
    }

    public UserCenterRequest<Response2345> sendCodeForBindPhone(String cookie, String type, String phone, String captcha) {
        return post("phone/sendCode", cookie, form().add("type", value(type)).add("phone", value(phone))
                .add("captcha", value(captcha)).build());
    }

    public UserCenterRequest<Response2345> bindPhoneV2(String cookie, String phone, String code) {
        return post("phone/bind", cookie, form().add("phone", value(phone)).add("code", value(code)).build());
    }

    public UserCenterRequest<Response2345> editPhoneV2(String cookie, String phone, String code) {
        return post("phone/edit", cookie, form().add("phone", value(phone)).add("code", value(code)).build());
    }

    public UserCenterRequest<Response2345> checkOldPhoneV2(String cookie, String code) {
        return post("phone/checkOld", cookie, form().add("code", value(code)).build());
    }

    public UserCenterRequest<Response2345> emailSendVerifyCode(String cookie, String mid) {
        return post("email/sendCode", cookie, form().build());
    }

    public UserCenterRequest<Response2345> emailCheckVerifyCode(String cookie, String mid, String code) {
        return post("email/checkCode", cookie, form().add("code", value(code)).build());
    }

    public UserCenterRequest<Response2345> emailSendEditCode(String cookie, String mid, String email, String captcha, String from) {
        return post("email/edit/sendCode", cookie, form().add("email", value(email))
                .add("captcha", value(captcha)).add("from", value(from)).build());
    }

    public UserCenterRequest<Response2345> emailEdit(String cookie, String mid, String email, String code) {
        return post("email/edit", cookie, form().add("email", value(email)).add("code", value(code)).build());
    }

    /**
     * The picture at uri (a file path or a content uri) as a multipart "avatar" part.
     */
    public UserCenterRequest<Response2345> uploadAvator(String cookie, String uri) {
        if (applicationContext == null || TextUtils.isEmpty(uri)) {
            return null;
        }
        byte[] bytes = readAll(uri);
        if (bytes == null) {
            return null;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("mid", UserCenterConfig.MID)
                .addFormDataPart("uckey", UserCenterConfig.UCKey)
                .addFormDataPart("version", UserCenterConfig.REQUEST_VERSION)
                .addFormDataPart("avatar", "avatar.jpg", RequestBody.create(MediaType.parse("image/jpeg"), bytes));
        return post("avatar/upload", cookie, body.build());
    }

    public UserCenterRequest<Response2345> getAvatorUrl(String cookie, AvatarOption option) {
        return post("avatar/url", cookie, form().add("size", option == null ? "" : value(option.getSize())).build());
    }

    public UserCenterRequest<CommonResponse<UserInfo>> fetchNickname() {
        return post("nickname", UserCenterConfig.cookie, form().build());
    }

    public UserCenterRequest<CommonResponse<String>> submitNickname(String nickname) {
        return post("nickname/update", UserCenterConfig.cookie, form().add("nickname", value(nickname)).build());
    }

    private byte[] readAll(String uri) {
        InputStream in = null;
        try {
            File file = new File(uri);
            if (file.isFile()) {
                in = new java.io.FileInputStream(file);
            } else {
                in = applicationContext.getContentResolver().openInputStream(Uri.parse(uri));
            }
            if (in == null) {
                return null;
            }
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }
}

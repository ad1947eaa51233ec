/*
 * Represents a login or registration response, with status codes and a JSON converter that fills
 * its public fields. CONVERTOR reads code and msg from the top level and the remaining fields from
 * a nested data object, and isSuccess checks the code.
 */
package com.zendevan.library1.model;

import com.zendevan.library1.util.AesEncrypter;

import org.json.JSONObject;

public class LoginModelV2 {

    public static final int CODE_SUCCESS = 200;

    public static final int CODE_PASSWORD_ERROR = 400;

    public static final int CODE_PHONE_ERROR = 303;

    public static final int CODE_CAPTCHA_ERROR = 304;

    public static final int CODE_NEED_CAPTCHA_ERROR = 305;

    /**
     * 登录
     */
    public static final int LOGIN_TYPE_LOGIN = 1;
    /**
     * 闪验绑定手机号
     * */
    public static final String BIND_PHONE_SY = "shanyan";

    /**
     * 注册
     */
    public static final int LOGIN_TYPE_REG = 2;

    /**
     * 绑定手机号
     */
    public static final String BIND_PHONE_CODE = "phone";


    public static final IConvertJson.IConvertModel<LoginModelV2> CONVERTOR = new AbsConvertModel<LoginModelV2>() {
        @Override
        public LoginModelV2 createFromJson(JSONObject jsonObject) {
            LoginModelV2 model = new LoginModelV2();
            // optInt and optString do not throw on missing keys: a missing code becomes 0 and a
            // missing msg becomes an empty string.
            model.code = jsonObject.optInt("code");
            model.msg = jsonObject.optString("msg");
            JSONObject data = jsonObject.optJSONObject("data");
            // Without a data object, cookie, bindPhone and info stay null and loginType stays 0.
            if (data != null) {
                // The cookie is the text "I=" followed by whatever AesEncrypter.decrypt returns
                // for the source field.
                model.cookie = "I=" + AesEncrypter.decrypt(data.optString("source"));
                model.bindPhone = data.optString("bindPhone");
                model.info = data.optString("info");
                model.loginType = data.optInt("login_type");
            }
            return model;
        }
    };

    public int code;
    public String msg;
    public String cookie;
    public String bindPhone;
    public String info;
    /**
     * The converter never sets this field.
     */
    public String sessionId;
    /**
     * 登录/注册 {@link #LOGIN_TYPE_LOGIN} {@link #LOGIN_TYPE_REG}
     */
    public int loginType;

    /**
     * Only code 200 counts as success, so every other value is a failure, including 0 from a
     * missing code.
     */
    public boolean isSuccess() {
        return code == CODE_SUCCESS;
    }

    @Override
    public String toString() {
        return "LoginModelV2{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", cookie='" + cookie + '\'' +
                '}';
    }
}

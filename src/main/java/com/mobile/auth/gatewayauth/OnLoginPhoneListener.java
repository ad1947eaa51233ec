package com.mobile.auth.gatewayauth;

import com.mobile.auth.gatewayauth.model.O0000OOo;

/**
 * The masked phone number of the SIM, or why it is not available.
 */
public interface OnLoginPhoneListener {

    void onGetLoginPhone(O0000OOo result);

    void onGetFailed(String result);
}

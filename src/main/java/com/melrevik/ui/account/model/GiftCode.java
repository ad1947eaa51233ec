package com.melrevik.ui.account.model;

/**
 * The activation code of a gift (TempApi.getGiftCode).
 */
public class GiftCode {
    public String code;
}

/*
 * Turns any exception into one generic localized string without inspecting the exception argument.
 */
package com.melrevik.ui.usercenter.exception;

import android.content.Context;

import com.melrevik.R;

public class ExceptionMessages {
    private ExceptionMessages() {
        //empty
    }

    public static String getErrorMessage(Context context, Exception exception) {
        // Returns an empty string when there is no context to read resources from.
        if (context == null) return "";
        return context.getString(R.string.exception_message_generic);
    }
}

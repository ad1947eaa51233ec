package com.dalrevex.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dalrevex.ui.UnionAuthorizationActivity;
import com.zendevan.activity.UnionAccountActivity;

/**
 * Opens the union login pages.
 */
public class AuthorizationHelper {

    /**
     * Signs in with the saved account of the app beanName (a package name).
     */
    public static void startAuthorization(Context context, String beanName) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UnionAuthorizationActivity.class);
        intent.putExtra(UnionAuthorizationActivity.EXTRA_PACKAGE_NAME, beanName);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The page listing the saved accounts to choose from.
     */
    public static void startSelectAccount(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UnionAccountActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

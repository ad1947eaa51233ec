package com.melrevik;

import static com.melrevik.AppHost.settle;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetix.epermission.PermissionActivity;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.os.tamper.FakeMarketWarningFragment;
import com.melrevik.ui.home.HomeTabActivity;
import com.melrevik.ui.navigation.NavigationActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubs.backend.Backend;

/**
 * The app's start as its host runs it: the application from the manifest and the launcher, which
 * stops at the signature warning (the check stays in force), then the home screen behind it. Also
 * the README's start command: it prints the texts on the home screen and writes target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @BeforeClass
    public static void startServers() throws Exception {
        Backend.start();
    }

    @Test
    public void launcherStopsAtTheSignatureWarningAndHomeShowsItsTabs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(
                app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        FragmentActivity launcher = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        DialogFragment warning = null;
        for (int step = 0; step < 40 && warning == null; step++) {
            settle();
            // the first start asks the user to agree to the privacy policy
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            warning = (DialogFragment) launcher.getSupportFragmentManager()
                    .findFragmentByTag(FakeMarketWarningFragment.class.getName());
        }
        // the signature check stays in force: a build without the genuine signature stops here
        assertTrue("signature warning shown", warning != null);
        assertTrue(shadowOf(launcher).getNextStartedActivity() == null);

        // behind the check, the home screen as HomeNavigator starts it
        Intent home = new Intent(app, HomeTabActivity.class);
        Activity activity = Robolectric.buildActivity(HomeTabActivity.class, home).setup().get();
        for (int i = 0; i < 5; i++) {
            settle();
        }
        View root = activity.getWindow().getDecorView();
        List<String> tabs = new ArrayList<>();
        collectTexts(activity.findViewById(R.id.home_bottom_view), tabs);
        assertTrue("tabs: " + tabs, tabs.size() >= 2);

        List<String> all = new ArrayList<>();
        collectTexts(root, all);
        System.out.println("Home screen texts: " + all);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/home.png");
        FileOutputStream out = new FileOutputStream(png);
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("Screenshot: " + png.getAbsolutePath());
    }

    @Test
    public void launcherGoesOnWhenTheUserDeniesThePermissions() throws Exception {
        FragmentActivity launcher = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        DialogFragment warning = null;
        for (int step = 0; step < 40 && warning == null; step++) {
            settle();
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog instanceof AlertDialog && dialog.isShowing()) {
                ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            // the user answers the system's permission request with "deny"
            Intent asked = shadowOf(launcher).getNextStartedActivity();
            if (asked != null && asked.getComponent() != null
                    && PermissionActivity.class.getName().equals(asked.getComponent().getClassName())) {
                PermissionActivity page = Robolectric.buildActivity(PermissionActivity.class, asked).create().get();
                ShadowActivity.PermissionsRequest request = shadowOf(page).getLastRequestedPermission();
                int[] results = new int[request.requestedPermissions.length];
                Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                page.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
            }
            warning = (DialogFragment) launcher.getSupportFragmentManager()
                    .findFragmentByTag(FakeMarketWarningFragment.class.getName());
        }
        // the launch goes on to the signature check instead of staying on the splash
        assertTrue("signature warning shown", warning != null);
    }

    /**
     * The app wraps the host's Instrumentation (HookMaster); the host's tear-down goes to its own
     * one, which is put back here.
     */
    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }

    private static void collectTexts(View view, List<String> texts) {
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}

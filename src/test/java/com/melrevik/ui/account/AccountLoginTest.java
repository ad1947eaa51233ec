package com.melrevik.ui.account;

import static com.melrevik.AppHost.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;

import com.dalrevex.callback.IUnionCallback;
import com.dalrevex.login.UserCenterHelper;
import com.melrevik.AppHost;
import com.melrevik.R;
import com.melrevik.os.AppInitializer;
import com.melrevik.os.hotpatch.MarketApplication;
import com.melrevik.targetsdk.TargetSdkPermissionManager;
import com.melrevik.ui.base.activity.WebViewAppActivity;
import com.melrevik.ui.account.model.Account;
import com.zendevan.UserCenterSDK;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.model.User;
import com.zendevan.nickname.ModifyNicknameActivity;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubs.backend.Backend;

/**
 * The login: the user-centre module signs the name and password in, AccountManager2's callback
 * hands the cookie to LoginPresenterImpl, which asks the app's server for the account and stores it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MarketApplication.class)
public class AccountLoginTest {

    private static final String UPDATE = "passport.example /api/nickname/update";

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    /** Signs name in as the login page does and waits until the app stored the account. */
    private static Account login(String name) throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        // the user-centre SDK as AppInitializer starts it (after the privacy dialog)
        AccountManager2.getInstance().init();
        UserCenter2345Manager.getInstance().init(app);
        // the login page as the app opens it: AccountManager2's callback is the SDK's
        AccountManager2.getInstance().login();
        final boolean[] done = new boolean[1];
        UserCenterHelper.loginByVersion(app, name, "123456", app.getPackageName(), new IUnionCallback() {
            public void onSuccess(String from, User user) {
                // as the SDK's account page passes a password login on
                UserCenterSDK.getInstance().getLoginCallBack().onLoginSuccess(from, user, 1);
                done[0] = true;
            }
            public void onError() {
                done[0] = true;
            }
            public void onTimeOut() {
                done[0] = true;
            }
        }, false);
        Account account = Account.getExistedInstance();
        for (int i = 0; i < 200 && !"1".equals(account.getUserInfo(9, app)); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(done[0]);
        return account;
    }

    @Test
    public void nameAndPasswordLoginStoresTheAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Account account = login("13800000000");
        assertTrue(account.isLocalAccountLogin(app));
        assertEquals("10001", account.getUserInfo(2, app));
        assertEquals("测试用户", account.getUserInfo(1, app));
        assertTrue(account.getUserInfo(12, app), account.getUserInfo(12, app).startsWith("I=i=p10001&"));
        assertEquals("p10001", account.getUserInfo(5, app));
    }

    @Test
    public void nicknamePageSavesTheTypedNickname() throws Exception {
        login("13800002901");
        ModifyNicknameActivity page = Robolectric.buildActivity(ModifyNicknameActivity.class).setup().get();
        settle();
        EditText input = (EditText) page.findViewById(R.id.edt_nickname);
        Button save = (Button) page.findViewById(R.id.nickname_submit);
        int sent = Backend.hits(UPDATE);
        // blanks only: refused, nothing sent
        input.setText("   ");
        save.performClick();
        settle();
        assertEquals(sent, Backend.hits(UPDATE));

        input.setText("小鹿");
        save.performClick();
        for (int i = 0; i < 10 && !page.isFinishing(); i++) {
            settle();
        }
        assertEquals(sent + 1, Backend.hits(UPDATE));
        assertTrue(page.isFinishing());
        // the page opened again shows the nickname the stand-in now has
        page = Robolectric.buildActivity(ModifyNicknameActivity.class).setup().get();
        input = (EditText) page.findViewById(R.id.edt_nickname);
        for (int i = 0; i < 10 && input.getText().length() == 0; i++) {
            settle();
        }
        assertEquals("小鹿", input.getText().toString());
    }

    @Test
    public void unregisteringOnTheStandInsPageSignsTheAppOut() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        TargetSdkPermissionManager.markPolicyShown();
        AppInitializer.initAll(app);
        Account account = login("13800002902");
        // 我的 -> profile -> 更多 -> 注销账号
        Activity profile = Robolectric.buildActivity(PrivateInfoActivity.class).setup().get();
        profile.findViewById(R.id.tv_more).performClick();
        Activity more = Robolectric.buildActivity(PrivateInfoActivity.class,
                shadowOf(profile).getNextStartedActivity()).setup().get();
        more.findViewById(R.id.unregister).performClick();
        Activity web = Robolectric.buildActivity(WebViewAppActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        settle();
        WebView webView = find(web.getWindow().getDecorView(), WebView.class);
        // the page as the WebView shows it: its form confirmed, then the script of the answer
        String page = fetch(shadowOf(webView).getLastLoadedUrl(), null);
        StringBuilder form = new StringBuilder();
        Matcher field = Pattern.compile("name=\"(\\w+)\" value=\"([^\"]*)\"").matcher(page);
        while (field.find()) {
            form.append(form.length() == 0 ? "" : "&").append(field.group(1)).append('=').append(field.group(2));
        }
        page = fetch("https://api.example/index.php?c=apiMember&d=unregister", form.toString());
        Matcher call = Pattern.compile("window\\.UserCenter\\.userLogout\\('([^']*)'\\)").matcher(page);
        assertTrue(page, call.find());
        Object bridge = shadowOf(webView).getJavascriptInterface("UserCenter");
        Method logout = bridge.getClass().getMethod("userLogout", String.class);
        logout.setAccessible(true);
        logout.invoke(bridge, call.group(1));
        assertFalse(account.isLocalAccountLogin(app));
    }

    /** GETs the url, or POSTs the form when one is given, and answers the page. */
    private static String fetch(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            c.getOutputStream().write(form.getBytes("UTF-8"));
        }
        Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A");
        return in.hasNext() ? in.next() : "";
    }

    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            V found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @After
    public void unwrapInstrumentation() throws Exception {
        AppHost.unwrapInstrumentation();
    }
}

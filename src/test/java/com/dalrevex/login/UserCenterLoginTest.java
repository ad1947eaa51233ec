package com.dalrevex.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.dalrevex.callback.IUnionCallback;
import com.zendevan.library1.UserCenter2345Manager;
import com.zendevan.library1.model.User;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import stubs.backend.Backend;

@RunWith(RobolectricTestRunner.class)
public class UserCenterLoginTest {

    /** What the callback was told: the user signed in, or "error". */
    private final List<Object> answers = new ArrayList<>();
    private String cookie;

    @BeforeClass
    public static void startBackend() throws Exception {
        Backend.start();
    }

    private void login(String name, String password) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        // the request layer, as com.zendevan.UcInitializer sets it up (the whole UserCenterSDK.init
        // also reads the cloud config, whose Gson parse needs java.lang opened on JDK 17)
        UserCenter2345Manager.getInstance().init(app);
        UserCenterHelper.loginByVersion(app, name, password, app.getPackageName(), new IUnionCallback() {
            public void onSuccess(String from, User user) {
                cookie = from;
                answers.add(user);
            }
            public void onError() {
                answers.add("error");
            }
            public void onTimeOut() {
                answers.add("timeout");
            }
        }, false);
        for (int i = 0; i < 200 && answers.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(1, answers.size());
    }

    @Test
    public void loginAnswersTheAccountOfTheNameAndPassword() throws Exception {
        login("13800000000", "123456");
        User user = (User) answers.get(0);
        assertEquals("10001", user.getUid());
        assertEquals("测试用户", user.getUsername());
        assertEquals(1, user.getUserType());
        // the cookie the host keeps for later requests
        assertTrue(cookie, cookie.startsWith("I=i=p10001&"));
    }

    @Test
    public void wrongPasswordIsAnError() throws Exception {
        login("13800000000", "654321");
        assertEquals("error", answers.get(0));
    }
}

package com.galdetix.gamezonesdk.game.js;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;

import com.galdetix.gamezonesdk.GameZoneSdk;
import com.galdetix.gamezonesdk.bean.LoginInfo;
import com.galdetix.gamezonesdk.bean.PublicUserInfo;
import com.galdetix.gamezonesdk.game.LoginCallback;
import com.galdetix.gamezonesdk.game.json.JSONProcessor;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GameJsBridgeHandlerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> answers = new ArrayList<>();
    private final CallBackFunction page = new CallBackFunction() {
        public void onCallBack(String data) {
            answers.add(data);
        }
    };
    private boolean loggedIn;
    private final List<String> pageStates = new ArrayList<>();
    private final JSCallJavaAction gamePage = new JSCallJavaAction() {
        public boolean closeWindow() {
            return true;
        }
        public void listenBackPress(boolean listen) { }
        public void setRefreshState(boolean refresh, boolean overScrollDrag) {
            pageStates.add(refresh + "," + overScrollDrag);
        }
    };
    private GameJsBridgeHandler handler;

    @Before
    public void init() {
        // as com.app.cache.GameSdkInitializer.initSdk does
        GameZoneSdk.init(false, "YOUR_GAME_SDK_APP_ID", app);
        GameZoneSdk.setLoginCallback(new LoginCallback() {
            public boolean isLogin() {
                return loggedIn;
            }
            public void gotoLogin(Context context) { }
            public LoginInfo getLoginInfo() {
                LoginInfo info = new LoginInfo();
                info.setCookie("c10001");
                return info;
            }
            public PublicUserInfo getPublicUserInfo() {
                return new PublicUserInfo();
            }
        });
        GameZoneSdk.setJsonProcessor(new JSONProcessor() {
            public String toJSONString(Object o) {
                return new Gson().toJson(o);
            }
            public <T> T toObject(String s, Class<T> aClass) {
                return new Gson().fromJson(s, aClass);
            }
        });
        handler = new GameJsBridgeHandler(gamePage);
    }

    @Test
    public void gameAsksTheInstalledVersionOfAnApp() {
        PackageInfo installed = new PackageInfo();
        installed.packageName = "com.example.game";
        installed.versionCode = 7;
        shadowOf(app.getPackageManager()).installPackage(installed);
        handler.handlerCustom(app, "{\"method\":\"jsCallJavaQueryAPP\",\"params\":\"com.example.game\"}", page);
        handler.handlerCustom(app, "{\"method\":\"jsCallJavaQueryAPP\",\"params\":\"com.example.none\"}", page);
        assertEquals("{\"code\":200,\"versioncode\":7}", answers.get(0));
        assertEquals("{\"code\":200,\"versioncode\":-1}", answers.get(1));
    }

    @Test
    public void userInfoIsTheLoginOrCode400() {
        handler.handlerCustom(app, "{\"method\":\"jsCallJavaUserInfo\"}", page);
        loggedIn = true;
        handler.handlerCustom(app, "{\"method\":\"jsCallJavaUserInfo\"}", page);
        assertEquals("{\"code\":400}", answers.get(0));
        assertEquals("{\"cookie\":\"c10001\"}", answers.get(1));
    }

    @Test
    public void gestureControlReachesTheGamePage() {
        handler.handlerCustom(app, "{\"method\":\"jsCallJavaGestureControl\",\"params\":{\"refresh\":1,\"overScrollDrag\":0}}", page);
        assertEquals("true,false", pageStates.get(0));
        assertEquals("{\"code\":200}", answers.get(0));
    }
}

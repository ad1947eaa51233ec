/*
 * Shows the signed-in user's profile screen or, when launched with the show_other action, a
 * secondary screen whose only wired control opens a web page for account unregistration. In
 * own-profile mode, onCreate binds every row to one shared click listener, and onResume reloads
 * name, phone, portrait and game rank from Account and UserPrefs on each return. Nickname editing
 * uses an overlay: the row opens it and shows the keyboard, a global-layout listener pads the
 * input above the keyboard, and a successful commit updates the label, the stored account and the
 * throttle timestamp. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, receiving avatar and sign-out events in between.
 */
package com.melrevik.ui.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.common.references.CloseableReference;
import com.facebook.common.util.UriUtil;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.melrevik.R;
import com.melrevik.data.http.TempApiProvider;
import com.melrevik.library.http.Call;
import com.melrevik.library.http.Callback;
import com.melrevik.library.http.HttpResponseUtil;
import com.melrevik.library.http.bean.Response;
import com.melrevik.library.ui.widget.CapsuleButton;
import com.melrevik.library.util.DensityUtil2;
import com.melrevik.library.util.EmptyChecker;
import com.melrevik.library.util.NetworkUtil;
import com.melrevik.library.util.statistic.StatisticEvent;
import com.melrevik.library.util.statistic.StatisticReporter;
import com.melrevik.os.ActivityLifecycleManager;
import com.melrevik.os.hotpatch.MarketApplicationLike;
import com.melrevik.ui.account.model.Account;
import com.melrevik.ui.account.model.event.GetAvartarEvent;
import com.melrevik.ui.account.model.event.SignOutResultEvent;
import com.melrevik.ui.base.activity.ImmersiveActivity;
import com.melrevik.ui.base.activity.WebViewAppActivity;
import com.melrevik.ui.feedback.FeedBackActivity;
import com.melrevik.ui.home.StatusBarUtil;
import com.melrevik.ui.home.game.GameUseStausActivity;
import com.melrevik.ui.home.game.model.GameRankData;
import com.melrevik.ui.home.manage.ManagementFragment;
import com.melrevik.ui.widget.TitleBar;
import com.melrevik.ui.xingqiu.util.XingqiuUtils;
import com.melrevik.util.RequestSigner;
import com.melrevik.util.ToastUtil;
import com.melrevik.util.di.components.ApplicationComponent;
import com.app.cache.BitmapSubscriber;
import com.app.cache.UserPrefs;

import de.greenrobot.event.EventBus;

import hugo.weaving.DebugLog;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class PrivateInfoActivity extends ImmersiveActivity {

    /**
     * Writes a static field that initViews reads only once, so it must be called before the
     * own-profile screen is created to show up; the value is shared by every instance for the life
     * of the process.
     */
    public static void setTips(String str) {
        PrivateInfoActivity.tips = str;
    }

    /**
     * Compared with the type read through getUserInfo(7) in initViews; this value, "5" and "6"
     * hide the change-password row.
     */
    private static final String USER_TYPE_NORMAL = "1";

    /**
     * Set once in onCreate from the intent action; in the secondary mode initViews never runs and
     * the view fields stay null, so onResume, the avatar handler and onBackPressed check this flag
     * before touching them.
     */
    private boolean isOwnProfile;
    private SimpleDraweeView portraitView;
    private LinearLayout bindPhoneLayout;
    private TextView usernameView;
    private TextView changePhoneTextView;
    private TextView changePasswordView;
    private TextView feedbackView;
    private CapsuleButton signOutButton;
    private TextView phoneTextView;
    private LinearLayout portraitLayout;
    private TextView privateTipsView;

    private static String tips = "";
    private LinearLayout nickNameLayout;
    private TextView nickNameView;
    private EditText nickNameEdit;
    private TextView nickNameCommitView;
    private FrameLayout inputLayout;
    private RelativeLayout changeNickNameLayout;

    /**
     * Intent action that the "more" row uses to relaunch this same activity in its secondary
     * layout.
     */
    private static final String SHOW_OTHER_ACTION = "show_other";
    private TitleBar titleBar;
    private View.OnClickListener clickListener;
    private TextView myRankView;
    private TextView gameUseStageView;
    private LinearLayout myRankLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before the superclass onCreate runs, so that call already sees the
        // non-immersive value.
        mImmersiveMode = false;

        super.onCreate(savedInstanceState);
        if (SHOW_OTHER_ACTION.equals(getIntent().getAction())) {
            setContentView(R.layout.activity_the_other_info);
            isOwnProfile = false;
            setupUnregister();
        } else {
            isOwnProfile = true;
            setContentView(R.layout.activity_privateinfo);
            initViews();
        }
        // Must stay balanced with the unregister in onDestroy; EventBus calls the two
        // onEventMainThread handlers only while registered.
        EventBus.getDefault().register(this);
        initStatusBar();
        StatusBarUtil.setTranslucentStatusBar(this, false);
        // Runs after the status bar was made non-translucent on the previous line; on KitKat and
        // later with a known status bar height it turns translucency back on and sizes the mask
        // view to cover the bar.
        initMaskView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (isOwnProfile) {
        }
    }

    private void initViews() {
        titleBar = (TitleBar) findViewById(R.id.titlebar);
        bindPhoneLayout = (LinearLayout) findViewById(R.id.ll_bindphone);
        usernameView = (TextView) findViewById(R.id.tv_username);
        changePasswordView = (TextView) findViewById(R.id.tv_changepawwword);
        feedbackView = (TextView) findViewById(R.id.tv_feedback);
        signOutButton = (CapsuleButton) findViewById(R.id.btn_signout);
        portraitView = (SimpleDraweeView) findViewById(R.id.iv_portrait);
        changePhoneTextView = (TextView) findViewById(R.id.tv_changephonetext);
        phoneTextView = (TextView) findViewById(R.id.tv_phonetext);
        portraitLayout = (LinearLayout) findViewById(R.id.ll_portrait);
        privateTipsView = (TextView) findViewById(R.id.private_tips);
        nickNameLayout = (LinearLayout) findViewById(R.id.ll_nick_name);
        nickNameView = (TextView) findViewById(R.id.tv_nick_name);
        changeNickNameLayout = (RelativeLayout) findViewById(R.id.rl_change_nick_name);
        nickNameCommitView = (TextView) findViewById(R.id.tv_nick_name_commit);
        nickNameEdit = (EditText) findViewById(R.id.et_nick_name);
        inputLayout = (FrameLayout) findViewById(R.id.fl_input);
        myRankView = (TextView) findViewById(R.id.tv_my_rank);
        gameUseStageView = (TextView) findViewById(R.id.tv_my_game_use_stage);
        this.myRankLayout = (LinearLayout) findViewById(R.id.rl_my_rank);

        // The rank row is shown only on Lollipop and later; below that it is removed from layout
        // entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            myRankLayout.setVisibility(View.VISIBLE);
        } else {
            myRankLayout.setVisibility(View.GONE);
        }

        // One listener serves every clickable row and dispatches on the view id, so a new row
        // needs both a case here and a setOnClickListener call below.
        clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    // Tapping the dimmed overlay outside the input closes the nickname editor and
                    // hides the keyboard.
                    case R.id.fl_input://输入昵称 遮罩
                        if (null != inputLayout) {
                            inputLayout.setVisibility(View.GONE);
                            hideKeyboard();
                        }
                        break;
                    case R.id.ll_nick_name://昵称
                        // Enforces a 30-second cooldown after a successful rename; 0 means no
                        // change was recorded. Example: last change 12.9 s ago gives 12900 / 1000
                        // = 12, so time = 30 - 12 = 18 and the toast asks to retry in 18 seconds.
                        // Math.abs makes a timestamp in the future count by its distance too.
                        long lastNameChangeTime = UserPrefs.getLastNickNameChangeTime();
                        if (0 != lastNameChangeTime) {
                            long time = 30  - Math.abs((System.currentTimeMillis() - lastNameChangeTime) / 1000);
                            if (time > 0) {
                                ToastUtil.show("修改过于频繁，请" + time + "秒后重试");
                                break;
                            }
                        }
                        // The keyboard listener is installed before the overlay appears so the
                        // first layout pass with the keyboard already pads the input.
                        if (null != inputLayout && null != nickNameEdit && null != changeNickNameLayout) {
                            listenKeyboardHeight();
                            inputLayout.setVisibility(View.VISIBLE);
                            showKeyboard(nickNameEdit);
                        }
                        // Reached only when the cooldown has passed, because the throttled path
                        // breaks out earlier.
                        StatisticReporter.reportEvent(new StatisticEvent.Builder()
                                .setActionId("click")
                                .setType("name")
                                .setPageName("my")
                                .build());
                        break;
                    case R.id.tv_my_rank:
                    case R.id.tv_my_game_use_stage:
                        // Opens the game status screen with type 2 when the feature is available,
                        // otherwise opens the guide if it is enabled; with neither, the tap does
                        // nothing.
                        if (XingqiuUtils.isAvailable()) {
                            startActivity(new Intent(PrivateInfoActivity.this, GameUseStausActivity.class).putExtra("key_type", 2));
                        } else if (XingqiuUtils.isGuideEnabled()) {
                            ManagementFragment.needsGameRefresh = true;
                            XingqiuUtils.openGuide(PrivateInfoActivity.this);
                        }
                        break;
                    case R.id.tv_nick_name_commit://提交昵称
                        if (null != nickNameEdit) {
                            // A null text becomes an empty string, which changeNickName2 ignores
                            // without a request.
                            String nickName = nickNameEdit.getText() == null ? "" : nickNameEdit.getText().toString();
                            changeNickName2(nickName);
                        }
                        break;
                    case R.id.ll_portrait:
                        StatisticReporter.reportEvent("usercenter_information_avatar");
                        // The new avatar arrives later through GetAvartarEvent, handled in
                        // onEventMainThread.
                        AccountManager2.getInstance().changeAvatar(PrivateInfoActivity.this);
                        break;
                    case R.id.ll_bindphone:
                        // Only the reported event name depends on whether a phone is bound;
                        // bindPhone is called in both cases.
                        if (Account.getExistedInstance().hasPhone(getApplicationContext())) {
                            StatisticReporter.reportEvent("usercenter_information_changephone");
                        } else {
                            StatisticReporter.reportEvent("usercenter_information_bindphone");
                        }
                        AccountManager2.getInstance().bindPhone(PrivateInfoActivity.this);
                        break;
                    case R.id.tv_changepawwword:
                        AccountManager2.getInstance().changePassword();
                        break;
                    case R.id.tv_more:
                        Intent moreIntent = new Intent(PrivateInfoActivity.this, PrivateInfoActivity.class);
                        moreIntent.setAction(SHOW_OTHER_ACTION);
                        startActivity(moreIntent);
                        StatisticReporter.reportEvent("usercenter_information_more");
                        break;
                    case R.id.tv_feedback:
                        Intent intent = new Intent(PrivateInfoActivity.this, FeedBackActivity.class);
                        startActivity(intent);
                        break;
                    // Order of sign-out: local logout, toast, task manager logout when the app
                    // component exists, then the success event is posted before this screen
                    // finishes; this activity is itself a subscriber of that event.
                    case R.id.btn_signout:
                        StatisticReporter.reportEvent("usercenter_information_exit");
                        LogoutHelper logoutHelper = new LogoutHelper();
                        logoutHelper.logout(getApplicationContext());
                        ToastUtil.show("退出登录");
                        ApplicationComponent component = MarketApplicationLike.getInstance().getAppComponent();
                        if (null != component) {
                            component.taskManager().logout();
                        }
                        SignOutResultEvent signOutResultEvent = new SignOutResultEvent();
                        signOutResultEvent.success = true;
                        EventBus.getDefault().post(signOutResultEvent);
                        PrivateInfoActivity.super.finish();
                        break;
                    default:
                        break;
                }
            }
        };

        changePasswordView.setOnClickListener(clickListener);
        feedbackView.setOnClickListener(clickListener);
        signOutButton.setOnClickListener(clickListener);
        bindPhoneLayout.setOnClickListener(clickListener);
        portraitLayout.setOnClickListener(clickListener);
        nickNameLayout.setOnClickListener(clickListener);
        inputLayout.setOnClickListener(clickListener);
        nickNameCommitView.setOnClickListener(clickListener);
        myRankView.setOnClickListener(clickListener);
        gameUseStageView.setOnClickListener(clickListener);

        findViewById(R.id.tv_more).setOnClickListener(clickListener);
        // The password row and its divider are hidden for types "1", "5" and "6" and shown for
        // anything else, including null.
        String type = Account.getExistedInstance().getUserInfo(7, getApplicationContext());

        if (USER_TYPE_NORMAL.equals(type) || String.valueOf(5).equals(type) || String.valueOf(6).equals(type)) {
            changePasswordView.setVisibility(View.GONE);
            findViewById(R.id.changepawwwordbottomline).setVisibility(View.GONE);
        } else {
            changePasswordView.setVisibility(View.VISIBLE);
            findViewById(R.id.changepawwwordbottomline).setVisibility(View.VISIBLE);
        }
        titleBar.setOnTitleClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatisticReporter.reportEvent("usercenter_information_back");
                PrivateInfoActivity.super.finish();
            }
        });
        // With empty tips the layout's own text in private_tips stays unchanged.
        if (!TextUtils.isEmpty(tips)) {
            privateTipsView.setText(tips);
        }

        // The label is filled only here and later by showNickName after a successful rename, not
        // in onResume.
        nickNameView.setText(Account.getExistedInstance().getUserInfo(14, PrivateInfoActivity.this));
        // Keeps the commit button selected and clickable only while the input holds at least one
        // character.
        nickNameEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (null != nickNameCommitView) {
                    if (TextUtils.isEmpty(s) || s.length() <= 0) {
                        nickNameCommitView.setSelected(false);
                        nickNameCommitView.setClickable(false);
                    }else{
                        nickNameCommitView.setSelected(true);
                        nickNameCommitView.setClickable(true);
                    }
                }
            }
        });
    }
    /**
     * Non-null once registered, so opening the nickname overlay again does not add another
     * listener to the decor view.
     */
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private void listenKeyboardHeight() {
        if (null == getWindow()) {
            return;
        }
        final View decorView = getWindow().getDecorView();
        if (null == decorView) {
            return;
        }
        if (null == layoutListener) {
            // Baseline measured once, before the keyboard is up, with the same formula as
            // getKeyboardHeight; subtracting it later leaves only the keyboard. Example: decor
            // 2000 px, visible 1900, status bar 60 gives a baseline of 40.
            final int paddingTop =  getKeyboardHeight(decorView);
            layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    Rect r = new Rect();
                    decorView.getWindowVisibleDisplayFrame(r);
                    int visibleHeight = r.bottom - r.top;
                    int drawScreenHeight = decorView.getHeight();
                    // Continuing the example: with the keyboard open and 1100 px visible, 2000 -
                    // 1100 - 60 - 40 = 800 px becomes the extra bottom padding.
                    int keyboardHeight = drawScreenHeight - visibleHeight - StatusBarUtil.getStatusBarHeight() - paddingTop;
                    double screenRatio = (double) visibleHeight / drawScreenHeight;
                    // The keyboard counts as open when less than 80% of the decor height is
                    // visible: 1100 / 2000 = 0.55 pads the input, 1900 / 2000 = 0.95 resets the
                    // bottom padding to 7 dp.
                    boolean visible = screenRatio < 0.8;
                    if (null != changeNickNameLayout) {
                        if (visible) {
                            changeNickNameLayout.setPadding(DensityUtil2.dp2px(15F), DensityUtil2.dp2px(7F), DensityUtil2.dp2px(15F), keyboardHeight + DensityUtil2.dp2px(7F));
                        } else {
                            changeNickNameLayout.setPadding(DensityUtil2.dp2px(15F), DensityUtil2.dp2px(7F), DensityUtil2.dp2px(15F), DensityUtil2.dp2px(7F));
                        }
                    }
                }
            };
            decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        }
    }

    /**
     * Returns decor height minus visible frame height minus status bar height, or 0 for a null
     * view; listenKeyboardHeight uses it only as the baseline.
     */
    private int getKeyboardHeight(View decorView) {
        if (null == decorView) {
            return 0;
        }
        Rect r = new Rect();
        decorView.getWindowVisibleDisplayFrame(r);
        int visibleHeight = r.bottom - r.top;
        int drawScreenHeight = decorView.getHeight();
        int keyboardHeight = drawScreenHeight - visibleHeight - StatusBarUtil.getStatusBarHeight();
        return keyboardHeight;
    }

    /**
     * Empty names are ignored without any request or message; the call is asynchronous and its
     * callback updates this activity's views.
     */
    private void changeNickName2(final String nickName) {
        if (!TextUtils.isEmpty(nickName)) {
            if (!NetworkUtil.isNetworkAvailable(this)) {
                ToastUtil.show("修改昵称失败");
            }
            TempApiProvider.getTempApi().changeNickName(Account.getExistedInstance().getUserInfo(5, this), nickName, Account.getExistedInstance().getUserInfo(2, this)).enqueue(new Callback<Response>() {
                @Override
                public void onResponse(Call<Response> call, Response response) {
                    // On success the UI, the stored account and the statistics are updated, and
                    // the saved timestamp starts the 30-second cooldown checked in the click
                    // listener.
                    if (HttpResponseUtil.isSuccess(response)) {//修改成功
                        showNickName(nickName);
                        Account.getExistedInstance().updateNickName(nickName, ActivityLifecycleManager.getContext());
                        StatisticReporter.reportEvent(new StatisticEvent.Builder()
                                .setActionId("modified")
                                .setType("name")
                                .setPageName("my")
                                .build());
                        UserPrefs.setLastNickNameChangeTime(System.currentTimeMillis());
                    }
                    // The server's message is shown for both successful and failed responses; only
                    // a missing response gets the local failure text.
                    if(null != response){//提示服务器返回的提示
                        ToastUtil.show(""+response.getMessage());
                    }else{
                        ToastUtil.show("修改昵称失败");
                    }
                }

                @Override
                public void onFailure(Call<Response> call, Throwable t) {
                    ToastUtil.show("修改昵称失败");
                }
            });

        }
    }

    /**
     * Closes the editor after a rename; clearing the input also triggers the watcher, and the
     * commit button is then disabled explicitly as well.
     */
    private void showNickName(String nickName) {
        if (null != inputLayout) {
            inputLayout.setVisibility(View.GONE);
        }
        if (null != nickNameEdit) {
            nickNameEdit.setText("");
        }
        if (null != nickNameView) {
            nickNameView.setText(nickName);
        }
        if (null != nickNameCommitView) {
            nickNameCommitView.setClickable(false);
            nickNameCommitView.setSelected(false);
        }
        hideKeyboard();
    }

    /**
     * The URL is built once when the secondary screen is created, so it carries the session values
     * read at that moment.
     */
    private void setupUnregister() {
        final String url = buildUnregisterUrl();

        findViewById(R.id.unregister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityLifecycleManager.getContext(), WebViewAppActivity.class);
                intent.putExtra("key_webview_type", 1);
                intent.putExtra("key_ad_url", url);
                intent.putExtra("key_title", getString(R.string.unregister_account));
                intent.putExtra("key_ad_url_source", 5);
                startActivity(intent);
                StatisticReporter.reportEvent("usercenter_information_more_zhuxiao");
            }
        });
    }

    /**
     * Builds "passid=<i>&sid=<s>" from the parsed session string, appends the extra parameters,
     * signs the whole query and attaches it to the base URL; a key absent from the map is written
     * as the text null by the string concatenation.
     */
    private String buildUnregisterUrl() {
        Map<String, String> map = parseUserInfo();
        String arg = "passid=" + map.get("i")
                + "&sid=" + map.get("s")
                + AccountManager2.getInstance().getUnregisterParams();
        String params = RequestSigner.sign(arg);
        return AccountManager2.getInstance().getUnregisterUrl() + params;
    }

    /**
     * Parses the stored session string into a map. Example: "I=i=abc&s=xyz" loses its first two
     * characters to become "i=abc&s=xyz", giving i to abc and s to xyz. A failed decode keeps the
     * raw string, a part without "=" maps to an empty value, only the text between the first and
     * second "=" is kept, and a repeated key keeps its last value.
     */
    private Map<String, String> parseUserInfo() {
        String userInfo = Account.getExistedInstance().getUserInfo(12, ActivityLifecycleManager.getContext());
        Map<String, String> map = new HashMap<>();
        if (TextUtils.isEmpty(userInfo)) {
            return map;
        }
        try {
            userInfo = URLDecoder.decode(userInfo, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (userInfo.startsWith("I=i=")) {
            userInfo = userInfo.substring(2);
        }
        String[] split = userInfo.split("[&]");
        if (split.length <= 0) {
            return map;
        }
        for (String s : split) {
            String[] kv = s.split("[=]");
            if (kv.length <= 1) {
                map.put(kv[0], "");
            } else {
                map.put(kv[0], kv[1]);
            }
        }
        return map;
    }

    /**
     * Refreshing on every resume picks up changes made on screens opened from here, such as phone
     * binding.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (isOwnProfile) {
            refreshUserInfo();
        }
    }

    private void refreshUserInfo() {
        Account account = Account.getExistedInstance();
        if (account.isLocalExisted()) {
            // A fixed drawable is set first and stays if loadPortrait cannot load the stored URL.
            portraitView.setImageURI(UriUtil.parseUriOrNull("res:///2130838114"));
            String str = Account.getExistedInstance().getUserInfo(6, this);
            if (TextUtils.isEmpty(str)) {
                str = "";
            }
            loadPortrait(str);

            usernameView.setText(Account.getExistedInstance().getUserInfo(1, PrivateInfoActivity.this.getApplicationContext()));
            if (Account.getExistedInstance().hasPhone(getApplicationContext())) {
                changePhoneTextView.setText(getString(R.string.changebidedphone));
                phoneTextView.setText(Account.getExistedInstance().getUserInfo(4, PrivateInfoActivity.this.getApplicationContext()));
            } else {
                changePhoneTextView.setText(getString(R.string.bindphone));
            }
        } else {
            usernameView.setText(getString(R.string.clicktosignin));
            portraitView.setImageURI(UriUtil.parseUriOrNull("res:///2130838388"));
        }
        // Rank comes from JSON cached in UserPrefs; missing or empty JSON becomes rank -1 and
        // shows the unranked text, otherwise the rank number. Malformed JSON is caught and leaves
        // the previous text; with neither the feature nor its guide enabled the text is not
        // touched.
        if (XingqiuUtils.isAvailable()) {
            try {
                GameRankData rankData = null;
                String json = UserPrefs.getGameRankJson();
                if (!TextUtils.isEmpty(json)) {
                    Gson gson = new Gson();
                    rankData = gson.fromJson(json, GameRankData.class);
                }
                if (null == rankData) {
                    rankData = new GameRankData();
                    rankData.rank = -1;
                }
                if (-1 == rankData.rank) {
                    gameUseStageView.setText("未上榜");
                } else {
                    gameUseStageView.setText("第" + rankData.rank + "名");
                }
                gameUseStageView.setTextColor(Color.parseColor("#ff8b18"));
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        } else if (XingqiuUtils.isGuideEnabled()) {
            gameUseStageView.setTextColor(Color.parseColor("#0c99fe"));
            gameUseStageView.setText("去开启");
        }
    }


    //头像的下载
    private void loadPortrait(final String url) {
        // Fetches the decoded image through the Fresco pipeline and delivers the result on the UI
        // thread; a bitmap switches the view to the same URL, a null bitmap restores the fixed
        // drawable, and a failure leaves the current image.
        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(ImageRequest.fromUri(UriUtil.parseUriOrNull(url)), null);
        BitmapSubscriber subscriber = new BitmapSubscriber() {
            @Override
            protected void onBitmapLoaded(Bitmap bitmap) {
                if (null != bitmap) {
                    portraitView.setImageURI(UriUtil.parseUriOrNull(url));
                } else {
                    portraitView.setImageURI(UriUtil.parseUriOrNull("res:///2130838114"));
                }
            }

            @Override
            protected void onLoadFailed(DataSource<CloseableReference<CloseableImage>> dataSource) {

            }
        };
        dataSource.subscribe(subscriber, com.facebook.common.executors.UiThreadImmediateExecutorService.getInstance());
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(GetAvartarEvent event) {
        // Ignored when empty or on the secondary screen, where portraitView is never bound.
        if (EmptyChecker.isEmpty(event) || !isOwnProfile) {
            return;
        }
        if (event.getSuccess) {
            loadPortrait(event.url);
        }
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(SignOutResultEvent event) {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Reported only in own-profile mode, matching the event the title bar's back click sends.
        if (isOwnProfile) {
            StatisticReporter.reportEvent("usercenter_information_back");
        }
    }

    //隐藏键盘
    private void hideKeyboard() {
        // Uses the decor view's window token so the keyboard hides whichever view holds focus; any
        // exception is only printed.
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            if (null != inputMethodManager) {
                inputMethodManager.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showKeyboard(EditText editText) {
        if (null == editText) {
            return;
        }
        try {
            // Focus is requested first because showSoftInput acts on the focused view; errors,
            // including a missing input service, are only printed.
            editText.requestFocus();
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * On Marshmallow and later draws the status bar itself, transparent with dark icons; earlier
     * versions only get the translucent flag. The dark-mode helper runs on every version
     * afterwards.
     */
    @DebugLog
    private void initStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(Color.TRANSPARENT);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        } else {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        StatusBarUtil.setStatusBarDarkMode(this);
    }
    /**
     * Runs in both modes and reads mask_view without a null check, so both layouts must contain
     * that view; it is sized to exactly the status bar height.
     */
    private void initMaskView() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        int statusBarHeight = StatusBarUtil.getStatusBarHeight();
        if (statusBarHeight <= 0) {
            return;
        }
        StatusBarUtil.setTranslucentStatusBar(this, true);
        StatusBarUtil.applyStatusBarDark(this, false);
        View maskView = super.findViewById(R.id.mask_view);
        ViewGroup.LayoutParams lp = maskView.getLayoutParams();
        lp.height = statusBarHeight;
        maskView.setVisibility(View.VISIBLE);
        maskView.setLayoutParams(lp);
    }

}

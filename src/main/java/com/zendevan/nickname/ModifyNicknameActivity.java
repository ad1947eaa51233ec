/*
 * Lets the user edit and submit a nickname. The presenter loads the current name and calls
 * showNickname, which fills the input only until the text has first changed. Typing toggles the
 * clear icon and the submit button, and onModifyClicked sends non-blank text while a loading
 * dialog shows. The presenter answers through onError or onModifySuccess; success notifies the SDK
 * callback and finishes the screen after 500 ms. Multiple toasts are switched off while the screen
 * is open and switched back on in onDestroy only if they were on at the start.
 */
package com.zendevan.nickname;

import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.zendevan.LoadingDialogHelper;
import com.zendevan.R;
import com.zendevan.TitleBarView;
import com.zendevan.UserCenterSDK;
import com.zendevan.UserInfoChangedCallback;
import com.zendevan.library1.UserCenterConfig;
import com.zendevan.library1.network.exception.BaseNetException;
import com.zendevan.library1.util.ContextUtils;

import com.zendevan.ui.base.BaseMvpActivity;
import com.zendevan.ui.base.BaseMvpPresenter;
import com.zendevan.ui.base.IMvpView;
import com.zendevan.view.OneButtonDialog;
import com.zendevan.view.ToastUtils;

public class ModifyNicknameActivity extends BaseMvpActivity implements NicknameView {


    /**
     * 修改昵称
     */
    private TitleBarView titleBar;
    /**
     * 昵称
     */
    private EditText nicknameInput;

    private Button submitButton;
    /**
     * 删除图标
     */
    private ImageView clearButton;
    /**
     * 用户昵称是否编辑
     */
    private boolean nicknameEdited = false;
    /**
     * 进入页面时该选项是否开启，onDestroy时据此恢复
     */
    private boolean windowFlagApplied;

    @NonNull
    @Override
    protected IMvpView initialiseMvpView() {
        // Both MVP hooks delegate to protected create methods, which a subclass can override to
        // supply its own view or presenter.
        return createMvpView();
    }

    @NonNull
    @Override
    protected BaseMvpPresenter initialisePresenter() {
        return createPresenter();
    }

    @Override
    protected int provideContentView() {
        return R.layout.activity_modify_nickname;
    }

    @Override
    protected void onViewInitialized() {
        super.onViewInitialized();
        titleBar = (TitleBarView) findViewById(R.id.title_bar);
        titleBar.setTitle(getString(R.string.uc_modify_nickname_title));
        titleBar.setBtnRightVisibility(View.GONE);
        nicknameInput = (EditText) findViewById(R.id.edt_nickname);

        clearButton = (ImageView) findViewById(R.id.nickname_clear);
        // A configured tip replaces the layout hint only when it is non-empty.
        String nickNameTips = UserCenterConfig.getNickNameTips();
        if (!TextUtils.isEmpty(nickNameTips)) {
            nicknameInput.setHint(nickNameTips);
        }

        submitButton = (Button) findViewById(R.id.nickname_submit);
        // Stays disabled until the text watcher sees non-empty text.
        submitButton.setEnabled(false);

        // Remembers whether multiple toasts were allowed, so onDestroy re-enables them only when
        // this screen switched them off.
        windowFlagApplied = ToastUtils.isAllowMultiple();
        if (windowFlagApplied) {
            //页面内暂时关闭，onDestroy时恢复
            ToastUtils.ToastConfigBuilder.create().setAllowMultiple(false).apply();
        }
    }

    @NonNull
    protected ModifyNicknamePresenter createPresenter() {
        return new ModifyNicknamePresenter();
    }

    @Override
    protected void bindEvent() {
        if (titleBar != null && titleBar.getBtnLeft() != null) {
            titleBar.getBtnLeft().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }

        if (nicknameInput != null) {
            nicknameInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    nicknameEdited = true;
                    String nickname = "";
                    if (s != null) {
                        nickname = s.toString();
                    }
                    // The clear icon and the submit button follow the same rule: shown and enabled
                    // for non-empty text, hidden and disabled for empty text.
                    if (clearButton != null) {
                        if (TextUtils.isEmpty(nickname)) {
                            clearButton.setVisibility(View.INVISIBLE);
                            submitButton.setEnabled(false);
                        } else {
                            clearButton.setVisibility(View.VISIBLE);
                            submitButton.setEnabled(true);
                        }
                    }
                }
            });
        }

        findViewById(R.id.nickname_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing goes through setText, so afterTextChanged hides the icon and disables
                // submit.
                setNicknameText("");
            }
        });

    }

    @Override
    protected void performDataRequest() {
        if (getPresenter() != null) {
            ((ModifyNicknamePresenter) getPresenter()).loadNickname();
        }

    }

    /**
     * 提交昵称
     */
    public void onModifyClicked(View view) {
        String nickname = getInputNickname();
        //如果nickname为空或者nickname是由多个空格组成
        if (TextUtils.isEmpty(nickname) || TextUtils.isEmpty(nickname.trim())) {
            return;
        }
        if (getPresenter() != null && !TextUtils.isEmpty(nickname)) {
            ((ModifyNicknamePresenter) getPresenter()).submitNickname2(nickname);
            // The loading dialog is dismissed by onError, onModifySuccess or onDestroy.
            LoadingDialogHelper.show(this,  getString(R.string.modify_nickname_loading));
        }
    }

    @Override
    public void onError(BaseNetException e) {
        if (e == null || !ContextUtils.checkContext(this)) {
            return;
        }
        // The exception's message is shown unchanged in a one-button dialog.
        OneButtonDialog oneButtonDialog = OneButtonDialog.create(this);
        oneButtonDialog.setContent2(e.getMessage());
        oneButtonDialog.show();
        LoadingDialogHelper.dismiss();
    }

    @Override
    public void showNickname(String nickname) {
        if (!ContextUtils.checkContext(this)) {
            return;
        }
        if (TextUtils.isEmpty(nickname)) {
            nickname = "";
        }
        //仅在用户尚未编辑时回填昵称
        if (!TextUtils.isEmpty(nickname)) {
            if (!nicknameEdited) {
                setNicknameText(nickname);
                // setNicknameText triggers afterTextChanged, which enables submit for non-empty
                // text; disabling it again keeps the unchanged loaded name from being submitted.
                submitButton.setEnabled(false);
            }
        }
    }


    @Override
    public void onModifySuccess(String nickname) {
        if (!ContextUtils.checkContext(this)) {
            return;
        }
        LoadingDialogHelper.dismiss();
        ToastUtils.showToast(UserCenterSDK.getInstance().getContext(), R.string.modify_nickname_success);
        // Blocks a second submission during the 500 ms before the screen closes.
        submitButton.setEnabled(false);
        notifyNicknameChanged(nickname);
        // finishAndRestore runs 500 ms after the success toast is shown.
        handlerPostDelayed(new Runnable() {
            @Override
            public void run() {
                finishAndRestore();
            }
        }, 500);
    }

    private void finishAndRestore() {
        //关闭Toast
        ToastUtils.cancelToast();
        finish();
    }

    private void notifyNicknameChanged(final String nickName) {
        UserInfoChangedCallback callback = UserCenterSDK.getInstance().getUserInfoChangedCallback();
        // The SDK callback is optional; with none registered, nothing outside this screen and the
        // presenter's cache learns of the new name.
        if (callback != null) {
            callback.onNicknameChanged(nickName);
        }
    }

    private void setNicknameText(final String nickname) {
        if (nicknameInput == null) {
            return;
        }
        nicknameInput.setText(nickname);
        // Puts the cursor after the last character, or at 0 for empty text.
        if (TextUtils.isEmpty(nickname)) {
            nicknameInput.setSelection(0);
        } else {
            nicknameInput.setSelection(nickname.length());
        }
    }

    private String getInputNickname() {
        // Returns an empty string rather than null when the view or its text is missing.
        String nickname = "";
        if (nicknameInput != null) {
            Editable editable = nicknameInput.getText();
            if (editable != null) {
                nickname = editable.toString();
            }
        }
        return nickname;
    }

    @Override
    protected void onDestroy() {
        // Dismisses any loading dialog still showing and restores multiple toasts if this screen
        // turned them off.
        LoadingDialogHelper.dismiss();
        if (windowFlagApplied) {
            ToastUtils.ToastConfigBuilder.create().setAllowMultiple(true).apply();
        }
        super.onDestroy();
    }

    @NonNull
    protected NicknameView createMvpView() {
        // The activity itself is the view the presenter reports to.
        return this;
    }

}

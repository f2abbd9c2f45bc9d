/*
 * Login screen that fills in saved credentials, sends them to the server, and on a parent account
 * stores the session and moves to MainActivity. onCreate sets the layout and calls initUI, which
 * prepares the HUD, binds the views, pre-fills the fields, and shows any "tip" message passed in
 * the intent. The login button handler runs the request through KissHttpUtils, whose callbacks
 * show and dismiss the HUD. On the parent path, the saved data is followed by a websocket connect
 * and a user-data fetch before navigation. showDialog routes every message through the UI-thread
 * helper so the network callbacks can call it.
 */
package com.dorvomex.kiss.parent.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.parent.net.KissHttpUtils;
import com.dorvomex.kiss.parent.net.KissWebSocket;
import com.dorvomex.kiss.parent.presenter.MainPresenter;
import com.dorvomex.kiss.parent.store.UserData;
import com.dorvomex.kiss.share.ui.widget.HudDialog;
import com.dorvomex.kiss.share.ui.widget.NormalDialog;
import com.dorvomex.kiss.share.utils.HandlerUtil;
import com.dorvomex.kiss.share.utils.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {
    private static final String TAG = LoginActivity.class.getSimpleName();

    @BindView(R.id.login_account)
    EditText accountET;
    @BindView(R.id.login_password)
    EditText passwordET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initUI();
    }

    private void initUI() {
        // The HUD is created for this activity before any request, so onPrepare's showHud has a
        // dialog to show.
        HudDialog.shareInstance().createHud(this);
        ViewUtil.shareInstance().HideKeyBoardWhenTouch(this, R.id.login_root);
        // Binding must come before the setText calls below; until then accountET and passwordET
        // are null.
        ButterKnife.bind(this);
        accountET.setText(UserData.shareInstance().getUsername());
        passwordET.setText(UserData.shareInstance().getPassword());
        // SplashActivity sets this extra when a reconnect fails, and MainActivity sets it on a
        // forced logout. A null or empty tip shows nothing.
        String tip = getIntent().getStringExtra("tip");
        if (tip != null && !tip.isEmpty()) {
            showDialog(tip);
        }
    }

    @OnClick(R.id.login_btn)
    public void login(View view) {
        // Both fields only need to be non-empty; a value made only of spaces passes this check and
        // is sent as-is.
        if (!accountET.getText().toString().isEmpty() && !passwordET.getText().toString().isEmpty()) {
            KissHttpUtils.shareInstance().login(accountET.getText().toString(), passwordET.getText().toString(), new KissHttpUtils.CallBack() {
                @Override
                public void onPrepare() {
                    HudDialog.shareInstance().showHud();
                }

                @Override
                public void onSuccess(String data) {
                    try {
                        // A missing "flag" key throws JSONException, which the catch below handles
                        // by dismissing the HUD without any message.
                        int flag = (int) new JSONObject(data).get("flag");
                        // Teacher and manager accounts belong to the kindergarten edition
                        if (flag == KissHttpUtils.UrlUtils.Flag_Parent) {
                            // Credentials and the raw login response are saved only for a parent
                            // account. SplashActivity later reads isLogin "true" and the stored
                            // session_id and access_token to skip this screen.
                            UserData.shareInstance().setUsername(accountET.getText().toString());
                            UserData.shareInstance().setPassword(passwordET.getText().toString());
                            UserData.shareInstance().setLoginData(data);
                            UserData.shareInstance().setIsLogin("true");
                            KissWebSocket.shareInstance().connectWebSockets();
                            // The HUD stays up through this fetch. Both success and failure
                            // dismiss it and open MainActivity, so a failed user-data fetch never
                            // blocks the login.
                            MainPresenter.shareInstance().getUserData(LoginActivity.this, new KissHttpUtils.CallBack() {
                                @Override
                                public void onPrepare() {

                                }

                                @Override
                                public void onSuccess(String data) {
                                    HudDialog.shareInstance().dismissHud();
                                    startActivity(new Intent(LoginActivity.this,MainActivity.class));
                                    LoginActivity.this.finish();
                                }

                                @Override
                                public void onFailure(boolean isConnected, int errorCode, String errorMsg) {
                                    HudDialog.shareInstance().dismissHud();
                                    startActivity(new Intent(LoginActivity.this,MainActivity.class));
                                    LoginActivity.this.finish();
                                }
                            });

                        } else if (flag == KissHttpUtils.UrlUtils.Flag_Teacher || flag == KissHttpUtils.UrlUtils.Flag_Manager) {
                            HudDialog.shareInstance().dismissHud();
                            // Shows a dialog, with red-highlighted text, telling the user this
                            // account belongs to the kindergarten edition.
                            showDialog(Html.fromHtml("您的账号是<font color='#FF0000'>'Kiss园所版'</font>账号，请您下载<font color='#FF0000'>'Kiss园所版'</font>"));
                        }
                    } catch (JSONException e) {
                        HudDialog.shareInstance().dismissHud();
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(boolean isConnected, int errorCode, String errorMsg) {
                    HudDialog.shareInstance().dismissHud();
                    // The server's error message is shown as the dialog text unchanged.
                    showDialog(errorMsg);
                }
            });
        } else {
            // Toast telling the user the account or password cannot be empty; no request is sent.
            Toast.makeText(this, "账号或密码不能为空", Toast.LENGTH_SHORT).show();
        }
    }

    private void showDialog(final CharSequence content) {
        // The dialog is shown through the UI-thread runner, so callers such as the HTTP callbacks
        // can use it whatever thread they run on.
        HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NormalDialog.shareInstance().showMessage(LoginActivity.this, content);
            }
        });
    }


}

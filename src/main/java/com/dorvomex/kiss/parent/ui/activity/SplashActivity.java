/*
 * Chooses the first screen at launch. With a saved logged-in state and saved credentials, it
 * reuses the stored session to reconnect; otherwise it goes to LoginActivity. A successful
 * reconnect connects the websocket and fetches user data, then opens MainActivity whatever the
 * fetch result. A failed reconnect passes the server's message to LoginActivity as a tip. Every
 * path ends in toNextActivity, which starts the chosen screen and finishes this one.
 */
package com.dorvomex.kiss.parent.ui.activity;

import android.content.Intent;
import android.os.Bundle;

import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.parent.net.KissHttpUtils;
import com.dorvomex.kiss.parent.net.KissWebSocket;
import com.dorvomex.kiss.parent.presenter.MainPresenter;
import com.dorvomex.kiss.parent.store.UserData;
import com.dorvomex.kiss.share.utils.HandlerUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        initConfig();
    }

    private void initConfig() {
        String isLogin = UserData.shareInstance().getIsLogin();
        String useername = UserData.shareInstance().getUsername();
        String password = UserData.shareInstance().getPassword();
        // All three stored values must be present and non-empty, and isLogin must be the string
        // "true" that LoginActivity stores. For example, a saved username with an empty password
        // goes straight to login with no tip.
        if(isLogin != null && isLogin.equals("true") && useername != null && !useername.equals("") && password != null && !password.equals("")) {
            if (UserData.shareInstance().getIsLogin().equals("true")) {
                try {
                    // Login data is the raw login response saved by LoginActivity. If session_id
                    // or access_token is missing, a JSONException is thrown and the user goes to
                    // login without a tip.
                    JSONObject loginData = new JSONObject(UserData.shareInstance().getLoginData());
                    String session_id = loginData.getString("session_id");
                    String access_token = loginData.getString("access_token");
                    KissHttpUtils.shareInstance().reconnect(session_id, access_token, new KissHttpUtils.CallBack() {
                        @Override
                        public void onPrepare() {

                        }

                        @Override
                        public void onSuccess(String data) {
                            KissWebSocket.shareInstance().connectWebSockets();
                            // The user-data result does not affect navigation; both callbacks go
                            // to MainActivity.
                            MainPresenter.shareInstance().getUserData(SplashActivity.this, new KissHttpUtils.CallBack() {
                                @Override
                                public void onPrepare() {

                                }

                                @Override
                                public void onSuccess(String data) {
                                    toNextActivity(true, null);
                                }

                                @Override
                                public void onFailure(boolean isConnected, int errorCode, String errorMsg) {
                                    toNextActivity(true, null);
                                }
                            });
                        }

                        @Override
                        public void onFailure(boolean isConnected, int errorCode, String errorMsg) {
                            // The reconnect error message is passed on, so LoginActivity shows why
                            // the saved session was not accepted.
                            toNextActivity(false, errorMsg);
                        }
                    });
                } catch (JSONException e) {
                    toNextActivity(false, null);
                }
            } else {
                toNextActivity(false, null);
            }
        }else {
            toNextActivity(false, null);
        }
    }

    private void toNextActivity(final boolean isLogin, final String msg) {
        // The runnable is given to the UI-thread helper with a 500 ms delay argument, so the
        // splash layout stays on screen for that time before navigating.
        HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isLogin picks MainActivity or LoginActivity. msg is only used on the login path,
                // and a null msg starts LoginActivity with no tip extra.
                if (!isLogin) {
                    if (msg != null) {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class).putExtra("tip", msg));
                    } else {
                        startActivity(new Intent(SplashActivity.this, LoginActivity.class));
                    }
                } else {
                    startActivity(new Intent(SplashActivity.this, MainActivity.class));
                }
                // Finishing the splash means pressing back from the next screen does not return
                // here.
                SplashActivity.this.finish();
            }
        }, 500L);
    }

}

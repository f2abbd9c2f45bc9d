/*
 * Wraps KissHttpUtils requests so each result is cached in UserData before the caller sees it.
 * Each fetch method hands one KissHttpUtils call a private callback. On success that callback
 * writes the raw response string through one UserData setter and then passes the same string to
 * the caller. onPrepare and onFailure are forwarded unchanged. Because the write comes first, a
 * caller's onSuccess can already read the new value from UserData, and some methods feed the same
 * setter. changePwd is the one UI flow: a password dialog, the request, then a success dialog that
 * marks the user logged out and opens the login screen.
 */
package com.dorvomex.kiss.parent.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.dorvomex.kiss.parent.net.KissHttpUtils;
import com.dorvomex.kiss.parent.store.UserData;
import com.dorvomex.kiss.parent.ui.activity.LoginActivity;
import com.dorvomex.kiss.share.ui.widget.KissDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields, so instances differ only in the callbacks passed to each call. Subclasses such as
 * MainPresenter chain these methods into longer loads.
 */
public class BasePresenter {

    /**
     * 获取登录授权
     */
    public void getOauth(final KissHttpUtils.CallBack callback) {
        // The stored login data must be a JSON object with "access_token". If it is not, no
        // request is made and the caller's onFailure gets the parse error.
        String loginData = UserData.shareInstance().getLoginData();
        try {
            JSONObject loginJson = new JSONObject(loginData);
            // getString throws JSONException when "access_token" is absent, so that case takes the
            // same catch path as unparsable login data.
            String access_token = loginJson.getString("access_token");

            // The caller's onPrepare is forwarded only from this request, so on a parse failure
            // the caller gets onFailure without any onPrepare before it.
            KissHttpUtils.shareInstance().loginOauth(access_token, new KissHttpUtils.CallBack() {
                @Override
                public void onPrepare() {
                    callback.onPrepare();
                }

                @Override
                public void onSuccess(String data) {
                    // The oauth response is stored before the caller is told, so the caller's
                    // onSuccess can read it from UserData.
                    UserData.shareInstance().setLoginOauthData(data);
                    callback.onSuccess(data);
                }

                @Override
                public void onFailure(boolean isConnected, int errorcode, String errorMsg) {
                    callback.onFailure(isConnected, errorcode, errorMsg);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure is reported with isConnected false, error code -1 and the JSON
            // exception message.
            callback.onFailure(false, -1, e.getMessage());
        }
    }



    /**
     * 获取学校推荐
     */
    public void getHomeSchoolRecommand(final KissHttpUtils.CallBack callback) {
        // Same shape as every fetch below: forward onPrepare, store and then forward on success,
        // and pass failures through untouched.
        KissHttpUtils.shareInstance().readHomeSchool(new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {
                callback.onPrepare();
            }

            @Override
            public void onSuccess(String data) {

                UserData.shareInstance().setHomeSchool(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(boolean isConnected, int errorcode, String errorMsg) {
                callback.onFailure(isConnected, errorcode, errorMsg);
            }
        });
    }

    /**
     * 获取幼教推荐
     */
    public void getEduRecommand(String session, final KissHttpUtils.CallBack callback) {
        // The session string goes to readEduRecommand unchanged. getUserData supplies the one
        // returned by getTypeSession for EDU_BABY.
        KissHttpUtils.shareInstance().readEduRecommand(session, new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {
                callback.onPrepare();
            }

            @Override
            public void onSuccess(String data) {

                UserData.shareInstance().setEduBaby(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(boolean isConnected, int errorcode, String errorMsg) {
                callback.onFailure(isConnected, errorcode, errorMsg);
            }
        });
    }

    /**
     * Parameters arrive as (limit, start, classId), but getClassBabyPicture takes them as
     * (classId, limit, start). For example, getUserData's call getBabyPic("100", "0", classId)
     * sends classId, "100", "0".
     */
    public void getBabyPic(String limit, String start, String classId, final KissHttpUtils.CallBack callback) {
        KissHttpUtils.shareInstance().getClassBabyPicture(classId, limit, start, new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {
                callback.onPrepare();
            }

            @Override
            public void onSuccess(String data) {
                // The picture response is stored through setBabyPic before the caller sees it.
                UserData.shareInstance().setBabyPic(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(boolean isConnected, int errorcode, String errorMsg) {
                callback.onFailure(isConnected, errorcode, errorMsg);
            }
        });
    }

    public void getClassStatistics(final String classId, final KissHttpUtils.CallBack callback) {
        KissHttpUtils.shareInstance().getClassStatistics(classId, new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {
                callback.onPrepare();
            }

            @Override
            public void onSuccess(String data) {
                // Shares setStatistics with getSchoolStatistics, so class and school statistics
                // feed the same UserData value.
                UserData.shareInstance().setStatistics(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(boolean isConnected, int errorcode, String errorMsg) {
                callback.onFailure(isConnected, errorcode, errorMsg);
            }
        });
    }

    public void getSchoolStatistics(String schoolid, final KissHttpUtils.CallBack callback) {
        KissHttpUtils.shareInstance().getSchoolStatistics(schoolid, new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {
                callback.onPrepare();
            }

            @Override
            public void onSuccess(String data) {
                // Same setter as getClassStatistics above, so a school result goes to the value a
                // class result also uses.
                UserData.shareInstance().setStatistics(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(boolean isConnected, int errorcode, String errorMsg) {
                callback.onFailure(isConnected, errorcode, errorMsg);
            }
        });
    }

    /**
     * Unlike the two statistics methods above, this one writes setClassStatistics, a separate
     * value.
     */
    public void getSchoolClassStatistics(final KissHttpUtils.CallBack callback) {
        KissHttpUtils.shareInstance().getSchoolClassStatistics(new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {
                callback.onPrepare();
            }

            @Override
            public void onSuccess(String data) {
                UserData.shareInstance().setClassStatistics(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(boolean isConnected, int errorcode, String errorMsg) {
                callback.onFailure(isConnected, errorcode, errorMsg);
            }
        });
    }

    /**
     * This schoolid overload and the no-argument one below both call getSchoolsMsgs and both store
     * through setSchoolsMsg. Only the request arguments differ.
     */
    public void getSchoolMsgs(final String schoolid, final KissHttpUtils.CallBack callback) {
        KissHttpUtils.shareInstance().getSchoolsMsgs(schoolid, new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {
                callback.onPrepare();
            }

            @Override
            public void onSuccess(String data) {
                UserData.shareInstance().setSchoolsMsg(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(boolean isConnected, int errorcode, String errorMsg) {
                callback.onFailure(isConnected, errorcode, errorMsg);
            }
        });
    }

    public void getSchoolMsgs(final KissHttpUtils.CallBack callback) {
        KissHttpUtils.shareInstance().getSchoolsMsgs(new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {
                callback.onPrepare();
            }

            @Override
            public void onSuccess(String data) {
                UserData.shareInstance().setSchoolsMsg(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(boolean isConnected, int errorcode, String errorMsg) {
                callback.onFailure(isConnected, errorcode, errorMsg);
            }
        });
    }

    /**
     * Both getClassMsgs overloads store through setClassesMsg. signClassMsg uses this no-argument
     * form to reload the list after signing.
     */
    public void getClassMsgs(final KissHttpUtils.CallBack callback) {
        KissHttpUtils.shareInstance().getClassesMsgs(new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {
                callback.onPrepare();
            }

            @Override
            public void onSuccess(String data) {
                UserData.shareInstance().setClassesMsg(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(boolean isConnected, int errorcode, String errorMsg) {
                callback.onFailure(isConnected, errorcode, errorMsg);
            }
        });
    }

    public void getClassMsgs(final String classid, final KissHttpUtils.CallBack callback) {
        KissHttpUtils.shareInstance().getClassesMsgs(classid, new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {
                callback.onPrepare();
            }

            @Override
            public void onSuccess(String data) {
                UserData.shareInstance().setClassesMsg(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(boolean isConnected, int errorcode, String errorMsg) {
                callback.onFailure(isConnected, errorcode, errorMsg);
            }
        });
    }

    /**
     * 获取班级缺勤
     */
    public void getAbsence(String classId, final KissHttpUtils.CallBack callback) {
        // Passes classId to getClassAbsences and stores the reply through setClassAbsence.
        KissHttpUtils.shareInstance().getClassAbsences(classId, new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {
                callback.onPrepare();
            }

            @Override
            public void onSuccess(String data) {

                UserData.shareInstance().setClassAbsence(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(boolean isConnected, int errorcode, String errorMsg) {
                callback.onFailure(isConnected, errorcode, errorMsg);
            }
        });
    }

    /**
     * 获取班级学生
     */
    public void getStudents(String classId, final KissHttpUtils.CallBack callback) {
        // Both getStudents overloads store through setStudents. getUserData uses the no-argument
        // form and parses its reply as a JSON array.
        KissHttpUtils.shareInstance().getStudent(classId, new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {
                callback.onPrepare();
            }

            @Override
            public void onSuccess(String data) {
                UserData.shareInstance().setStudents(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(boolean isConnected, int errorcode, String errorMsg) {
                callback.onFailure(isConnected, errorcode, errorMsg);
            }
        });
    }

    public void getStudents(final KissHttpUtils.CallBack callback) {
        KissHttpUtils.shareInstance().getStudent(new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {
                callback.onPrepare();
            }

            @Override
            public void onSuccess(String data) {
                UserData.shareInstance().setStudents(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(boolean isConnected, int errorcode, String errorMsg) {
                callback.onFailure(isConnected, errorcode, errorMsg);
            }
        });
    }

    /**
     * 获取健康档案详情
     */
    public void getHealthReportWithDate(String studentId, final KissHttpUtils.CallBack callback) {
        // getUserData calls this with the first student's "studentid".
        KissHttpUtils.shareInstance().readWithDate(studentId, new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {
                callback.onPrepare();
            }

            @Override
            public void onSuccess(String data) {

                UserData.shareInstance().setHealthReportBlock(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(boolean isConnected, int errorcode, String errorMsg) {
                callback.onFailure(isConnected, errorcode, errorMsg);
            }
        });
    }

    /**
     * 获取学校状态通知
     */
    public void getSchoolNotifys(final KissHttpUtils.CallBack callback) {
        // Passes null as the first argument of getSchoolsStatus, so this method takes no id from
        // its caller.
        KissHttpUtils.shareInstance().getSchoolsStatus(null, new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {
                callback.onPrepare();
            }

            @Override
            public void onSuccess(String data) {
                UserData.shareInstance().setSchoolStatus(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(boolean isConnected, int errorcode, String errorMsg) {
                callback.onFailure(isConnected, errorcode, errorMsg);
            }
        });
    }

    public void getClasses(final KissHttpUtils.CallBack callback) {
        KissHttpUtils.shareInstance().getClasses(new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {
                callback.onPrepare();
            }

            @Override
            public void onSuccess(String data) {
                // The class list is stored through setClasses before the caller sees it.
                UserData.shareInstance().setClasses(data);
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(boolean isConnected, int errorcode, String errorMsg) {
                callback.onFailure(isConnected, errorcode, errorMsg);
            }
        });
    }

    //修改密码
    public void changePwd(final Context context) {
        // The Context must be an Activity, since the cast throws ClassCastException otherwise. The
        // Activity is needed for runOnUiThread and finish below.
        final Activity activity = (Activity) context;
        // The dialog callback receives the confirm flag, the typed text and the dialog itself. The
        // dialog stays open until a successful change dismisses it.
        KissDialog kissDialog = new KissDialog(context, new KissDialog.EditTextType("修改密码", "密码不能少于六位", "确定", "取消", new KissDialog.EditTextDialogCallBack() {
            @Override
            public void onResult(boolean result, String str, final KissDialog kissDialog) {
                // A false result does nothing here.
                if (result) {
                    // Only the empty string is stopped before the request. Any other text is sent
                    // to changePWD as typed.
                    if (str.equals("")) {
                        Toast.makeText(context, "密码不能为空", Toast.LENGTH_SHORT).show();
                    } else {
                        //开始进行修改密码请求

                        KissHttpUtils.shareInstance().changePWD(str, new KissHttpUtils.CallBack() {
                            @Override
                            public void onPrepare() {

                            }

                            @Override
                            public void onSuccess(String data) {
                                // Dialog and Toast work is posted with runOnUiThread, so it runs
                                // on the main thread whatever thread delivers the callback.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The input dialog is closed before the success dialog
                                        // opens, so only one dialog is on screen.
                                        kissDialog.dismiss();
                                        new KissDialog(context, new KissDialog.TextType("密码修改", "恭喜密码修改成功！", "重新登陆", null, new KissDialog.TextDialogCallBack() {
                                            @Override
                                            public void onButtonClick(boolean result, KissDialog kissDialog) {
                                                if (result) {
                                                    //保存登录状态为未登录(false)
                                                    UserData.shareInstance().setIsLogin("false");
                                                    //重新登陆，跳转到登陆界面
                                                    context.startActivity(new Intent(context, LoginActivity.class));
                                                    // Finishing the calling Activity removes it from the
                                                    // back stack, so Back from the login screen does not
                                                    // return to it.
                                                    activity.finish();
                                                }
                                            }
                                        })).show();
                                    }
                                });

                            }

                            @Override
                            public void onFailure(boolean isConnected, int errorcode, final String errorMsg) {
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        // On failure the input dialog stays open and the error
                                        // message is shown, so the user can try again.
                                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                                    }
                                });

                            }
                        });
                    }
                }
            }
        }));
        kissDialog.show();
    }
}

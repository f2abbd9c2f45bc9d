/*
 * Keeps one app-wide presenter that links screens and runs multi-step loads. UI code registers a
 * tab-badge callback and a child-switch callback. Other code then triggers them through
 * updateTabBadges and updateChildSwitch without holding a reference to the screen. getUserData
 * chains the BasePresenter fetches so that each result is cached in UserData in a fixed order.
 * signClassMsg signs a class message and then reloads the class message list. Each callback slot
 * holds one listener, and setting it again replaces the old one.
 */
package com.dorvomex.kiss.parent.presenter;

import android.content.Context;
import android.util.Log;

import com.dorvomex.kiss.parent.net.KissHttpUtils;
import com.dorvomex.kiss.parent.store.UserData;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainPresenter extends BasePresenter {
    private static final String TAG = "ParentMainPresenter";

    /**
     * Created lazily by the first shareInstance call. The private constructor leaves that as the
     * only way to get an instance.
     */
    private static MainPresenter instance = null;

    public static MainPresenter shareInstance() {
        if (instance == null) {
            instance = new MainPresenter();
        }
        return instance;
    }

    private MainPresenter() {
    }

    /**
     * Holds at most one badge listener, and stays null until setTabBadgesCallBack is called.
     */
    private TabBadgesCallBack mTabBadgesCallBack;

    /**
     * Returns the shared instance, which is this object because only shareInstance constructs one,
     * so the setters can be chained.
     */
    public MainPresenter setTabBadgesCallBack(TabBadgesCallBack tabBadgesCallBack) {
        mTabBadgesCallBack = tabBadgesCallBack;
        return instance;
    }

    /**
     * Without a registered listener the update is dropped and only logged. Nothing is queued for a
     * listener registered later.
     */
    public void updateTabBadges(int index, String number, boolean enable) {
        if (mTabBadgesCallBack != null) {
            mTabBadgesCallBack.onUpdateBadges(index, number, enable);
        } else {
            Log.v(TAG, "mTabBadgesCallBack is null");
        }
    }

    private ChildSwitchCallBack mChildSwitchCallBack;

    public MainPresenter setChildSwitchCallBack(ChildSwitchCallBack childSwitchCallBack) {
        mChildSwitchCallBack = childSwitchCallBack;
        return instance;
    }

    /**
     * Same rule as updateTabBadges: with no listener the student string is dropped after a log
     * line.
     */
    public void updateChildSwitch(String studentMsg) {
        if (mChildSwitchCallBack != null) {
            mChildSwitchCallBack.onChange(studentMsg);
        } else {
            Log.v(TAG, "mChildSwitchCallBack is null");
        }
    }

    /**
     * 初始化主页用户数据
     */
    public void getUserData(Context context, final KissHttpUtils.CallBack getLoginDatacallback) {
        // Loads the home data as a strict chain: oauth, edu recommendations, home-school
        // recommendations, students, health report, then class photos. Each step starts only after
        // the previous one succeeds. The first failure goes to the caller and ends the chain. Only
        // the photo data, or with no students their empty list, reaches the caller's onSuccess.
        getOauth(new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {
                // Only the first step's onPrepare reaches the caller, because the later steps have
                // empty onPrepare bodies.
                getLoginDatacallback.onPrepare();
            }

            @Override
            public void onSuccess(String data) {
                // The EDU_BABY session is read only after oauth succeeds, just before the edu
                // request that receives it.
                String sessionid = KissHttpUtils.shareInstance().getTypeSession(KissHttpUtils.EDU_BABY);
                getEduRecommand(sessionid, new KissHttpUtils.CallBack() {
                    @Override
                    public void onPrepare() {
                    }

                    @Override
                    public void onSuccess(String data) {
                        getHomeSchoolRecommand(new KissHttpUtils.CallBack() {
                            @Override
                            public void onPrepare() {

                            }

                            @Override
                            public void onSuccess(String data) {
                                getStudents(new KissHttpUtils.CallBack() {
                                    @Override
                                    public void onPrepare() {

                                    }

                                    @Override
                                    public void onSuccess(String data) {
                                        try {
                                            JSONArray studentsJsonArray = new JSONArray(data);
                                            // With no students the chain ends here, and the
                                            // caller's onSuccess gets the empty list.
                                            if (studentsJsonArray != null && studentsJsonArray.length() > 0) {
                                                // The first student in the list becomes the chosen
                                                // student and is stored before the health report
                                                // request starts.
                                                JSONObject studentJsonObject = studentsJsonArray.getJSONObject(0);
                                                UserData.shareInstance().setChooseStudent(studentJsonObject.toString());
                                                String studentId = studentJsonObject.getString("studentid");
                                                // classId is kept for the photo request two steps
                                                // later. A missing "classid" throws and ends the
                                                // chain, even though the health step does not use
                                                // it.
                                                String classId = studentJsonObject.getString("classid");
                                                getHealthReportWithDate(studentId, new KissHttpUtils.CallBack() {
                                                    @Override
                                                    public void onPrepare() {

                                                    }

                                                    @Override
                                                    public void onSuccess(String data) {
                                                        // Asks for class photos with limit "100" and start
                                                        // "0". getBabyPic reorders these before the request.
                                                        getBabyPic("100", "0", classId, new KissHttpUtils.CallBack() {
                                                            @Override
                                                            public void onPrepare() {
                                                            }

                                                            @Override
                                                            public void onSuccess(String data) {

                                                                // The caller receives only the photo response. The
                                                                // earlier responses are in UserData, where each
                                                                // BasePresenter step stored them.
                                                                getLoginDatacallback.onSuccess(data);
                                                            }

                                                            @Override
                                                            public void onFailure(boolean isConnected, int errorcode, String errorMsg) {
                                                                getLoginDatacallback.onFailure(isConnected, errorcode, errorMsg);
                                                            }
                                                        });
                                                    }

                                                    @Override
                                                    public void onFailure(boolean isConnected, int errorcode, String errorMsg) {
                                                        getLoginDatacallback.onFailure(isConnected, errorcode, errorMsg);
                                                    }
                                                });
                                            } else {
                                                getLoginDatacallback.onSuccess(data);
                                            }
                                        } catch (JSONException e) {
                                            // A malformed list, or a missing "studentid" or
                                            // "classid", ends the chain here as a failure.
                                            e.printStackTrace();
                                            // The JSON error is reported with isConnected true and
                                            // error code 200, unlike getOauth, which uses false
                                            // and -1 for its parse error.
                                            getLoginDatacallback.onFailure(true, 200, e.getMessage());
                                        }
                                    }

                                    @Override
                                    public void onFailure(boolean isConnected, int errorcode, String errorMsg) {
                                        getLoginDatacallback.onFailure(isConnected, errorcode, errorMsg);
                                    }
                                });
                            }

                            @Override
                            public void onFailure(boolean isConnected, int errorcode, String errorMsg) {
                                getLoginDatacallback.onFailure(isConnected, errorcode, errorMsg);
                            }
                        });
                    }

                    @Override
                    public void onFailure(boolean isConnected, int errorcode, String errorMsg) {
                        getLoginDatacallback.onFailure(isConnected, errorcode, errorMsg);
                    }
                });
            }

            @Override
            public void onFailure(boolean isConnected, int errorcode, String errorMsg) {
                getLoginDatacallback.onFailure(isConnected, errorcode, errorMsg);
            }
        });
    }

    /**
     * 点名签到
     *
     * @param classMsgID        点名消息的id
     * @param signClassCallback 签到成功后刷新数据回调
     */
    public void signClassMsg(String classMsgID, Context context, final KissHttpUtils.CallBack signClassCallback) {
        KissHttpUtils.shareInstance().signClassMsg(classMsgID, new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {

            }

            // After a successful sign, the no-argument getClassMsgs reloads the list and stores it
            // through setClassesMsg. The caller gets that list, not the sign response.
            @Override
            public void onSuccess(String data) {
                //重新获取点名消息列表
                getClassMsgs(new KissHttpUtils.CallBack() {
                    @Override
                    public void onPrepare() {

                    }

                    @Override
                    public void onSuccess(String data) {
                        signClassCallback.onSuccess(data);
                    }

                    @Override
                    public void onFailure(boolean isConnected, int errorcode, String errorMsg) {
                        signClassCallback.onFailure(isConnected, errorcode, errorMsg);
                    }
                });
            }

            @Override
            public void onFailure(boolean isConnected, int errorcode, String errorMsg) {
                // If signing fails, no reload happens and the caller gets the sign error directly.
                signClassCallback.onFailure(isConnected, errorcode, errorMsg);
            }
        });
    }

    public interface TabBadgesCallBack {
        /**
         * The third argument receives the enable flag passed to updateTabBadges.
         */
        void onUpdateBadges(int position, String number, boolean dotMod);
    }

    public interface ChildSwitchCallBack {
        /**
         * Receives the student string given to updateChildSwitch, unchanged.
         */
        void onChange(String studentMsg);
    }
}

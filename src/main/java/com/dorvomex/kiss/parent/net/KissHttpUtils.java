/*
 * Wraps the shared HttpUtils POST client as a single app-wide instance for the parent app's
 * backend calls. Each public request method puts its arguments into a form map and passes it to
 * postHttp with the target URL, usually together with the stored session id. postHttp reads the
 * JSON reply from the server: the string in "data" goes to the caller's CallBack, and a "-1" code
 * opens the login screen. The shared session id is set by reconnect before its request, and again
 * from a successful Login reply. Calls made before either of these send an empty session id.
 */
package com.dorvomex.kiss.parent.net;

import android.content.Context;
import android.content.Intent;

import com.dorvomex.kiss.parent.AppApplication;
import com.dorvomex.kiss.parent.store.UserData;
import com.dorvomex.kiss.parent.ui.activity.LoginActivity;
import com.dorvomex.kiss.share.net.HttpUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Headers;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KissHttpUtils {

    private static final String TAG = "KissHttpUtils";

    private Context mContext;

    private static KissHttpUtils instance = null;

    /**
     * Session id sent with most requests. It starts as an empty string, reconnect overwrites it
     * before sending, and preccessSuccessResponse replaces it after a Login call returns code "1".
     * readEduRecommand, readEduDetail and setEvaluate ignore it and send a session the caller
     * passes in.
     */
    private String mSessionid = "";

    public static String EDU_BABY = "edu_baby";                                     //启蒙宝宝
    public static String HOME_SCHOOL = "home_school";                               //家长学校

    /**
     * Sent as the machine_type form field on every login request.
     */
    public static String MACHINE_TYPE = "2";                                        //家长登录标识


    /**
     * Creates the instance lazily on the first call and returns that same object afterwards, so
     * every caller reads and writes the same mSessionid.
     */
    public static KissHttpUtils shareInstance() {
        if (instance == null) {
            instance = new KissHttpUtils();
        }
        return instance;
    }


    private KissHttpUtils() {
    }


    public String getSession() {
        return mSessionid;
    }

    /**
     * Parses the stored login oauth data as a JSON array and returns data.data.session_id from the
     * first entry whose "type" equals sessionType. For example, with sessionType "edu_baby" and
     * the array
     * [{"type":"home_school",...},{"type":"edu_baby","data":{"data":{"session_id":"s1"}}}], it
     * returns "s1".
     */
    public String getTypeSession(String sessionType){
        try {
            JSONArray oauthArray = new JSONArray(UserData.shareInstance().getLoginOauthData());
            for (int i = 0; i < oauthArray.length(); i++) {
                JSONObject jsonObject = oauthArray.getJSONObject(i);
                String type = jsonObject.getString("type");
                if(type.equals(sessionType)){
                    return jsonObject.getJSONObject("data").getJSONObject("data").getString("session_id");
                }
            }
        } catch (JSONException e) {
            // Any JSONException lands here and aborts the whole scan: an unparsable array, an
            // entry without "type", or a matching entry without the nested data.data.session_id. A
            // later entry is not tried.
            e.printStackTrace();
        }
        // Reached when no entry matches or parsing failed, so callers must handle null.
        return null;
    }

    /**
     * Same lookup as getTypeSession, but it returns the matching entry's data.data.access_token.
     * It returns null when there is no match or the JSON cannot be read.
     */
    public String getTypeAccessTocken(String sessionType){
        try {
            JSONArray oauthArray = new JSONArray(UserData.shareInstance().getLoginOauthData());
            for (int i = 0; i < oauthArray.length(); i++) {
                JSONObject jsonObject = oauthArray.getJSONObject(i);
                String type = jsonObject.getString("type");
                if(type.equals(sessionType)){
                    return jsonObject.getJSONObject("data").getJSONObject("data").getString("access_token");
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Endpoint URL constants. The fixed strings below already contain a full host prefix, so
     * changing one of the header constants does not change them.
     */
    public class UrlUtils {
        public static final String UrlHeader = "https://api.example/sws-admin/public/index.php/";
        public static final String UrlKshopHeader = "https://api.example/kshop-admin/public/index.php/";
        public static final String UrlLessonHeader = "https://api.example/lesson-admin/public/index.php/";

        public static final String Admin = "admin/";
        public static final String Cutebaby = "cutebaby/";
        public static final String Oauthlog = "oauthlog/";
        public static final String Open = "open/";

        /**
         * preccessSuccessResponse compares the request URL with this exact string to decide
         * whether to store the returned session id. A Login request must therefore be posted with
         * this constant unchanged. LoginOauth gets no such handling.
         */
        public static final String Login = "https://api.example/sws-admin/public/index.php/admin/login/index";
        public static final String LoginOauth = "https://api.example/sws-admin/public/index.php/oauthlog/login/index";

        //首页
        public static final int Flag_Manager = 1;
        public static final int Flag_Teacher = 2;
        public static final int Flag_Parent = 3;
        public static final String GetStudent = "https://api.example/sws-admin/public/index.php/admin/student/read";
        public static final String Reconnect = "https://api.example/sws-admin/public/index.php/admin/login/reconnect";
        public static final String Logout = "https://api.example/sws-admin/public/index.php/admin/login/logout";
        public static final String GetSchool = "https://api.example/sws-admin/public/index.php/admin/schools/read";
        public static final String GetClass = "https://api.example/sws-admin/public/index.php/admin/classes/read";
        public static final String GetAbsence = "https://api.example/sws-admin/public/index.php/admin/studentpark/absence";
        public static final String GetStatistics = "https://api.example/sws-admin/public/index.php/admin/studentpark/statistics";
        public static final String GetSchoolClassStatistics = "https://api.example/sws-admin/public/index.php/admin/studentpark/classstatistics";
        public static final String GetSchoolStatus = "https://api.example/sws-admin/public/index.php/admin/studentpark/schoolstatus";

        public static final String GetClassMsg = "https://api.example/sws-admin/public/index.php/admin/message/readClassMsg";       // 读取班级消息
        public static final String GetHealthyReport = "https://api.example/sws-admin/public/index.php/admin/stugrow/read";       // 健康报告数据
        public static final String GetHealthyReportBlock = "https://api.example/sws-admin/public/index.php/admin/stugrow/readWithBlock";       // 健康报告数据块
        public static final String ReadWithDate = "https://api.example/sws-admin/public/index.php/admin/stugrow/readwithdate";       // 某一天的身心报告
        public static final String GetSchoolMsg = "https://api.example/sws-admin/public/index.php/admin/message/readSchoolMsg";       // 读取园区消息

        public static final String ReadEduRecommand = "https://api.example/kshop-admin/public/index.php/admin/type/readRecommend";  //  启蒙
        public static final String ReadHomeSchool = "https://api.example/sws-admin/public/index.php/open/education/read";      //  家长学校
        public static final String ReadEduDetail = "https://api.example/kshop-admin/public/index.php/admin/goods/read";

        public static final String ReadSchoolNotice = "https://api.example/sws-admin/public/index.php/admin/message/readParkMsg";

        public static final String ReadAccessCode = "https://api.example/sws-admin/public/index.php/admin/familyship/readaccesscode";       //  获取孩子接送码
        public static final String SetAccessCode = "https://api.example/sws-admin/public/index.php/admin/familyship/update";            //  设置孩子接送码

        public static final String ChangePwd = "https://api.example/sws-admin/public/index.php/admin/login/alterpasswd";               //  修改密码
        public static final String ReadUserMsg = "https://api.example/sws-admin/public/index.php/admin/message/readMsg";             //  读取个人消息
        public static final String ReadTeacher = "https://api.example/sws-admin/public/index.php/admin/teacher/read";                //  老师列表
        public static final String ReadMaster = "https://api.example/sws-admin/public/index.php/admin/master/read";               //  园长列表

        public static final String SendSchoolMsg = "https://api.example/sws-admin/public/index.php/admin/message/sendSchoolMsg";
        public static final String SendClassMsg = "https://api.example/sws-admin/public/index.php/admin/message/sendClassMsg";
        public static final String SendUserMsg = "https://api.example/sws-admin/public/index.php/admin/message/sendMsg";

        public static final String ReadAbsenceReason = "https://api.example/sws-admin/public/index.php/admin/reasonvlist/read";      //  请假理由列表
        public static final String Leave = "https://api.example/sws-admin/public/index.php/admin/absent/set";                         //  请假
        public static final String LeaveRecord = "https://api.example/sws-admin/public/index.php/admin/absent/read";                   //  读取请假记录
        public static final String SignClassMsg = "https://api.example/sws-admin/public/index.php/admin/message/signClassMsg";
        public static final String ClassMsgReaded = "https://api.example/sws-admin/public/index.php/admin/message/classMsgReaded";     //  阅读情况接口
        public static final String ClassBabyPicture = "https://api.example/sws-admin/public/index.php/cutebaby/babyagree/readofclass";         //  班级宝宝图片集
        public static final String ClassBabyVote = "https://api.example/sws-admin/public/index.php/cutebaby/babyagree/thumb";       // 赞宝宝

        public static final String ReadLesson = "https://api.example/sws-admin/public/index.php/open/lesson/readRecord";           //    读取课程记录
        public static final String MessageBind = "https://api.example/sws-admin/public/index.php/admin/message/bind";              //    消息绑定
        public static final String SetEvaluate = "https://api.example/lesson-admin/public/index.php/admin/evaluate/save";                //    评语接口
    }

    /**
     * Caller-side result interface for every request method here.
     */
    public interface CallBack {
        void onPrepare();

        /**
         * Receives the reply's "data" field as a string. If that field is a JSON object, this is
         * its serialized text, which the caller must parse again.
         */
        void onSuccess(String data);

        /**
         * hasResponse is false and statusCode is -1 when HttpUtils reports a transport failure.
         * Otherwise the server answered and statusCode is its HTTP status.
         */
        void onFailure(boolean hasResponse, int statusCode, String msg);
    }

    /**
     * 重连接口*
     */
    public void reconnect(String session_id, String access_token, CallBack callback) {
        // The new session is stored before the request is sent, so it stays in place even if the
        // reconnect fails. Later calls then use it.
        mSessionid = session_id;
        Map<String, String> params = new HashMap<>();
        params.put("access_token", access_token);
        params.put("session_id", session_id);
        // The session id travels twice: as the sessionid argument to HttpUtils, and as a
        // session_id form field next to access_token.
        postHttp(UrlUtils.Reconnect, mSessionid, params, callback);
    }

    /**
     * 登录 *
     */
    public void login(String username, String password, CallBack callback) {
        Map<String, String> params = new HashMap<>();
        params.put("machine_type", MACHINE_TYPE);
        params.put("number", username);
        params.put("password", password);
        // Sends whatever mSessionid holds at this point, possibly the empty string. The stored
        // value is replaced only if the reply has code "1".
        postHttp(UrlUtils.Login, mSessionid, params, callback);
    }

    /**
     * 登出 *
     */
    public void logout(CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        postHttp(UrlUtils.Logout, mSessionid, params, callback);
    }

    /**
     * 获取学生信息 *
     */
    public void getStudent(String classid, CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("classid", classid);
        // Same endpoint as the no-argument overload. Only the presence of the classid field
        // differs.
        postHttp(UrlUtils.GetStudent, mSessionid, params, callback);
    }

    /**
     * 获取学生信息 *
     */
    public void getStudent(CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        postHttp(UrlUtils.GetStudent, mSessionid, params, callback);
    }

    /**
     * 获取班级信息 *
     */
    public void getClasses(CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        postHttp(UrlUtils.GetClass, mSessionid, params, callback);
    }

    /**
     * 获取学校信息 *
     */
    public void getSchools(CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        postHttp(UrlUtils.GetSchool, mSessionid, params, callback);
    }

    /**
     * 获取某班级缺勤信息  *
     */
    public void getClassAbsences(String classid, CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("classid", classid);
        postHttp(UrlUtils.GetAbsence, mSessionid, params, callback);
    }

    /**
     * 获取某个班级消息 *
     */
    public void getClassesMsgs(String classid, CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("classid", classid);
        // Always asks for the first page of 20 messages. No method here passes another offset to
        // this endpoint.
        params.put("start", "0");
        params.put("limit", "20");
        postHttp(UrlUtils.GetClassMsg, mSessionid, params, callback);
    }

    /**
     * 获取所有班级消息 *
     */
    public void getClassesMsgs(CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("start", "0");
        params.put("limit", "20");
        postHttp(UrlUtils.GetClassMsg, mSessionid, params, callback);
    }


    /**
     * 获取健康报告
     *
     */
    public void getHealthyReports(String studentid, String healthitemid, String beginTime, String endTime, CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentid", studentid);
        params.put("healthitemid", healthitemid);
        params.put("begintime", beginTime);
        params.put("endtime", endTime);
        postHttp(UrlUtils.GetHealthyReport, mSessionid, params, callback);
    }

    /**
     * Also fixed to the first 20 entries for the given student.
     */
    public void getHealthyReportBlock(String studentid, CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentid", studentid);
        params.put("start", "0");
        params.put("limit", "20");
        postHttp(UrlUtils.GetHealthyReportBlock, mSessionid, params, callback);
    }

    /**
     * 获取园区消息 *
     */
    public void getSchoolsMsgs(CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("start", "0");
        params.put("limit", "20");
        postHttp(UrlUtils.GetSchoolMsg, mSessionid, params, callback);
    }

    /**
     * 获取某个园区的消息 *
     */
    public void getSchoolsMsgs(String schoolid, CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolid", schoolid);
        params.put("start", "0");
        params.put("limit", "20");
        postHttp(UrlUtils.GetSchoolMsg, mSessionid, params, callback);
    }

    /**
     * 获取出勤信息
     *
     */
    public void getSchoolsStatus(String studentid, CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        // A null studentid leaves the field out of the request entirely, instead of putting a null
        // value into the map.
        if (studentid != null)
            params.put("studentid", studentid);
        postHttp(UrlUtils.GetSchoolStatus, mSessionid, params, callback);
    }

    /**
     * 获取班级统计信息
     *
     */
    public void getClassStatistics(String classid, CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("classid", classid);
        // getClassStatistics and getSchoolStatistics post to the same GetStatistics URL. Only the
        // key sent, classid or schoolid, tells the two requests apart.
        postHttp(UrlUtils.GetStatistics, mSessionid, params, callback);
    }

    /**
     * 获取学校统计信息
     *
     */
    public void getSchoolStatistics(String schoolid, CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("schoolid", schoolid);
        postHttp(UrlUtils.GetStatistics, mSessionid, params, callback);
    }

    /**
     * 获取各班级统计信息 *
     */
    public void getSchoolClassStatistics(CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        postHttp(UrlUtils.GetSchoolClassStatistics, mSessionid, params, callback);
    }

    /**
     * 修改密码 *
     */
    public void changePWD(String password, CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("password", password);
        postHttp(UrlUtils.ChangePwd, mSessionid, params, callback);
    }

    /**
     * 读取个人消息 *
     */
    public void getWorld(String toflag, CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("toflag", toflag);
        postHttp(UrlUtils.ReadUserMsg, mSessionid, params, callback);
    }

    /**
     * 读取老师列表 *
     */
    public void getTeachers(CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        postHttp(UrlUtils.ReadTeacher, mSessionid, params, callback);
    }

    /**
     * 读取园长列表 *
     */

    public void getManagers(CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        postHttp(UrlUtils.ReadMaster, mSessionid, params, callback);
    }

    /**
     * 发送园区消息 *
     */
    public void sendSchoolMsg(String title, String content, String expiretime, CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("title", title);
        params.put("content", content);
        params.put("expiretime", expiretime);
        postHttp(UrlUtils.SendSchoolMsg, mSessionid, params, callback);
    }

    /**
     * 发送班级消息
     * *
     */
    public void sendClassMsg(String classid, String title, String content, String expiretime, CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("classid", classid);
        params.put("title", title);
        params.put("content", content);
        params.put("expiretime", expiretime);
        postHttp(UrlUtils.SendClassMsg, mSessionid, params, callback);
    }

    /**
     * 发送消息 *
     */
    public void sendUserMsg(String touserid, String title, String content, CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("touserid", touserid);
        params.put("title", title);
        params.put("content", content);
        postHttp(UrlUtils.SendUserMsg, mSessionid, params, callback);
    }

    /**
     * 获取请假理由列表 *
     */
    public void getAbsenceReason(CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        postHttp(UrlUtils.ReadAbsenceReason, mSessionid, params, callback);
    }

    /**
     * 请假 *
     */
    public void Leave(String studentid, String reasonid, String begin_time, String end_time, String other, CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentid", studentid);
        params.put("reasonid", reasonid);
        params.put("begin_time", begin_time);
        params.put("end_time", end_time);
        params.put("other", other);
        postHttp(UrlUtils.Leave, mSessionid, params, callback);
    }


    /**
     * 获取请假记录 *
     */
    public void getLeaveRecord(CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        // Sends only a limit of 20, with no start offset.
        params.put("limit", "20");
        postHttp(UrlUtils.LeaveRecord, mSessionid, params, callback);
    }


    /**
     * 班级消息签收 *
     */
    public void signClassMsg(String classmsgid, CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("classmsgid", classmsgid);
        // The read state is always sent as "1" here. getClassRead lets the caller choose it.
        params.put("readstate", "1");
        postHttp(UrlUtils.SignClassMsg, mSessionid, params, callback);
    }

    /**
     * 班级消息阅读情况接口  *
     */
    public void getClassRead(String classmsgid, String readstate, CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("classmsgid", classmsgid);
        params.put("readstate", readstate);
        postHttp(UrlUtils.ClassMsgReaded, mSessionid, params, callback);
    }

    /**
     * 班级宝宝照片集  *
     */
    public void getClassBabyPicture(String classid, String limit, String start, CallBack callback) {
        // The parameter order is (limit, start), the reverse of readLesson's (start, limit). Both
        // are plain strings, so swapped arguments would still compile.
        Map<String, String> params = new HashMap<>();
        params.put("classid", classid);
        params.put("limit", limit);
        params.put("start", start);
        postHttp(UrlUtils.ClassBabyPicture, mSessionid, params, callback);
    }

    /**
     * 赞班级照片   *
     */
    public void voteClassBabyPic(String babypicid, CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("babypicid", babypicid);
        postHttp(UrlUtils.ClassBabyVote, mSessionid, params, callback);
    }

    /**
     * 读取某一天的身心报告  *
     */
    public void readWithDate(String studentid, CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentid", studentid);
        postHttp(UrlUtils.ReadWithDate, mSessionid, params, callback);
    }

    /**
     * 授权登录  *
     */
    public void loginOauth(String access_token, CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", access_token);
        // Unlike a login through UrlUtils.Login, a successful reply here does not update
        // mSessionid.
        postHttp(UrlUtils.LoginOauth, mSessionid, params, callback);
    }

    /**
     * 读取启蒙推荐 *
     */
    public void readEduRecommand(String session,CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        // Uses the session passed in by the caller instead of mSessionid, and posts to the kshop
        // host with no form fields.
        postHttp(UrlUtils.ReadEduRecommand,session, params, callback);
    }

    /**
     * 读取家长学校 *
     */
    public void readHomeSchool(CallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        postHttp(UrlUtils.ReadHomeSchool, mSessionid, params, callback);
    }

    /**
     * 读取商品详情 *
     */
    public void readEduDetail(String session,String typeid,CallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("typeid",typeid);
        // Also uses the caller-supplied session, with typeid as the only field.
        postHttp(UrlUtils.ReadEduDetail, session,params, callback);
    }

    /**
     * 读取园区公告 *
     */
    public void readSchoolNotice(CallBack callback) {
        Map<String, String> params = new HashMap<String, String>();
        postHttp(UrlUtils.ReadSchoolNotice, mSessionid, params, callback);
    }

    /**
     * 读取接送码 *
     */
    public void readAccessCode(String access_token, String studentid, CallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentid",studentid);
        // access_token goes in the form body, and the stored mSessionid is used as the session.
        params.put("access_token",access_token);
        postHttp(UrlUtils.ReadAccessCode,mSessionid,params,callback);
    }

    /**
     * 设置接送码 *
     */
    public void setAccessCode(String studentid,String accesscode,CallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentid",studentid);
        params.put("accesscode",accesscode);
        postHttp(UrlUtils.SetAccessCode,mSessionid,params,callback);
    }

    /**
     * 读取课程记录 *
     */
    public void readLesson(String studentid, String start, String limit, CallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        params.put("studentid",studentid);
        params.put("start",start);
        params.put("limit",limit);
        // The start and limit values are passed through unchanged as strings.
        postHttp(UrlUtils.ReadLesson,mSessionid,params,callback);
    }

    /**
     * 家长评语 *
     */
    public void setEvaluate(String access_token,String session,String homeworkid,String studentid,String content,CallBack callback){
        Map<String, String> params = new HashMap<String, String>();
        // Goes to the lesson host with the caller's session. access_token travels as a form field
        // next to the homework, student and comment fields.
        params.put("access_token",access_token);
        params.put("homeworkid",homeworkid);
        params.put("studentid",studentid);
        params.put("content",content);
        postHttp(UrlUtils.SetEvaluate,session,params,callback);
    }

    private void postHttp(final String url, String sessionid, Map<String, String> params, final CallBack callback) {
        // onPrepare runs right away on the calling thread, before the request is handed to
        // HttpUtils.
        callback.onPrepare();
        HttpUtils.shareInstance().PostJson(url, params, sessionid, new HttpUtils.CallBack() {
            @Override
            public void onSuccess(int statusCode, Headers headers, String responseString) {
                // Only HTTP-level success reaches this point. The status code and JSON code are
                // checked inside preccessSuccessResponse.
                preccessSuccessResponse(url, statusCode, headers, responseString, callback);
            }

            @Override
            public void onFailure(String errorMsg) {
                // A transport-level failure is reported with no response and status -1.
                callback.onFailure(false, -1, errorMsg);
            }
        });
    }

    private void preccessSuccessResponse(String url, int statusCode, Headers headers, String responseString, CallBack callback) {
        // Any status other than 200 goes to the else branch. A 201 or 204, for example, is also
        // treated as a failure.
        if (statusCode == 200) {
            try {
                JSONObject jsonObject = new JSONObject(responseString);
                // The reply must contain all three keys, code, data and msg. If any is missing,
                // getString throws and the catch branch reports a failure. A numeric code such as
                // 1 is returned as the string "1", so both JSON forms match below.
                String code = jsonObject.getString("code");
                String data = jsonObject.getString("data");
                String msg = jsonObject.getString("msg");
                // Code "1" means success. For example, the Login reply
                // {"code":"1","data":{"session_id":"abc"},"msg":"ok"} stores "abc" as mSessionid,
                // then passes {"session_id":"abc"} to onSuccess.
                if (code.equals("1")) {
                    if(url.equals(UrlUtils.Login)){
                        // Runs before onSuccess, so a callback that chains another request already
                        // sends the new session id.
                        mSessionid = jsonObject.getJSONObject("data").getString("session_id");
                    }
                    callback.onSuccess(data);
                } else if (code.equals("-1")) {
                    // 会话失效，跳转登录页
                    Context context = AppApplication.getContext();
                    // The activity is started from the application context, not from an activity,
                    // so FLAG_ACTIVITY_NEW_TASK is required. The server msg is passed as the "tip"
                    // extra. On this branch the caller's CallBack gets neither onSuccess nor
                    // onFailure.
                    context.startActivity(new Intent(context, LoginActivity.class).putExtra("tip",msg)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } else {
                    // Any other code, for example "0", becomes a failure with hasResponse true,
                    // status 200 and the server's msg.
                    callback.onFailure(true, statusCode, msg);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A malformed body or missing key reports the parser's message with status 200.
                // This also covers a Login reply with code "1" whose data has no session_id, and
                // in that case onSuccess is never called.
                callback.onFailure(true, statusCode, e.getMessage());
            }
        } else {
            // A status of 500, for example, produces the message "请求失败,错误码:500".
            String msg = "请求失败,错误码:" + statusCode;
            callback.onFailure(true, statusCode, msg);
        }
    }

}

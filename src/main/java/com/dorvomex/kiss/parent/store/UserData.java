/*
 * Keeps the parent app's login details and cached server replies as strings in an ACache, one
 * fixed key per item. Callers reach it through shareInstance(), which creates the single UserData
 * on the first call. Each getter and setter then reads or writes mCache under the string returned
 * by the matching KEY constant's toString(), so a value stored by setX comes back from getX. The
 * strings pass through unchanged: callers build and parse the JSON that many items hold, and this
 * class never looks inside them.
 */
package com.dorvomex.kiss.parent.store;

import com.dorvomex.kiss.parent.AppApplication;
import com.dorvomex.kiss.share.store.ACache;

public class UserData {

    /**
     * Each constant carries the literal key it is cached under, and toString returns that literal
     * instead of the constant's name. A constant can therefore be renamed without losing stored
     * data, while changing a literal leaves the old entry unreachable; CLASS_STATISTIC, for
     * instance, is stored under "ClssStatistic".
     */
    public enum KEY {
        /** 是否已经登录 */
        IS_LOGI("IsLogin"),
        /** 登录用户名 */
        USER_NAME("UserName"),
        /** 登录密码 */
        PASSWORD("Password"),
        /** 登录数据 */
        LOGIN_DATA("LoginData"),
        LOGIN_OAUTH_DATA("LoginOauthData"),
        /** 所有的学生，json格式的字符串 */
        STUDENT("Student"),
        /** 当前选中的学生，json格式的字符串 */
        CHOOSE_STUDENT("ChooseStudent"),
        /** 班级介绍，json格式的字符串 */
        CLASS_MSG("ClassMsg"),
        /** 学校介绍，json格式的字符串 */
        SCHOOL_MSG("SchoolMsg"),
        /** 家长对应的班级，json格式的字符串 */
        CLASSES("Classes"),
        /** 家长对应的学校，json格式的字符串 */
        SCHOOLS("Schools"),
        /** 健康报告，json格式的字符串 */
        HEALTH_REPORT("HealthReport"),
        /** 健康报告的块状数据，json格式的字符串 */
        HEALTH_REPORT_BLOCK("HealthReportBlock"),
        /** 学生的出勤，json格式的字符串 */
        SCHOOL_STATUS("SchoolStatus"),
        /** 学生的统计，json格式的字符串 */
        STATISTIC("Statistic"),
        /** 全班学生的统计，json格式的字符串 */
        CLASS_STATISTIC("ClssStatistic"),
        /** 学生的请假，json格式的字符串 */
        ABSENCE("Absence"),
        /** 班级的请假情况，json格式的字符串 */
        CLASS_ABSENCE("ClassAbsence"),
        /** 家长通知列表信息，json格式的字符 */
        HOME_SCHOOL("HomeSchool"),
        /** 育儿小贴士列表信息，json格式的字符 */
        EDU_BABY("EduBaby"),
        /** 孩子头像信息 */
        BABY_PIC("Baby_Pic"),

        /** 清除用户数据的标示 */
        CLEAR("Clear");

        private final String key;

        KEY(String key) {
            this.key = key;
        }

        @Override
        public String toString() {
            // All accessors pass this literal to ACache, so IS_LOGI reads and writes the entry
            // named "IsLogin".
            return key;
        }
    }

    /**
     * Null until the first shareInstance call and not reset anywhere in this class, so one
     * UserData and one ACache handle serve the rest of the process.
     */
    private static UserData instance = null;

    /**
     * 获取单例
     */
    public static UserData shareInstance() {
        // Creation is lazy, so the cache is opened on first use; that first call has to come after
        // AppApplication can return a context.
        if (instance == null) {
            instance = new UserData();
        }
        return instance;
    }

    /**
     * Assigned once in the constructor; every getter and setter goes through it.
     */
    private ACache mCache;

//---------------------初始化------->

    private UserData() {
        // The constructor has no context of its own, so it asks AppApplication for one to open the
        // cache.
        mCache = ACache.get(AppApplication.getContext());
    }

    public void clear() {

    }

//------------------------------数据获取和存入------->

    public void setIsLogin(String isLogin) {
        // The login flag is a string, not a boolean: getIsLogin hands back exactly the text stored
        // here, so writers and readers must agree on its values.
        mCache.put(KEY.IS_LOGI.toString(), isLogin);
    }

    public String getIsLogin() {
        return mCache.getAsString(KEY.IS_LOGI.toString());
    }

    /**
     * 获取登录用户名
     */
    public String getUsername() {
        return mCache.getAsString(KEY.USER_NAME.toString());
    }

    /**
     * 设置登录用户名
     *
     * @param username 用户名
     */
    public void setUsername(String username) {
        // Username and password sit under separate keys; setting one leaves the other as it was.
        mCache.put(KEY.USER_NAME.toString(), username);
    }

    /**
     * 获取登录密码
     */
    public String getPassword() {
        return mCache.getAsString(KEY.PASSWORD.toString());
    }

    /**
     * 设置登录密码
     *
     * @param password 登录密码
     */
    public void setPassword(String password) {
        mCache.put(KEY.PASSWORD.toString(), password);
    }

    /**
     * 获得登录数据
     */
    public String getLoginData() {
        return mCache.getAsString(KEY.LOGIN_DATA.toString());
    }

    /**
     * 设置登录数据
     *
     * @param loginData 登录数据
     */
    public void setLoginData(String loginData) {
        // LOGIN_DATA and LOGIN_OAUTH_DATA are independent entries; writing one does not replace
        // the other.
        mCache.put(KEY.LOGIN_DATA.toString(), loginData);
    }

    /**
     * 获得登录认证
     */
    public String getLoginOauthData() {
        return mCache.getAsString(KEY.LOGIN_OAUTH_DATA.toString());
    }

    /**
     * 设置登录验证的数据
     *
     * @param loginOauthData 登录验证的数据
     */
    public void setLoginOauthData(String loginOauthData) {
        mCache.put(KEY.LOGIN_OAUTH_DATA.toString(), loginOauthData);
    }

    /**
     * 获得所有的学生
     */
    public String getStudents() {
        return mCache.getAsString(KEY.STUDENT.toString());
    }

    /**
     * 设置所有的学生
     *
     * @param students 所有学生，json格式的字符串
     */
    public void setStudents(String students) {
        // Overwrites the whole STUDENT entry. The selection under CHOOSE_STUDENT is a separate
        // entry that this call leaves untouched, so a refreshed list and the stored selection can
        // differ until setChooseStudent is also called.
        mCache.put(KEY.STUDENT.toString(), students);
    }

    /**
     * 获得选中的学生
     */
    public String getChooseStudent() {
        return mCache.getAsString(KEY.CHOOSE_STUDENT.toString());
    }

    /**
     * 设置选中的学生
     *
     * @param json 选中的学生
     */
    public void setChooseStudent(String json) {
        // Replaces the previous selection; only one chosen student is kept at a time.
        mCache.put(KEY.CHOOSE_STUDENT.toString(), json);
    }

    /**
     * 获得家长对应的班级列表
     */
    public String getClasses() {
        return mCache.getAsString(KEY.CLASSES.toString());
    }

    /**
     * 设置家长对应的班级列表
     *
     * @param classes 班级，json格式的字符串
     */
    public void setClasses(String classes) {
        mCache.put(KEY.CLASSES.toString(), classes);
    }

    /**
     * 获得家长对应的学校
     */
    public String getSchools() {
        return mCache.getAsString(KEY.SCHOOLS.toString());
    }

    /**
     * 设置家长对应的学校
     *
     * @param schools 学校，json格式的字符串
     */
    public void setSchools(String schools) {
        mCache.put(KEY.SCHOOLS.toString(), schools);
    }

    /**
     * 获得班级介绍
     */
    public String getClassesMsg() {
        return mCache.getAsString(KEY.CLASS_MSG.toString());
    }

    /**
     * 设置班级介绍
     *
     * @param classesMsg 班级介绍，json格式的字符串
     */
    public void setClassesMsg(String classesMsg) {
        // CLASSES and CLASS_MSG are distinct keys, so the class list and the class introduction
        // are cached apart and updated independently.
        mCache.put(KEY.CLASS_MSG.toString(), classesMsg);
    }

    /**
     * 获得学校介绍
     */
    public String getSchoolsMsg() {
        return mCache.getAsString(KEY.SCHOOL_MSG.toString());
    }

    /**
     * 设置学校介绍
     *
     * @param schoolsMsg 学校介绍，json格式的字符串
     */
    public void setSchoolsMsg(String schoolsMsg) {
        mCache.put(KEY.SCHOOL_MSG.toString(), schoolsMsg);
    }

    /**
     * 获得健康报告
     */
    public String getHealthReport() {
        return mCache.getAsString(KEY.HEALTH_REPORT.toString());
    }

    /**
     * 设置健康报告
     *
     * @param healthReport 健康报告，json格式的字符串
     */
    public void setHealthReport(String healthReport) {
        // HEALTH_REPORT and HEALTH_REPORT_BLOCK are separate entries, and each call replaces the
        // stored string whole rather than merging into it.
        mCache.put(KEY.HEALTH_REPORT.toString(), healthReport);
    }

    /**
     * 获得健康报告块状数据
     */
    public String getHealthReportBlock() {
        return mCache.getAsString(KEY.HEALTH_REPORT_BLOCK.toString());
    }

    /**
     * 设置健康报告块状数据
     *
     * @param healthReportBlock 健康报告块状数据，json格式的字符串
     */
    public void setHealthReportBlock(String healthReportBlock) {
        mCache.put(KEY.HEALTH_REPORT_BLOCK.toString(), healthReportBlock);
    }

    /**
     * 获取学生的出勤
     */
    public String getSchoolStatus() {
        return mCache.getAsString(KEY.SCHOOL_STATUS.toString());
    }

    /**
     * 设置学生的出勤
     *
     * @param schoolStatus 出勤，json格式的字符串
     */
    public void setSchoolStatus(String schoolStatus) {
        mCache.put(KEY.SCHOOL_STATUS.toString(), schoolStatus);
    }

    /**
     * 获取学生的统计
     */
    public String getStatistics() {
        return mCache.getAsString(KEY.STATISTIC.toString());
    }

    /**
     * 设置学生的统计
     *
     * @param statistics 统计，json格式的字符串
     */
    public void setStatistics(String statistics) {
        mCache.put(KEY.STATISTIC.toString(), statistics);
    }

    /**
     * 获取全班的统计
     */
    public String getClassStatistics() {
        return mCache.getAsString(KEY.CLASS_STATISTIC.toString());
    }

    /**
     * 设置全班的统计
     *
     * @param statistics 全班的统计，json格式的字符串
     */
    public void setClassStatistics(String statistics) {
        // Class-wide figures go under CLASS_STATISTIC, apart from the one-student STATISTIC entry
        // that setStatistics writes.
        mCache.put(KEY.CLASS_STATISTIC.toString(), statistics);
    }

    /**
     * 获取学生的请假
     */
    public String getAbsences() {
        return mCache.getAsString(KEY.ABSENCE.toString());
    }


    /**
     * 设置学生的请假
     *
     * @param absences 学生的请假，json格式的字符串
     */
    public void setAbsences(String absences) {
        // Holds one student's absences; the class-wide view has its own entry, written by
        // setClassAbsence.
        mCache.put(KEY.ABSENCE.toString(), absences);
    }

    /**
     * 设置家长通知列表信息
     *
     * @param homeSchool 家长通知列表信息，json格式的字符串
     */
    public void setHomeSchool(String homeSchool) {
        // Replaces the cached notice list as a whole.
        mCache.put(KEY.HOME_SCHOOL.toString(), homeSchool);
    }

    /**
     * 获取家长通知列表信息
     */
    public String getHomeSchool() {
        return mCache.getAsString(KEY.HOME_SCHOOL.toString());
    }

    /**
     * 设置育儿小帖士
     *
     * @param eduBaby 育儿小帖士，json格式的字符串
     */
    public void setEduBaby(String eduBaby) {
        mCache.put(KEY.EDU_BABY.toString(), eduBaby);
    }

    /**
     * 获取育儿小帖士信息
     */
    public String getEduBaby() {
        return mCache.getAsString(KEY.EDU_BABY.toString());
    }

    /**
     * 获取宝宝照片
     */
    public String getBabyPic() {
        return mCache.getAsString(KEY.BABY_PIC.toString());
    }

    /**
     * 设置宝宝头像
     *
     * @param babyPic 存储地址
     */
    public void setBabyPic(String babyPic) {
        mCache.put(KEY.BABY_PIC.toString(), babyPic);
    }

    /**
     * 获取班级的请假情况
     */
    public String getClassAbsence() {
        return mCache.getAsString(KEY.CLASS_ABSENCE.toString());
    }

    /**
     * 设置班级的请假情况
     *
     * @param classAbsence 班级的请假情况，json格式的字符串
     */
    public void setClassAbsence(String classAbsence) {
        // Overwrites the class-wide absence entry; the single student's ABSENCE entry is
        // untouched.
        mCache.put(KEY.CLASS_ABSENCE.toString(), classAbsence);
    }
}

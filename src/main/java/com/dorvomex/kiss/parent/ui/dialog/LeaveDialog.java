/*
 * Shows one student's details, pre-fills a leave form with a server-supplied default reason and
 * two default dates, and submits it through KissHttpUtils.Leave. onCreate binds the views, then
 * posts initConfig so the student, the reason list and the dates are filled after onCreate
 * returns. Network callbacks move back to the UI thread before touching views. Submission reads
 * the fields mStudentID, mReasonID, mLeaveBeginDate, mLeaveEndDate and mOther rather than the
 * EditTexts. The record link hides the form, fetches leave records and renders them into
 * mReasonList with a per-row adapter.
 */
package com.dorvomex.kiss.parent.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.parent.net.KissHttpUtils;
import com.dorvomex.kiss.share.ui.listview.SimpleBaseAdapter;
import com.dorvomex.kiss.share.ui.widget.KissDialog;
import com.dorvomex.kiss.share.utils.GlideUtil;
import com.dorvomex.kiss.share.utils.HandlerUtil;
import com.dorvomex.kiss.share.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Dialog where a parent submits a leave request for one student and can switch to that parent's
 * leave records. mContext must be an Activity, because updateReason and the submit callbacks cast
 * it to run on the UI thread.
 */
public class LeaveDialog extends Dialog {
    private Context mContext;
    @BindView(R.id.parent_leave_reason_list_lv)
    ListView mReasonList;
    @BindView(R.id.parent_leave_root)
    LinearLayout mRootView;
    @BindView(R.id.parent_leave_resort_ll)
    LinearLayout recordLL;
    @BindView(R.id.parent_leave_headpic)
    ImageView mHeadpicIV;
    @BindView(R.id.parent_leave_close_bt)
    ImageView mCloseIV;
    @BindView(R.id.parent_leave_name_tv)
    TextView mNameTV;
    @BindView(R.id.parent_leave_class_tv)
    TextView mClassTV;
    @BindView(R.id.parent_leave_birthday_tv)
    TextView mBirthdayTV;
    @BindView(R.id.parent_leave_record_tv)
    TextView mRecordTV;
    @BindView(R.id.parent_leave_reason_et)
    EditText mReasonET;
    @BindView(R.id.parent_leave_begintime_et)
    EditText mBeginTimeET;
    @BindView(R.id.parent_leave_endtime_et)
    EditText mEndTimeET;
    @BindView(R.id.parent_leave_mark_et)
    EditText mMarkET;
    @BindView(R.id.parent_leave_submit_bt)
    Button mSubmitBT;

    /**
     * Display strings of the absence reasons in server order, so position i in the picker matches
     * element i of mAbsenceReason in showListDialog.
     */
    private List<String> reasonArray = new ArrayList<>();

    /**
     * Must hold studentid, username, classname and headpic. A missing key throws inside
     * updateStudent and leaves the later fields unset.
     */
    private JSONObject choosedStudent;
    private String mStudentID;
    /**
     * The reason actually sent on submit; mReasonET only shows its text. updateReason sets both
     * together.
     */
    private String mReasonID;
    /**
     * Begin and end dates as yyyy-MM-dd strings. These fields, not the EditText contents, are sent
     * on submit.
     */
    private String mLeaveBeginDate;
    private String mLeaveEndDate;
    /**
     * Remark sent with the request. updateDate sets a fixed default text, which is replaced only
     * when mMarkET is non-empty at submit time.
     */
    private String mOther;
    /**
     * Null when the two-argument constructor is used; onStop checks for that.
     */
    private CallBack mCallBack;

    /**
     * Without a callback, onStop notifies no one.
     */
    public LeaveDialog(Context context, JSONObject studentJson) {
        super(context, R.style.KissViewStype);
        mContext = context;
        choosedStudent = studentJson;
    }

    public LeaveDialog(Context context, JSONObject studentJson, CallBack callBack) {
        super(context, R.style.KissViewStype);
        mContext = context;
        choosedStudent = studentJson;
        mCallBack = callBack;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_leave);
        ButterKnife.bind(this);
        initUI();
        // Posting defers initConfig to a later main-looper message, so it runs after onCreate and
        // the window setup have finished.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                initConfig();
            }
        });
    }

    private void initUI() {
        // Tapping the form background hides the soft keyboard, using the tapped view's window
        // token.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {//触摸dialog隐藏键盘
                InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
            }
        });
    }


    /**
     * updateStudent runs first so mStudentID is set before any submit. getAbsenceReason is
     * asynchronous, so the default reason arrives later, while updateDate fills the dates at once.
     */
    private void initConfig() {
        updateStudent(choosedStudent);
        getAbsenceReason();
        updateDate();
    }

    /**
     * Raw reason array from the server, indexed in parallel with reasonArray.
     */
    private JSONArray mAbsenceReason;

    /**
     * On success, each element's "reason" string is appended to reasonArray and element 0 becomes
     * the default. For example, [{"reasonid":"3","reason":"A"},{"reasonid":"5","reason":"B"}]
     * gives reasonArray ["A","B"] and mReasonID "3". Null data or an empty array leaves the reason
     * unset. A JSON error part way keeps the strings read so far but sets no default.
     */
    private void getAbsenceReason() {
        KissHttpUtils.shareInstance().getAbsenceReason(new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(String data) {
                if (data != null) {
                    try {
                        mAbsenceReason = new JSONArray(data);
                        if (mAbsenceReason != null && mAbsenceReason.length() > 0) {
                            for (int i = 0; i < mAbsenceReason.length(); i++) {
                                reasonArray.add(mAbsenceReason.getJSONObject(i).getString("reason"));
                            }
                            // updateReason posts to the UI thread itself, so it can be called from
                            // inside this network callback.
                            updateReason(mAbsenceReason.getJSONObject(0));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onFailure(boolean isConnected, int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Birthday is optional: it is made visible and filled only when the key exists; otherwise the
     * view keeps the visibility set in the layout.
     */
    private void updateStudent(JSONObject studentJson) {
        choosedStudent = studentJson;
        try {
            mStudentID = choosedStudent.getString("studentid");

            mNameTV.setText(choosedStudent.getString("username"));
            mClassTV.setText(choosedStudent.getString("classname"));
            if (choosedStudent.has("birthday")){
                mBirthdayTV.setVisibility(View.VISIBLE);
                mBirthdayTV.setText(choosedStudent.getString("birthday"));
            }
            //加载头像
            GlideUtil.shareInstance().loadCircle(mContext, choosedStudent.getString("headpic"), R.mipmap.headpic_default_circle, mHeadpicIV);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the ID and the display text together so the shown reason matches the submitted one. A
     * missing "reasonid" changes neither, because it is read first. A missing "reason" updates
     * only the ID.
     */
    private void updateReason(final JSONObject reasonsJson) {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    mReasonID = reasonsJson.getString("reasonid");
                    mReasonET.setText(reasonsJson.getString("reason"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        });
    }

    /**
     * Dates come from TimeUtils.getDistanceDate with offsets 0 and 1 in yyyy-MM-dd format. They
     * are echoed into the two EditTexts so the displayed and submitted values start out equal.
     */
    private void updateDate() {
        mOther = "暂无请假原因描述";
        mLeaveBeginDate = TimeUtils.getDistanceDate("yyyy-MM-dd", 0);
        mLeaveEndDate = TimeUtils.getDistanceDate("yyyy-MM-dd", 1);
        mBeginTimeET.setText(mLeaveBeginDate);
        mEndTimeET.setText(mLeaveEndDate);

    }

    /**
     * The picked position indexes mAbsenceReason directly, relying on reasonArray having been
     * filled from it in the same order. Before the reasons load, the list is empty.
     */
    private void showListDialog() {
        new KissDialog(mContext, new KissDialog.ListType("请选择请假原因", reasonArray, new KissDialog.ListDialogCallBack() {
            @Override
            public void onClick(int position, KissDialog dialog) {
                try {
                    updateReason(mAbsenceReason.getJSONObject(position));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        })).show();
    }

    /**
     * Rows backing the record adapter; cleared and rebuilt on each non-empty response.
     */
    private List<Map<String, Object>> recordList = new ArrayList<>();

    /**
     * Parses on the UI thread via HandlerUtil. Each element is copied into a map with six keys. An
     * empty array leaves the previous list and adapter in place. A missing key aborts with
     * JSONException after recordList has been cleared and partly refilled, and no new adapter is
     * set.
     */
    private void updateRecord(final String data) {
        HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray dataArray = new JSONArray(data);
                    if (dataArray != null && dataArray.length() > 0) {
                        recordList.clear();
                        for (int i = 0; i < dataArray.length(); i++) {
                            String reason = dataArray.getJSONObject(i).getString("reason");
                            String begin_time = dataArray.getJSONObject(i).getString("begin_time");
                            String end_time = dataArray.getJSONObject(i).getString("end_time");
                            String other = dataArray.getJSONObject(i).getString("other");
                            String username = dataArray.getJSONObject(i).getString("username");
                            // An ifask value of 1 shows the permit icon in the row; any other
                            // value hides it.
                            int ifask = dataArray.getJSONObject(i).getInt("ifask");
                            Map<String, Object> leaveMap = new HashMap<String, Object>();
                            leaveMap.put("reason", reason);
                            leaveMap.put("begin_time", begin_time);
                            leaveMap.put("end_time", end_time);
                            leaveMap.put("other", other);
                            leaveMap.put("username", username);
                            leaveMap.put("ifask", ifask);
                            recordList.add(leaveMap);
                        }
                        // A new adapter is created on each response, backed by recordList.
                        mReasonList.setAdapter(new SimpleBaseAdapter<Map<String, Object>>(getContext(), recordList, R.layout.item_leave) {
                            @Override
                            public View getItemView(int position, View convertView, ViewHolder viewHolder) {
                                ImageView permmitIV = viewHolder.getView(R.id.leave_item_permmit_iv);
                                TextView reasonTV = viewHolder.getView(R.id.parent_leave_item_reason_tv);
                                TextView ontherTV = viewHolder.getView(R.id.parent_leave_item_other_tv);
                                TextView nameTV = viewHolder.getView(R.id.parent_leave_item_username_tv);
                                // Row data is read from recordList by position, so the adapter
                                // must stay in step with that list.
                                String reson = (String) recordList.get(position).get("reason");
                                String beginTime = (String) recordList.get(position).get("begin_time");
                                String endTime = (String) recordList.get(position).get("end_time");
                                String other = (String) recordList.get(position).get("other");
                                String username = (String) recordList.get(position).get("username");
                                int ifask = (int) recordList.get(position).get("ifask");
                                if (ifask == 1) {
                                    permmitIV.setVisibility(View.VISIBLE);
                                } else {
                                    // INVISIBLE rather than GONE keeps the icon's space, so row
                                    // text stays aligned whether or not the icon is shown.
                                    permmitIV.setVisibility(View.INVISIBLE);
                                }
                                // For example, reason "A", begin_time "B" and end_time "C" display
                                // as "A(B至C)".
                                reasonTV.setText(reson + "(" + beginTime + "至" + endTime + ")");
                                ontherTV.setText(other);
                                nameTV.setText(username);
                                return convertView;
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Runs whenever the dialog stops, including after any dismiss, so the callback fires on close,
     * after a successful submit, and on other stops.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (mCallBack != null) mCallBack.onDissmiss();
    }

    /**
     * One handler for six views, dispatched by view ID.
     */
    @OnClick({R.id.parent_leave_close_bt, R.id.parent_leave_submit_bt, R.id.parent_leave_record_tv, R.id.parent_leave_reason_et, R.id.parent_leave_begintime_et, R.id.parent_leave_endtime_et})
    public void onClick(View view) {
        if (view.getId() == R.id.parent_leave_close_bt) {
            dismiss();
        } else if (view.getId() == R.id.parent_leave_submit_bt) {
            // Only the displayed text is checked. mReasonID and the two date fields are what get
            // sent.
            if (mReasonET.getText().toString().isEmpty() || mBeginTimeET.getText().toString().isEmpty() || mEndTimeET.getText().toString().isEmpty()) {
                Toast.makeText(mContext, "请假理由或请假时间不能为空", Toast.LENGTH_SHORT).show();
            } else {
                // A blank remark keeps the current mOther, which is either the updateDate default
                // or a remark from an earlier submit in this dialog.
                if (!mMarkET.getText().toString().isEmpty()) {
                    mOther = mMarkET.getText().toString();
                }

                // All arguments come from field state set by updateStudent, updateReason,
                // updateDate and the date pickers.
                KissHttpUtils.shareInstance().Leave(mStudentID, mReasonID, mLeaveBeginDate, mLeaveEndDate, mOther, new KissHttpUtils.CallBack() {
                    @Override
                    public void onPrepare() {
                    }

                    @Override
                    public void onSuccess(String data) {

                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // When the success dialog reports ok as true, both it and this
                                // dialog are dismissed. When ok is false, nothing is closed here.
                                new KissDialog(mContext, new KissDialog.TextType("请假", "请假成功", "关闭", "继续", new KissDialog.TextDialogCallBack() {
                                    @Override
                                    public void onButtonClick(boolean ok, KissDialog dialog) {
                                        if (ok) {
                                            dismiss();
                                            dialog.dismiss();
                                        }
                                    }
                                })).show();
                            }
                        });
                    }

                    @Override
                    public void onFailure(boolean isConnected, int errorCode, final String errorMsg) {
                        ((Activity) mContext).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, errorMsg, Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }
        } else if (view.getId() == R.id.parent_leave_record_tv) {
            // The form is hidden and the record container shown before the request returns.
            // INVISIBLE keeps the form's space in the layout.
            mRootView.setVisibility(View.INVISIBLE);
            recordLL.setVisibility(View.VISIBLE);
            KissHttpUtils.shareInstance().getLeaveRecord(new KissHttpUtils.CallBack() {
                @Override
                public void onPrepare() {
                }

                @Override
                public void onSuccess(String data) {
                    // updateRecord switches to the UI thread itself.
                    updateRecord(data);
                }

                @Override
                public void onFailure(boolean isConnected, int errorCode, String errorMsg) {

                }
            });
        } else if (view.getId() == R.id.parent_leave_reason_et) {
            showListDialog();
        } else if (view.getId() == R.id.parent_leave_begintime_et) {
            // The picked date is formatted as yyyy-MM-dd with a fixed locale and written to both
            // the field and the EditText, so the submitted and shown values match.
            TimeUtils.getDatePicker(mContext, "请选择开始时间", new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
                    mLeaveBeginDate = sdf.format(date);
                    mBeginTimeET.setText(mLeaveBeginDate);
                }
            });
        } else if (view.getId() == R.id.parent_leave_endtime_et) {
            TimeUtils.getDatePicker(mContext, "请选择结束时间", new TimePickerView.OnTimeSelectListener() {
                @Override
                public void onTimeSelect(Date date, View v) {
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.SIMPLIFIED_CHINESE);
                    mLeaveEndDate = sdf.format(date);
                    mEndTimeET.setText(mLeaveEndDate);
                }
            });
        }
    }

    /**
     * Notified from onStop so the owner can react when the dialog closes.
     */
    public interface CallBack {
        void onDissmiss();
    }


}

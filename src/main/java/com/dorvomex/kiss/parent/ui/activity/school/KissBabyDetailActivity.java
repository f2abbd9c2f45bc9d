/*
 * Shows one parent-child task, passed as JSON text in the "lesson" extra, and lets the parent
 * submit an evaluation for it. initUI parses the extra once, fills the title, content and image,
 * and sets the button from the valid flag, prefilling the evaluation box for finished tasks. A
 * click collects the home-school session and token, the task's homeworkid and the chosen student's
 * id, then finishLesson posts them through KissHttpUtils.setEvaluate. Success closes the screen,
 * which brings KissBabyActivity back and triggers its onResume reload; failure shows the server
 * message in a dialog.
 */
package com.dorvomex.kiss.parent.ui.activity.school;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.parent.net.KissHttpUtils;
import com.dorvomex.kiss.parent.store.UserData;
import com.dorvomex.kiss.parent.ui.activity.BaseActivity;
import com.dorvomex.kiss.share.ui.navbar.TitleView;
import com.dorvomex.kiss.share.ui.widget.HudDialog;
import com.dorvomex.kiss.share.ui.widget.NormalDialog;
import com.dorvomex.kiss.share.utils.GlideUtil;
import com.dorvomex.kiss.share.utils.HandlerUtil;
import com.dorvomex.kiss.share.utils.ViewUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class KissBabyDetailActivity extends BaseActivity {

    @BindView(R.id.kiss_baby_detail_titleView)
    TitleView titleView;
    @BindView(R.id.kiss_baby_detail_headpic_iv)
    ImageView headpicIV;
    @BindView(R.id.kiss_baby_detail_title_tv)
    TextView titleTV;
    @BindView(R.id.kiss_baby_detail_content_tv)
    TextView contentTV;
    @BindView(R.id.kiss_baby_detail_point_et)
    EditText pointET;
    @BindView(R.id.kiss_baby_detail_finish_bt)
    Button finishBT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kiss_baby_detail);
        ButterKnife.bind(this);

        initUI();
    }

    private void initUI() {
        HudDialog.shareInstance().createHud(this);
        ViewUtil.shareInstance().HideKeyBoardWhenTouch(this, R.id.kiss_baby_detail_root_ll);
        titleView.setTitle("任务详情");
        titleView.setBackOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // KissBabyActivity puts the first task's JSON object here. Without the extra, the views
        // stay as the layout defines them and the button gets no listener.
        String lessonString = getIntent().getStringExtra("lesson");
        try {
            if (lessonString != null) {
                // Declared final so that the click listener below can later read homeworkid from
                // this same parsed object.
                final JSONObject lessonObject = new JSONObject(lessonString);
                // If homeworkname, homeworkcontent, headpic or valid is missing, JSONException
                // skips the rest of the setup, including the button listener.
                titleTV.setText(lessonObject.getString("homeworkname"));
                contentTV.setText(lessonObject.getString("homeworkcontent"));
                GlideUtil.shareInstance().loadUrl(KissBabyDetailActivity.this,
                        lessonObject.getString("headpic"),
                        R.mipmap.title_img_bg, headpicIV);
                // Uses the same valid == 1 rule as the list in KissBabyActivity; for a finished
                // task, the earlier evaluation from content is placed in the box for editing.
                if (lessonObject.getInt("valid") == 1) {
                    pointET.setText(lessonObject.getString("content"));
                    finishBT.setText("已完成");
                    finishBT.setBackgroundResource(R.mipmap.kiss_baby_detail_unfinish);
                } else {
                    finishBT.setText("未完成");
                    finishBT.setBackgroundResource(R.mipmap.kiss_baby_detail_finish);
                }
                // The listener is set in both branches, so a finished task can be submitted again
                // with edited text.
                finishBT.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            String session = KissHttpUtils.shareInstance().getTypeSession(KissHttpUtils.HOME_SCHOOL);
                            String homeworkId = lessonObject.getString("homeworkid");
                            // The student is read from UserData at click time, not when the screen
                            // opened.
                            JSONObject objectChooseStudent = new JSONObject(UserData.shareInstance().getChooseStudent());
                            String strStudentId = objectChooseStudent.getString("studentid");
                            String strToken = KissHttpUtils.shareInstance().getTypeAccessTocken(KissHttpUtils.HOME_SCHOOL);
                            String evaluate = pointET.getText().toString();
                            // An empty box is replaced by a fixed default text, so an empty
                            // evaluation is never sent.
                            if (evaluate.equals("")) evaluate = "暂无";
                            finishLesson(strToken, session, homeworkId, strStudentId, evaluate);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void finishLesson(String strToken, String session, String homeworkId,
                              String strStudentId, String evaluate) {
        KissHttpUtils.shareInstance().setEvaluate(strToken, session, homeworkId,
                strStudentId, evaluate, new KissHttpUtils.CallBack() {
                    @Override
                    public void onPrepare() {
                        HudDialog.shareInstance().showHud();
                    }

                    @Override
                    public void onSuccess(String result) {
                        HudDialog.shareInstance().dismissHudAtUiThread();
                        // Closing here returns to KissBabyActivity, whose onResume requests the
                        // tasks again and shows the new state.
                        finish();
                    }

                    @Override
                    public void onFailure(boolean isConnected, int errorNo, final String strMsg) {
                        HudDialog.shareInstance().dismissHudAtUiThread();
                        // The screen stays open after a failure, so the parent can read the
                        // message and submit again.
                        HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                NormalDialog.shareInstance().showMessage(KissBabyDetailActivity.this, strMsg);
                            }
                        });
                    }
                });
    }
}

/*
 * Shows the chosen student's parent-child tasks as a header for the first task and a list of all
 * tasks, with a button that opens the first task in KissBabyDetailActivity. Each onResume calls
 * readLesson, which reads the student id from UserData and requests tasks through KissHttpUtils;
 * onSuccess hands the JSON text to updateLessonData on the UI thread. updateLessonData keeps the
 * raw array in lessonArray for the detail button and flattens each element into a map in
 * lessonList. updateFirstLesson and updateLessonList then render those maps. Because loading
 * happens in onResume, coming back from the detail screen reloads the list.
 */
package com.dorvomex.kiss.parent.ui.activity.school;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.parent.net.KissHttpUtils;
import com.dorvomex.kiss.parent.store.UserData;
import com.dorvomex.kiss.parent.ui.activity.BaseActivity;
import com.dorvomex.kiss.share.ui.listview.SimpleBaseAdapter;
import com.dorvomex.kiss.share.ui.navbar.TitleView;
import com.dorvomex.kiss.share.ui.widget.HudDialog;
import com.dorvomex.kiss.share.utils.GlideUtil;
import com.dorvomex.kiss.share.utils.HandlerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KissBabyActivity extends BaseActivity {

    @BindView(R.id.kiss_baby_titleView)
    TitleView titleView;
    @BindView(R.id.kiss_baby_lv)
    ListView listView;
    @BindView(R.id.kiss_baby_task_tv)
    Button detailView;
    @BindView(R.id.kiss_baby_title_tv)
    TextView titleTV;
    @BindView(R.id.kiss_baby_time_tv)
    TextView timeTV;
    @BindView(R.id.kiss_baby_headpic_iv)
    ImageView headpicIV;

    /**
     * Holds one map per task, in server order, with the keys point, state, title, headpic, time
     * and type; the map at index 0 also fills the header views.
     */
    private List<Map<String, Object>> lessonList = new ArrayList<>();
    /**
     * Holds the last parsed server array. The detail button passes an unflattened element from it,
     * so fields the maps drop, such as homeworkcontent and homeworkid, reach the detail screen.
     */
    private JSONArray lessonArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kiss_baby);
        // Binding must follow setContentView, because the views are looked up in the window's
        // decor view.
        ButterKnife.bind(this);

        initUI();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here rather than in onCreate refreshes the tasks each time the screen returns to
        // the foreground, for example after the detail screen has submitted a task.
        readLesson();
    }

    private void initUI() {
        // The hud is created for this activity here so that the showHud call in readLesson's
        // onPrepare has a dialog to show.
        HudDialog.shareInstance().createHud(this);
        titleView.setTitle("亲子五分钟");
        titleView.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // lessonArray is null before the first successful load and has length 0 after a
                // "[]" response, so the button does nothing until tasks exist.
                if (lessonArray != null && lessonArray.length() > 0) {
                    try {
                        // Only the first task is passed, as JSON text under the "lesson" extra,
                        // which KissBabyDetailActivity parses back into a JSONObject.
                        startActivity(new Intent(KissBabyActivity.this, KissBabyDetailActivity.class)
                                .putExtra("lesson", lessonArray.getJSONObject(0).toString()));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 读取亲子任务
     */
    private void readLesson() {
        String student = UserData.shareInstance().getChooseStudent();
        // With no chosen student nothing is requested, and the header and list keep what they last
        // showed.
        if (student == null || student.isEmpty()) return;
        try {
            JSONObject jsonObject = new JSONObject(student);
            // getString throws JSONException when the stored student JSON has no studentid; the
            // catch below logs it and no request is sent.
            KissHttpUtils.shareInstance().readLesson(jsonObject.getString("studentid"), "0", "20", new KissHttpUtils.CallBack() {
                @Override
                public void onPrepare() {
                    HudDialog.shareInstance().showHud();
                }

                @Override
                public void onSuccess(final String result) {
                    // These callbacks run off the UI thread, and lessonList backs the bound
                    // adapter, so the list is refilled on the UI thread.
                    HudDialog.shareInstance().dismissHudAtUiThread();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateLessonData(result);
                        }
                    });
                }

                @Override
                public void onFailure(boolean isConnected, int errorNo, String strMsg) {
                    // On failure only the hud is dismissed, and the previous lessonArray and rows
                    // stay as they were.
                    HudDialog.shareInstance().dismissHudAtUiThread();
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理亲子五分钟数据并更新界面
     */
    private void updateLessonData(String result) {
        if (result == null || result.isEmpty()) return;
        try {
            // A response that is not a JSON array throws in the constructor, so the catch runs and
            // lessonArray and lessonList keep their old contents.
            lessonArray = new JSONArray(result);
            // An empty array still replaces lessonArray, which disables the detail button, while
            // lessonList and the views keep their previous contents.
            if (lessonArray != null && lessonArray.length() > 0) {
                lessonList.clear();

                for (int i = 0; i < lessonArray.length(); i++) {
                    JSONObject object = lessonArray.getJSONObject(i);
                    Map<String, Object> lesson = new HashMap<>();
                    // A valid value of 1 marks a finished task, whose point is the server's
                    // content text and whose state is the finished label. Any other value gets a
                    // placeholder point and the unfinished label, and getInt throws if valid is
                    // missing.
                    if (object.getInt("valid") == 1) {
                        lesson.put("point", object.getString("content"));
                        lesson.put("state", "已完成");
                    } else {
                        lesson.put("point", "无");
                        lesson.put("state", "未完成");
                    }
                    lesson.put("title", object.getString("homeworkname"));
                    lesson.put("headpic", object.getString("headpic"));
                    lesson.put("time", object.getString("time"));
                    // Every row built here gets the type "like", which getItemView maps to the red
                    // heart image.
                    lesson.put("type", "like");
                    lessonList.add(lesson);
                }
                // Both calls read lessonList.get(0), which the length check above guarantees
                // exists.
                updateFirstLesson();
                updateLessonList();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateFirstLesson() {
        HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                titleTV.setText((String) lessonList.get(0).get("title"));
                // Keeps the first ten characters of time, the yyyy-MM-dd part; a time string
                // shorter than ten characters makes substring throw
                // StringIndexOutOfBoundsException.
                timeTV.setText(((String) lessonList.get(0).get("time")).substring(0, 10));
                GlideUtil.shareInstance().loadUrl(KissBabyActivity.this,
                        (String) lessonList.get(0).get("headpic"),
                        R.mipmap.title_img_bg, headpicIV);
            }
        });
    }

    private void updateLessonList() {
        HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new adapter over lessonList is built on every load; no existing adapter is
                // notified.
                listView.setAdapter(new SimpleBaseAdapter<Map<String, Object>>(KissBabyActivity.this, lessonList, R.layout.item_kiss_baby) {
                    @Override
                    public View getItemView(int position, View convertView, ViewHolder holder) {
                        TextView timeTv = holder.getView(R.id.item_kiss_baby_date_tv);
                        TextView stateTv = holder.getView(R.id.item_kiss_baby_state_tv);
                        TextView titleTv = holder.getView(R.id.item_kiss_baby_title_tv);
                        TextView pointTv = holder.getView(R.id.item_kiss_baby_point_tv);
                        ImageView heartIv = holder.getView(R.id.item_kiss_baby_like_iv);

                        // Characters 8 and 9 of time give the day of month in a yyyy-MM-dd string,
                        // so time needs at least ten characters here too.
                        timeTv.setText(((String) lessonList.get(position).get("time")).substring(8, 10));
                        stateTv.setText((String) lessonList.get(position).get("state"));
                        titleTv.setText((String) lessonList.get(position).get("title"));
                        pointTv.setText((String) lessonList.get(position).get("point"));
                        if (((String) lessonList.get(position).get("type")).equals("like"))
                            heartIv.setBackgroundResource(R.mipmap.kiss_item_heart_red);
                        else heartIv.setBackgroundResource(R.mipmap.kiss_item_heart_grey);
                        return convertView;
                    }
                });
            }
        });
    }
}

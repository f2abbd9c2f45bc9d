/*
 * Lists school arrival and departure records for the student currently chosen in `UserData`.
 * `initUI` sets the title and back button and then calls `getInOut`. `getInOut` reads the student
 * id from the stored student JSON and requests that student's records. On success,
 * `updateParkList` parses the JSON array into `parkList` maps and sets a new adapter, all on the
 * UI thread. Each row shows an out or in icon depending on the record's type. No spinner is shown,
 * and a failed request leaves the screen as it was.
 */
package com.dorvomex.kiss.parent.ui.activity.school;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.orhanobut.logger.Logger;
import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.parent.net.KissHttpUtils;
import com.dorvomex.kiss.parent.store.UserData;
import com.dorvomex.kiss.parent.ui.activity.BaseActivity;
import com.dorvomex.kiss.share.ui.listview.SimpleBaseAdapter;
import com.dorvomex.kiss.share.ui.navbar.TitleView;
import com.dorvomex.kiss.share.utils.HandlerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InOutActivity extends BaseActivity {
    @BindView(R.id.inout_titleView)
    TitleView titleView;
    @BindView(R.id.inout_listView)
    ListView listView;

    /**
     * One map per record, with keys username, headpic, time, typename and type; it backs the
     * adapter set in `updateParkList`.
     */
    private List<Map<String, Object>> parkList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_out);
        ButterKnife.bind(this);
        initUI();
    }

    private void initUI() {
        titleView.getTitleTv().setText("出入园");
        titleView.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The request starts as soon as the views are set up, during `onCreate`.
        getInOut();
    }

    private void getInOut() {
        String chooseStudent = UserData.shareInstance().getChooseStudent();
        // With no chosen student, or an empty one, no request is made and no adapter is ever set.
        if (chooseStudent != null && !chooseStudent.isEmpty()) {
            try {
                JSONObject studentJson = new JSONObject(chooseStudent);
                if (studentJson != null) {
                    // `getString` throws if "studentid" is missing; the exception is caught below
                    // and no request is sent.
                    String studentid = studentJson.getString("studentid");
                    if (studentid != null && !studentid.isEmpty()) {
                        KissHttpUtils.shareInstance().getSchoolsStatus(studentid, new KissHttpUtils.CallBack() {
                            @Override
                            public void onPrepare() {

                            }

                            @Override
                            public void onSuccess(String data) {
                                updateParkList(data);
                            }

                            @Override
                            public void onFailure(boolean isConnected, int errorCode, String errorMsg) {

                            }
                        });
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void updateParkList(final String data) {
        HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONArray array = new JSONArray(data);
                    // An empty array such as "[]" skips the clear, so `parkList` keeps its earlier
                    // entries; on the first load that means an empty list.
                    if (array != null && array.length() > 0) {
                        parkList.clear();
                        for (int i = 0; i < array.length(); i++) {
                            Map<String, Object> map = new HashMap<>();
                            // `get` keeps each raw JSON value, so a number such as 1 in "type" is
                            // stored as an Integer rather than a string.
                            map.put("username", array.getJSONObject(i).get("username"));
                            map.put("headpic", array.getJSONObject(i).get("headpic"));
                            map.put("time", array.getJSONObject(i).get("time"));
                            map.put("typename", array.getJSONObject(i).get("typename"));
                            map.put("type", array.getJSONObject(i).get("type"));
                            parkList.add(map);
                        }
                    }
                } catch (JSONException e) {
                    // If an element fails to parse, the maps added before it remain in `parkList`.
                    e.printStackTrace();
                }
                // Sits outside the try, so an adapter is set even when parsing failed part way
                // through.
                listView.setAdapter(new SimpleBaseAdapter<Map<String, Object>>(InOutActivity.this, parkList, R.layout.item_inout) {
                    @Override
                    public View getItemView(int position, View convertView, ViewHolder holder) {
                        ImageView typeIv = holder.getView(R.id.in_out_type_iv);
                        ImageView headpicIv = holder.getView(R.id.in_out_headpic_iv);
                        TextView titleTv = holder.getView(R.id.in_out_title_tv);
                        TextView timeTv = holder.getView(R.id.in_out_time_tv);
                        TextView contentTv = holder.getView(R.id.in_out_content_tv);
                        // The stored "type" value is unboxed from Integer; for example, 1 picks
                        // the out icon, while 0 or 2 fall to the in icon.
                        int type = (Integer) parkList.get(position).get("type");
                        Logger.d(type);
                        // type 1 is leaving school, anything else is arriving
                        if (type == 1) {
                            typeIv.setBackgroundResource(R.mipmap.school_out_icon);
                        } else {
                            typeIv.setBackgroundResource(R.mipmap.school_in_icon);
                        }
                        // The row's title is the record's typename, and its content line is the
                        // username.
                        titleTv.setText((String) parkList.get(position).get("typename"));
                        timeTv.setText((String) parkList.get(position).get("time"));
                        contentTv.setText((String) parkList.get(position).get("username"));
                        return convertView;
                    }
                });
            }
        });
    }
}

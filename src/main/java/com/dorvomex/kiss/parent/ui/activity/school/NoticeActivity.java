/*
 * Lists school notices once when the screen is created and opens a MsgDetailDialog for a tapped
 * notice. readSchoolNotice requests the notices through KissHttpUtils. updateList parses the JSON
 * array on the UI thread into row maps in noticeList and keeps the raw array in mMsgArray. Rows
 * and array elements share one order, so a tapped position indexes mMsgArray directly. Each row
 * shows the title, content, sender, avatar and the month and day of its time; rows whose grouptype
 * is 1 also show a read state with a matching background.
 */
package com.dorvomex.kiss.parent.ui.activity.school;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.parent.net.KissHttpUtils;
import com.dorvomex.kiss.parent.ui.activity.BaseActivity;
import com.dorvomex.kiss.parent.ui.dialog.MsgDetailDialog;
import com.dorvomex.kiss.share.ui.listview.SimpleBaseAdapter;
import com.dorvomex.kiss.share.ui.navbar.TitleView;
import com.dorvomex.kiss.share.utils.GlideUtil;
import com.dorvomex.kiss.share.utils.HandlerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class NoticeActivity extends BaseActivity {

    @BindView(R.id.notice_titleView)
    TitleView titleView;
    @BindView(R.id.notice_listView)
    ListView listView;

    /**
     * Holds one map per notice with the keys title, content, username, headpic, grouptype and
     * time, plus readstate only when grouptype is 1.
     */
    private List<Map<String, Object>> noticeList = new ArrayList<>();
    /**
     * Null until the first successful response; on a tap, one element is passed as text to the
     * detail dialog.
     */
    private JSONArray mMsgArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice);
        ButterKnife.bind(this);

        initUI();
        // Notices are loaded only here, so they are not read again when the screen returns to the
        // foreground.
        readSchoolNotice();
    }

    private void initUI() {
        titleView.getTitleTv().setText("园方通知");
        titleView.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // position maps one-to-one onto mMsgArray, because updateList adds one row per
                    // array element in the same order.
                    String msgItemString = mMsgArray.getJSONObject(position).toString();
                    new MsgDetailDialog(NoticeActivity.this, msgItemString).show();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 园方通知
     *
     */
    private void readSchoolNotice() {
        // onPrepare and onFailure are empty, so no progress hud is shown, and a failed request
        // leaves the list as it was with no message.
        KissHttpUtils.shareInstance().readSchoolNotice(new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(String result) {
                updateList(result);
            }

            @Override
            public void onFailure(boolean isConnected, int errorNo, String strMsg) {

            }
        });
    }

    private void updateList(final String result) {
        HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //根据园方通知内容更新列表
                try {
                    // A response that is not a JSON array throws here; the catch logs it, and the
                    // adapter below is still set over the old noticeList.
                    mMsgArray = new JSONArray(result);
                    // For an empty array, noticeList is not cleared, so the previous rows go into
                    // the new adapter.
                    if (mMsgArray != null && mMsgArray.length() > 0) {
                        noticeList.clear();

                        for (int i = 0; i < mMsgArray.length(); i++) {
                            Map<String, Object> item = new HashMap<>();
                            // get keeps each JSON value's own type, so the casts in getItemView
                            // need title, content, username, headpic and time to be strings and
                            // grouptype and readstate to be integers.
                            item.put("title", mMsgArray.getJSONObject(i).get("title"));
                            item.put("content", mMsgArray.getJSONObject(i).get("content"));
                            item.put("username", mMsgArray.getJSONObject(i).get("username"));
                            item.put("headpic", mMsgArray.getJSONObject(i).get("headpic"));
                            item.put("grouptype", mMsgArray.getJSONObject(i).get("grouptype"));
                            item.put("time", mMsgArray.getJSONObject(i).get("time"));

                            // readstate is copied only for grouptype 1, which matches getItemView
                            // reading it only in that branch.
                            if (mMsgArray.getJSONObject(i).getInt("grouptype") == 1) {
                                item.put("readstate", mMsgArray.getJSONObject(i).get("readstate"));
                            }
                            noticeList.add(item);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The adapter is created anew on every update, after the try block, so it is
                // installed even when parsing failed.
                listView.setAdapter(new SimpleBaseAdapter<Map<String, Object>>(NoticeActivity.this, noticeList, R.layout.item_notice) {
                    @Override
                    public View getItemView(int position, View convertView, ViewHolder holder) {
                        LinearLayout typeLl = holder.getView(R.id.item_notice_type_ll);
                        TextView titleTv = holder.getView(R.id.item_notice_title_tv);
                        TextView contentTv = holder.getView(R.id.item_notice_content_tv);
                        TextView stateTv = holder.getView(R.id.item_notice_state_tv);
                        TextView monthTv = holder.getView(R.id.item_notice_month_tv);
                        TextView dayTv = holder.getView(R.id.item_notice_day_tv);
                        TextView usernameTv = holder.getView(R.id.item_notice_username_tv);
                        ImageView headpicIv = holder.getView(R.id.item_notice_headpic_iv);

                        int groupType = (int) noticeList.get(position).get("grouptype");
                        titleTv.setText((String) noticeList.get(position).get("title"));
                        contentTv.setText((String) noticeList.get(position).get("content"));
                        usernameTv.setText((String) noticeList.get(position).get("username"));
                        GlideUtil.shareInstance().loadCircle(NoticeActivity.this,
                                (String) noticeList.get(position).get("headpic"),
                                R.mipmap.headpic_default_circle, headpicIv);

                        String strTime = (String) noticeList.get(position).get("time");
                        // In a yyyy-MM-dd prefix, characters 8–9 are the day and 5–6 the month,
                        // which is shown with the month suffix; time needs at least ten
                        // characters.
                        dayTv.setText(strTime.substring(8, 10));
                        monthTv.setText(strTime.substring(5, 7) + "月");

                        if (groupType == 1) {
                            stateTv.setVisibility(View.VISIBLE);
                            // A readstate of 1 selects the teacher background and the read label;
                            // any other value selects the unread background and label.
                            if ((int) noticeList.get(position).get("readstate") == 1) {
                                typeLl.setBackgroundResource(R.mipmap.school_notice_item_title_teacher_bg);
                                stateTv.setText("已读");
                            } else {
                                typeLl.setBackgroundResource(R.mipmap.school_notice_item_title_unread_bg);
                                stateTv.setText("未读");
                            }
                        } else {
                            // Other group types use the manager background, and INVISIBLE rather
                            // than GONE keeps the state label's space in the row.
                            typeLl.setBackgroundResource(R.mipmap.school_notice_item_title_manager_bg);
                            stateTv.setVisibility(View.INVISIBLE);
                        }
                        return convertView;
                    }
                });
            }
        });
    }
}

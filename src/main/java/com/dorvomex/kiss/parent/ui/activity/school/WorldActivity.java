/*
 * Shows a screen where a parent writes a titled message to a chosen recipient and sees a list of
 * earlier messages. onCreate binds the views and sets up the title bar. It then posts initConfig
 * to the main thread, so two network loads start after onCreate returns. getList fills worldList
 * and rebuilds the ListView adapter, while getTeachers fills mUserArray and selects its first
 * entry as toUserData. The switch row lets the user pick another entry from mUserArray, and the
 * send button checks both fields, posts to the selected recipient, then reloads the list.
 */
package com.dorvomex.kiss.parent.ui.activity.school;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.parent.net.KissHttpUtils;
import com.dorvomex.kiss.parent.ui.activity.BaseActivity;
import com.dorvomex.kiss.share.ui.listview.SimpleBaseAdapter;
import com.dorvomex.kiss.share.ui.navbar.TitleView;
import com.dorvomex.kiss.share.ui.widget.KissDialog;
import com.dorvomex.kiss.share.utils.GlideUtil;
import com.dorvomex.kiss.share.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WorldActivity extends BaseActivity {
    @BindView(R.id.world_titleView)
    TitleView titleView;
    @BindView(R.id.parent_world_username_tv)
    TextView userNameTV;
    @BindView(R.id.parent_world_title_et)
    EditText titleET;
    @BindView(R.id.parent_world_content_et)
    EditText contentET;
    @BindView(R.id.parent_word_list_lv)
    ListView mListView;
    @BindView(R.id.parent_world_headpic_iv)
    ImageView userHeadpicIV;
    @BindView(R.id.parent_world_send_bt)
    Button sendBT;
    @BindView(R.id.world_people_switch_rl)
    RelativeLayout mSwitchRL;

    /**
     * Raw recipient array from getTeachers; the picker in onClick lists its entries in the same
     * order, so a picked position indexes straight back into it.
     */
    private JSONArray mUserArray;
    /**
     * Currently selected recipient. It stays null until getTeachers returns a non-empty array, and
     * sending does nothing while it is null.
     */
    private JSONObject toUserData;

    /**
     * One map per message row, keyed title, content, tousername and headpic. The same instance is
     * handed to every adapter built in precessListData.
     */
    private List<Map<String, Object>> worldList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_world);
        ButterKnife.bind(this);

        initUI();

        // A Handler created here uses the main looper, so initConfig runs as a later message on
        // the UI thread, after onCreate and this frame's setup.
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                initConfig();
            }
        });
    }

    /**
     * 初始化UI
     */
    private void initUI() {
        ViewUtil.shareInstance().HideKeyBoardWhenTouch(this, R.id.parent_world_root);

        titleView.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleView.getTitleTv().setText("家长心声");


    }

    /**
     * Starts two independent requests with no ordering between them, so the message list and the
     * default recipient may arrive in either order.
     */
    private void initConfig() {
        getList();

        KissHttpUtils.shareInstance().getTeachers(new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(final String data) {
                // This callback does not switch threads itself; updateUser posts its own UI work.
                precessUserData(data);
            }

            @Override
            public void onFailure(boolean isConnected, int errorCode, String errorMsg) {

            }
        });
    }

    private void getList() {
        KissHttpUtils.shareInstance().getWorld("2", new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(final String data) {
                // worldList backs the bound adapter, so it is refilled on the UI thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        precessListData(data);
                    }
                });
            }

            @Override
            public void onFailure(boolean isConnected, int errorCode, String errorMsg) {

            }
        });
    }

    /**
     * Expects a JSON array of objects, each having all four string keys. A missing key makes
     * getString throw, which ends the loop and leaves only the rows added so far, with no adapter
     * reset.
     */
    private void precessListData(String data) {
        try {
            JSONArray dataArray = new JSONArray(data);
            // An empty array skips the whole block, so the previous rows and adapter stay on
            // screen.
            if (dataArray != null && dataArray.length() > 0) {
                worldList.clear();
                for (int i = 0; i < dataArray.length(); i++) {
                    String title = dataArray.getJSONObject(i).getString("title");
                    String content = dataArray.getJSONObject(i).getString("content");

                    String tousername = dataArray.getJSONObject(i).getString("tousername");
                    String headpic = dataArray.getJSONObject(i).getString("headpic");

                    Map<String, Object> map = new HashMap<>();
                    map.put("title", title);
                    map.put("content", content);
                    map.put("tousername", tousername);
                    map.put("headpic", headpic);

                    worldList.add(map);
                }

                // Already on the UI thread, so runOnUiThread swaps the adapter at once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        // A new adapter is built on each load over the same worldList, which drops
                        // the old adapter's row views.
                        mListView.setAdapter(new SimpleBaseAdapter<Map<String, Object>>(WorldActivity.this, worldList, R.layout.item_world_list) {
                            @Override
                            public View getItemView(int position, View convertView, ViewHolder holder) {
                                ImageView headpic = holder.getView(R.id.world_list_item_headpic_iv);
                                TextView titleTV = holder.getView(R.id.world_list_item_title_tv);
                                TextView contentTV = holder.getView(R.id.world_list_item_content_tv);
                                TextView fromuserTV = holder.getView(R.id.world_list_item_fromuser_tv);

                                // The avatar URL from the row is loaded as a circle, with the
                                // default circular head picture used as the placeholder.
                                GlideUtil.shareInstance().loadCircle(WorldActivity.this, (String) worldList.get(position).get("headpic"), R.mipmap.headpic_default_circle, headpic);
                                titleTV.setText((String) worldList.get(position).get("title"));
                                contentTV.setText((String) worldList.get(position).get("content"));
                                // The row's sender label is filled from the tousername value.
                                fromuserTV.setText((String) worldList.get(position).get("tousername"));

                                return convertView;
                            }
                        });
                    }
                });


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * The array is assigned only after parsing succeeds, so malformed data leaves the old
     * mUserArray in place. An empty array keeps the current toUserData.
     */
    private void precessUserData(String data) {
        try {
            mUserArray = new JSONArray(data);
            if (mUserArray != null && mUserArray.length() > 0) {
                updateUser(mUserArray.getJSONObject(0));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the selection at once on the calling thread, then refreshes the name and avatar on
     * the UI thread. The Runnable reads the field rather than the parameter, so two quick calls
     * both display the later selection.
     */
    private void updateUser(final JSONObject userJOSN) {
        toUserData = userJOSN;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If username is missing, getString throws here and the avatar load below is
                    // skipped as well.
                    userNameTV.setText(toUserData.getString("username"));
                    GlideUtil.shareInstance().loadCircle(WorldActivity.this, toUserData.getString("headpic"), R.mipmap.headpic_default_circle, userHeadpicIV);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

    }


    /**
     * Bound to both views through the generated binding class and dispatched by view id.
     */
    @OnClick({R.id.parent_world_send_bt, R.id.world_people_switch_rl})
    public void onClick(View v) {
        if (v.getId() == R.id.parent_world_send_bt) {  // 发送留言
            // The check compares against an exact empty string, so a title made only of spaces
            // passes.
            if (titleET.getText().toString().equals("")) {
                Toast.makeText(WorldActivity.this, "标题不能为空", Toast.LENGTH_SHORT).show();
            } else if (contentET.getText().toString().equals("")) {
                Toast.makeText(WorldActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
            } else if (toUserData != null) {
                try {
                    // The recipient's imuserid is read first; if it is missing, the JSONException
                    // is thrown before any request is sent.
                    KissHttpUtils.shareInstance().sendUserMsg(toUserData.getString("imuserid"), titleET.getText().toString(), contentET.getText().toString(), new KissHttpUtils.CallBack() {
                        @Override
                        public void onPrepare() {

                        }

                        @Override
                        public void onSuccess(final String data) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The list is reloaded so the new message appears, and a
                                    // confirmation dialog is shown alongside it.
                                    getList();
                                    new KissDialog(
                                            WorldActivity.this,
                                            new KissDialog.TextType("留言", "发送成功", null, "关闭",
                                                    null)).show();
                                }
                            });

                        }

                        @Override
                        public void onFailure(boolean isConnected, int errorCode, final String errorMsg) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(WorldActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else if (v.getId() == R.id.world_people_switch_rl) {
            // The picker opens only once recipients have loaded.
            if (mUserArray != null && mUserArray.length() > 0) {
                List<String> list = new ArrayList<>();
                try {
                    // Names are collected in array order so that the dialog position equals the
                    // mUserArray index. An entry without username aborts the loop, and no dialog
                    // appears.
                    for (int i = 0; i < mUserArray.length(); i++) {
                        list.add(mUserArray.getJSONObject(i).getString("username"));
                    }

                    new KissDialog(WorldActivity.this, new KissDialog.ListType("请选择",
                            list, new KissDialog.ListDialogCallBack() {
                        @Override
                        public void onClick(int position, KissDialog kissDialog) {
                            try {
                                // Replaces toUserData with the picked entry and refreshes the
                                // header through updateUser.
                                updateUser(mUserArray.getJSONObject(position));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    })).show();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

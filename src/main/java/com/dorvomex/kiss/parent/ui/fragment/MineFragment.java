/*
 * Builds the parent's profile tab: it inflates the layout, binds its views with Butter Knife,
 * fills a list of sample notices and a row of child avatars, shows the user's name and picture
 * from stored login data, and handles taps on four entries. onCreateView binds first and only then
 * calls initUI and initConfig, since both read the bound fields; onDestroyView closes any open
 * code dialog and releases the bindings. Logout shows a confirmation, calls the server, and on
 * either reply marks the user logged out and replaces the host activity with the login screen.
 */
package com.dorvomex.kiss.parent.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.parent.net.KissHttpUtils;
import com.dorvomex.kiss.parent.store.UserData;
import com.dorvomex.kiss.parent.ui.activity.LoginActivity;
import com.dorvomex.kiss.parent.ui.activity.mine.PersionActivity;
import com.dorvomex.kiss.parent.ui.dialog.ShuttlelDialog;
import com.dorvomex.kiss.share.ui.listview.SimpleBaseAdapter;
import com.dorvomex.kiss.share.ui.widget.HudDialog;
import com.dorvomex.kiss.share.ui.widget.NormalDialog;
import com.dorvomex.kiss.share.utils.GlideUtil;
import com.dorvomex.kiss.share.utils.HandlerUtil;
import com.dorvomex.kiss.share.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MineFragment extends Fragment implements View.OnClickListener {
    @BindView(R.id.mine_child_lv)
    ListView mChildList;
    @BindView(R.id.mine_root_scrollView)
    ScrollView mRootScrollView;
    @BindView(R.id.mine_person_rl)
    RelativeLayout mPersionRL;
    @BindView(R.id.mine_code_rl)
    RelativeLayout mCodeRL;
    @BindView(R.id.mine_setting_rl)
    RelativeLayout mSettingRL;
    @BindView(R.id.mine_certifi_iv)
    ImageView mCertifiIV;
    @BindView(R.id.mine_record_lv)
    ListView mRecordList;
    @BindView(R.id.mine_headpic_iv)
    ImageView mHeadpivIV;
    @BindView(R.id.mine_username)
    TextView mUsername;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView; a second unbind
     * on the same binder throws.
     */
    private Unbinder unbinder;
    /**
     * Holds only the latest dialog opened from the code entry, so onDestroyView can close it if it
     * is still showing.
     */
    private ShuttlelDialog suttleDialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        // Must run before initUI, which reads the bound fields; they are null until this call.
        unbinder = ButterKnife.bind(this, view);
        initUI();
        initConfig();
        return view;
    }

    private void initUI() {
        // Prepares the shared progress HUD with this fragment's context so the logout path can
        // show it later.
        HudDialog.shareInstance().createHud(getContext());
        // Loads the certification GIF after a delay of 50 instead of at once, with the default
        // round avatar as placeholder.
        HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GlideUtil.shareInstance().loadGif(getContext(), R.mipmap.uncertified, R.mipmap.headpic_default_circle, mCertifiIV);
            }
        }, 50);
        // These calls replace the debouncing listeners the binding attached to the same four
        // views, so taps reach onClick directly.
        mPersionRL.setOnClickListener(this);
        mCodeRL.setOnClickListener(this);
        mSettingRL.setOnClickListener(this);
        mCertifiIV.setOnClickListener(this);
        ViewUtil.shareInstance().setTouchChange(getContext(), mPersionRL, false);
        ViewUtil.shareInstance().setTouchChange(getContext(), mCodeRL, false);
        ViewUtil.shareInstance().setTouchChange(getContext(), mSettingRL, false);
        ViewUtil.shareInstance().setTouchChange(getContext(), mCertifiIV, false);
        ViewUtil.shareInstance().requestTouch(mChildList, mRootScrollView);
    }

    private void initConfig() {
        setRecordList();
        setUserData();
    }

    /**
     * Each row is a map read back by the same five keys in the adapter below.
     */
    private List<Map<String, Object>> recordList = new ArrayList<>();

    private void setRecordList() {
        // Five parallel arrays; row i takes element i of each, so every array must hold at least
        // time.length entries or the loop throws ArrayIndexOutOfBoundsException.
        String[] time = new String[]{"2018-01-26", "2018-01-25", "2018-01-24", "2018-01-23", "2018-01-22"};
        String[] date = new String[]{"26", "25", "24", "23", "22"};
        String[] state = new String[]{"提示", "通知", "提醒", "通知", "通知"};
        String[] content = new String[]{"近期天气寒冷，请家长们注意孩子保暖工作！", "距离放假还有3天，请家长们做好离校准备！",
                "示例幼儿园2班的李小华小朋友已经缴纳体检费120元！", "今天幼儿园将会举行游园活动，请家长们参加！", "幼儿园祝愿家长们身体健康！"};
        Integer[] image = new Integer[]{
                R.mipmap.record_bar_oringe, R.mipmap.record_bar_blue, R.mipmap.record_bar_green,
                R.mipmap.record_bar_blue, R.mipmap.record_bar_blue
        };
        // Cleared first so that calling this again rebuilds the five rows instead of appending
        // five more.
        recordList.clear();
        for (int i = 0; i < time.length; i++) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("image", image[i]);
            map.put("time", time[i]);
            map.put("date", date[i]);
            map.put("state", state[i]);
            map.put("content", content[i]);
            recordList.add(map);
        }
        mRecordList.setAdapter(new SimpleBaseAdapter<Map<String, Object>>(getContext(), recordList, R.layout.item_mine_record) {
            @Override
            public View getItemView(int position, View convertView, ViewHolder holder) {
                LinearLayout bgLL = holder.getView(R.id.item_mine_record_ll);
                TextView timeTv = holder.getView(R.id.item_mine_record_time_tv);
                TextView dateTv = holder.getView(R.id.item_mine_record_date_tv);
                TextView stateTv = holder.getView(R.id.item_mine_record_state_tv);
                TextView contentTv = holder.getView(R.id.item_mine_record_content_tv);
                // The casts need the map values to be what the loop stored: an Integer resource id
                // for image and Strings for the rest, otherwise drawing the row raises
                // ClassCastException.
                bgLL.setBackgroundResource((Integer) recordList.get(position).get("image"));
                timeTv.setText((String) recordList.get(position).get("time"));
                dateTv.setText((String) recordList.get(position).get("date"));
                stateTv.setText((String) recordList.get(position).get("state"));
                contentTv.setText((String) recordList.get(position).get("content"));
                return convertView;
            }
        });
    }

    private void setUserData() {
        List<String> list = new ArrayList<>();
        // Expects a JSON array of objects with a headpic field; for example
        // [{"headpic":"a.png"},{"headpic":"b.png"}] yields two avatar URLs, one list row each.
        String students = UserData.shareInstance().getStudents();
        try {
            JSONArray studentsJsonArray = new JSONArray(students);
            if (studentsJsonArray != null && studentsJsonArray.length() > 0) {
                for (int i = 0; i < studentsJsonArray.length(); i++) {
                    list.add(studentsJsonArray.getJSONObject(i).getString("headpic"));
                }
                // Set only when at least one student was read; a missing headpic throws before
                // this line, so the list then keeps no adapter.
                mChildList.setAdapter(new SimpleBaseAdapter<String>(getContext(), list, R.layout.item_health_child) {
                    @Override
                    public View getItemView(int position, View convertView, ViewHolder holder) {
                        ImageView headpic = holder.getView(R.id.item_health_child_headpic);
                        GlideUtil.shareInstance().loadCircle(MineFragment.this.getContext(), getItem(position), R.mipmap.headpic_default_circle, headpic);
                        return convertView;
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String loginData = UserData.shareInstance().getLoginData();
        try {
            JSONObject dataJson = new JSONObject(loginData);
            // If username is missing the exception skips both text and picture; if only headpic is
            // missing, the name is already shown and the picture stays as it was.
            String username = dataJson.getString("username");
            mUsername.setText(username);
            GlideUtil.shareInstance().loadCircle(getContext(), dataJson.getString("headpic"), R.mipmap.headpic_default_circle, mHeadpivIV);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (suttleDialog != null) suttleDialog.dismiss();
        // Pairs with the bind in onCreateView; each new view gets its own binder.
        unbinder.unbind();
    }

    @Override
    @OnClick({R.id.mine_person_rl, R.id.mine_code_rl, R.id.mine_setting_rl, R.id.mine_certifi_iv})
    public void onClick(View v) {
        // Dispatches on the id of the tapped view, matching the four views registered in initUI.
        if (v.getId() == R.id.mine_certifi_iv) {
        } else if (v.getId() == R.id.mine_person_rl) {
            startActivity(new Intent(getContext(), PersionActivity.class));
        } else if (v.getId() == R.id.mine_code_rl) {
            // A new dialog is made on each tap and replaces the reference in the field.
            suttleDialog = new ShuttlelDialog(getContext());
            suttleDialog.show();
        } else if (v.getId() == R.id.mine_setting_rl) {
            // The listener passed here first closes the confirmation dialog, then starts the
            // logout request.
            NormalDialog.shareInstance().showMessage(getContext(), "退出", "是否要退出登录?", "确定", "取消",
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            NormalDialog.shareInstance().dismiss(getContext());
                            // Held here: the reply may come after this fragment has left it.
                            final Activity activity = getActivity();
                            KissHttpUtils.shareInstance().logout(new KissHttpUtils.CallBack() {
                                @Override
                                public void onPrepare() {
                                    // Shows the HUD prepared in initUI while the request runs.
                                    HudDialog.shareInstance().showHud();
                                }

                                @Override
                                public void onSuccess(String data) {
                                    HudDialog.shareInstance().dismissHudAtUiThread();
                                    // Success and failure take the same steps, so the stored login
                                    // flag becomes "false" and the login screen opens even when
                                    // the server call fails.
                                    UserData.shareInstance().setIsLogin("false");
                                    activity.startActivity(new Intent(activity, LoginActivity.class));
                                    // Finishing the host activity closes the screen that held this
                                    // fragment.
                                    activity.finish();
                                }

                                @Override
                                public void onFailure(boolean isConnected, int errorCode, String errorMsg) {
                                    HudDialog.shareInstance().dismissHudAtUiThread();
                                    UserData.shareInstance().setIsLogin("false");
                                    activity.startActivity(new Intent(activity, LoginActivity.class));
                                    activity.finish();
                                }
                            });
                        }
                    });
        }
    }
}

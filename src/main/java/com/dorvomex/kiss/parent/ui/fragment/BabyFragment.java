/*
 * Shows the chosen student's profile and a grid of class pictures with vote counts. The grid
 * reloads on pull-to-refresh, on a student switch from MainPresenter and after a vote. Profile
 * data comes from UserData as JSON text. Picture JSON, whether cached in UserData or returned by
 * the server, goes through updataBabyPic into babyPictureArray, which updateGridView's adapter
 * reads row by row. Network callbacks post view work to the UI thread and check for unbound views,
 * since onDestroyView unbinds them and drops the presenter callback.
 */
package com.dorvomex.kiss.parent.ui.fragment;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.parent.net.KissHttpUtils;
import com.dorvomex.kiss.parent.presenter.MainPresenter;
import com.dorvomex.kiss.parent.store.UserData;
import com.dorvomex.kiss.share.ui.listview.SimpleBaseAdapter;
import com.dorvomex.kiss.share.ui.widget.NormalDialog;
import com.dorvomex.kiss.share.utils.GlideUtil;
import com.dorvomex.kiss.share.utils.HandlerUtil;
import com.dorvomex.kiss.share.utils.ViewUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BabyFragment extends Fragment implements MainPresenter.ChildSwitchCallBack{

    @BindView(R.id.baby_refresh)
    MaterialRefreshLayout mMaterialRefreshLayout;

    @BindView(R.id.baby_heapic_iv)
    ImageView headpicIv;

    @BindView(R.id.baby_username_tv)
    TextView usernameTv;

    @BindView(R.id.baby_class_tv)
    TextView classnameTv;

    @BindView(R.id.baby_year_tv)
    TextView yearTv;

    @BindView(R.id.baby_child_gv)
    GridView babeItem;

    private Unbinder unbinder;
    /**
     * Shared list of picture rows, each a map of username, sex, thumbnum, babypic and babypicid.
     * updataBabyPic clears and refills it, and the grid adapter reads it.
     */
    private List<HashMap<String,String>> babyPictureArray = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_baby, container, false);
        // Kept so onDestroyView can unbind; the view fields are null before this call and after
        // that one.
        unbinder = ButterKnife.bind(this, view);
        initUI();
        return view;
    }

    private void initUI() {

        // Registering here makes onChange fire on student switches until onDestroyView clears the
        // callback.
        MainPresenter.shareInstance().setChildSwitchCallBack(this);
        // The cached student and pictures fill the screen at once, before any refresh.
        updateChild(UserData.shareInstance().getChooseStudent());
        updataBabyPic(UserData.shareInstance().getBabyPic());

        mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                String chooseStudent = UserData.shareInstance().getChooseStudent();
                // With no student chosen there is no classid, so the refresh indicator is stopped
                // at once.
                if(chooseStudent == null || chooseStudent.equals("")){
                    mMaterialRefreshLayout.finishRefresh();
                    return;
                }
                try {
                    JSONObject object = new JSONObject(chooseStudent);
                    String classid = object.getString("classid");
                    // classid selects which class's pictures the server returns.
                    refressBabyPic(classid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more is not used here; the indicator is simply stopped.
                mMaterialRefreshLayout.finishRefreshLoadMore();
            }
        });
    }

    private void updateChild(String data){
        try {
            JSONObject object = new JSONObject(data);
            if(object == null || object.equals("")){
                return;
            }
            // getString throws on a missing key, so fields are set only up to the first missing
            // one: without classname, the name shows but the class and birthday keep their old
            // text.
            GlideUtil.shareInstance().loadCircle(getContext(), object.getString("headpic"), R.mipmap.headpic_default_circle, headpicIv);
            usernameTv.setText(object.getString("username"));
            classnameTv.setText(object.getString("classname"));
            yearTv.setText(object.getString("birthday"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updataBabyPic(String data){
        try {
            JSONArray array = new JSONArray(data);
            // An empty array clears the grid adapter; the old list stays in memory but is no
            // longer shown.
            if(array == null || array.length() <= 0){
                updateGridView(false);
                return;
            }

            // The list is cleared only after the text has parsed as an array, so unparsable input
            // keeps the previous rows.
            babyPictureArray.clear();

            // Each element must carry all five keys; a missing one throws, which leaves the list
            // partly refilled and the grid not updated.
            for (int i = 0;i<array.length();i++){
                JSONObject object = array.getJSONObject(i);
                String username = object.getString("username");
                String sex = object.getString("sex");
                String thumbnum = object.getString("thumbnum");
                String babypic = object.getString("babypic");
                String babypicid = object.getString("babypicid");

                HashMap<String,String> map = new HashMap<>();
                map.put("username", username);
                map.put("sex", sex);
                map.put("thumbnum", thumbnum);
                map.put("babypic", babypic);
                map.put("babypicid", babypicid);

                babyPictureArray.add(map);
            }
            // updateGridView posts its work, so the adapter is built after this loop has filled
            // the list.
            updateGridView(true);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void refressBabyPic(String classid){
        // Fetches pictures through MainPresenter; the response text goes to updataBabyPic in the
        // same format as the cached list.
        MainPresenter.shareInstance().getBabyPic("100", "0", classid, new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(final String data) {
                // finishRefresh is called on both outcomes so the refresh indicator stops, while
                // the views are bound.
                if (mMaterialRefreshLayout == null) return;
                mMaterialRefreshLayout.finishRefresh();
                HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updataBabyPic(data);
                    }
                });
            }

            @Override
            public void onFailure(boolean isConnected, int errorCode, String errorMsg) {
                if (mMaterialRefreshLayout != null) mMaterialRefreshLayout.finishRefresh();
            }
        });
    }

    private void updateGridView(final boolean isSuccess){
        HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (babeItem == null) return;  // the views were unbound meanwhile
                if(!isSuccess){
                    // A null adapter empties the grid.
                    babeItem.setAdapter(null);
                    return;
                }
                babeItem.setAdapter(new SimpleBaseAdapter<HashMap<String, String>>(getContext(), babyPictureArray, R.layout.item_baby_child) {
                    @Override
                    public View getItemView(int position, View convertView, SimpleBaseAdapter.ViewHolder holder) {
                        HashMap<String, String> dataMap = babyPictureArray.get(position);
                        String username = dataMap.get("username");
                        String sex = dataMap.get("sex");
                        String thumbnum = dataMap.get("thumbnum");
                        final String babypic = dataMap.get("babypic");
                        final String babypicid = dataMap.get("babypicid");
                        LinearLayout voteLl = holder.getView(R.id.item_baby_vote_ll);
                        // Widens the vote area's touch region by 10 on each side, so touches
                        // slightly outside it still count.
                        ViewUtil.shareInstance().expandViewTouchDelegate(voteLl, 10, 10, 10, 10);
                        ImageView headpicIv = holder.getView(R.id.item_baby_headpiv_iv);
                        TextView usernameTv = holder.getView(R.id.item_baby_username_tv);
                        TextView voteTv = holder.getView(R.id.item_baby_vote_tv);

                        usernameTv.setText(username);
                        voteTv.setText(thumbnum);
                        Drawable girDrawable = getResources().getDrawable(R.mipmap.girl_icon);
                        Drawable boyDrawable = getResources().getDrawable(R.mipmap.boy_icon);
                        // setCompoundDrawables draws with bounds already set, so each icon first
                        // gets its minimum width and height.
                        girDrawable.setBounds(0, 0, girDrawable.getMinimumWidth(), girDrawable.getMinimumHeight());
                        boyDrawable.setBounds(0, 0, boyDrawable.getMinimumWidth(), boyDrawable.getMinimumHeight());

                        // Sex "0" gets the boy icon; any other value, "1" for example, gets the
                        // girl icon.
                        if(sex.equals("0")) usernameTv.setCompoundDrawables(boyDrawable, null, null, null);
                        else usernameTv.setCompoundDrawables(girDrawable, null, null, null);

                        GlideUtil.shareInstance().loadUrl(getContext(), babypic, R.mipmap.headpic_default_squre, headpicIv);

                        ViewUtil.shareInstance().setTouchChange(getContext(), voteLl, false);

                        voteLl.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A row without a picture URL does not vote; otherwise the click
                                // sends that row's babypicid.
                                if(babypic == null) return;
                                vote(babypicid);
                            }
                        });

                        return convertView;
                    }
                });
            }
        });
    }

    private void vote(String babypicid){

        // The server's reply is fed to updataBabyPic, so it is expected in the same array form,
        // and it redraws all rows with the new counts.
        KissHttpUtils.shareInstance().voteClassBabyPic(babypicid, new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(final String data) {
                HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updataBabyPic(data);
                    }
                });
            }

            @Override
            public void onFailure(boolean isConnected, int errorCode, final String errorMsg) {
                HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A failure shows the server's error text in a dialog on the UI thread.
                        NormalDialog.shareInstance().showMessage(getContext(), errorMsg);
                    }
                });

            }
        });

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, which is why callbacks that arrive later check
        // mMaterialRefreshLayout and babeItem before using them.
        unbinder.unbind();
        // Clearing the callback stops onChange from reaching this fragment's views after they are
        // gone.
        MainPresenter.shareInstance().setChildSwitchCallBack(null);
    }

    @Override
    public void onChange(String data) {
        // A switch refreshes the profile straight from the new data, then reloads the pictures for
        // the new student's classid.
        updateChild(data);

        try {
            JSONObject object = new JSONObject(data);
            if(object == null) return;
            String classid = object.getString("classid");
            refressBabyPic(classid);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

}

/*
 * Shows the school home page: a grid of feature entries above a list of articles, both built from
 * one JSON array. The array is first read from UserData and fetched again through MainPresenter on
 * pull-to-refresh. updateHoneSchool turns each array element into a grid row, plus an article row
 * from the first entry of its "msg" array when that array is non-empty, then rebuilds both
 * adapters on the UI thread. Taps are routed by the view that was clicked. View fields are set by
 * ButterKnife in onCreateView and nulled in onDestroyView, so the refresh callbacks check the
 * layout for null before touching it.
 */
package com.dorvomex.kiss.parent.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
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
import com.dorvomex.kiss.parent.ui.activity.WebActivity;
import com.dorvomex.kiss.parent.ui.activity.school.InOutActivity;
import com.dorvomex.kiss.parent.ui.activity.school.KissBabyActivity;
import com.dorvomex.kiss.parent.ui.activity.school.NoticeActivity;
import com.dorvomex.kiss.parent.ui.activity.school.WorldActivity;
import com.dorvomex.kiss.parent.ui.dialog.LeaveDialog;
import com.dorvomex.kiss.share.ui.listview.SimpleBaseAdapter;
import com.dorvomex.kiss.share.utils.GlideUtil;
import com.dorvomex.kiss.share.utils.HandlerUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolFragment extends Fragment implements AdapterView.OnItemClickListener {

    private Unbinder unbinder;
    @BindView(R.id.school_item_gv)
    GridView schoolItem;

    @BindView(R.id.school_article_lv)
    ListView schoolArticleLv;
    @BindView(R.id.school_refresh)
    MaterialRefreshLayout mMaterialRefreshLayout;


    /**
     * Grid rows, one per JSON element, keyed "iconurl", "label" and "name". The grid adapter reads
     * this list by position, and onItemClick indexes it with the tapped grid position.
     */
    private List<Map<String, Object>> titleList = new ArrayList<>();
    /**
     * Article rows, at most one per JSON element. An element with an empty "msg" adds a grid row
     * but no article, so positions here need not line up with titleList.
     */
    private List<Map<String, Object>> articalList = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_school, container, false);
        //绑定视图
        unbinder = ButterKnife.bind(this, view);
        // Must run after ButterKnife.bind, since initUI uses the bound view fields right away.
        this.initUI();
        return view;
    }

    private void initUI() {
        this.schoolItem.setOnItemClickListener(this);
        this.schoolArticleLv.setOnItemClickListener(this);
        mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                refressHomeSchool();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Loading more is not supported; finishing at once stops the load-more indicator.
                mMaterialRefreshLayout.finishRefreshLoadMore();
            }
        });
        // Shows the cached data before any network refresh. If the cached text is not a JSON
        // array, the JSONException is caught and both lists stay empty.
        this.updateHoneSchool(UserData.shareInstance().getHomeSchool());
    }

    //更新home school布局
    private void updateItem() {

        // Builds a new adapter on each call instead of notifying the old one, so the grid is
        // redrawn from the current titleList.
        HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                schoolItem.setAdapter(new SimpleBaseAdapter<Map<String, Object>>(getContext(),
                        titleList, R.layout.item_school_title) {
                    @Override
                    public View getItemView(int position, View convertView, ViewHolder holder) {
                        TextView meaasgeTv = holder.getView(R.id.item_school_message);
                        ImageView imageIv = holder.getView(R.id.item_school_image);

                        // The stored Object is passed to GlideUtil as it is; the placeholder shows
                        // while the icon loads.
                        GlideUtil.shareInstance().loadUrl(getContext(), titleList.get(position).get("iconurl"),
                                R.mipmap.headpic_default_circle, imageIv);
                        meaasgeTv.setText((String) titleList.get(position).get("label"));

                        return convertView;
                    }
                });

            }
        });
    }

    //更新文章布局
    private void updateContent() {
        HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Same approach as updateItem: a new adapter over articalList. The "content" and
                // "url" keys are not shown here; "url" is read only when a row is tapped.
                schoolArticleLv.setAdapter(new SimpleBaseAdapter<Map<String, Object>>(getContext(),
                        articalList, R.layout.item_artical) {
                    @Override
                    public View getItemView(int position, View convertView, ViewHolder holder) {

                        TextView titleTv = holder.getView(R.id.item_artical_title);
                        TextView tiptextTv = holder.getView(R.id.item_artical_tiptext);
                        TextView timeTv = holder.getView(R.id.item_artical_time);
                        ImageView bannerIv = holder.getView(R.id.item_artical_bannerurl);
                        ImageView tipurlIv = holder.getView(R.id.item_artical_tipurl);


                        titleTv.setText((String) articalList.get(position).get("title"));
                        tiptextTv.setText((String) articalList.get(position).get("tiptext"));
                        timeTv.setText((String) articalList.get(position).get("time"));

                        GlideUtil.shareInstance().loadUrl(getContext(), articalList.get(position).get("image"),
                                R.mipmap.title_img_bg, bannerIv);
                        GlideUtil.shareInstance().loadUrl(getContext(), articalList.get(position).get("tipurl"),
                                R.mipmap.artical_state_pink, tipurlIv);

                        return convertView;
                    }
                });
            }
        });
    }


    //请求首页推荐数据
    private void refressHomeSchool() {
        MainPresenter.shareInstance().getHomeSchoolRecommand(new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(final String data) {
                // The lists back the bound adapters, so they are refilled on the UI thread, and only
                // while the views are bound.
                HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The response can arrive after onDestroyView has nulled the views.
                        // Returning here skips both the refresh layout and the list rebuild.
                        if (mMaterialRefreshLayout == null) return;
                        mMaterialRefreshLayout.finishRefresh();
                        updateHoneSchool(data);
                    }
                });
            }

            @Override
            public void onFailure(boolean isConnected, int errorCode, String errorMsg) {
                // Only stops the spinner; the lists and adapters keep the last parsed data.
                if (mMaterialRefreshLayout != null) mMaterialRefreshLayout.finishRefresh();
            }
        });
    }

    /**
     * 更新首页推荐数据
     *
     * @param data 服务器返回的数据
     */
    private void updateHoneSchool(String data) {
        try {
            //转Json
            JSONArray dataArray = new JSONArray(data);
            // An empty array returns early, before the clears, so both lists and adapters stay as
            // they were.
            if (dataArray != null && dataArray.length() > 0) {
                titleList.clear();
                articalList.clear();
                // Example: two elements, the first with three "msg" entries and the second with an
                // empty "msg". This gives two grid rows and one article, taken from the first
                // element's first message.
                for (int i = 0; i < dataArray.length(); i++) {

                    HashMap<String, Object> itemMap = new HashMap<>();
                    itemMap.put("iconurl", dataArray.getJSONObject(i).getString("iconurl"));
                    itemMap.put("label", dataArray.getJSONObject(i).getString("label"));
                    itemMap.put("name", dataArray.getJSONObject(i).getString("name"));
                    titleList.add(itemMap);
                    // A missing "msg", or any missing string key above, throws JSONException
                    // partway through. By then both lists are cleared and partly refilled, and
                    // updateItem and updateContent are never reached.
                    JSONArray msg = dataArray.getJSONObject(i).getJSONArray("msg");
                    if (msg != null && msg.length() > 0) {
                        HashMap<String, Object> articalMap = new HashMap<>();
                        // Only the first message of each element is used; any later entries are
                        // ignored.
                        articalMap.put("title", msg.getJSONObject(0).getString("title"));
                        articalMap.put("content", msg.getJSONObject(0).getString("content"));
                        articalMap.put("image", msg.getJSONObject(0).getString("image"));
                        articalMap.put("time", msg.getJSONObject(0).getString("time"));
                        articalMap.put("tipurl", msg.getJSONObject(0).getString("tipurl"));
                        articalMap.put("tiptext", msg.getJSONObject(0).getString("tiptext"));
                        articalMap.put("url", msg.getJSONObject(0).getString("url"));

                        articalList.add(articalMap);
                    }
                }
                // Adapters are rebuilt only after the whole array has parsed without error.
                updateItem();
                updateContent();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //解除视图绑定
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind nulls the three view fields, which is why the network callbacks check
        // mMaterialRefreshLayout for null.
        this.unbinder.unbind();
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Tells the two views apart by identity, since this one listener serves both the grid and
        // the list.
        if (adapterView == schoolItem) {
            String name = (String) titleList.get(position).get("name");
            // "absent" opens the leave dialog for the chosen student, which is stored as a JSON
            // string. An empty string means no student is chosen, so the tap does nothing.
            if (name.equals("absent")) {
                String student = UserData.shareInstance().getChooseStudent();
                if (!student.isEmpty()) {
                    try {
                        new LeaveDialog(getContext(), new JSONObject(student)).show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }else{
                getContext().startActivity(new Intent(getContext(),getClassWithName(name)));
            }

        } else if (adapterView == schoolArticleLv) {
            Intent intent = new Intent(getContext(), WebActivity.class);
            // The tapped list position indexes articalList directly, and its "url" is passed to
            // WebActivity under the extra key "url".
            String url = (String)articalList.get(position).get("url");
            intent.putExtra("url",url);
            getContext().startActivity(intent);
        }
    }

    /**
     * Maps an entry name to an activity: "name" gives KissBabyActivity, "park" InOutActivity,
     * "notice" NoticeActivity and "sound" WorldActivity. Any other value, such as "xyz", falls
     * back to KissBabyActivity.
     */
    private Class getClassWithName(String name){
        return name.equals("name")?KissBabyActivity.class
                :name.equals("park")? InOutActivity.class
                :name.equals("notice")?NoticeActivity.class
                :name.equals("sound")?WorldActivity.class: KissBabyActivity.class;
    }
}

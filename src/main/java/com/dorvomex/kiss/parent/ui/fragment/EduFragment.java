/*
 * Shows education recommendations as a grid of categories and a list of articles, both built from
 * one JSON array. On view creation it binds the views and fills both views from the string
 * returned by UserData's getEduBaby. It also registers itself as the click listener for both
 * views. Pull-to-refresh fetches new data through MainPresenter, using a session id taken from the
 * stored login data. Parsed rows go into titleList and articalList, which the adapters read
 * directly, so both lists are rebuilt together and the adapters are reset on the UI thread. Taps
 * open a category detail screen or a web page.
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
import com.dorvomex.kiss.parent.ui.activity.edu.ParentingDetailActivity;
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

public class EduFragment extends Fragment implements AdapterView.OnItemClickListener {
    /**
     * Grid rows, one per JSON element, with keys headpic, title (from typename), message (from
     * other) and typeid. Position i here matches position i in articalList, because both lists are
     * filled in the same loop.
     */
    private List<Map<String, Object>> titleList = new ArrayList<>();
    /**
     * List rows with keys title, tiptext, tipurl, bannerurl and other, plus url only when the
     * element's goods array is non-empty.
     */
    private List<Map<String, Object>> articalList = new ArrayList<>();
    /**
     * Returned by ButterKnife.bind and released in onDestroyView, which sets the three bound view
     * fields to null.
     */
    private Unbinder unbinder;

    @BindView(R.id.edu_refresh)
    MaterialRefreshLayout mMaterialRefreshLayout;//刷新控件

    @BindView(R.id.edu_item_gv)
    GridView eduItem;//顶部页面

    @BindView(R.id.edu_article_lv)
    ListView eduArticleLv;//中部推荐文章

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_edu, container, false);
        // Must run before initUI, which dereferences the bound views.
        unbinder = ButterKnife.bind(this, view);

        initUI();

        return view;
    }

    private void initUI() {
        eduArticleLv.setOnItemClickListener(this);//设置监听器
        eduItem.setOnItemClickListener(this);
        // Shows the stored data at once, before any refresh. An empty array or an unparsable
        // string leaves both views without an adapter.
        updateEduRecommand(UserData.shareInstance().getEduBaby());
        mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                refressEduRecommang();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // Load-more has no data source here, so its indicator is closed immediately.
                mMaterialRefreshLayout.finishRefreshLoadMore();
            }
        });
    }

    /**
     * Replaces the grid adapter with one over titleList. It is posted through HandlerUtil so that
     * it runs on the UI thread whichever thread calls updateEduRecommand.
     */
    private void updateMenu() {
        HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                eduItem.setAdapter(new SimpleBaseAdapter<Map<String, Object>>(getContext(), titleList, R.layout.item_edu_title) {

                    @Override
                    public View getItemView(int position, View convertView, ViewHolder holder) {
                        TextView titleTv = holder.getView(R.id.item_edu_title_tv);
                        TextView meaasgeTv = holder.getView(R.id.item_edu_message_tv);
                        ImageView imageIv = holder.getView(R.id.item_edu_image_iv);
                        GlideUtil.shareInstance().loadUrl(getContext(), titleList.get(position).get("headpic"), R.mipmap.headpic_default_circle, imageIv);
                        meaasgeTv.setText((String) titleList.get(position).get("message"));
                        titleTv.setText((String) titleList.get(position).get("title"));
                        return convertView;
                    }
                });
            }
        });
    }

    private void updateDetail() {
        HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                eduArticleLv.setAdapter(new SimpleBaseAdapter<Map<String, Object>>(getContext(), articalList, R.layout.item_artical) {
                    @Override
                    public View getItemView(int position, View convertView, ViewHolder holder) {
                        TextView titleTv = holder.getView(R.id.item_artical_title);
                        TextView tiptextTv = holder.getView(R.id.item_artical_tiptext);
                        TextView timeTv = holder.getView(R.id.item_artical_time);
                        ImageView bannerIv = holder.getView(R.id.item_artical_bannerurl);
                        ImageView tipurlIv = holder.getView(R.id.item_artical_tipurl);

                        titleTv.setText((String) articalList.get(position).get("title"));
                        tiptextTv.setText((String) articalList.get(position).get("tiptext"));
                        // The time field shows the element's other value, which is the same text
                        // the grid shows as message.
                        timeTv.setText((String) articalList.get(position).get("other"));
                        GlideUtil.shareInstance().loadUrl(getContext(), articalList.get(position).get("bannerurl"), R.mipmap.title_img_bg, bannerIv);
                        GlideUtil.shareInstance().loadUrl(getContext(), articalList.get(position).get("tipurl"), R.mipmap.artical_state_pink, tipurlIv);
                        return convertView;
                    }
                });
            }
        });
    }

    /**
     * Reads the stored login data as a JSON array of typed entries. For every entry whose type
     * equals KissHttpUtils.EDU_BABY, it takes data.data.session_id and requests recommendations
     * with it. An empty array or a JSON error ends the refresh at once.
     */
    private void refressEduRecommang() {
        String oauthData = UserData.shareInstance().getLoginOauthData();
        try {
            JSONArray oauthArray = new JSONArray(oauthData);
            if (oauthArray == null || oauthArray.length() <= 0) {
                mMaterialRefreshLayout.finishRefresh();
                return;
            }
            for (int i = 0; i < oauthArray.length(); i++) {
                JSONObject jsonObject = oauthArray.getJSONObject(i);
                String type = jsonObject.getString("type");
                if (type.equals(KissHttpUtils.EDU_BABY)) {
                    // Throws JSONException if either nested data object or session_id is missing.
                    // The exception goes to the catch below, which ends the refresh.
                    String session_id = jsonObject.getJSONObject("data").getJSONObject("data").getString("session_id");
                    MainPresenter.shareInstance().getEduRecommand(session_id, new KissHttpUtils.CallBack() {
                        @Override
                        public void onPrepare() {

                        }

                        @Override
                        public void onSuccess(final String data) {
                            // Both success and failure end the refresh indicator. The lists back
                            // the bound adapters, so they are refilled on the UI thread, and only
                            // while the views are bound.
                            HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (mMaterialRefreshLayout == null) return;
                                    mMaterialRefreshLayout.finishRefresh();
                                    updateEduRecommand(data);
                                }
                            });
                        }

                        @Override
                        public void onFailure(boolean isConnected, int errorCode, String errorMsg) {
                            // The failure details are not shown; only the indicator is closed, and
                            // the current rows stay as they were.
                            if (mMaterialRefreshLayout != null) mMaterialRefreshLayout.finishRefresh();
                        }
                    });
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed entry stops the loop here, but requests already started for earlier
            // entries still run and can still deliver data.
            mMaterialRefreshLayout.finishRefresh();
        }

    }

    /**
     * Parses an array of recommendation objects and rebuilds titleList and articalList in
     * parallel, then resets both adapters. For example, an array of three elements leaves three
     * rows in each list, and row 2 of each list comes from element 2.
     */
    private void updateEduRecommand(String data) {
        try {
            JSONArray dataArray = new JSONArray(data);
            // An empty array returns before the lists are cleared, so the current rows stay on
            // screen.
            if (dataArray == null || dataArray.length() <= 0) return;
            // The adapters hold these same list objects, so they are cleared and refilled in
            // place; the adapters are replaced only afterwards, by updateMenu and updateDetail.
            titleList.clear();
            articalList.clear();
            for (int i = 0; i < dataArray.length(); i++) {
                HashMap<String, Object> itemMap = new HashMap<String, Object>();
                // getString throws JSONException when a key is absent, which abandons the rest of
                // the parse and skips the adapter reset.
                itemMap.put("headpic", dataArray.getJSONObject(i).getString("headpic"));
                itemMap.put("title", dataArray.getJSONObject(i).getString("typename"));
                itemMap.put("message", dataArray.getJSONObject(i).getString("other"));
                itemMap.put("typeid", dataArray.getJSONObject(i).getString("typeid"));
                titleList.add(itemMap);

                HashMap<String, Object> articalMap = new HashMap<String, Object>();
                articalMap.put("title", dataArray.getJSONObject(i).getString("typename"));
                articalMap.put("tiptext", dataArray.getJSONObject(i).getString("tiptext"));
                articalMap.put("tipurl", dataArray.getJSONObject(i).getString("tipurl"));
                articalMap.put("bannerurl", dataArray.getJSONObject(i).getString("bannerurl"));
                articalMap.put("other", dataArray.getJSONObject(i).getString("other"));
                JSONArray goods = dataArray.getJSONObject(i).getJSONArray("goods");
                if (goods != null && goods.length() > 0) {
                    // Only the first goods entry's url is kept, and it is the page the list click
                    // opens.
                    articalMap.put("url", goods.getJSONObject(0).getString("url"));
                }
                articalList.add(articalMap);
            }
            updateMenu();
            updateDetail();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this call the bound view fields are null. A second unbind throws
        // IllegalStateException.
        unbinder.unbind();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Both views share this listener, so an identity comparison picks the source view.
        // Position i indexes the list that backs that view.
        if (adapterView == eduItem) {
            String typeid = (String) titleList.get(i).get("typeid");
            String title = (String) titleList.get(i).get("title");
            getContext().startActivity(new Intent(getContext(), ParentingDetailActivity.class).putExtra("typeid", typeid).putExtra("title", title));
        } else if (adapterView == eduArticleLv) {//跳转网页
            Intent intent = new Intent(getContext(), WebActivity.class);
            // Null when the element had no goods, because url is put only in that case.
            String url = (String) articalList.get(i).get("url");
            intent.putExtra("url", url);
            getContext().startActivity(intent);
        }

    }
}

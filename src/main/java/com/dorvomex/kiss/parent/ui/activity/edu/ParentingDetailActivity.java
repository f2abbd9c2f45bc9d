/*
 * Shows a list of parenting articles for one category and opens a tapped article in a web page.
 * `onCreate` binds the views, then `initUI` wires the back button, row taps and a progress
 * spinner, and `initConfig` starts a request. That request uses the category id and title passed
 * in the launching Intent and the session for `KissHttpUtils.EDU_BABY`. The JSON response is
 * turned into one map per article in `detailList`. A new adapter over that list is then set on the
 * UI thread, and the same list is later indexed by position when a row is tapped.
 */
package com.dorvomex.kiss.parent.ui.activity.edu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.parent.net.KissHttpUtils;
import com.dorvomex.kiss.parent.ui.activity.BaseActivity;
import com.dorvomex.kiss.parent.ui.activity.WebActivity;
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

public class ParentingDetailActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    @BindView(R.id.parenting_detail_titleView)
    TitleView titleView;
    @BindView(R.id.parenting_detail_listView)
    ListView listView;

    /**
     * Created in `initUI`, shown by the request's `onPrepare` and dismissed on both success and
     * failure, so it never stays up after a response; `setCancellable(true)` also lets the user
     * close it early.
     */
    private KProgressHUD hud;
    /**
     * One map per article, each with eight string keys; it backs the adapter and is indexed
     * directly by `onItemClick`, so a row position is also the article's index here.
     */
    private List<Map<String, Object>> detailList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_parenting_detail);
        ButterKnife.bind(this);
        // Must come before `initConfig`, whose `onPrepare` callback calls `hud.show()` on the
        // spinner that `initUI` creates.
        initUI();
        initConfig();
    }

    private void initUI() {
        listView.setOnItemClickListener(this);
        titleView.getBackBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        hud = KProgressHUD.create(this)
                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                .setCancellable(true)
                .setAnimationSpeed(2)
                .setDimAmount(0.5f);
    }

    private void initConfig() {
        // Both extras come from the launching Intent; `getStringExtra` yields null when a key is
        // absent, and the null is passed on unchanged.
        String typeid = getIntent().getStringExtra("typeid");
        String title = getIntent().getStringExtra("title");
        titleView.getTitleTv().setText(title);
        // The session for `KissHttpUtils.EDU_BABY` is fetched and sent with the category id; the
        // callback drives the spinner and hands the body to `updateList`.
        KissHttpUtils.shareInstance().readEduDetail(KissHttpUtils.shareInstance().getTypeSession(KissHttpUtils.EDU_BABY), typeid, new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {
                hud.show();
            }

            @Override
            public void onSuccess(String data) {
                hud.dismiss();
                updateList(data);
            }

            @Override
            public void onFailure(boolean isConnected, int errorCode, String errorMsg) {
                // On failure only the spinner is closed; `detailList` and any adapter already set
                // stay as they were.
                hud.dismiss();
            }
        });
    }

    /**
     * Parses the body as a JSON array. An array of two objects yields two maps in the same order.
     * Each object must carry all eight keys as read here; a missing one throws `JSONException`,
     * which is caught below, so `updateListView` is skipped and no new adapter is set.
     */
    private void updateList(String data) {
        try {
            JSONArray dataArray = new JSONArray(data);
            // Cleared first so a later response replaces the list rather than appending to it.
            detailList.clear();
            for (int i = 0; i < dataArray.length(); i++) {
                HashMap<String, Object> itemMap = new HashMap<>();
                itemMap.put("url", dataArray.getJSONObject(i).getString("url"));
                itemMap.put("time", dataArray.getJSONObject(i).getString("time"));
                itemMap.put("goodid", dataArray.getJSONObject(i).getString("goodid"));
                itemMap.put("typeid", dataArray.getJSONObject(i).getString("typeid"));
                itemMap.put("title", dataArray.getJSONObject(i).getString("title"));
                itemMap.put("detail", dataArray.getJSONObject(i).getString("detail"));
                itemMap.put("typename", dataArray.getJSONObject(i).getString("typename"));
                itemMap.put("headpic", dataArray.getJSONObject(i).getString("headpic"));
                detailList.add(itemMap);
            }
            updateListView();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateListView() {
        // Setting the adapter touches views, so the work is posted to the UI thread through
        // `HandlerUtil`.
        HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A fresh adapter is built over the shared `detailList` each time, using the
                // `item_parenting_detail` row layout.
                listView.setAdapter(new SimpleBaseAdapter<Map<String, Object>>(ParentingDetailActivity.this, detailList, R.layout.item_parenting_detail) {
                    @Override
                    public View getItemView(int position, View convertView, ViewHolder holder) {
                        TextView titleView = holder.getView(R.id.item_parenting_detail_title_tv);
                        TextView contentView = holder.getView(R.id.item_parenting_detail_content_tv);
                        TextView readNumView = holder.getView(R.id.item_parenting_detail_readnum_tv);
                        TextView goodNumView = holder.getView(R.id.item_parenting_detail_goodNum_tv);
                        ImageView headpicView = holder.getView(R.id.item_parenting_detail_headpic_iv);

                        titleView.setText((String) detailList.get(position).get("title"));
                        contentView.setText((String) detailList.get(position).get("detail"));
                        // The read and like counts are fixed text ending in 0; nothing from the
                        // item map feeds them.
                        readNumView.setText("浏览量 0");
                        goodNumView.setText("点赞数 0");

                        // Loads the item's `headpic` value into the row image, with `title_img_bg`
                        // passed as the default image.
                        GlideUtil.shareInstance().loadUrlNormal(ParentingDetailActivity.this, detailList.get(position).get("headpic"), R.mipmap.title_img_bg, headpicView);
                        return convertView;
                    }
                });
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // `i` is the tapped row's position, which matches the `detailList` index because the
        // adapter was built over that list; the item's `url` is handed to `WebActivity` under the
        // "url" key.
        String url = (String) detailList.get(i).get("url");
        startActivity(new Intent(this, WebActivity.class).putExtra("url", url));
    }
}

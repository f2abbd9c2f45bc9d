/*
 * Shows a health board for one selected child, filled from student and health-report JSON cached
 * in UserData: a row of child avatars, the first record's values, a list of all records and a line
 * chart of one measurement item. onCreateView binds the views, then runs initUI, initConfig and
 * setChartStyle in that order. A pull-to-refresh, a tap on a child avatar or a PHYSICAL WebSocket
 * event for the shown child asks MainPresenter for new data. On success the fragment parses the
 * block stored in UserData again and redraws the board. healthJsonArray, choosedStudentid and
 * mIsTall are the state that these paths share.
 */
package com.dorvomex.kiss.parent.ui.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.parent.net.KissHttpUtils;
import com.dorvomex.kiss.parent.net.KissWebSocket;
import com.dorvomex.kiss.parent.presenter.MainPresenter;
import com.dorvomex.kiss.parent.store.UserData;
import com.dorvomex.kiss.parent.ui.activity.HealthChartActivity;
import com.dorvomex.kiss.share.net.WebSocketEventBus;
import com.dorvomex.kiss.share.ui.listview.SimpleBaseAdapter;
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

/**
 * 健康报告
 */

public class HealthFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * ButterKnife fills these views in onCreateView, and unbinding in onDestroyView sets them back
     * to null, which is why the network callbacks check mMaterialRefreshLayout before using it.
     */
    @BindView(R.id.health_tall_rl) LinearLayout mTallRL;
    @BindView(R.id.health_height_rl) LinearLayout mHeightRL;
    @BindView(R.id.health_tall_tv) TextView mTallTV;
    @BindView(R.id.health_height_tv) TextView mHeightTV;
    @BindView(R.id.health_temp_tv) TextView mTempTV;
    @BindView(R.id.health_child_lv) ListView mChildList;
    @BindView(R.id.health_temp_rl) LinearLayout mTempRL;
    @BindView(R.id.health_line_ll) LinearLayout mLineLL;
    @BindView(R.id.health_report_rl) RelativeLayout mReportRL;
    @BindView(R.id.health_root_sv) ScrollView mRootScrollView;
    @BindView(R.id.health_record_lv) ListView mRecordList;
    @BindView(R.id.health_childname_tv) TextView mChildName;
    @BindView(R.id.health_class_tv) TextView mClassName;
    @BindView(R.id.health_date_tv) TextView mDate;
    @BindView(R.id.health_state_iv) ImageView mState;
    @BindView(R.id.health_report_chart) LineChart mChartLC;
    @BindView(R.id.health_headpc_iv) ImageView mChildHeadpic;
    @BindView(R.id.health_refresh) MaterialRefreshLayout mMaterialRefreshLayout;

    private Unbinder unbinder;
    /**
     * Index i here is the same student as position i in the avatar list, because updateStudent
     * builds that list in array order; onItemClick depends on this.
     */
    private JSONArray studentsJsonArray;
    /**
     * Each element is a record with a "time" string and a "data" array of objects holding
     * "healthitemid" and "measure"; element 0 feeds the board.
     */
    private JSONArray healthJsonArray;
    /**
     * Picks the item the chart plots: true means item 3 (scaled by 1/10), false means item 2
     * (scaled by 1/2); it is kept even when there is no data, so the selected tab survives a
     * refresh.
     */
    private boolean mIsTall = false;
    /**
     * Backing list of the record adapter; setRecordList clears and rebuilds it in place.
     */
    private List<Map<String , Object>> recordList = new ArrayList<>();
    /**
     * Set only by updateStudentData; the refresh, the WebSocket filter and the chart activity
     * intent all read it, and it stays null until a student has been shown.
     */
    private String choosedStudentid;

    /**
     * Kept as a field so that onStop removes the same instance that onStart registered.
     */
    private WebSocketEventBus.CallBack healthCcallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_health, container, false);
        unbinder = ButterKnife.bind(this , view);

        // initConfig must run after the views are bound because it writes to them straight away,
        // while the student header only fills in from a delayed runnable.
        initUI();
        initConfig();
        setChartStyle();

        return view;
    }

    private void initUI(){
        ViewUtil.shareInstance().setTouchChange(getContext(),mTallRL, false);
        ViewUtil.shareInstance().setTouchChange(getContext(),mHeightRL, false);
        ViewUtil.shareInstance().setTouchChange(getContext(),mLineLL, false);
        ViewUtil.shareInstance().setTouchChange(getContext(),mReportRL, false);
        ViewUtil.shareInstance().requestTouch(mChildList,mRootScrollView);
        mChildList.setOnItemClickListener(this);

        //刷新
        mMaterialRefreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                gethealthReportBlock(choosedStudentid);
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                // There is nothing to page in, so load-more is ended as soon as it starts.
                mMaterialRefreshLayout.finishRefreshLoadMore();
            }
        });
    }

    private void initConfig(){
        // The avatar list and chosen student come first; the cached report is parsed next,
        // whichever student it belongs to.
        updateStudent();

        String healthReportBlock = UserData.shareInstance().getHealthReportBlock();

        try {
            // If the cached block cannot be parsed, healthJsonArray keeps its previous value and
            // the board is left as it was.
            healthJsonArray = new JSONArray(healthReportBlock);
            updateBoardHealthData();
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void setRecordList(){
        // Rebuilds the rows from healthJsonArray in array order; a record missing "time" or "data"
        // is skipped on its own, since the try sits inside the loop.
        recordList.clear();
        if(healthJsonArray != null && healthJsonArray.length() > 0){
            for (int i = 0; i < healthJsonArray.length(); i++) {

                try {
                    String time = healthJsonArray.getJSONObject(i).getString("time");
                    JSONArray dataArray = healthJsonArray.getJSONObject(i).getJSONArray("data");

                    HashMap<String, Object> map = new HashMap<>();
                    map.put("time",time);
                    map.put("data",dataArray);

                    recordList.add(map);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // A new adapter is set on every call, so the list always shows the current recordList.
        mRecordList.setAdapter(new SimpleBaseAdapter<Map<String, Object>>(getContext() , recordList , R.layout.item_health_record){
            @Override
            public View getItemView(int position, View convertView, SimpleBaseAdapter.ViewHolder holder) {
                LinearLayout bgLL = holder.getView(R.id.item_health_record_ll);
                TextView timeTv = holder.getView(R.id.item_health_record_time_tv);
                TextView dateTv = holder.getView(R.id.item_health_record_date_tv);
                TextView stateTv = holder.getView(R.id.item_health_record_state_tv);
                TextView tallTv = holder.getView(R.id.item_health_record_tall_tv);
                TextView heightTv = holder.getView(R.id.item_health_record_height_tv);


                String time = (String) recordList.get(position).get("time");
                timeTv.setText(time);
                // Takes characters 8 and 9 of the time, so a value like "YYYY-MM-DD hh:mm" shows
                // just DD; this assumes the time has at least ten characters.
                dateTv.setText(time.substring(8,10));

                JSONArray dataArray = (JSONArray) recordList.get(position).get("data");

                if (dataArray != null && dataArray.length() > 0) {

                    try {
                        if(dataArray.length() > 0){

                            for (int j = 0; j < dataArray.length(); j++) {
                                int healthitemid = dataArray.getJSONObject(j).getInt("healthitemid");
                                // getInt drops any fractional part, so the divisions below
                                // only ever see whole numbers.
                                float measure = dataArray.getJSONObject(j).getInt("measure");

                                // Item 1 only picks the state text and bar colour, item 2 is shown
                                // as measure/2 (e.g. 35 gives 17.5) and item 3 as measure/10 (e.g.
                                // 1053 gives 105.3); any other id is ignored.
                                if(healthitemid == 1 ){
                                    // After truncation 38.6 becomes 38 and is shown as abnormal
                                    // ("异常"), while 37.9 becomes 37 and is shown as normal ("正常").
                                    if(measure >= 38){
                                        stateTv.setText("异常");
                                        bgLL.setBackgroundResource(R.mipmap.record_bar_oringe);
                                    }else {
                                        stateTv.setText("正常");
                                        bgLL.setBackgroundResource(R.mipmap.record_bar_blue);
                                    }
                                }else if(healthitemid == 2){
                                    heightTv.setText(""+(measure/2));
                                }else if(healthitemid == 3){
                                    tallTv.setText(""+(measure/10));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                return convertView;
            }
        });
    }

    //更新列表
    private void updateStudent(){

        final List<String> list = new ArrayList<>();

        // Reads the cached student array; an empty array leaves the avatar list and header
        // untouched.
        final String students = UserData.shareInstance().getStudents();

        try {
            studentsJsonArray = new JSONArray(students);

            if(studentsJsonArray != null && studentsJsonArray.length() > 0){

                //没有选择默认显示第一个孩子的信息
                String studentJson = UserData.shareInstance().getChooseStudent();
                // Only a null stored choice falls back to the first student and saves that choice;
                // an empty string goes to the else branch and then shows no one.
                if (studentJson == null){
                    final JSONObject finalObj = studentsJsonArray.getJSONObject(0);
                    // The header fills 50 ms later, so choosedStudentid is still null until this
                    // runnable runs.
                    HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateStudentData(finalObj);
                        }
                    },50);
                    UserData.shareInstance().setChooseStudent(studentsJsonArray.getJSONObject(0).toString());
                }else {

                    final String chooseStudent = UserData.shareInstance().getChooseStudent();
                    if(chooseStudent != null && !chooseStudent.equals("")){

                        // The stored JSON is parsed inside the delayed runnable, so a bad string
                        // only skips the header update.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                JSONObject object = null;
                                try {
                                    object = new JSONObject(chooseStudent);
                                    updateStudentData(object);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        },50);

                    }
                }


                for (int i = 0; i < studentsJsonArray.length(); i++) {
                    String headpic = studentsJsonArray.getJSONObject(i).getString("headpic");
                    // Inserting at i keeps avatar positions aligned with studentsJsonArray; a
                    // student without "headpic" throws and ends the loop, and the adapter below is
                    // then never set.
                    list.add(i,headpic);
                }

                mChildList.setAdapter(new SimpleBaseAdapter<String>(getContext(),list , R.layout.item_health_child){
                    @Override
                    public View getItemView(int position, View convertView, SimpleBaseAdapter.ViewHolder holder) {
                        ImageView headpic = holder.getView(R.id.item_health_child_headpic);
                        GlideUtil.shareInstance().loadCircle(HealthFragment.this.getContext(),getItem(position) , R.mipmap.headpic_default_circle , headpic);
                        return convertView;
                    }
                });
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //设置线图的属性
    private void setChartStyle(){
        // Turns the chart into a display-only view: touch, drag, scale and pinch zoom are all off,
        // and the description, axis lines, grid and labels are hidden, so only the line, its
        // points and their value text show.
        mChartLC.setTouchEnabled(false);
        mChartLC.getDescription().setEnabled(false);
        mChartLC.setDragEnabled(false);
        mChartLC.setScaleEnabled(false);
        //x轴
        XAxis xAxis = mChartLC.getXAxis();
        xAxis.setDrawAxisLine(false);
        xAxis.setDrawGridLines(false);
        xAxis.setDrawLabels(false);
        //y轴
        YAxis leftAxis = mChartLC.getAxisLeft();
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawGridLines(false);
        leftAxis.setEnabled(false);
        //y轴（右侧）
        YAxis rightAxis = mChartLC.getAxisRight();
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setEnabled(false);

        // 是否可以缩放
        mChartLC.setPinchZoom(false);
        //设置背景
        mChartLC.setDrawGridBackground(false);
    }

    //更新线图信息
    private void updateChart(List<Entry> entries , String title){

        // Every call replaces the chart's data with this single set; an empty entries list gives
        // an empty chart, not an error.
        LineDataSet dataSet = new LineDataSet(entries, title);
        dataSet.enableDashedLine(10f, 5f, 0f);
        dataSet.enableDashedHighlightLine(10f, 5f, 0f);
        dataSet.setColor(Color.parseColor("#f9a950"));
        dataSet.setCircleColor(Color.parseColor("#f9a950"));
        dataSet.setLineWidth(2f);
        dataSet.setCircleRadius(5f);
        dataSet.setDrawCircleHole(true);
        dataSet.setValueTextSize(9f);
        dataSet.setDrawFilled(false);

        LineData lineData = new LineData(dataSet);
        mChartLC.setData(lineData);
        // invalidate makes the chart redraw with the new data right away.
        mChartLC.invalidate();

    }

    //更新孩子信息
    private void updateStudentData(JSONObject dataJson){

        try {

            // The id is stored first, so a missing name or school field later in the block still
            // leaves the new id in place for the next fetch.
            choosedStudentid = dataJson.getString("studentid");

            mChildName.setText(dataJson.getString("username"));
            mClassName.setText(dataJson.getString("schoolname") + " " + dataJson.getString("classname"));
            GlideUtil.shareInstance().loadCircle(getContext() , dataJson.getString("headpic") , R.mipmap.headpic_default_circle , mChildHeadpic);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    //更新看板数据
    private void updateBoardHealthData(){

            // With no records, every board value is reset to "..." and the temperature box to its
            // normal look, and the chart and record list are emptied; mIsTall is not touched.
            if(healthJsonArray != null && healthJsonArray.length() > 0){

                try {
                    // Only element 0 fills the date and the three board values; the other records
                    // show up only in the list and the chart.
                    JSONObject healthJsonItem = healthJsonArray.getJSONObject(0);

                    String date = healthJsonItem.getString("time");
                    mDate.setText(date);

                    JSONArray dataArray = healthJsonItem.getJSONArray("data");
                    if (dataArray != null && dataArray.length() > 0) {

                        for (int j = 0; j < dataArray.length(); j++) {
                            int healthitemid = dataArray.getJSONObject(j).getInt("healthitemid");
                            float measure = dataArray.getJSONObject(j).getInt("measure");

                            // Same mapping as the record rows: item 1 sets a white-on-exception or
                            // black-on-normal temperature box from the 38 threshold, item 2 is
                            // halved and item 3 is divided by 10.
                            if(healthitemid == 1){
                                if(measure >= 38){
                                    mTempTV.setText("异常");
                                    mTempRL.setBackgroundResource(R.mipmap.health_temp_exception);
                                    mTempTV.setTextColor(getResources().getColor(R.color.white));
                                }else {
                                    mTempTV.setText("正常");
                                    mTempTV.setTextColor(getResources().getColor(R.color.black));
                                    mTempRL.setBackgroundResource(R.mipmap.health_temp_normal);
                                }
                            }else if(healthitemid == 2){
                                mHeightTV.setText(""+(measure/2));
                            }else if(healthitemid == 3){
                                mTallTV.setText(""+(measure/10));
                            }
                        }
                    }


                } catch (JSONException e) {
                    // A parse error stops the board loop partway, yet the record list and chart
                    // below are still rebuilt from the full array.
                    e.printStackTrace();
                }

                setRecordList();
                // Redraws the chart for the tab that was already selected, so new data keeps the
                // user's choice of item.
                updateHealthItem(mIsTall);

            }else {

                mChartLC.clear();
                mDate.setText("...");
                mTempTV.setText("...");
                mTallTV.setText("...");
                mHeightTV.setText("...");
                mTempTV.setTextColor(getResources().getColor(R.color.black));
                mTempRL.setBackgroundResource(R.mipmap.health_temp_normal);
                mRecordList.setAdapter(null);

            }



    }

    //获取健康数据
    private void gethealthReportBlock(String studentid) {
        // studentid can be null if no student header has been filled yet; the request is sent with
        // whatever value is there.
        MainPresenter.shareInstance().getHealthReportWithDate(studentid, new KissHttpUtils.CallBack() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(String data) {
                // The refresh indicator stops before the board is redrawn. The redraw parses the
                // block stored in UserData, not the data argument. Once the views are unbound,
                // that block waits for the next onCreateView.
                if (mMaterialRefreshLayout == null) return;
                mMaterialRefreshLayout.finishRefresh();
                HandlerUtil.shareInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String healthReportBlock = UserData.shareInstance().getHealthReportBlock();

                        try {
                            healthJsonArray = new JSONArray(healthReportBlock);
                            updateBoardHealthData();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            @Override
            public void onFailure(boolean isConnected, int errorCode, String msg) {
                // The indicator is stopped only while views are bound; the board is left as it was
                // on failure.
                if (mMaterialRefreshLayout != null) mMaterialRefreshLayout.finishRefresh();
            }
        });
    }

    private void updateHealthItem(boolean isTall){

        mIsTall = isTall;

        if(healthJsonArray != null && healthJsonArray.length() > 0) {

            // The selected tab gets the "select" background and the other one the plain one; the
            // two branches differ only in item id, scale and title.
            if (isTall){
                mTallRL.setBackgroundResource(R.mipmap.health_tall_select_bg);
                mHeightRL.setBackgroundResource(R.mipmap.health_height_bg);
                List<Entry> entries = new ArrayList<>();
                // The size check runs only before each record, so records are taken until five
                // points exist; a single record with several matching items can still add more
                // than one point.
                for(int i = 0 ; i < healthJsonArray.length() && entries.size() <= 4; i ++){
                    try {
                        JSONObject healthJsonItem = healthJsonArray.getJSONObject(i);
                        JSONArray dataArray = healthJsonItem.getJSONArray("data");
                        if(dataArray != null && dataArray.length()>0){
                            for(int j = 0 ; j < dataArray.length() ; j ++){
                                int healthitemid = dataArray.getJSONObject(j).getInt("healthitemid");
                                float measure = dataArray.getJSONObject(j).getInt("measure");
                                if(healthitemid == 3){
                                    // X values are 1, 2, 3… in the order points are found, so a
                                    // record without item 3 leaves no gap; a measure of 1053 is
                                    // plotted as 105.3.
                                    entries.add(new Entry((entries.size()+1),measure/10));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                updateChart(entries , "身高");

            }else {
                mTallRL.setBackgroundResource(R.mipmap.health_tall_bg);
                mHeightRL.setBackgroundResource(R.mipmap.health_height_select_bg);
                List<Entry> entries = new ArrayList<>();
                for(int i = 0 ; i < healthJsonArray.length() && entries.size() <= 4; i ++){
                    try {
                        JSONObject healthJsonItem = healthJsonArray.getJSONObject(i);
                        JSONArray dataArray = healthJsonItem.getJSONArray("data");
                        if(dataArray != null && dataArray.length()>0){
                            for(int j = 0 ; j < dataArray.length() ; j ++){
                                int healthitemid = dataArray.getJSONObject(j).getInt("healthitemid");
                                float measure = dataArray.getJSONObject(j).getInt("measure");
                                if(healthitemid == 2){
                                    // A weight measure of 35 is plotted as 17.5; records lacking
                                    // item 2 are skipped with no gap on the x axis.
                                    entries.add(new Entry((entries.size()+1),measure/2));
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                updateChart(entries , "体重");
            }

        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this the bound view fields are null, which the async guards in
        // gethealthReportBlock rely on.
        unbinder.unbind();
    }

    @OnClick({R.id.health_tall_rl, R.id.health_height_rl, R.id.health_line_ll, R.id.health_report_rl})
    public void onClick(View view) {
        // The two tab taps only switch the chart item and backgrounds; no request is sent, because
        // the chart is built from the healthJsonArray already loaded.
        if(view.getId() == R.id.health_tall_rl){
            updateHealthItem(true);
        }else if(view.getId() == R.id.health_height_rl){
            updateHealthItem(false);
        }else if(view.getId() == R.id.health_line_ll){
            // The type extra is the health item id of the selected tab.
            getContext().startActivity(new Intent(getContext() , HealthChartActivity.class).putExtra("type" , (mIsTall ? HealthChartActivity.HEALTHID_TALL : HealthChartActivity.HEALTHID_HEIGHT)).putExtra("studentid" , choosedStudentid));
        }else if(view.getId() == R.id.health_report_rl){

        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        try {
            // updateStudentData must run first, since it sets choosedStudentid, which the fetch on
            // the next line reads.
            updateStudentData(studentsJsonArray.getJSONObject(i));
            gethealthReportBlock(choosedStudentid);
            MainPresenter.shareInstance().updateChildSwitch(studentsJsonArray.getJSONObject(i).toString());
            // Saving the choice lets updateStudent restore this child the next time the view is
            // created.
            UserData.shareInstance().setChooseStudent(studentsJsonArray.getJSONObject(i).toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // A new callback is created on each start, and the matching onStop removes exactly this
        // one.
        healthCcallback = new WebSocketEventBus.CallBack() {
            @Override
            public void onAction(String key, String data, String msg) {

                try {

                    // Events whose data is not JSON or lack "studentid" are dropped by the catch
                    // below.
                    String studentid = new JSONObject(data).getString("studentid");
                    // Only updates for the child now shown trigger a fetch; while choosedStudentid
                    // is null nothing matches.
                    if(studentid.equals(choosedStudentid)){
                        gethealthReportBlock(choosedStudentid);
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        };

        WebSocketEventBus.shareInstance().listen(KissWebSocket.WebSocketType.PHYSICAL, healthCcallback);

    }

    @Override
    public void onStop() {
        super.onStop();
        // Events are not received between onStop and the next onStart, so updates sent while the
        // fragment is stopped are not applied until a later refresh or event.
        WebSocketEventBus.shareInstance().remove(KissWebSocket.WebSocketType.PHYSICAL , healthCcallback);
    }

}

/*
 * Shows one student's height, weight or temperature readings as a line chart over a chosen date
 * range, with the range's largest and smallest values beside it. onCreate binds the views, styles
 * the chart and sets a default range of the last seven days, then clicks the tab named by the
 * intent's "type" extra. Each tab click records the type in mType, highlights that tab and calls
 * getHealthReport, which requests data using mStudentid, mBeginDate and mEndDate. The reply is
 * parsed on the UI thread into min/max texts and chart entries. Picking a new begin or end date
 * updates the range and fetches again for the current mType.
 */
package com.dorvomex.kiss.parent.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.dorvomex.kiss.parent.R;
import com.dorvomex.kiss.parent.net.KissHttpUtils;
import com.dorvomex.kiss.share.utils.TimeUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HealthChartActivity extends BaseActivity {

    private static final String TAG = "HealthChartActivity";

    // 标记 身高\体重\体温
    public static final String HEALTHID_HEIGHT = "2";
    /**
     * These IDs are sent as the healthid of getHealthyReports and matched against the intent's
     * "type" extra. HEALTHID_TALL is shown in CM with readings divided by 10, HEALTHID_HEIGHT in
     * KG with readings halved, and HEALTHID_TEMP with ° and no scaling.
     */
    public static final String HEALTHID_TALL = "3";
    public static final String HEALTHID_TEMP = "1";

    // 身高
    @BindView(R.id.health_chart_tall_rl)
    RelativeLayout mTitleTallRL;
    @BindView(R.id.health_chart_tall_sep_tv)
    TextView mTitleTallSepTV;
    @BindView(R.id.health_chart_tall_title_tv)
    TextView mTitleTallTV;

    // 体重
    @BindView(R.id.health_chart_height_rl)
    RelativeLayout mTitleHeightRl;
    @BindView(R.id.health_chart_height_sep_tv)
    TextView mTitleHeightSepTV;
    @BindView(R.id.health_chart_height_title_tv)
    TextView mTitleHeightTV;

    // 体温
    @BindView(R.id.health_chart_temp_rl)
    RelativeLayout mTitleTempRl;
    @BindView(R.id.health_chart_temp_sep_tv)
    TextView mTitleTempSepTV;
    @BindView(R.id.health_chart_temp_title_tv)
    TextView mTitleTempTV;

    // 折线图
    @BindView(R.id.health_chart)
    LineChart mChartLC;

    // 开始日期与结束日期
    @BindView(R.id.health_chart_date_tv)
    TextView mDateTV;
    @BindView(R.id.health_chart_begin_date_tv)
    TextView mBeginDateTV;
    @BindView(R.id.health_chart_begin_date_ll)
    LinearLayout  mBeginDateLL;
    @BindView(R.id.health_chart_end_date_tv)
    TextView mEndDateTV;
    @BindView(R.id.health_chart_end_date_ll)
    LinearLayout mEndDateLL;

    // 返回
    @BindView(R.id.health_chart_back)
    Button mBackBT;

    // 最大值和最小值
    @BindView(R.id.health_chart_big_value_tv)
    TextView mBigValueTV;
    /**
     * Unit labels beside the max and min values. The success callback sets them to CM, KG or ° and
     * blanks them when the range has no records.
     */
    @BindView(R.id.health_chart_big_utile)
    TextView mBigUtile;
    @BindView(R.id.health_chart_small_value_tv)
    TextView mSmallValueTV;
    @BindView(R.id.health_chart_small_utile)
    TextView mSmallUtile;

    // 当前体征类型
    private String mType = HEALTHID_TALL;
    // 学生id
    private String mStudentid;

    // 选择的开始时间
    private String mBeginDate;
    // 选择的结束时间
    private String mEndDate;

    //----------------- 初始化

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_chart);

        // initUI must run first, because ButterKnife.bind fills the view fields that setDate and
        // performClick in initConfig touch.
        initUI();
        initConfig();
    }

    private void initUI() {
        ButterKnife.bind(this);
        setChartStyle();
    }

    /**
     * The default range is set before a tab is selected, because the tab click fetches at once
     * using mBeginDate and mEndDate. setDate slices these strings assuming the yyyy-MM-dd pattern
     * passed here.
     */
    private void initConfig() {
        // 开始日期和结束日期 默认获取7日前和当前日期
        setDate(TimeUtils.getDistanceDate("yyyy-MM-dd", -7),
                TimeUtils.getDistanceDate("yyyy-MM-dd", 0));

        mStudentid = getIntent().getStringExtra("studentid");
        // The intent must carry a non-null "type" extra. A value that matches none of the three
        // IDs selects no tab, so nothing loads until the user taps one.
        mType = getIntent().getStringExtra("type");

        if (mType.equals(HEALTHID_TALL)){
            // performClick runs the ButterKnife onClick listener, so the tab styling and fetch
            // there are reused rather than repeated.
            mTitleTallRL.performClick();
        } else if (mType.equals(HEALTHID_HEIGHT)){
            mTitleHeightRl.performClick();
        } else if (mType.equals(HEALTHID_TEMP)){
            mTitleTempRl.performClick();
        }
    }

    /**
     * The X axis line, grid and labels are all hidden because entry x values are list positions 0,
     * 1, 2… rather than dates; both Y axes stay drawn.
     */
    private void setChartStyle(){
        mChartLC.setBackgroundColor(getResources().getColor(R.color.bar));

        // 是否点击
        mChartLC.setTouchEnabled(true);

        mChartLC.getDescription().setEnabled(false);

        // 是否可以拖动
        mChartLC.setDragEnabled(true);

        // 是否可以缩放
        mChartLC.setScaleEnabled(true);

        // 是否绘制x轴
        mChartLC.getXAxis().setDrawAxisLine(false);
        mChartLC.getXAxis().setDrawGridLines(false);
        mChartLC.getXAxis().setDrawLabels(false);

        // 是否绘制y轴
        mChartLC.getAxisLeft().setDrawAxisLine(true);
        mChartLC.getAxisLeft().setDrawGridLines(false);
        mChartLC.getAxisLeft().setEnabled(true);

        // 是否绘制右侧y轴
        mChartLC.getAxisRight().setDrawAxisLine(true);
        mChartLC.getAxisRight().setDrawGridLines(false);
        mChartLC.getAxisRight().setEnabled(true);

        // With pinch zoom on, a pinch scales the X and Y axes together instead of separately.
        mChartLC.setPinchZoom(true);
        mChartLC.setDrawGridBackground(false);
    }

    /**
     * 更新图表数据
     *
     * @param values
     * @param labelTitle
     */
    private void updateChart(List<Entry> values, String labelTitle){
        // Builds a fresh single LineDataSet on each call and replaces the chart's data with it, so
        // the previous type's line does not stay on screen; invalidate then triggers the redraw.
        LineDataSet set1 = new LineDataSet(values, labelTitle);
        // The dash pattern is 10 long and 5 gap with phase 0, used for both the line and its
        // highlight.
        set1.enableDashedLine(10f, 5f, 0f);
        set1.enableDashedHighlightLine(10f, 5f, 0f);
        set1.setColor(Color.parseColor("#f9a950"));
        set1.setCircleColor(Color.parseColor("#f9a950"));
        set1.setLineWidth(2f);
        set1.setCircleRadius(5f);
        set1.setDrawCircleHole(true);
        set1.setValueTextSize(9f);
        // Fills the area under the line with a drawable instead of a flat colour.
        set1.setDrawFilled(true);
        set1.setFillDrawable(getResources().getDrawable(R.drawable.ic_launcher_background));
        LineData data = new LineData(set1);
        mChartLC.setData(data);
        mChartLC.invalidate();
    }

    /**
     * 设置开始、结束日期
     */
    private void setDate(String begin, String end){
        // Stores both ends before displaying them, because getHealthReport reads mBeginDate and
        // mEndDate when it sends the next request.
        mBeginDate = begin;
        mEndDate = end;

        // 显示
        mBeginDateTV.setText(begin);
        mEndDateTV.setText(end);

        // Dropping the first five characters of a yyyy-MM-dd string removes the year and its dash,
        // leaving MM-dd; the two ends are joined with 至.
        mDateTV.setText(begin.substring(5, begin.length()) + "至" + end.substring(5, begin
                .length()));
    }

    /**
     * 设置最大值
     */
    private void setBigValue(String type, List<Integer> value) {
        // 设置最大值
        int big = value.get(0);
        // value must not be empty, because value.get(0) seeds the scan; the only caller checks
        // that the reply has records first.
        for (Integer i:value) {
            if (i > big) {
                big = i;
            }
        }
        // Example for HEALTHID_TALL with [1040, 1053, 1047]: big becomes 1053 and the text reads
        // "105.3", because dividing by the float 10f keeps the decimal.
        if (type.equals(HEALTHID_TALL)){
            mBigValueTV.setText("" + big / 10f);
        } else if (type.equals(HEALTHID_HEIGHT)){
            // HEALTHID_HEIGHT readings are halved, so a stored 37 shows as 18.5.
            mBigValueTV.setText("" + big / 2f);
        } else if (type.equals(HEALTHID_TEMP)){
            // Temperature is printed as the raw integer with no scaling.
            mBigValueTV.setText("" + big);
        }
    }

    /**
     * 设置最小值
     */
    private void setSmallValue(String type, List<Integer> value) {
        // 设置最小值
        int small = value.get(0);
        // This is the same scan as setBigValue with the comparison reversed. The scaling below
        // must match setBigValue and the chart entries, or the min label and the plotted line will
        // disagree.
        for (Integer i:value) {
            if (i < small) {
                small = i;
            }
        }
        if (type.equals(HEALTHID_TALL)){
            mSmallValueTV.setText("" + small / 10f);
        } else if (type.equals(HEALTHID_HEIGHT)){
            mSmallValueTV.setText("" + small / 2f);
        } else if (type.equals(HEALTHID_TEMP)){
            mSmallValueTV.setText("" + small);
        }
    }

    /**
     * 获取健康报告
     * @param healthid 身高、体重、体温的类型
     */
    private void getHealthReport(final String healthid){
        // The callback uses healthid, the type this request was made for, rather than mType, which
        // a later tap may have changed before the reply arrives.
        KissHttpUtils.shareInstance().getHealthyReports(mStudentid, healthid,
                mBeginDate, mEndDate,
                new KissHttpUtils.CallBack() {
                    @Override
                    public void onPrepare() {}

                    @Override
                    public void onSuccess(final String data) {
                        // Parsing and every view update run inside runOnUiThread because the reply
                        // changes views; runOnUiThread runs the code at once if it is already on
                        // that thread.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                List<String> dates = new ArrayList<String>();
                                List<Integer> measures = new ArrayList<Integer>();
                                try {
                                    // The reply is read as a JSON array of objects, each with a
                                    // "time" string and an integer "measure". A JSONException in
                                    // the loop leaves every view as it was, because nothing is
                                    // shown until the loop completes.
                                    JSONArray dateArray = new JSONArray(data);
                                    if (dateArray != null && dateArray.length() > 0) {
                                        for (int i = 0; i < dateArray.length(); i++) {
                                            JSONObject dataObject = dateArray.getJSONObject(i);
                                            // substring(5, 10) keeps the MM-dd part of a time that
                                            // begins with yyyy-MM-dd.
                                            dates.add(dataObject.getString("time")
                                                    .substring(5, 10));
                                            measures.add(dataObject.getInt("measure"));
                                        }
                                        // 设置最大最小值
                                        setBigValue(healthid, measures);
                                        setSmallValue(healthid, measures);

                                        // Each entry's x is its index in the reply, so points are
                                        // evenly spaced whatever the gaps between dates. Its y is
                                        // the reading scaled as in setBigValue, so 1053 is plotted
                                        // as 105.3 for HEALTHID_TALL.
                                        List<Entry> values = new ArrayList<Entry>();
                                        if (healthid.equals(HEALTHID_TALL)){
                                            mBigUtile.setText("CM");
                                            mSmallUtile.setText("CM");
                                            for (int i = 0; i < measures.size(); i++){
                                                values.add(new Entry(i, measures.get(i) / 10f));
                                            }
                                            updateChart(values, "身高");
                                        } else if (healthid.equals(HEALTHID_HEIGHT)){
                                            mBigUtile.setText("KG");
                                            mSmallUtile.setText("KG");
                                            for (int i = 0; i < measures.size(); i++){
                                                values.add(new Entry(i, measures.get(i) / 2f));
                                            }
                                            updateChart(values, "体重");
                                        } else if (healthid.equals(HEALTHID_TEMP)){
                                            mBigUtile.setText("°");
                                            mSmallUtile.setText("°");
                                            for (int i = 0; i < measures.size(); i++) {
                                                values.add(new Entry(i, measures.get(i)));
                                            }
                                            updateChart(values, "体温");
                                        }
                                    } else {
                                        // No records for this type and dates: the last chart and
                                        // values go.
                                        mChartLC.clear();
                                        mBigValueTV.setText("");
                                        mSmallValueTV.setText("");
                                        mBigUtile.setText("");
                                        mSmallUtile.setText("");
                                    }
                                } catch (JSONException e) {
                                    // A malformed reply is only printed as a stack trace; the
                                    // chart and labels keep whatever they last showed.
                                    e.printStackTrace();
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(boolean isConnected, final int errorCode,
                                          final String errorMsg) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On failure, the message from the failure callback is shown as a
                                // short toast on the UI thread, and the chart is left as it was.
                                Toast.makeText(HealthChartActivity.this, errorMsg, Toast.LENGTH_SHORT)
                                        .show();
                            }
                        });
                    }
                });
    }

    //------------ 动作
    @OnClick({R.id.health_chart_tall_rl, R.id.health_chart_height_rl, R.id.health_chart_temp_rl,
    R.id.health_chart_begin_date_ll, R.id.health_chart_end_date_ll, R.id.health_chart_back})
    public void onClick(View v){
        // viewid is read once and captured by the date-picker callback below, which uses it to
        // decide which end of the range the chosen date replaces.
        int viewid = v.getId();

        if (viewid == R.id.health_chart_tall_rl){ // 身高被点击
            mType = HEALTHID_TALL;
            // Only the selected tab's separator is visible and its title dark (#5B5B5B); the other
            // two titles get the translucent #66000000. The same pattern repeats for each tab.
            mTitleTallSepTV.setVisibility(View.VISIBLE);
            mTitleHeightSepTV.setVisibility(View.INVISIBLE);
            mTitleTempSepTV.setVisibility(View.INVISIBLE);

            mTitleTallTV.setTextColor(Color.parseColor("#5B5B5B"));
            mTitleHeightTV.setTextColor(Color.parseColor("#66000000"));
            mTitleTempTV.setTextColor(Color.parseColor("#66000000"));
            
            getHealthReport(HEALTHID_TALL);

        } else if (viewid == R.id.health_chart_height_rl){ // 体重被点击
            // 体重
            mType = HEALTHID_HEIGHT;
            mTitleTallSepTV.setVisibility(View.INVISIBLE);
            mTitleHeightSepTV.setVisibility(View.VISIBLE);
            mTitleTempSepTV.setVisibility(View.INVISIBLE);

            mTitleTallTV.setTextColor(Color.parseColor("#66000000"));
            mTitleHeightTV.setTextColor(Color.parseColor("#5B5B5B"));
            mTitleTempTV.setTextColor(Color.parseColor("#66000000"));
            
            getHealthReport(HEALTHID_HEIGHT);

        } else if (viewid == R.id.health_chart_temp_rl){ // 体温被点击
            // 体温
            mType = HEALTHID_TEMP;
            mTitleTallSepTV.setVisibility(View.INVISIBLE);
            mTitleHeightSepTV.setVisibility(View.INVISIBLE);
            mTitleTempSepTV.setVisibility(View.VISIBLE);

            mTitleTallTV.setTextColor(Color.parseColor("#66000000"));
            mTitleHeightTV.setTextColor(Color.parseColor("#66000000"));
            mTitleTempTV.setTextColor(Color.parseColor("#5B5B5B"));

            getHealthReport(HEALTHID_TEMP);

        } else if (viewid == R.id.health_chart_begin_date_ll ||
                viewid == R.id.health_chart_end_date_ll){ // 选择时间
            // One picker serves both date rows; the row that was tapped decides which end it sets.
            TimeUtils.getDatePicker(this, "请选择时间",
                    new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date, View v) { // 选中事件回调
                            // Formatting with yyyy-MM-dd keeps a picked date in the same shape as
                            // the defaults, which the substring in setDate relies on.
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd",
                                    Locale.SIMPLIFIED_CHINESE);
                            String chooseDate = sdf.format(date);
                            // The other end keeps its current value, and the fetch that follows
                            // uses the updated range for whichever type is showing.
                            if (viewid == R.id.health_chart_begin_date_ll){
                                setDate(chooseDate, mEndDate);
                            } else if (viewid == R.id.health_chart_end_date_ll){
                                setDate(mBeginDate, chooseDate);
                            }

                            // 刷新
                            getHealthReport(mType);
                        }
                    });
        } else if (viewid == R.id.health_chart_back){
            // Scales the button from zero to full size about its centre over 300 ms; finish() is
            // called right after the animation starts, without waiting for it to end.
            ScaleAnimation sa = new ScaleAnimation(0f, 1f, 0f, 1f, ScaleAnimation.RELATIVE_TO_SELF,
                    .5f, ScaleAnimation.RELATIVE_TO_SELF, .5f);
            sa.setDuration(300);
            v.startAnimation(sa);

            finish();
        }
    }
}

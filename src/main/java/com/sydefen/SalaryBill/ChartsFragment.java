/*
 * Shows a bar chart of monthly salary totals, for one year or for last year and the current year
 * together. The year button listeners clear chartDataset and call requestYearData, which disables
 * the buttons and sends a session "30" query through SocketClient. YearQueryHandler passes a
 * successful reply to showSingleYearData, which sums each month with parseYearData and adds one
 * series. chartDataset and chartRenderer are built blank in onViewCreated, before onResume creates
 * chartView from them, and the listener classes change both in place.
 */
package com.sydefen.SalaryBill;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.sydefen.util.DialogUtils;
import com.sydefen.util.FieldParser;
import com.sydefen.util.SoundPlayer;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;
import org.achartengine.GraphicalView;

/**
 * 收入统计界面
 */
public class ChartsFragment extends Fragment {

    /**
     * Set by the context-taking constructor and again in onAttach, so a page recreated through the
     * no-argument constructor still gets its activity here.
     */
    Context context;
    private GraphicalView chartView;
    /**
     * Built by initBlankChart; the year listeners clear it and each successful reply adds one
     * series, so a comparison ends with two.
     */
    org.achartengine.b.g chartDataset;
    org.achartengine.c.f chartRenderer;

    /**
     * Found in the hosting activity's layout by the context-taking constructor; ChartTouchListener
     * uses it on every chart touch.
     */
    ViewPager viewPager;
    private LinearLayout chartContainer;
    private Button lastYearButton, currentYearButton, compareYearsButton;

    private Handler queryHandler = new YearQueryHandler(this);

    public ChartsFragment(Context context) {
        super();
        this.context = context;
        // The context must be a VPMainActivity, or this cast throws ClassCastException.
        viewPager = (ViewPager)((VPMainActivity)context).findViewById(R.id.viewpager);
    }

    /** Used when the system recreates the page. */
    public ChartsFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
    }

    /**
     * Called with false when a query is sent, and with true by YearQueryHandler after a reply or a
     * communication failure.
     */
    void setButtonsEnabled(Boolean enabled) {
        lastYearButton.setEnabled(enabled);
        currentYearButton.setEnabled(enabled);
        compareYearsButton.setEnabled(enabled);
    }

    /**
     * The request data is "30" plus result "00" plus the comma-joined fields, prefixed with its
     * byte length in four digits: fields a,b,c give "00093000a,b,c".
     */
    void requestYearData(String year) {
        setButtonsEnabled(false);
        String[] fields = new String[] {SalaryBillData.account, 
                SalaryBillData.deviceId, year};
        // Joining the first three fields and appending the mobile number yields the same comma
        // list as a four-element array: account,deviceId,year,mobile.
        if (!SalaryBillData.employeeMobile.equals("")) {
            //加工号
            fields = new String[] {ProtocolUtil.joinArray(fields), 
                    SalaryBillData.employeeMobile};
        }
        //request
        SocketClient client = new SocketClient(context, queryHandler);
        String request = ProtocolUtil.buildRequest("30", fields);
        client.setSessionCode("30");
        client.sendInBackground(request);
    }

    /**
     * Expects fields[0] to be the year, fields[1] the number of month groups that follow, then the
     * groups read by parseYearData. A non-numeric count throws NumberFormatException.
     */
    void showSingleYearData(String[] fields) {
        Log.d("DEBUG", String.format("ChartsFragment setOneChartDataSet"));
        int nFields = fields.length;
        Log.d("DEBUG", String.format("nFields = {%d}", nFields));
        // Fewer than two fields carry no month count, so only the error sound plays and no series
        // is added.
        if (nFields < 2) {
            SoundPlayer player = new SoundPlayer(context);
            player.play(R.raw.error);
            chartView.d();
            return;
        }
        //set dataset title
        String yearStr = fields[0];
        org.achartengine.b.a dataset =
                new org.achartengine.b.a(String.format("%s年", yearStr));
        int mCnt = Integer.valueOf(fields[1]);
        Log.d("DEBUG", String.format("loop cnt = {%d}", mCnt));
        // With zero months an info dialog names the year, and an empty series titled with the year
        // is still added below.
        if(mCnt == 0) {
            // 0 => no salary data to display
            SoundPlayer player = new SoundPlayer(context);
            player.play(R.raw.error);
            Dialog dialog = DialogUtils.createInfoDialog(context, 
                    String.format("未查询到%s年收入数据", yearStr));
            dialog.show();
        } else {
            double[] mSums = parseYearData(mCnt, fields);
            // getAxisMax returns 1.2 times the largest month, or 0 if none is positive: a top
            // month of 5000 gives 6000.
            double maxSum = ProtocolUtil.getAxisMax(mSums);
            //add values to dataset
            double yearTotal = 0.0;
            for(double mSum: mSums) {
                dataset.a(mSum);
                yearTotal+= mSum;
            }
            Log.d("DEBUG", String.format("max = {%.2f}", maxSum));
            // Only a larger value is passed on, so in a comparison the second reply cannot shrink
            // what the first set; the click listeners reset it with d(10000.0) before querying.
            if(maxSum > chartRenderer.M()) {
                chartRenderer.d(maxSum);
            }
            // The total line is appended to the current title, so each reply of a comparison adds
            // its own line under the title set by the listener.
            String title = chartRenderer.a() + String.format("\n截至今日%s年应发总额为：%.2f 元",
                    yearStr, yearTotal);
            chartRenderer.a(title);
            chartRenderer.i(true);
            //read legend alert
            SoundPlayer player = new SoundPlayer(context);
            player.play(R.raw.legend);
        }
        chartDataset.a(dataset.c());
        chartView.d();
    }

    /**
     * Reads nMonth groups from fields[2]: a month token whose text after its first four characters
     * is the month number, an item count, then that many items whose values FieldParser extracts
     * and sums. For example {Y, 1, xxxx03, 2, p, q} stores the sum of p and q in mSums[2].
     * Unlisted months stay 0, a repeated month keeps its last sum, and a month outside 1 to 12
     * throws ArrayIndexOutOfBoundsException.
     */
    private double[] parseYearData(int nMonth, String[] fields) {
        double[] mSums = new double[12];
        for(int i = 0; i < mSums.length; i++) {
            mSums[i] = 0.0;
        }
        int index = 2;
        for(int dataLoop = 0; dataLoop < nMonth; dataLoop++) {
            //两位月
            int mIdx = Integer.valueOf(fields[index++].substring(4));
            //总条目数
            int cnt = Integer.valueOf(fields[index++]);
            //accumulate all items' sums
            double sum = 0.0;
            for (int i = 0; i < cnt; i++) {
                String itemStr = fields[index + i];
                String value = FieldParser.extractValue(itemStr);
                double fValue = Double.valueOf(value);
                sum += fValue;
            }
            Log.d("DEBUG", String.format("{%02d} {%.2f}",mIdx, sum));
            // Month 1 goes to slot 0, month 12 to slot 11.
            mSums[mIdx - 1] = sum;
            index += cnt;
        }
        return mSums;
    }

    /**
     * Builds chartRenderer with two sub-renderers colored year1 and year2 and chartDataset with
     * two empty untitled series, so a two-year comparison has a color for each series.
     */
    private void initBlankChart() {
        Log.d("DEBUG", String.format("ChartsFragment genBlankBarChart"));
        String[] titles = new String[] {"", ""};
        List<double[]> values = new ArrayList<double[]>();
        values.add(new double[]{});
        values.add(new double[]{});

        int[] bgColors = new int[] {context.getResources().getColor(R.color.year1),
                context.getResources().getColor(R.color.year2)};
        //init chart renderer
        chartRenderer = buildRenderer(bgColors);
        //configure the chart(renderer)
        configureRenderer(chartRenderer, "月收入情况示意图", "月份(可拖动查看)", "", 0.2, 6.5,
                0, 10000, Color.YELLOW, Color.WHITE);
        //print concerned info
        chartRenderer.a(0).a(true);
        chartRenderer.a(1).a(true);
        //plot diagram from bottom of y-axis
        chartRenderer.p(0);
        chartRenderer.r(10);

        chartRenderer.a(1.0, "1月");
        chartRenderer.a(2.0, "2月");
        chartRenderer.a(3.0, "3月");
        chartRenderer.a(4.0, "4月");
        chartRenderer.a(5.0, "5月");
        chartRenderer.a(6.0, "6月");
        chartRenderer.a(7.0, "7月");
        chartRenderer.a(8.0, "8月");
        chartRenderer.a(9.0, "9月");
        chartRenderer.a(10.0, "10月");
        chartRenderer.a(11.0, "11月");
        chartRenderer.a(12.0, "12月");
        //x label font size
        chartRenderer.h(10.0f);
        //hide labels
        chartRenderer.l(false);
        //axis align
        chartRenderer.a(Paint.Align.LEFT);//x
        chartRenderer.b(Paint.Align.LEFT);//y
        //draw axis labels
        chartRenderer.a(true, true);
        chartRenderer.b(true, false);
        //注解字体大小
        chartRenderer.e(1.2f);

        //limits for x and y axis
        chartRenderer.a(new double[] {0.0, 12.9, 0.0, 15000});
        chartRenderer.b(new double[] {0.0, 12.9, 0.0, 15000});

        NumberFormat yformat = NumberFormat.getInstance();
        yformat.setMaximumFractionDigits(0);
        chartRenderer.a(yformat);
        chartRenderer.e(0.5);
        chartRenderer.e(true);
        chartRenderer.d(false);
        chartRenderer.a(new int[] {5, 5, 5, 5});
        chartRenderer.j(true);

        //init chart dataset
        chartDataset = buildDataSet(titles, values);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.frag_charts, container, false);
        assert root != null;
        chartContainer = (LinearLayout) root.findViewById(R.id.chart);
        lastYearButton = (Button)root.findViewById(R.id.btn_last_incoming);
        currentYearButton = (Button)root.findViewById(R.id.btn_curr_incoming);
        compareYearsButton = (Button)root.findViewById(R.id.btn_comp_incoming);
        lastYearButton.setOnClickListener(new LastYearClickListener(this));
        currentYearButton.setOnClickListener(new CurrentYearClickListener(this));
        compareYearsButton.setOnClickListener(new CompareYearsClickListener(this));
        return root;
    }

    /**
     * Adds one series per title, filled from the array at the same index of ydatas; a ydatas
     * shorter than titles throws IndexOutOfBoundsException.
     */
    protected org.achartengine.b.g buildDataSet(String[] titles, List<double[]> ydatas) {
        org.achartengine.b.g dataset = new org.achartengine.b.g();
        int dataLen = titles.length;
        for (int i = 0; i < dataLen; i++) {
            org.achartengine.b.a series = new org.achartengine.b.a(titles[i]);
            double[] v = ydatas.get(i);
            for(double d: v) {
                series.a(d);
            }
            dataset.a(series.c());
        }
        return dataset;
    }

    /**
     * Adds one sub-renderer per color, in the same order, each showing bar values with up to two
     * decimals.
     */
    protected org.achartengine.c.f buildRenderer(int[] colors) {
        org.achartengine.c.f renderer = new org.achartengine.c.f();
        //图例字体大小
        renderer.f(20.0f);
        //title/axis字体大小
        renderer.a(24.0f);
        renderer.b(18.0f);
        renderer.c(20.0f);
        //render legend?
        renderer.f(true);
        int length = colors.length;
        for (int i = 0; i < length; i++) {
            org.achartengine.c.e r = new org.achartengine.c.e();
            r.a(colors[i]);
            r.a(18.0f);
            r.c(true);
            //data on the bar
            r.b(2.0f);
            r.a(Paint.Align.RIGHT);
            NumberFormat valueFormat = NumberFormat.getInstance();
            valueFormat.setMaximumFractionDigits(2);
            r.a(valueFormat);
            renderer.a(r);
        }
        return renderer;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs before onResume, which builds chartView from the dataset and renderer made here.
        initBlankChart();
    }

    protected void configureRenderer(org.achartengine.c.f renderer, String mTitle, 
            String mXTitle, String mYTitle, double xMin, double xMax,
            double yMin, double yMax, int axesColor, int labelsColor) {
        renderer.a(mTitle);
        renderer.b(mXTitle);
        renderer.c(mYTitle);
        renderer.a(xMin);
        renderer.b(xMax);
        renderer.c(yMin);
        renderer.d(yMax);
        renderer.c(axesColor);
        renderer.d(labelsColor);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The view is created and added to chartContainer only on the first resume; later resumes
        // reuse it.
        if(chartView == null) {
            chartView = ChartFactory.getBarChartView(context, chartDataset, chartRenderer,
                    org.achartengine.a.c.DEFAULT);
            //touch event handler
            chartView.setOnTouchListener(new ChartTouchListener(this));
            //add bar chart to parent layout
            chartContainer.addView(chartView, new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        } else {
            chartView.d();
        }
    }

}

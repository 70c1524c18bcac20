/*
 * Builds an intent that opens a bar chart of two salary series, titled 2013 and 2014, from fixed
 * values. buildBarRenderer and buildBarDataset from ChartBase supply the renderer and dataset, and
 * setChartSettings applies the titles, ranges and colors. ChartFactory wraps everything into an
 * intent titled by getChartTitle.
 */
package com.sydefen.SalaryBill;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.achartengine.ChartFactory;

import com.sydefen.Charts.ChartBase;

public class SalaryTrendChart extends ChartBase {

    @Override
    public Intent buildChartIntent(final Context context) {

      String[] titles = new String[] { "2013", "2014" };
      List<double[]> values = new ArrayList<double[]>();
      // Series match titles by position; the first has twelve values, the second seven.
      values.add(new double[] { 4230, 2300, 4240, 5244, 5900, 6200, 2030, 1200, 9500, 5500, 4500, 2340 });
      values.add(new double[] { 5230, 7300, 9240, 10540, 7900, 9200,12030 });

      // Colors follow the title order: last year's color, then this year's.
      int[] colors = new int[] { 
        context.getResources().getColor(R.color.last_year_chart_color), 
        context.getResources().getColor(R.color.this_year_chart_color) };

      org.achartengine.c.f renderer = buildBarRenderer(colors);
      // The chart title reads "salary over the last two years"; the axis titles read "month (drag
      // to view)" and "RMB (yuan)".
      setChartSettings(renderer, "最近两年工资图", "月份(可拖动查看)", "人民币(元)", 0.1, 5.35, 0, 15000, Color.LTGRAY, Color.WHITE);
      renderer.a(0).a(true);
      renderer.a(1).a(true);

      renderer.p(6);
      renderer.r(10);
        renderer.a(Paint.Align.LEFT);
        renderer.b(Paint.Align.LEFT);

        renderer.a(true, true);
        renderer.g(true);

        renderer.e(1.2f);


        renderer.a(new double[] { 0, 12.5, 0, 15000 });
        renderer.b(new double[] { 0, 12.5, 0, 15000 });

        // The default-locale format shows values with no fraction digits.
        NumberFormat nf = NumberFormat.getInstance();
        nf.setMaximumFractionDigits(0);

        renderer.a(nf);

        renderer.e(0.5);

        renderer.e(true);

        renderer.d(false);

        final Intent intent = ChartFactory.getBarChartIntent(context, buildBarDataset(titles, values),
                                          renderer, org.achartengine.a.c.DEFAULT, getChartTitle());
        return intent;
    }

    @Override
    public String getChartTitle() {
        return "工资图表";
    }

    @Override
    public String getChartDescription() {
        return "";
    }

}

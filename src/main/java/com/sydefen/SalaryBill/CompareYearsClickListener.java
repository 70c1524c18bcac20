/*
 * Clears the chart dataset, resets the renderer with d(10000.0), then sends separate queries for
 * last year and the current year, each reply adding one series and one total line.
 */
package com.sydefen.SalaryBill;

import android.view.View;

class CompareYearsClickListener implements View.OnClickListener {

    final ChartsFragment chartsFragment;

    CompareYearsClickListener(ChartsFragment cFrag) {
        chartsFragment = cFrag;
    }

    @Override
    public void onClick(View v) {
        //remove old dataset and allow add new series
        chartsFragment.chartDataset.a();
        //reset y-axis max
        chartsFragment.chartRenderer.d(10000.0);
        //reset data title
        String lastYear = ProtocolUtil.getLastYear();
        String currYear = ProtocolUtil.getCurrentYear();
        chartsFragment.requestYearData(lastYear);
        chartsFragment.requestYearData(currYear);
        // This title is in place before either reply is handled, because replies arrive as later
        // messages on the fragment's handler.
        chartsFragment.chartRenderer.a(String.format("%s年/%s年 月收入情况示意图", lastYear, currYear));
    }
}

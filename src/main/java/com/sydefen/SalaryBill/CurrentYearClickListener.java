package com.sydefen.SalaryBill;

import android.view.View;

class CurrentYearClickListener implements View.OnClickListener {

    final ChartsFragment chartsFragment;

    CurrentYearClickListener(ChartsFragment cFrag) {
        chartsFragment = cFrag;
    }

    @Override
    public void onClick(View v) {
        //remove old dataset and allow add new series
        chartsFragment.chartDataset.a();
        //reset y-axis max
        chartsFragment.chartRenderer.d(10000.0);
        //reset data title
        String year = ProtocolUtil.getCurrentYear();
        // requestYearData disables all three buttons, so another click cannot start a second query
        // before the reply.
        chartsFragment.requestYearData(year);
        chartsFragment.chartRenderer.a(String.format("%s年 月收入情况示意图", year));
    }
}

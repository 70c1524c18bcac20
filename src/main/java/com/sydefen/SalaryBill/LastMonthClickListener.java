package com.sydefen.SalaryBill;

import android.view.View;

/**
 * Click handler that re-runs last month's query on host; it keeps no state.
 */
class LastMonthClickListener implements View.OnClickListener {

  final SalaryFragment host;

  LastMonthClickListener(final SalaryFragment host) {

    this.host = host;
  }

  @Override
    public void onClick(final View v) {

    // Hides the tips panel, then re-queries last month.
    host.salaryTips.setVisibility(View.GONE);

    host.queryLastMonth();
  }

}

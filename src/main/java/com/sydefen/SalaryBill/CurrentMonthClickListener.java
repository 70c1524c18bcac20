/*
 * Click handler that hides the host fragment's salary tips and asks it to query the current month.
 */
package com.sydefen.SalaryBill;

import android.view.View;

class CurrentMonthClickListener implements View.OnClickListener {

  final SalaryFragment host;

  CurrentMonthClickListener(final SalaryFragment host){
    this.host = host;
  }

  @Override
    public void onClick(final View v) {

    host.salaryTips.setVisibility(View.GONE);

    host.queryCurrentMonth();
  }

}

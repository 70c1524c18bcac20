/*
 * Click handler that hides the host fragment's salary tips and then shows its month picker.
 */
package com.sydefen.SalaryBill;

import android.view.View;

class ChooseMonthClickListener implements View.OnClickListener {

  final SalaryFragment host;

  ChooseMonthClickListener(final SalaryFragment host) {
    this.host = host;
  }

  @Override
    public void onClick(final View v) {
      
      host.salaryTips.setVisibility(View.GONE);
      host.monthPicker.show();
  }

}

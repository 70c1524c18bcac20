/*
 * Handles replies to a SalaryFragment's salary queries. A 0x1010 message carries the reply text
 * under "SOCKET". On success the parsed fields fill the salary list, the title is picked from the
 * session code in arg1 (10 last month, 11 current month, 12 the selected month), and the popup is
 * shown with its enter animation. Otherwise a dialog shows the described result code. Four other
 * message codes show a communication-failure dialog.
 */
package com.sydefen.SalaryBill;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.sydefen.util.DialogUtils;

class QueryResultHandler extends Handler {

  final SalaryFragment host;
  private String socketMessage = null;

  QueryResultHandler(final SalaryFragment host) {
    this.host = host;
  }

  @Override
    public void handleMessage(final Message msg) {

    switch (msg.what) {
      case 0x1010:
        if (msg.getData() != null) {
          // When a message has no data bundle, the previous reply stays in socketMessage and is
          // evaluated again.
          this.socketMessage = msg.getData().getString("SOCKET");
        }
        if (ProtocolUtil.isSuccess(this.socketMessage)) {

          // success
          Log.d("DEBUG", String.format("Query success!"));
          String[] fields = ProtocolUtil.parseFields(this.socketMessage);

          int sessionCode = msg.arg1;

          if ( sessionCode == Integer.valueOf("10") ) {
            
            host.salaryTitle.setText(ProtocolUtil.getLastMonth());
          }

          else if (sessionCode == Integer.valueOf("11") ) {

              host.salaryTitle.setText(ProtocolUtil.getCurrentMonth());
          }

          else if (sessionCode == Integer.valueOf("12"))
          {
            host.salaryTitle.setText(host.selectedMonth);

          }

          host.salaryList.setAdapter(host.buildAdapter(fields));

          host.popupLayout.setVisibility(View.VISIBLE);

          host.popupLayout.startAnimation(host.enterAnimation);
        } else {

                        // failed

          DialogUtils.makeMessage(host.context,
            ProtocolUtil.describeResultCode(this.socketMessage)).show();
        }
        // The buttons come back on after success and failure alike.
        host.setButtonsEnabled(true);
        break;

      case 0x1011:
      case 0x1012:
      case 0x1014:
      case 0x1015:

        // The dialog text says communication with the server failed.
        DialogUtils.makeMessage(host.context, "与服务器通信失败").show();

        host.setButtonsEnabled(true);
        break;
    }
    super.handleMessage(msg);
  }
}

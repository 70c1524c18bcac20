/*
 * Lets the user enter a mobile number, request a code and submit it before moving on to login.
 * onCreate inflates the layout, then initViews finds the views and bindListeners attaches two
 * click listeners and two text watchers, each given this activity. setViewEnabled turns views back
 * on by session code. openLoginActivity passes the typed number to LoginActivity and finishes this
 * screen.
 */
package com.sydefen.SalaryBill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.EditText;

public class IdentifyActivity extends Activity {
  Button getIdentifyButton;

  Button nextStepButton;

  EditText mobileField;

  EditText identifyField;

  Context context = this;

  Handler uiHandler;

  Boolean identifyRequested = false;

  Boolean loginRequested = false;

  public IdentifyActivity() {
    // Built in the constructor, so this Handler binds to the looper of the thread creating the
    // activity, which Android does on the main thread.
    this.uiHandler = new IdentifyHandler(this);
  }

  /**
   * The code strings parse to 0 and 2. Code 0 re-enables the mobile field and the get-code button
   * with its label reset. Code 2 re-enables mobile, code and next step. Any other value changes
   * nothing.
   */
  final void setViewEnabled(int sessionCode) {
    Log.d("DEBUG", String.format("setViewEnabled={%s}", sessionCode));

    if ( sessionCode == Integer.valueOf("00")){
     mobileField.setEnabled(true);

     getIdentifyButton.setText(R.string.get_identify_text);
      getIdentifyButton.setEnabled(true);
      Log.d("DEBUG", String.format("setViewEnabled={%s}", "xxx"));
    }

    if ( sessionCode == Integer.valueOf("02")){
      mobileField.setEnabled(true);

     identifyField.setEnabled(true);

      nextStepButton.setEnabled(true);

    }
  }
  


    private void initViews() {

      setTitle(getText(R.string.app_title_text));
      getIdentifyButton = (Button)findViewById(R.id.btn_get_identify);
      nextStepButton  = (Button)findViewById(R.id.btn_next_step);
      mobileField     = (EditText)findViewById(R.id.edt_mobile_no);
      identifyField   = (EditText)findViewById(R.id.edt_identify_no);
      
      getIdentifyButton.setTag("01");
      nextStepButton.setTag("02");
      // Next step stays disabled until a code is entered (IdentifyTextWatcher).
      nextStepButton.setEnabled(false);

    }

  
    private void bindListeners() {

     getIdentifyButton.setOnClickListener(new SendCodeClickListener(this));
     nextStepButton.setOnClickListener(new SubmitCodeClickListener(this));
     mobileField.addTextChangedListener(new MobileTextWatcher(this));
     identifyField.addTextChangedListener(new IdentifyTextWatcher(this));
   }


    public void openLoginActivity() {

        // Launch the login activity
      Log.d("DEBUG", String.format("IdentifyActivity => LoginActivity"));
      final Intent i = new Intent(this, LoginActivity.class);
      // The number is read from the field at launch time, so it is whatever is typed now; false
      // tells LoginActivity no binding is needed.
      i.putExtra("NEED_LOGIN_BIND", false);
      i.putExtra("MOBILE_NO", mobileField.getText().toString());
      this.startActivity(i);
      this.finish();
    }
  

    @Override
    public void onConfigurationChanged(final Configuration newConfig) {

        super.onConfigurationChanged(newConfig);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ) {
        } else if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
        }
    }
  

  @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.identify);
        // initViews must run first, because bindListeners attaches to the fields it assigns.
        initViews();
        bindListeners();

      // The watcher is already attached, so this prefilled test number fires MobileTextWatcher
      // like typed input.
      if ( SalaryBillData.isTestMode){
        mobileField.setText("13900000000");
      }
     
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
    
}

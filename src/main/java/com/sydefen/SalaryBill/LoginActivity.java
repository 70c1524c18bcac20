/*
 * Login screen that fills its fields from saved preferences, can lock the account to a mobile
 * number passed in, and logs in by itself when saved credentials and auto-login allow. onCreate
 * reads the NEED_LOGIN_BIND and MOBILE_NO extras and creates the preference store. initView then
 * restores the fields, snapshots account, password and both checkbox states into fields, and
 * starts an update check through NetworkClient with LoginHandler. bindListeners wires
 * LoginClickListener. That snapshot is what the auto-login test and openMainActivity use.
 */
package com.sydefen.SalaryBill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.sydefen.util.NetworkClient;
import com.sydefen.util.PreferenceStore;

public class LoginActivity extends Activity {
    // internal constants
   private static String LOG_TAG = "DEBUG";
   EditText accountField;
   EditText passwordField;
   private Button loginButton;

   CheckBox autoSaveBox;
   CheckBox autoLoginBox;

   String account;
   String password;

   Boolean autoSave;
   Boolean autoLogin;
   PreferenceStore prefs;
   Boolean needLoginBind;

    /**
     * Enables or disables all five inputs together.
     */
    final void setFieldsEnabled(final Boolean enabled) {
        this.accountField.setEnabled(enabled);
        this.passwordField.setEnabled(enabled);
        this.autoSaveBox.setEnabled(enabled);
        this.autoLoginBox.setEnabled(enabled);
        this.loginButton.setEnabled(enabled);
    }
    
   /**
    *binds listeners to the View fields
    */
   private void bindListeners() {

      this.loginButton.setOnClickListener(new LoginClickListener(this));
      
   }
   
   Context context = this;

   private String mobileNo = "";

   public void initView() {

     setTitle(getText(R.string.app_title_text));

      this.accountField = (EditText) this.findViewById(R.id.edt_mobile_no);
      this.passwordField = (EditText) this.findViewById(R.id.edt_password);

      this.loginButton = (Button) this
            .findViewById(R.id.btn_login);

      autoSaveBox = (CheckBox) this.findViewById(R.id.ckb_auto_save);
      autoLoginBox = (CheckBox) this.findViewById(R.id.ckb_auto_login);

      // Boolean.valueOf gives true only for the text "true" in any case, so a missing preference
      // leaves the box unchecked.
      accountField.setText(prefs.getValue("Account"));
      passwordField.setText(prefs.getValue("Password"));
      autoSaveBox.setChecked(Boolean.valueOf(prefs.getValue("AutoSave")));
      autoLoginBox.setChecked(Boolean.valueOf(prefs.getValue("AutoLogin")));

      // The snapshot is taken before the MOBILE_NO override below, so account holds the trimmed
      // saved value, not the passed number.
      if (accountField.getEditableText() != null) {
            this.account = accountField.getEditableText().toString().trim();
        }
      if (passwordField.getEditableText() != null) {
            this.password = passwordField.getEditableText().toString().trim();
        }
      this.autoSave = autoSaveBox.isChecked();
      this.autoLogin = autoLoginBox.isChecked();

      // mobileNo stays "" when the extras lack MOBILE_NO.
      if ( mobileNo.length() >0 ){
        accountField.setText(mobileNo);
        // The passed number replaces the account text and the field is locked so it cannot be
        // edited here.
        accountField.setEnabled(false);
      }

      new NetworkClient(this, this.handler).checkUpdate(false);

      Log.d(LOG_TAG, "LoginActivity initView");
   }

   public void openMainActivity() {

        // Launch the main activity
        final Intent showSubActivity = new Intent(this, VPMainActivity.class);
        showSubActivity.putExtra("MOBILE_NO", account);

        this.startActivity(showSubActivity);

        this.finish();

    }

   Handler handler = new LoginHandler(this);

   @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);



        // The store must exist before initView, which reads it.
        prefs = new PreferenceStore(this, "POST_SALARY_PREF");

        Bundle extra = this.getIntent().getExtras();
        needLoginBind = (extra!=null && extra.getBoolean("NEED_LOGIN_BIND"));
        if ( extra != null && extra.getString("MOBILE_NO") != null ){
          mobileNo = extra.getString("MOBILE_NO");
        }

        Log.d(LOG_TAG, String.format("NEED_LOGIN_BIND = {%s}", needLoginBind.toString()));
        Log.d(LOG_TAG, String.format("MOBILE_NO = {%s}", mobileNo));

        this.initView();
        this.bindListeners();

        // Auto-login needs a non-empty account, a non-empty password and the saved AutoLogin flag.
        // performClick runs the same LoginClickListener as a tap.
        if (!this.account.equals("") && !this.password.equals("") && this.autoLogin) {
            this.loginButton.performClick();
        }
    }

}

package com.sydefen.SalaryBill;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.TextView;

import com.sydefen.util.DeviceUtils;
import com.sydefen.util.NetworkClient;
import com.sydefen.util.PackageInfoUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * The splash screen shows the app name and version, starts the update check
 * and then switches to the identify or login activity.
 */
public class SplashActivity extends Activity {

  /**
   * set once the communication failure has been alerted; shared across instances.
   */
  static Boolean errorShown = false;

  /**
   * application context.
   */
  Context context;

  /**
   * shows the update check status; versionView shows app name and version.
   */
  TextView checkInfoView;
  private TextView versionView;

  /**
   * set once the update check has been started.
   */
  private Boolean started = false;

  Boolean accountBound  = false;

  Boolean needLoginBind = false;
  
  String mobileNo = "";

  /**
   * The task fires every 10 seconds until the activity is destroyed.
   */
  final Timer timer = new Timer();
  
  private TimerTask bindingCheckTask = new SplashTimerTask( this);
  
  public void checkUpdate(){
    started = true;

    new NetworkClient(this, this.handler).checkUpdate(false);
  }

  public void scheduleNextStep(){

    // The next step runs 1 second later on the main thread.
    new Handler().postDelayed(new SplashUpdateRunnable(this), 1000);
  }

  public void requestBindingCheck() {

        // deviceId is set in onCreate; it is sent as the only payload of request 04.
        String payload[] = new String[]{ SalaryBillData.deviceId };

        SocketClient socket = new SocketClient(this, this.handler);
        String msg = ProtocolUtil.buildRequest("04", payload);
        socket.setSessionCode("04");
        socket.sendInBackground(msg);

      }

  private Handler handler = new SplashHandler(this);

  public void openIdentifyActivity() {

        // Launch the identify activity
    Log.d("DEBUG", String.format("SplashActivity => IdentifyActivity"));
    final Intent showSubActivity = new Intent(this, IdentifyActivity.class);
    this.startActivity(showSubActivity);
    this.finish();

  }

  public void openLoginActivity() {

        // Launch the login activity
    Log.d("DEBUG", String.format("SplashActivity => LoginActivity"));
    final Intent showSubActivity = new Intent(this, LoginActivity.class);
    showSubActivity.putExtra("NEED_LOGIN_BIND", needLoginBind);
    showSubActivity.putExtra("MOBILE_NO", mobileNo);

    this.startActivity(showSubActivity);
    this.finish();

  }


  @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);

        Log.d("DEBUG", String.format("Splash onCreate"));

        context = this;
        // This must be set before requestBindingCheck, which reads it.
        SalaryBillData.deviceId = DeviceUtils.getDeviceId(this);

        versionView = (TextView) this.findViewById(R.id.version);
        versionView.setText(PackageInfoUtils.getAppName(this, "com.sydefen.SalaryBill") + " v"  + PackageInfoUtils.getVersionName( this, "com.sydefen.SalaryBill"));

        checkInfoView = (TextView) this.findViewById(R.id.checkinfo);
        checkInfoView.setText(R.string.soft_update_checking);

        try {
          // Loading AsyncTask on the main thread first makes its class initialise there.
          Class.forName("android.os.AsyncTask");
        } catch (ClassNotFoundException e) {
          e.printStackTrace();
        }
    }

  @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
      switch (event.getKeyCode()) {
        //调用系统提供的返回按钮
        case KeyEvent.KEYCODE_BACK:
        //结束程序
          System.exit(0);
        default:break;
      }
      return false;
  }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        if (!this.started) {
          this.checkUpdate();
          this.timer.schedule(this.bindingCheckTask, 0, 10000);
        }
    }
}

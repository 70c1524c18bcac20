/*
 * Main screen holding a ViewPager filled by MainPagerAdapter, with four radio-button tabs that
 * jump to pages when clicked. The offscreen limit is one less than the page count, so no page is
 * dropped while the others are shown. The MOBILE_NO extra sent by LoginActivity is stored in the
 * public mobileNo field. Back must be pressed twice to exit: the first press sets the static
 * exitPending flag and schedules ClearFlagTask after two seconds, and the second finishes and ends
 * the process. In test mode an options menu opens the identify screen, the chart demo or the
 * salary chart, or exits.
 */
package com.sydefen.SalaryBill;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;

import com.sydefen.Charts.ChartDemo;
import com.sydefen.util.DialogUtils;

import java.util.Timer;

public class VPMainActivity extends FragmentActivity implements View.OnClickListener {

    /**
     * Static, so it outlives any one activity instance; onDestroy sets it back to false.
     */
    static Boolean exitPending = false;

    ViewPager pager;

    RadioButton salaryTab;
    RadioButton periodTab;
    RadioButton chartsTab;
    RadioButton settingsTab;
    public String mobileNo;
    Timer exitTimer = new Timer();

    private void initViews() {

      setTitle(getText(R.string.app_title_text));

      pager = (ViewPager)findViewById(R.id.viewpager);

      salaryTab = (RadioButton)findViewById(R.id.view_tab_salary);
      periodTab = (RadioButton)findViewById(R.id.view_tab_period);
      chartsTab = (RadioButton)findViewById(R.id.view_tab_charts);
      settingsTab = (RadioButton)findViewById(R.id.view_tab_settings);

      salaryTab.setOnClickListener(this);
      periodTab.setOnClickListener(this);
      chartsTab.setOnClickListener(this);
      settingsTab.setOnClickListener(this);

      MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager(), this);
      
      pager.setAdapter(adapter);
      pager.setOffscreenPageLimit( adapter.getCount()-1 );

      // VPTouchListener holds this activity and receives pager touches before the pager handles
      // them.
      pager.setOnTouchListener(new VPTouchListener(this));
    }

    private void bindPageListener() {
        pager.setOnPageChangeListener(new PageChangeListener(this));
    }

    @Override
      public void onClick(View v) { 
        switch (v.getId()) { 
          // Tab-to-page mapping is not in layout order: period goes to page 3 and settings to page
          // 2. Keep it in line with MainPagerAdapter.
          case R.id.view_tab_salary: 
            pager.setCurrentItem(0); 
            break; 
          case R.id.view_tab_charts: 
            pager.setCurrentItem(1); 
            break; 

          case R.id.view_tab_period: 
            pager.setCurrentItem(3); 
            break; 

          case R.id.view_tab_settings: 
            pager.setCurrentItem(2); 
            break; 
        } 
      } 

    @Override
    public void onCreate(final Bundle savedInstanceState) {

      Log.d("DEBUG", String.format("application pid={%d}", (android.os.Process.myPid())));

      super.onCreate(savedInstanceState);
      setContentView(R.layout.viewpager);

      Bundle extra = this.getIntent().getExtras();
      // Without extras, or without a MOBILE_NO entry, mobileNo stays null.
      if ( extra != null ){
        mobileNo = extra.getString("MOBILE_NO");
      }

      Log.d("DEBUG", String.format("MOBILE_NO = {%s}", mobileNo));
      initViews();
      bindPageListener();
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
      // Outside test mode nothing is inflated, yet true is still returned.
      if (SalaryBillData.isTestMode)
      {
        final MenuInflater inflater = this.getMenuInflater();
        inflater.inflate(R.menu.main_menu, menu);
      }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
      // The superclass result is ignored; every item, known or not, is reported handled.
      super.onOptionsItemSelected(item);
       switch (item.getItemId()) {
          case R.id.omIdentifyTest:
              final Intent identifyIntent = new Intent(this, IdentifyActivity.class);
              startActivity(identifyIntent);
              break;

          case R.id.omChartDemo:
              final Intent showSubActivity = new Intent(this, ChartDemo.class);
              this.startActivity(showSubActivity);
              break;

          case R.id.omChartTest:
              // SalaryTrendChart returns a ready chart intent that starts like any activity.
              final Intent chartIntent = new SalaryTrendChart().buildChartIntent(this);
              startActivity(chartIntent);
              break;

          case R.id.omExit:
              System.exit(0);
              break;
          default:
              break;

        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
      switch (event.getKeyCode()) {
        //调用系统提供的返回按钮
        case KeyEvent.KEYCODE_BACK:
            //结束程序
            if ( !exitPending ) {
              exitPending = true;
              
              String msg = "再按一次退出系统";

              DialogUtils.makeHint(this, msg).show();

              ClearFlagTask clearTask = new ClearFlagTask(this);
              exitTimer.schedule(clearTask, 2000);
            } else
            {
              this.finish();
              System.exit(0);
            }
        default:break;
      }
      return false;
  }

  @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The cancelled ClearFlagTask can no longer reset the flag.
        exitTimer.cancel();
        // Reset here because the static flag would otherwise carry over to the next instance of
        // this activity.
        exitPending = false;
        super.onDestroy();
    }
}

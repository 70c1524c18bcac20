/*
 * Screen for finding users by unit, name and mobile number and listing the matches. onCreate picks
 * the unit and branch lists for the logged-in role unless skipInit is set. It then fills the two
 * spinners, restores the last inputs and wires the query button and result list. startQuery sends
 * request 50 through SocketClient with QueryHandler as the reply handler. buildResultAdapter turns
 * reply fields into list rows, and parseResultRows filters some users out. The selected lists live
 * in static SalaryBillData and are written there; the saved positions and inputs are read from it.
 */
package com.sydefen.SalaryBill;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.sydefen.util.FieldParser;
import com.sydefen.util.SoundPlayer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QueryUserActivity extends Activity {

  ArrayAdapter provinceAdapter;
  ArrayAdapter cityAdapter;

  LinearLayout popupLayout;
  ListView resultList;
  TextView resultTitle;
  TextView queryTips;
  EditText usernameField;
  EditText mobileField;

  SimpleAdapter resultAdapter;
  List resultItems;

  Context context;

  Spinner unitSpinner1;
  Spinner unitSpinner2;

  private Button queryButton;

  Animation enterAnimation;
  private Animation exitAnimation;

  String queryName = "";

  String queryMobile = "";

  String queryUnit = "";
  Boolean skipInit = false;

  /**
   * Field 3 holds the row count n, and each row takes three fields from index 4, so a valid reply
   * has 4 + 3n fields (2 rows need 10). Fewer than four fields, n of 0, or a length mismatch each
   * give one error row and the error sound; otherwise parsed rows and the other sound. A
   * non-numeric count throws NumberFormatException.
   */
  SimpleAdapter buildResultAdapter(String[] fields) {
    resultItems = new ArrayList();
    int nFields = fields.length;

    Log.d("DEBUG", String.format("nFields = {%d}", (nFields) ));

    if ( nFields < 4 ) {
      Map item = new HashMap();
      // Error rows reuse the two display keys: a "query failed" tag as name and the reason, here
      // too few fields, as mobile.
      item.put("user_name", "[查询失败]");
      item.put("user_mobile", "返回报文字段不足");
      resultItems.add(item);
      new SoundPlayer(context).play(R.raw.error);
    } else {
      int nRows = Integer.valueOf(fields[3]);
      Log.d("DEBUG", String.format("loop cnt = {%d}", (nRows) ));

      if ( nRows == 0 ) {
        Map item = new HashMap();
        item.put("user_name", "[查询失败]");
        item.put("user_mobile", "未查询到相近用户");
        resultItems.add(item);
        new SoundPlayer(context).play(R.raw.error);
      } else if ( nFields != 4 + 3*nRows ){
        Map item = new HashMap();
        item.put("user_name", "[查询失败]");
        item.put("user_mobile", "返回报文循环数不符");
        resultItems.add(item);
        new SoundPlayer(context).play(R.raw.error);
      } else {
        resultItems = parseResultRows(nRows, fields);
        new SoundPlayer(context).play(R.raw.legend);
      }
    }

      // Only user_name and user_mobile are bound, to the item layout's name and value views;
      // user_role stays in the map unshown.
      resultAdapter = new SimpleAdapter(context, resultItems,
        R.layout.salary_item,
        new String[] { "user_name", "user_mobile" },
        new int[] { R.id.salary_name, R.id.salary_value});

      return resultAdapter;
  }

  /**
   * Reads nRows triples of name, mobile and role from index 4, so row 1 uses fields 7, 8 and 9.
   * FieldParser decodes the role, which splits into 8 department characters, one level character
   * and the rest as code. Rows whose decoded role is shorter than 9 characters are dropped.
   */
  private List parseResultRows(int nRows, String[] fields) {
    List result = new ArrayList();

    for (int i = 0; i < nRows; i++) {

      Map item = new HashMap();
      item.put("user_name", fields[4 + 3*i]);
      item.put("user_mobile", fields[4 + 3*i + 1]);
      String role = FieldParser.parseRole(fields[4 + 3*i+ 2]);
      
      if ( role.length() >= 9 ){
        item.put("user_role", role);
        String curDept = role.substring(0,8);
        String curLevel = role.substring(8,9);
        String curCode = role.substring(9);

        // Same-department users are skipped when the first character of the current unitCode has a
        // higher char value than their level character.
        if ( SalaryBillData.roleUnit.equals(curDept) && SalaryBillData.unitCode.charAt(0) > curLevel.charAt(0) ) {
          Log.d("DEBUG",
              String.format("skip: {%s - %s - %s}", item.get("user_name"), item.get("user_mobile"), item.get("user_role")));
          continue;
        }

        // A user whose code equals the current roleCode is not listed either.
        if ( curCode.equals(SalaryBillData.roleCode) )
          continue;

       result.add(item);
        Log.d("DEBUG", String.format("{%s - %s - %s}", item.get("user_name"), item.get("user_mobile"), item.get("user_role")));
      }
    }

    return result;
  }

  private Handler handler = new QueryHandler(this);

  /**
   * context must already be set, as onCreate does first, because the animations are loaded with
   * it.
   */
  private void initViews() {
    setTitle(getText(R.string.app_title_text));
    
    queryButton = (Button) this.findViewById(R.id.btn_query_user);

    popupLayout = (LinearLayout)this.findViewById(R.id.ll_popupLayout);

    resultList = (ListView)this.findViewById(R.id.salary_list);
    resultTitle = (TextView)this.findViewById(R.id.salary_title);
    queryTips  = (TextView)this.findViewById(R.id.query_tips);

    this.enterAnimation = AnimationUtils.loadAnimation(context, R.anim.test_enter);
    this.exitAnimation = AnimationUtils.loadAnimation(context, R.anim.test_exit);

    usernameField = (EditText) this.findViewById(R.id.edt_username);
    mobileField = (EditText) this.findViewById(R.id.edt_mobile);
  }

  void setQueryEnabled(Boolean enabled){
    queryButton.setEnabled(enabled);
  }

  /**
   * Picks lists by roleUnit. The code 52000000 gets every province unit and branch row 0. A code
   * ending in 0000 is looked up among city offices and gets that office's branches, matched by the
   * same index. Any other code is looked up among county offices and uses its own entry as the
   * only branch. With no match, the selected lists keep their previous values.
   */
  private void loadDefaultUnits(){

    if ( !SalaryBillData.roleUnit.equals("52000000") ){
      if ( SalaryBillData.roleUnit.substring(4).equals("0000") ) {

        for (int i = 0; i < SalaryBillData.cityPostOffices.length; i++)
          if ( SalaryBillData.cityPostOffices[i][0].equals(SalaryBillData.roleUnit)){
            SalaryBillData.selectedUnits = new String[]{String.format("%s %s", SalaryBillData.cityPostOffices[i][0], SalaryBillData.cityPostOffices[i][1])};
            SalaryBillData.selectedDepts = SalaryBillData.postOfficeBranches[i];
            return;
          }
      } else {
        for (int i = 0; i < SalaryBillData.countyPostOffices.length; i++)
          if ( SalaryBillData.countyPostOffices[i][0].equals(SalaryBillData.roleUnit))
          {
            SalaryBillData.selectedUnits = new String[]{String.format("%s %s", SalaryBillData.countyPostOffices[i][0], SalaryBillData.countyPostOffices[i][1])};
            SalaryBillData.selectedDepts = SalaryBillData.selectedUnits;
            return;
          }
      }
    }
    else{
        SalaryBillData.selectedUnits = SalaryBillData.provinceUnitEntries;
        SalaryBillData.selectedDepts = SalaryBillData.postOfficeBranches[0];
    }
  }

  /**
   * The adapters wrap the current SalaryBillData arrays, so loadDefaultUnits must have run first,
   * unless skipInit keeps earlier lists.
   */
  private void bindSpinners() {
    
    unitSpinner1 = (Spinner) findViewById(R.id.spinnerUnit1);
    unitSpinner2 = (Spinner) findViewById(R.id.spinnerUnit2);

    provinceAdapter = new ArrayAdapter(context,
        android.R.layout.simple_spinner_item, SalaryBillData.selectedUnits);

    unitSpinner1.setAdapter(provinceAdapter);

    cityAdapter  = new ArrayAdapter(context,
        android.R.layout.simple_spinner_item, SalaryBillData.selectedDepts);

    unitSpinner2.setAdapter(cityAdapter);

    // When the saved unit position is non-zero the second spinner is rebuilt from that unit's
    // branch list, and lastDeptPosition restores the branch position.
    if ( SalaryBillData.lastUnitPosition >0 )
      unitSpinner1.setSelection(SalaryBillData.lastUnitPosition, true);

    if ( SalaryBillData.lastUnitPosition >0 ){
      
      // The branch list is indexed by unit position, so postOfficeBranches needs an entry for
      // every position unitSpinner1 can show.
      cityAdapter  = new ArrayAdapter(context,
        android.R.layout.simple_spinner_item, SalaryBillData.postOfficeBranches[SalaryBillData.lastUnitPosition]);

      unitSpinner2.setAdapter(cityAdapter);
    }

    if ( SalaryBillData.lastDeptPosition > 0 )
     unitSpinner2.setSelection(SalaryBillData.lastDeptPosition, true);

    // Restore the last name and mobile entered.
    if ( !SalaryBillData.lastQueryName.equals(""))
     usernameField.setText(SalaryBillData.lastQueryName);

    if ( !SalaryBillData.lastQueryMobile.equals(""))
     mobileField.setText(SalaryBillData.lastQueryMobile);

    unitSpinner1.setOnItemSelectedListener(new UnitSpinnerListener(this));
  }

   private void bindListeners() {
      queryButton.setOnClickListener(new QueryClickListener(this));
      resultList.setOnItemClickListener(new UserItemClickListener(this));
    }

   /**
    * The query button stays disabled until the handler answers, which stops duplicate requests.
    * The payload order is account, deviceId, queryUnit, queryName, queryMobile.
    */
   final void startQuery(){
    setQueryEnabled(false);

    String payload[] = new String[]{ 
      SalaryBillData.account, 
      SalaryBillData.deviceId, 
      queryUnit, 
      queryName, 
      queryMobile};

        SocketClient socket = new SocketClient(context, handler);
        String msg = ProtocolUtil.buildRequest("50", payload);
        socket.setSessionCode("50");
        socket.sendInBackground(msg);
  }
    
    @Override
    public void onCreate(final Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      setContentView(R.layout.switch_user_query);
      // Set before initViews and bindSpinners, which pass it to AnimationUtils and the adapters.
      context = this;
      initViews();

      // With skipInit set, the unit and branch lists already in SalaryBillData are kept rather
      // than rebuilt from roleUnit.
      if ( !skipInit )
        loadDefaultUnits();
      bindSpinners();
      bindListeners();
    }
}

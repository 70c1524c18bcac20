/*
 * Drives the employee switch from the settings page. The settings row starts QueryUserActivity for
 * a result. The user must narrow the search and then confirm a row. The returned choice retitles
 * the main screen and points salary queries at that employee until the switch is closed. The file
 * also checks how the two unit spinners follow SalaryBillData.roleUnit.
 */
package com.sydefen.SalaryBill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

public class QueryUserTest extends AppTest {

	@Test
	public void switchedEmployeeIsQueriedUntilClosed() throws Exception {
		VPMainActivity main = login("dev-1", "123456");
		SettingsFragment settings = page(main, 2);
		settings.getView().findViewById(R.id.lineSwitchUser).performClick();
		// The activity is built from the captured intent, so its result must later be handed back
		// to main by hand.
		ShadowActivity.IntentForResult request = shadowOf(main).getNextStartedActivityForResult();
		QueryUserActivity query = Robolectric.buildActivity(QueryUserActivity.class, request.intent).setup().get();
		assertEquals(1, query.unitSpinner1.getCount());
		assertEquals(6, query.unitSpinner2.getCount());

		query.findViewById(R.id.btn_query_user).performClick();
		// With both the name and the mobile fields empty, the query is refused with this prompt.
		assertDialog("请输入查询姓名或手机号以缩小检索范围");
		// A partial mobile number is enough: "1390000" matches only 李四 in the unit searched.
		query.mobileField.setText("1390000");
		query.findViewById(R.id.btn_query_user).performClick();
		until(() -> query.popupLayout.getVisibility() == View.VISIBLE);
		assertEquals(Arrays.asList("李四=13900000002"), rows(query.resultList.getAdapter(), "user_name", "user_mobile"));
		shadowOf(query.resultList).performItemClick(0);
		assertEquals("您确定要查询{李四}的工资吗?", dialogText());
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> query.isFinishing());
		// Robolectric does not deliver the result itself, so the finished activity's result code
		// and intent are passed to main explicitly.
		shadowOf(main).receiveResult(request.intent, shadowOf(query).getResultCode(), shadowOf(query).getResultIntent());
		assertEquals("工资清单 {李四}", main.getTitle().toString());
		assertEquals("查询对象: 李四", ((TextView) settings.getView().findViewById(R.id.txtSwitchUser)).getText().toString());

		SalaryFragment salary = page(main, 0);
		salary.getView().findViewById(R.id.btn_curr_month).performClick();
		// 李四's current month has one posting and the login's own has two, so the count in the
		// title shows whose slip came back.
		until(() -> salary.salaryTitle.getText().toString().equals(THIS + " (上账1次)"));
		assertTrue(rows(salary.salaryList.getAdapter(), "salary_name", "salary_value").contains("◦︎应发合计=3000.00 元"));

		// Closing the switch restores the plain title and sends later queries for the login's own
		// account again.
		settings.getView().findViewById(R.id.btn_close_switch).performClick();
		assertEquals("工资清单", main.getTitle().toString());
		salary.getView().findViewById(R.id.btn_curr_month).performClick();
		until(() -> salary.salaryTitle.getText().toString().equals(THIS + " (上账2次)"));
		assertEquals(THIS + " (上账2次)", salary.salaryTitle.getText().toString());
	}

	@Test
	public void unitChoicesFollowTheLoginsDept() throws Exception {
		// roleUnit is static and is read when each QueryUserActivity is set up, so it is changed
		// before each build.
		SalaryBillData.roleUnit = "52000000";
		QueryUserActivity query = Robolectric.buildActivity(QueryUserActivity.class).setup().get();
		Spinner units = query.unitSpinner1;
		assertEquals(SalaryBillData.provinceUnitEntries.length, units.getCount());
		// At province level the first spinner lists every provinceUnitEntries item; choosing entry
		// 11 fills the second with that city's six units, headed by its own office, and the test
		// waits for that fill.
		units.setSelection(11);
		until(() -> query.unitSpinner2.getCount() == 6);
		assertEquals("52400000 合肥市邮政局本部", query.unitSpinner2.getItemAtPosition(0));

		// A county-level unit limits the first spinner to itself and leaves one choice in the
		// second.
		SalaryBillData.roleUnit = "52400200";
		QueryUserActivity county = Robolectric.buildActivity(QueryUserActivity.class).setup().get();
		assertEquals("52400200 长丰县邮政局", county.unitSpinner1.getItemAtPosition(0));
		assertEquals(1, county.unitSpinner2.getCount());
	}

	@Test
	public void switchingIsHiddenForCodeS() throws Exception {
		// The account logged in on dev-2 never sees the switch banner.
		SettingsFragment settings = page(login("dev-2", "123456"), 2);
		assertEquals(View.GONE, settings.getView().findViewById(R.id.lineSwitchUserBanner).getVisibility());
	}
}

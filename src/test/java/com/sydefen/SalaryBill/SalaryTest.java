/*
 * Checks the salary page's month buttons and month picker, and how SalaryFragment.buildAdapter
 * turns a reply's fields into name/value rows, including the fault rows for short or miscounted
 * replies.
 */
package com.sydefen.SalaryBill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;

import java.util.Arrays;

import org.junit.Test;

public class SalaryTest extends AppTest {

	private static void click(SalaryFragment page, int button, String title) throws Exception {
		// Clearing the title first makes until wait for the new reply's title rather than match
		// one left by an earlier query.
		page.salaryTitle.setText("");
		page.getView().findViewById(button).performClick();
		until(() -> page.salaryTitle.getText().toString().equals(title));
		assertEquals(title, page.salaryTitle.getText().toString());
	}

	@Test
	public void slipsOfLastMonthThisMonthAndAChosenMonth() throws Exception {
		SalaryFragment page = page(login("dev-1", "123456"), 0);
		click(page, R.id.btn_last_month, LAST + " (上账1次)");
		assertEquals(View.GONE, page.salaryTips.getVisibility());
		assertEquals(View.VISIBLE, page.popupLayout.getVisibility());
		// A slip gives the date row, the four bulleted totals, then each item, and ends with an
		// empty "=" row.
		assertEquals(Arrays.asList("☆上账日期=" + LAST + "10", "◦︎应发合计=6000.00 元",
				"◦︎实发合计=5000.00 元", "◦︎应扣合计=800.00 元", "◦︎扣税合计=200.00 元",
				"岗位工资=4000.00 元", "综合补贴=2000.00 元", "="),
				rows(page.salaryList.getAdapter(), "salary_name", "salary_value"));
		// Showing a slip plays the legend sound, as LoadedSounds records.
		assertTrue(LoadedSounds.loaded.contains(R.raw.legend));

		click(page, R.id.btn_curr_month, THIS + " (上账2次)");
		assertEquals(14, page.salaryList.getAdapter().getCount());

		page.getView().findViewById(R.id.btn_choose_month).performClick();
		assertTrue(page.monthPicker.isShowing());
		// The picker's month is zero-based, so 0 asks for January, and the title then reads the
		// year followed by "01".
		page.monthPicker.updateDate(Integer.valueOf(LAST_YEAR), 0, 1);
		page.monthPicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(() -> page.salaryTitle.getText().toString().equals(LAST_YEAR + "01"));
		// A month with no postings yields one hint row, not an empty list.
		assertEquals(Arrays.asList("[查询提示]=暂无" + LAST_YEAR + "01月工资记录"),
				rows(page.salaryList.getAdapter(), "salary_name", "salary_value"));
	}

	@Test
	public void malformedRepliesShowTheFaultRow() throws Exception {
		SalaryFragment page = page(login("dev-1", "123456"), 0);
		// A reply is the month and a posting count, then per posting five fields, an item count
		// and that many name/value pairs; a month alone is too short.
		assertEquals(Arrays.asList("[查询失败]=返回报文字段不足"),
				rows(page.buildAdapter(new String[] { THIS }), "salary_name", "salary_value"));
		// The count says 1, but a second posting (d2, with zero items) follows, so fields are left
		// over.
		String[] twoPostingsCountedAsOne = { THIS, "1", "d1", "1", "1", "0", "0", "1", "岗位工资", "1",
				"d2", "2", "2", "0", "0", "0" };
		assertEquals(Arrays.asList("[查询失败]=返回报文循环数不符"),
				rows(page.buildAdapter(twoPostingsCountedAsOne), "salary_name", "salary_value"));
		// The count says 2, but the fields end after the first posting's single item.
		String[] onePostingCountedAsTwo = { THIS, "2", "d1", "1", "1", "0", "0", "1", "岗位工资", "1" };
		assertEquals(Arrays.asList("[查询失败]=返回报文循环数不符"),
				rows(page.buildAdapter(onePostingCountedAsTwo), "salary_name", "salary_value"));
		// Fault rows play the error sound.
		assertTrue(LoadedSounds.loaded.contains(R.raw.error));
	}
}

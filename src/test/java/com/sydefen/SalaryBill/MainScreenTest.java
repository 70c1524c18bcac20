/*
 * Checks the main screen and its three pager pages. It covers tabs kept in step with the pager,
 * the back-key exit hint, pages working after the activity is recreated, and the test menu
 * entries.
 */
package com.sydefen.SalaryBill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.KeyEvent;
import android.view.Menu;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.sydefen.Charts.ChartDemo;
import com.sydefen.util.PreferenceStore;

import org.achartengine.GraphicalActivity;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

public class MainScreenTest extends AppTest {

	@Test
	public void tabsAndSwipesShowThePagesAndTheFirstBackHints() throws Exception {
		VPMainActivity main = login("dev-1", "123456");
		main.chartsTab.performClick();
		// A tab click moves the pager, and moving the pager checks the matching tab.
		assertEquals(1, main.pager.getCurrentItem());
		main.settingsTab.performClick();
		assertEquals(2, main.pager.getCurrentItem());
		main.pager.setCurrentItem(0);
		assertTrue(main.salaryTab.isChecked());

		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// The first back press only shows a hint and sets exitPending; the wait below shows the
		// flag clears by itself as the clock advances.
		main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出系统", ShadowToast.getTextOfLatestToast());
		assertTrue(VPMainActivity.exitPending);
		until(() -> !VPMainActivity.exitPending);
		assertFalse(VPMainActivity.exitPending);
	}

	@Test
	public void pagesWorkAgainWhenTheScreenIsRecreated() throws Exception {
		// A new activity is built from the login's intent and recreated, so the page lookups reach
		// the restored fragments.
		VPMainActivity main = Robolectric.buildActivity(VPMainActivity.class, login("dev-4", "123456").getIntent())
				.setup().recreate().get();
		SalaryFragment salary = page(main, 0);
		salary.getView().findViewById(R.id.btn_curr_month).performClick();
		// dev-4 has exactly one post in the current month, giving one posting in the title.
		String title = THIS + " (上账1次)";
		until(() -> salary.salaryTitle.getText().toString().equals(title));
		assertEquals(title, salary.salaryTitle.getText().toString());
		ChartsFragment charts = page(main, 1);
		charts.getView().findViewById(R.id.btn_last_incoming).performClick();
		until(() -> charts.chartDataset.series.size() == 1);
		assertEquals(1, charts.chartDataset.series.size());
		SettingsFragment settings = page(main, 2);
		// setUp turns sound on, so one click turns it off and stores "false".
		settings.getView().findViewById(R.id.lineSoundEffect).performClick();
		assertEquals("false", new PreferenceStore(main, "POST_SALARY_PREF").getValue("soundEffect"));
	}

	@Test
	public void testMenuOpensIdentifyAndTheChartDemos() throws Exception {
		VPMainActivity main = login("dev-1", "123456");
		// PopupMenu supplies a real, empty Menu to fill.
		Menu menu = new PopupMenu(main, null).getMenu();
		main.onCreateOptionsMenu(menu);
		// onCreateOptionsMenu adds no items.
		assertEquals(0, menu.size());

		// The items are handled by id even though the menu is empty, which reaches the test
		// screens directly.
		main.onOptionsItemSelected(new RoboMenuItem(R.id.omIdentifyTest));
		next(main, IdentifyActivity.class);
		main.onOptionsItemSelected(new RoboMenuItem(R.id.omChartTest));
		assertEquals("工资图表", next(main, GraphicalActivity.class).getTitle());
		main.onOptionsItemSelected(new RoboMenuItem(R.id.omChartDemo));
		ChartDemo demo = next(main, ChartDemo.class);
		assertEquals("工资图表", ((TextView) demo.getListView().getChildAt(0).findViewById(android.R.id.text1))
				.getText().toString());
		// Row 0 is the salary chart; clicking it starts the Intent from its buildChartIntent.
		shadowOf(demo.getListView()).performItemClick(0);
		assertEquals("工资图表", next(demo, GraphicalActivity.class).getTitle());
	}
}

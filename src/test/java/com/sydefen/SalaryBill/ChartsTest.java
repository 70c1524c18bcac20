/*
 * Checks the income charts on page 1. For dev-4, the posts fall in March and November of the
 * previous year and in the current month; for dev-2, there are none in the previous year.
 */
package com.sydefen.SalaryBill;

import static org.junit.Assert.assertEquals;

import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class ChartsTest extends AppTest {

	/**
	 * Twelve months of 0.0 with one month set; months(11, 20000.0) has 20000 at index 10.
	 */
	private static List<Double> months(int month, double sum) {
		List<Double> sums = new ArrayList<>(Collections.nCopies(12, 0.0));
		sums.set(month - 1, sum);
		return sums;
	}

	@Test
	public void yearChartsGetTheMonthlySumsAndTheYearsTotal() throws Exception {
		ChartsFragment page = page(login("dev-4", "123456"), 1);
		page.getView().findViewById(R.id.btn_last_incoming).performClick();
		until(() -> page.chartDataset.series.size() == 1);
		List<Double> lastYear = months(11, 20000.0);
		// Index 2 is March, where the posts of 1000 and 500 add to 1500, giving a year total of
		// 20000 + 1500 = 21500.
		lastYear.set(2, 1500.0);
		assertEquals(lastYear, page.chartDataset.series.get(0).values);
		assertEquals(LAST_YEAR + "年 月收入情况示意图\n截至今日" + LAST_YEAR + "年应发总额为：21500.00 元",
				page.chartRenderer.a());
		assertEquals(24000.0, page.chartRenderer.M(), 0.001);

		page.getView().findViewById(R.id.btn_comp_incoming).performClick();
		until(() -> page.chartDataset.series.size() == 2);
		assertEquals(2, page.chartDataset.series.size());
		String thisYear = THIS.substring(0, 4);
		for (org.achartengine.b.a series : page.chartDataset.series) {
			// The current-year series holds only the current month's 3000; the other series must
			// equal the previous year's sums.
			assertEquals(series.title.equals(thisYear + "年") ? months(YearMonth.now().getMonthValue(), 3000.0)
					: lastYear, series.values);
		}
	}

	@Test
	public void yearWithoutDataSaysSo() throws Exception {
		ChartsFragment page = page(login("dev-2", "123456"), 1);
		page.getView().findViewById(R.id.btn_last_incoming).performClick();
		assertDialog("未查询到" + LAST_YEAR + "年收入数据");
		// With no data for that year, the single series stays empty.
		assertEquals(Arrays.asList(), page.chartDataset.series.get(0).values);
	}
}

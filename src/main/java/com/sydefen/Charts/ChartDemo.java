/*
 * Shows every chart in charts as a two-line row of title and description, and opens the chart that
 * is clicked. The row position indexes straight into charts, so the adapter rows and the array
 * must stay in the same order.
 */
package com.sydefen.Charts;

import android.app.ListActivity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.sydefen.SalaryBill.SalaryTrendChart;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 图表示例: 列出各图表的标题和说明, 点击打开该图表
 */
public class ChartDemo extends ListActivity {

	/**
	 * Each entry gets one row; the salary trend chart is the only entry.
	 */
	private final ChartBase[] charts = new ChartBase[] { new SalaryTrendChart() };

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		List<Map<String, String>> items = new ArrayList<>();
		for (ChartBase chart : charts) {
			Map<String, String> item = new HashMap<>();
			item.put("name", chart.getChartTitle());
			item.put("desc", chart.getChartDescription());
			items.add(item);
		}
		// The keys name and desc map, in order, to the two text views of the built-in two-line row
		// layout.
		setListAdapter(new SimpleAdapter(this, items, android.R.layout.simple_list_item_2,
				new String[] { "name", "desc" },
				new int[] { android.R.id.text1, android.R.id.text2 }));
	}

	@Override
	protected void onListItemClick(ListView l, View v, int position, long id) {
		// position is valid for charts because the rows were built from that array in order.
		startActivity(charts[position].buildChartIntent(this));
	}
}

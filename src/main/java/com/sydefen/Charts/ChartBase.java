/*
 * Abstract base for the charts that ChartDemo lists: each subclass supplies the Intent that opens
 * its chart, plus a title and a description. The protected helpers build achartengine objects from
 * plain arrays for subclasses to use.
 */
package com.sydefen.Charts;

import android.content.Context;
import android.content.Intent;

import java.util.List;

/**
 * 图表的基类: 给出图表的Intent、标题和说明, 并提供构造柱状图的公共方法
 */
public abstract class ChartBase {

	public abstract Intent buildChartIntent(Context context);

	public abstract String getChartTitle();

	public abstract String getChartDescription();

	/** 每种颜色一个系列的渲染器 */
	protected org.achartengine.c.f buildBarRenderer(int[] colors) {
		// Adds one org.achartengine.c.e per entry of colors, in array order, so an empty array
		// yields an object with nothing added.
		org.achartengine.c.f renderer = new org.achartengine.c.f();
		for (int color : colors) {
			org.achartengine.c.e r = new org.achartengine.c.e();
			r.a(color);
			renderer.a(r);
		}
		return renderer;
	}

	/** 标题、坐标轴标题、坐标范围和颜色 */
	protected void setChartSettings(org.achartengine.c.f renderer, String title,
			String xTitle, String yTitle, double xMin, double xMax,
			double yMin, double yMax, int axesColor, int labelsColor) {
		// Each argument is handed on in turn with no range check, so xMin greater than xMax passes
		// through unchanged.
		renderer.a(title);
		renderer.b(xTitle);
		renderer.c(yTitle);
		renderer.a(xMin);
		renderer.b(xMax);
		renderer.c(yMin);
		renderer.d(yMax);
		renderer.c(axesColor);
		renderer.d(labelsColor);
	}

	/** 每个标题一个系列, 依次加入各值 */
	protected org.achartengine.b.g buildBarDataset(String[] titles, List<double[]> values) {
		org.achartengine.b.g dataset = new org.achartengine.b.g();
		// The loop runs over titles, so values needs at least titles.length entries, and
		// values.get(i) pairs with titles[i]; extra entries in values are ignored.
		for (int i = 0; i < titles.length; i++) {
			org.achartengine.b.a series = new org.achartengine.b.a(titles[i]);
			for (double v : values.get(i)) {
				series.a(v);
			}
			dataset.a(series.c());
		}
		return dataset;
	}
}

// Stand-in for the achartengine chart library, which no registry here serves:
// makes the bar chart's view, or the intent of a screen that shows it.
package org.achartengine;

import android.content.Context;
import android.content.Intent;

public class ChartFactory {

	/**
	 * This stub ignores every argument but the context. The library's getBarChartView throws
	 * IllegalArgumentException on a null dataset or renderer.
	 */
	public static GraphicalView getBarChartView(Context context, org.achartengine.b.g dataset,
			org.achartengine.c.f renderer, org.achartengine.a.c type) {
		return new GraphicalView(context);
	}

	public static Intent getBarChartIntent(Context context, org.achartengine.b.g dataset,
			org.achartengine.c.f renderer, org.achartengine.a.c type, String title) {
		return new Intent(context, GraphicalActivity.class).putExtra("title", title);
	}
}

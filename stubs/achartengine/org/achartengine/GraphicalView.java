// Stand-in for the achartengine chart library, which no registry here serves:
// the chart's view, a plain View that draws nothing.
package org.achartengine;

import android.content.Context;
import android.view.View;

public class GraphicalView extends View {

	public GraphicalView(Context context) {
		super(context);
	}

	/** Repaints. */
	public void d() {
		invalidate();
	}
}

// Stand-in for the achartengine chart library, which no registry here serves:
// the series of a chart, kept in the order added.
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class g {
	public final List<a> series = new ArrayList<a>();

	/** Adds a series. */
	public void a(a s) {
		series.add(s);
	}

	/** Removes all series. */
	public void a() {
		series.clear();
	}
}

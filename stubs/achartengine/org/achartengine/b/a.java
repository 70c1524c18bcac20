// Stand-in for the achartengine chart library, which no registry here serves:
// one titled series of values. It keeps what is added and draws nothing.
package org.achartengine.b;

import java.util.ArrayList;
import java.util.List;

public class a {
	public final String title;
	public final List<Double> values = new ArrayList<Double>();

	public a(String title) {
		this.title = title;
	}

	/** Adds a value. */
	public void a(double value) {
		values.add(value);
	}

	/** The series as the dataset takes it. */
	public a c() {
		return this;
	}
}

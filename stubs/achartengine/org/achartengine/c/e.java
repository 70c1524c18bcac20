// Stand-in for the achartengine chart library, which no registry here serves:
// the look of one series. Nothing is drawn, so its settings are not kept.
package org.achartengine.c;

import android.graphics.Paint;

import java.text.NumberFormat;

public class e {
	public void a(int color) {
	}

	public void a(float textSize) {
	}

	public void a(boolean displayValues) {
	}

	public void a(Paint.Align align) {
	}

	public void a(NumberFormat format) {
	}

	public void b(float spacing) {
	}

	public void c(boolean highlight) {
	}
}

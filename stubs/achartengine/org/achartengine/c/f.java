// Stand-in for the achartengine chart library, which no registry here serves:
// the chart's settings. It keeps what is read back (the title, the y maximum and
// the series renderers); the rest only affects drawing, and nothing is drawn.
package org.achartengine.c;

import android.graphics.Paint;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class f {
	private String title = "";
	private double yMax;
	private final List<e> renderers = new ArrayList<e>();

	/** Chart title. */
	public void a(String title) {
		this.title = title;
	}

	public String a() {
		return title;
	}

	/** Y axis maximum. */
	public void d(double yMax) {
		this.yMax = yMax;
	}

	public double M() {
		return yMax;
	}

	/** Series renderers. */
	public void a(e renderer) {
		renderers.add(renderer);
	}

	public e a(int index) {
		return renderers.get(index);
	}

	public void a(float size) {
	}

	public void a(double xMin) {
	}

	public void a(double x, String label) {
	}

	public void a(double[] limits) {
	}

	public void a(int[] margins) {
	}

	public void a(boolean x, boolean y) {
	}

	public void a(Paint.Align align) {
	}

	public void a(NumberFormat format) {
	}

	public void b(String xTitle) {
	}

	public void b(float size) {
	}

	public void b(double xMax) {
	}

	public void b(double[] limits) {
	}

	public void b(boolean x, boolean y) {
	}

	public void b(Paint.Align align) {
	}

	public void c(String yTitle) {
	}

	public void c(float size) {
	}

	public void c(double yMin) {
	}

	public void c(int color) {
	}

	public void d(int color) {
	}

	public void d(boolean b) {
	}

	public void e(float size) {
	}

	public void e(double spacing) {
	}

	public void e(boolean b) {
	}

	public void f(float size) {
	}

	public void f(boolean b) {
	}

	public void g(boolean b) {
	}

	public void h(float size) {
	}

	public void i(boolean b) {
	}

	public void j(boolean b) {
	}

	public void l(boolean b) {
	}

	public void p(int n) {
	}

	public void r(int n) {
	}
}

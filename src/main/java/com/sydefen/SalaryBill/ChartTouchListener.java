/*
 * On every chart touch, asks the fragment's ViewPager not to intercept the gesture, then returns
 * false so the chart still gets the touch itself.
 */
package com.sydefen.SalaryBill;

import android.view.MotionEvent;
import android.view.View;

class ChartTouchListener implements View.OnTouchListener {

	final ChartsFragment chartsFragment;

	ChartTouchListener(ChartsFragment cFrag) {
		chartsFragment = cFrag;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		chartsFragment.viewPager.requestDisallowInterceptTouchEvent(true);
		return false;
	}
}

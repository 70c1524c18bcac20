package com.sydefen.SalaryBill;

import android.view.MotionEvent;
import android.view.View;

// Handler for Swipe Touch
class VPTouchListener implements View.OnTouchListener {
	final VPMainActivity owner;

	VPTouchListener(VPMainActivity owner) {
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View arg0, MotionEvent arg1) {
		// Let the pager intercept touch events again
		owner.pager.requestDisallowInterceptTouchEvent(false);
		// Returning false leaves the event unconsumed, so the view still handles the touch.
		return false;
	}
}

/*
 * Mirrors page changes in the main activity's pager onto its tab buttons, so a swipe leaves the
 * matching tab checked. Only page selection is acted on, and scroll events are ignored.
 */
package com.sydefen.SalaryBill;

import android.support.v4.view.ViewPager;

// Keeps the tab buttons in step with the pager
class PageChangeListener implements ViewPager.OnPageChangeListener {
	final VPMainActivity owner;
	// Constructor
	PageChangeListener(VPMainActivity owner) {
		this.owner = owner;
	}
	@Override
	public void onPageScrollStateChanged(int state) {
	}
	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}
	@Override
	public void onPageSelected(int position) {
		//Adapt To ViewPager Dragging
		switch (position) {
		case 0:
			owner.salaryTab.setChecked(true);
			break;
		case 1:
			owner.chartsTab.setChecked(true);
			break;
		case 2:
			owner.settingsTab.setChecked(true);
			break;
		case 3:
			owner.periodTab.setChecked(true);
			break;
		// Positions outside 0 to 3 leave every tab as it was.
		default: break;
		}
	}
}

/*
 * Supplies the main ViewPager's pages by position, each new fragment given the context passed in:
 * 0 is SalaryFragment, 1 ChartsFragment, 2 SettingsFragment. getCount reports three pages, and a
 * position with no case returns null.
 */
package com.sydefen.SalaryBill;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

public class MainPagerAdapter extends FragmentPagerAdapter {

	private Context context;

	public MainPagerAdapter(FragmentManager fragmentManager, Context mContext) {
		super(fragmentManager);
		context = mContext;
	}

	@Override
	public Fragment getItem(int i) {
		Fragment frag = null;
		switch(i) {
		case 0:
			frag = new SalaryFragment(context);
			break;
		case 1:
			frag = new ChartsFragment(context);
			break;
		case 2:
			frag = new SettingsFragment(context);
			break;
		case 3:
			frag = new PeriodFragment(context);
			break;
		}
		return frag;
	}

	@Override
	public int getCount() {
		return 3;
	}
}

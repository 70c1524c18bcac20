/*
 * A fragment that only inflates the frag_period layout and returns it, without binding any views
 * or listeners.
 */
package com.sydefen.SalaryBill;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class PeriodFragment extends Fragment {

	private Context context;
	
	public PeriodFragment(Context context) {
        this.context = context;
    }

	/**
	 * This no-argument constructor is the one the system uses when it recreates the fragment, so
	 * context is not set on that path.
	 */
	public PeriodFragment() {
	}

    @Override
	public View onCreateView(LayoutInflater inflater,
	ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.frag_period, container, false);
        return rootView;
	}
}

// Stand-in for the achartengine chart library, which no registry here serves:
// the screen a chart intent opens, titled, with a chart view that draws nothing.
package org.achartengine;

import android.app.Activity;
import android.os.Bundle;

public class GraphicalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("title"));
		setContentView(new GraphicalView(this));
	}
}

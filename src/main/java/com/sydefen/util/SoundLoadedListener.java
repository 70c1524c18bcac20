package com.sydefen.util;

import android.media.SoundPool;

// Plays a sound once it is loaded
class SoundLoadedListener implements SoundPool.OnLoadCompleteListener {

	@Override
	public void onLoadComplete(SoundPool pool, int sampleId, int status) {
		// Status 0 means the load succeeded; the sound plays once, at full volume, without
		// looping.
		if (status == 0) {
			pool.play(sampleId, 1.0f, 1.0f, 0, 0, 1.0f);
		}
	}
}

/*
 * Runs readUpdateInfo off the UI thread with the first argument as the URL, then hands its result
 * (null on failure) to onUpdateInfo on the UI thread.
 */
package com.sydefen.util;

import android.os.AsyncTask;

// Reads the update line in the background
class UpdateCheckTask extends AsyncTask<String, Integer, String[]> {
	final NetworkClient owner;

	UpdateCheckTask(NetworkClient owner) {
		this.owner = owner;
	}

	@Override
	protected String[] doInBackground(String... url) {
		return owner.readUpdateInfo(url[0]);
	}

	@Override
	protected void onPostExecute(String[] info) {
		owner.onUpdateInfo(info);
	}
}

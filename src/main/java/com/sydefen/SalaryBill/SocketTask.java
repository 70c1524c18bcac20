/*
 * Runs one SocketClient request on an AsyncTask. The worker thread calls send, then the UI thread
 * turns the outcome into a status code and posts it with the reply text to the client's handler.
 * send leaves status at 0 unless a socket error set it, so that value decides which code is sent.
 */
package com.sydefen.SalaryBill;

import android.os.AsyncTask;
import android.util.Log;

import com.sydefen.util.MessageHelper;

class SocketTask extends AsyncTask<String, Integer, String> {
	final SocketClient owner;
	// Constructor
	SocketTask(SocketClient owner) {
		this.owner = owner;
	}

	// In the Worker Thread
	protected String sendRequest(String... aString) {
		return owner.send(aString[0]);
	}

	// Send Result in the UI Thread
	protected void deliverResult(String result) {
		// status is changed by send()
		if (owner.status == 0) {
			// With no socket error, a non-empty reply becomes 4112 and an empty one becomes 4117,
			// the codes the handlers treat as reply received and empty reply.
			if (result.length() > 0) {
				owner.status = 4112;
			} else {
				owner.status = 4117;
			}
			Log.d("DEBUG", String.format("rcv={%s}", result));
		}
		MessageHelper.sendMessage(owner.replyHandler, owner.status,
				owner.sessionCode, "SOCKET", result);
	}

	// Calling publishProgress() will trigger onProgressUpdate() in the UI
	// Thread
	protected void reportProgress(Integer... iProgress) {
		super.onProgressUpdate(iProgress);
	}

	@Override
	protected String doInBackground(String... aString) {
		return this.sendRequest(aString);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(String result) {
		this.deliverResult(result);
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		this.reportProgress(values);
	}
}

/*
 * Handles both buttons of the update dialog. Any button other than positive reports 3 to the
 * owner's handler. Positive opens apkUrl with an ACTION_VIEW intent from the owner's context, and
 * reports 4 if no activity can handle it.
 */
package com.sydefen.util;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

// "Yes" opens the download, "No" cancels the update
class UpdateChoiceListener implements DialogInterface.OnClickListener {
	final NetworkClient owner;
	final String apkUrl;

	UpdateChoiceListener(NetworkClient owner, String apkUrl) {
		this.owner = owner;
		this.apkUrl = apkUrl;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which != DialogInterface.BUTTON_POSITIVE) {
			owner.notifyHandler(3);
			return;
		}
		try {
			owner.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(apkUrl)));
		} catch (ActivityNotFoundException e) {
			owner.notifyHandler(4);
		}
	}
}

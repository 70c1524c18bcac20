/*
 * Packs one key/value pair into a Message for a Handler.
 */
package com.sydefen.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class MessageHelper {

	/**
	 * 向handler发送消息: what为消息码, arg1为会话代码, data中放入key/value
	 */
	public static void sendMessage(Handler handler, int what, String sessionCode,
			String key, String value) {
		if (handler == null) {
			return;
		}
		Message msg = handler.obtainMessage(what);
		// sessionCode must be a decimal integer string, or Integer.valueOf throws; "00" becomes 0.
		msg.arg1 = Integer.valueOf(sessionCode);
		Bundle data = new Bundle();
		data.putString(key, value);
		msg.setData(data);
		handler.sendMessage(msg);
	}
}

/*
 * Factory methods for message dialogs, all built by the private build method. Each returns a
 * dialog or toast that is not yet shown, so the caller must call show(). Only
 * makeAlertWithListener passes a listener; every other dialog maker passes null, so its single
 * positive button just closes the dialog.
 */
package com.sydefen.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

/**
 * 提示对话框: 每种均为带"确定"按钮的消息框, 由调用者show()
 */
public class DialogUtils {

	public static AlertDialog makeAlert(Context ctx, String message) {
		return build(ctx, message, null);
	}

	public static AlertDialog makeAlertWithListener(Context ctx, String message,
			DialogInterface.OnClickListener listener) {
		return build(ctx, message, listener);
	}

	public static AlertDialog makeMessage(Context ctx, String message) {
		return build(ctx, message, null);
	}

	public static AlertDialog makeNotice(Context ctx, String message) {
		return build(ctx, message, null);
	}

	public static AlertDialog showMessage(Context ctx, String message) {
		return build(ctx, message, null);
	}

	public static AlertDialog showNotice(Context ctx, String message) {
		return build(ctx, message, null);
	}

	public static AlertDialog createErrorDialog(Context ctx, String message) {
		return build(ctx, message, null);
	}

	public static AlertDialog createInfoDialog(Context ctx, String message) {
		return build(ctx, message, null);
	}

	/** 短暂的浮动提示 */
	public static Toast makeHint(Context ctx, String message) {
		// Like the dialogs, nothing appears until the caller calls show().
		return Toast.makeText(ctx, message, Toast.LENGTH_SHORT);
	}

	private static AlertDialog build(Context ctx, String message,
			DialogInterface.OnClickListener listener) {
		// The positive button is the dialog's only button and has a fixed label; the listener,
		// when given, receives its click.
		return new AlertDialog.Builder(ctx).setMessage(message)
				.setPositiveButton("确定", listener).create();
	}
}

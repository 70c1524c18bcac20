/*
 * Checks for an app update in two phases. checkUpdate stores the manual flag and starts an
 * UpdateCheckTask: its background step calls readUpdateInfo, and its post-execute step calls
 * onUpdateInfo on the UI thread. onUpdateInfo compares the server's version code with the
 * installed one. It then either reports through notifyHandler, with a dialog when the check is
 * manual, or offers the download through an UpdateChoiceListener. manual is read only after the
 * task ends, so a second check started before the first finishes changes how the first one
 * reports.
 */
package com.sydefen.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

/**
 * 检查软件更新. 结果以消息通知handler(可为null):
 * 1 已是最新版本, 2 检查失败, 3 用户取消更新, 4 无法打开下载地址
 */
public class NetworkClient {

	final Context context;
	final Handler handler;
	/** 手动检查时, 最新版本与失败也提示用户 */
	boolean manual;

	public NetworkClient(Context ctx, Handler handler) {
		this.context = ctx;
		this.handler = handler;
	}

	/** 后台读取更新信息后比较版本号 */
	public void checkUpdate(boolean manual) {
		this.manual = manual;
		new UpdateCheckTask(this).execute("http://server.example:9801/update");
	}

	/**
	 * 读取更新信息: versionCode,versionName,apkUrl
	 * @return 各字段, 失败时为null
	 */
	String[] readUpdateInfo(String url) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(
					new URL(url).openStream(), "UTF-8"));
			try {
				// Only the first line is read. Fewer than three comma-separated fields counts as
				// failure, and an empty response makes readLine return null, so the split throws
				// and the catch returns null.
				String[] info = in.readLine().split(",");
				return info.length < 3 ? null : info;
			} finally {
				in.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** 在UI线程中处理读取的更新信息 */
	void onUpdateInfo(String[] info) {
		if (info == null) {
			notifyHandler(2);
			if (manual) {
				DialogUtils.makeAlert(context, "检查更新失败").show();
			}
		} else if (Integer.valueOf(info[0]) <= installedVersionCode()) {
			notifyHandler(1);
			if (manual) {
				DialogUtils.makeNotice(context, "当前已是最新版本").show();
			}
		} else {
			UpdateChoiceListener listener = new UpdateChoiceListener(this, info[2]);
			new AlertDialog.Builder(context)
					.setMessage(String.format("发现新版本 v%s, 是否下载?", info[1]))
					.setPositiveButton("是", listener)
					.setNegativeButton("否", listener).show();
		}
	}

	void notifyHandler(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		}
	}

	private int installedVersionCode() {
		try {
			return context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			// An unresolved package counts as version 0, so any positive server code offers an
			// update.
			return 0;
		}
	}
}

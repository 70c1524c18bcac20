/*
 * Each play call makes a new single-stream SoundPool and loads the raw resource;
 * SoundLoadedListener plays the sound once loading succeeds.
 */
package com.sydefen.util;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.sydefen.SalaryBill.SalaryBillData;

/**
 * 音效播放: 仅在音效设置开启时(SalaryBillData.soundEnabled)播放
 */
public class SoundPlayer {

	private final Context context;

	public SoundPlayer(Context ctx) {
		context = ctx;
	}

	/** 装入raw资源, 装入完成后播放一次 */
	public void play(int rawId) {
		// The static flag is read on every call, so turning it off stops later sounds without a
		// new player.
		if (!SalaryBillData.soundEnabled) {
			return;
		}
		SoundPool pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		pool.setOnLoadCompleteListener(new SoundLoadedListener());
		pool.load(context, rawId, 1);
	}
}

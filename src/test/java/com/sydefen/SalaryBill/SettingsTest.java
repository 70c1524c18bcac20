/*
 * Drives each row of the settings page. It covers the password dialog's field checks and the
 * server's answer, and the update check from settings and from the splash screen. It also covers
 * the about dialog, sharing, the saved sound switch, and the test row that only a test account
 * sees. Most steps click a row and then read the dialog or started intent that the click produced.
 */
package com.sydefen.SalaryBill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.sydefen.util.PreferenceStore;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class SettingsTest extends AppTest {

	/**
	 * The row click opens the dialog, so the latest alert dialog is the one filled in and
	 * confirmed.
	 */
	private static void changePassword(SettingsFragment page, String old, String new1, String new2) {
		page.getView().findViewById(R.id.linePassword).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.edt_orig_pwd)).setText(old);
		((EditText) dialog.findViewById(R.id.edt_new_pwd1)).setText(new1);
		((EditText) dialog.findViewById(R.id.edt_new_pwd2)).setText(new2);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void passwordChangeChecksTheFieldsThenAsksTheServer() throws Exception {
		SettingsFragment page = page(login("dev-1", "123456"), 2);
		// The first two cases get plain messages; only the wrong old password gets a message
		// prefixed with the server's reply.
		changePassword(page, "123456", "", "");
		assertDialog("原密码和新密码均要输入");
		changePassword(page, "123456", "654321", "654320");
		assertDialog("两次新密码不符");
		changePassword(page, "wrong", "654321", "654321");
		assertDialog("服务器返回：密码验证错误");
		changePassword(page, "123456", "654321", "654321");
		assertDialog("密码修改成功");
		// The new password must now log in.
		login("dev-1", "654321");
	}

	@Test
	public void updateCheckSaysLatestOrAsksToDownloadOrReportsTheCancel() throws Exception {
		VPMainActivity main = login("dev-1", "123456");
		SettingsFragment page = page(main, 2);
		page.getView().findViewById(R.id.lineCheckUpdate).performClick();
		// The running server offers nothing newer than this build.
		assertDialog("当前已是最新版本");

		// startServer with "2" makes the next check find v2.0.
		startServer("2", "unbound");
		page.getView().findViewById(R.id.lineCheckUpdate).performClick();
		assertDialog("发现新版本 v2.0, 是否下载?");
		// Accepting opens the server's APK URL in a VIEW intent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent download = started(main);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://server.example:9801/SalaryBill.apk", download.getDataString());

		// reset drops the earlier dialog, so the next one checked is the splash screen's.
		ShadowAlertDialog.reset();
		SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
		splash.checkUpdate();
		assertDialog("发现新版本 v2.0, 是否下载?");
		// Declining on the splash screen reports the cancel on its status line.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		until(() -> splash.checkInfoView.getText().toString().equals("已取消更新"));
		assertEquals("已取消更新", splash.checkInfoView.getText().toString());
	}

	@Test
	public void aboutShareAndTheSavedSoundSwitch() throws Exception {
		VPMainActivity main = login("dev-1", "123456");
		SettingsFragment page = page(main, 2);
		page.getView().findViewById(R.id.lineAbout).performClick();
		// The about dialog joins the two string resources with nothing between them.
		assertDialog(main.getString(R.string.about_version) + main.getString(R.string.about_summary));
		page.getView().findViewById(R.id.lineShare).performClick();
		Intent chooser = started(main);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The share intent is wrapped in a chooser and carries share_info as its text.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(main.getString(R.string.share_info), share.getStringExtra(Intent.EXTRA_TEXT));

		// The row toggles soundEffect in POST_SALARY_PREF, which is stored as the string "false"
		// or "true".
		page.getView().findViewById(R.id.lineSoundEffect).performClick();
		assertEquals("false", new PreferenceStore(main, "POST_SALARY_PREF").getValue("soundEffect"));
		SalaryFragment salary = page(main, 0);
		// The sound record is cleared first, so the test can show that a slip loaded with the
		// switch off plays nothing.
		LoadedSounds.loaded.clear();
		salary.getView().findViewById(R.id.btn_last_month).performClick();
		until(() -> salary.popupLayout.getVisibility() == View.VISIBLE);
		assertTrue(LoadedSounds.loaded.isEmpty());
		// The checkbox turns sound back on, and the next slip plays the legend sound again.
		page.getView().findViewById(R.id.ckb_sound_effect).performClick();
		assertEquals("true", new PreferenceStore(main, "POST_SALARY_PREF").getValue("soundEffect"));
		salary.getView().findViewById(R.id.btn_last_month).performClick();
		until(() -> !LoadedSounds.loaded.isEmpty());
		assertTrue(LoadedSounds.loaded.contains(R.raw.legend));
	}

	@Test
	public void testRowOpensIdentifyForTheTestAccountsOnly() throws Exception {
		SettingsFragment page = page(login("dev-1", "123456"), 2);
		// The test row stays hidden for dev-1's account and opens IdentifyActivity for the account
		// logged in on dev-t.
		assertFalse(page.getView().findViewById(R.id.lineTest).isShown());
		VPMainActivity main = login("dev-t", "111111");
		page = page(main, 2);
		page.getView().findViewById(R.id.lineTest).performClick();
		next(main, IdentifyActivity.class);
	}
}

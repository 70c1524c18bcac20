/*
 * Builds the settings page and dispatches taps on its rows to their actions: about and share
 * dialogs, an update check, a sound-effect switch kept in preferences, the query-user and test
 * screens, and a password change. The change-password dialog hands its input to
 * PasswordConfirmListener, which writes the three password fields here and calls
 * submitPasswordChange. That method sends a request through SocketClient, and the reply reaches
 * ChangePasswordHandler. A query-user selection comes back through onActivityResult and updates
 * the title and the query-object row, while the close button reverts both.
 */
package com.sydefen.SalaryBill;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydefen.util.DialogUtils;
import com.sydefen.util.NetworkClient;
import com.sydefen.util.PreferenceStore;
import com.sydefen.util.SoundPlayer;

/**
 * Settings page: about, share, password change, update check, sound effect
 * and switching the queried user.
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {
	/**
	 * This context is used for dialogs, preferences, sound and casts to the hosting activity, and
	 * onAttach replaces it with the attaching activity.
	 */
	Context context;
	private LinearLayout aboutLine;
	private LinearLayout shareLine;
	private LinearLayout passwordLine;
	private LinearLayout checkUpdateLine;
	private LinearLayout testLine;
	private LinearLayout switchUserLine;
	private LinearLayout switchUserBannerLine;
	private TextView loginUserText;
	private TextView switchUserText;
	private LinearLayout queryObjectLine;
	private Button closeSwitchButton;
	private CheckBox soundEffectBox;
	private LinearLayout soundEffectLine;
	// Values entered in the change-password dialog
	String originalPassword;
	String newPassword;
	String confirmPassword;
	/**
	 * The handler is created with the fragment, so every password request from this page reports
	 * to the same handler.
	 */
	private Handler handler = new ChangePasswordHandler(this);

	// Constructor
	public SettingsFragment(Context ctx) {
		this.context = ctx;
	}

	// Constructor used when the system recreates the page
	public SettingsFragment() {
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Refreshes the context so that a page recreated through the no-argument constructor still
		// has one.
		context = activity;
	}

	// Attach Listeners
	private void bindClickListeners() {
		// Every row shares this fragment as its listener, and onClick tells them apart by view id.
		aboutLine.setOnClickListener(this);
		shareLine.setOnClickListener(this);
		passwordLine.setOnClickListener(this);
		checkUpdateLine.setOnClickListener(this);
		testLine.setOnClickListener(this);
		switchUserLine.setOnClickListener(this);
		closeSwitchButton.setOnClickListener(this);
		soundEffectLine.setOnClickListener(this);
		soundEffectBox.setOnClickListener(this);
	}

	final void submitPasswordChange() {
		// The request fields are, in order: account, MD5 hex of the old password, device id, and
		// MD5 hex of the new password. The plain passwords are not placed in the request.
		String[] fields = { SalaryBillData.account, ProtocolUtil
				.md5Hex(originalPassword), SalaryBillData.deviceId,
				ProtocolUtil.md5Hex(newPassword) };

		SocketClient client = new SocketClient(context, handler);
		String strMessage = ProtocolUtil.buildRequest("40", fields);
		// The same code 40 serves as the request code and as the session code passed back with the
		// result message.
		client.setSessionCode("40");
		// This call returns at once, and the exchange runs on a SocketTask worker thread.
		client.sendInBackground(strMessage);
		// The reply arrives in ChangePasswordHandler
	}

	// Reference Views
	private void initViews(View v) {
		aboutLine = (LinearLayout) v.findViewById(R.id.lineAbout);
		shareLine = (LinearLayout) v.findViewById(R.id.lineShare);
		passwordLine = (LinearLayout) v.findViewById(R.id.linePassword);
		checkUpdateLine = (LinearLayout) v.findViewById(R.id.lineCheckUpdate);
		testLine = (LinearLayout) v.findViewById(R.id.lineTest);
		switchUserBannerLine = (LinearLayout) v
				.findViewById(R.id.lineSwitchUserBanner);
		switchUserLine = (LinearLayout) v.findViewById(R.id.lineSwitchUser);
		// The switch-user banner is hidden when the unit code is S.
		if (SalaryBillData.unitCode.equals("S")) {
			switchUserBannerLine.setVisibility(View.GONE);
		}
		loginUserText = (TextView) v.findViewById(R.id.txtLoginUser);
		loginUserText.setText(String.format("当前登录: %s",
				SalaryBillData.loginName));
		queryObjectLine = (LinearLayout) v.findViewById(R.id.lineQueryObject);
		closeSwitchButton = (Button) v.findViewById(R.id.btn_close_switch);
		switchUserText = (TextView) v.findViewById(R.id.txtSwitchUser);
		// No query object is shown until a switch returns through onActivityResult.
		switchUserText.setText("");
		queryObjectLine.setVisibility(View.INVISIBLE);
		soundEffectLine = (LinearLayout) v.findViewById(R.id.lineSoundEffect);
		soundEffectBox = (CheckBox) v.findViewById(R.id.ckb_sound_effect);
		PreferenceStore pref = new PreferenceStore(context,
				"POST_SALARY_PREF");
		String soundEffect = pref.getValue("soundEffect");
		// An empty stored value means no choice has been saved yet. In that case sound defaults to
		// on, and that default is written back.
		if (soundEffect.equals("")) {
			soundEffectBox.setChecked(true);
			pref.putValue("soundEffect", "true");
		} else {
			// Boolean.valueOf yields true only for the text true, ignoring case, so any other
			// stored text turns sound off.
			soundEffectBox.setChecked(Boolean.valueOf(soundEffect));
		}

		// Copies the checkbox state into SalaryBillData.soundEnabled, which the click cases keep
		// in step afterwards.
		SalaryBillData.soundEnabled = soundEffectBox.isChecked();
		// The test row is made visible only for these two account numbers.
		if (SalaryBillData.account.equals("10000000001")
				|| SalaryBillData.account.equals("10000000002")) {
			testLine.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.frag_settings, container, false);
		initViews(v);
		// Must run after initViews, because every view it binds is looked up there.
		bindClickListeners();
		return v;
	}

	// Result from QueryUserActivity
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			Bundle b = data.getExtras();
			// Only a result whose extras carry SWITCH set to true updates the page; other
			// successful results are ignored.
			if (b != null && b.getBoolean("SWITCH")) {// 登录切换
				// Set Title
				((VPMainActivity) context).setTitle(String.format("%s {%s}",
						getText(R.string.app_title_text),
						SalaryBillData.employeeName));
				// Shows the employee name held in SalaryBillData and reveals the query-object row
				// with its close button.
				switchUserText.setText(String.format("查询对象: %s",
						SalaryBillData.employeeName));
				queryObjectLine.setVisibility(View.VISIBLE);
				new SoundPlayer(context).play(R.raw.adara);
			}
		}
	}

	// OnClick Dispatcher
	@Override
	public void onClick(View v) {
		PreferenceStore pref = new PreferenceStore(context,
				"POST_SALARY_PREF");
		switch (v.getId()) {
		case R.id.lineSoundEffect:
			// A tap on the row does not toggle the checkbox, so it is flipped here before the new
			// state is stored.
			soundEffectBox.setChecked(!soundEffectBox.isChecked());
			SalaryBillData.soundEnabled = soundEffectBox.isChecked();
			pref.putValue("soundEffect", SalaryBillData.soundEnabled.toString());
			break;
		// A tap on the checkbox has already toggled it, so only its new state is read and stored.
		case R.id.ckb_sound_effect:
			SalaryBillData.soundEnabled = soundEffectBox.isChecked();
			pref.putValue("soundEffect", SalaryBillData.soundEnabled.toString());
			break;
		case R.id.lineCheckUpdate:
			DialogUtils.makeNotice(context, "正在检查新版本...").show();
			// The notice above appears before the update check starts.
			NetworkClient client = new NetworkClient(context, null);
			client.checkUpdate(true);
			break;
		case R.id.lineSwitchUser:
			Intent i = new Intent(context, QueryUserActivity.class);
			// Uses request code 0, and the result returns to this fragment's onActivityResult.
			this.startActivityForResult(i, 0);
			break;
		case R.id.btn_close_switch:// 关闭查询对象窗口
			// Empties the employee mobile, name and role in SalaryBillData, then hides the
			// query-object row and restores the plain title.
			SalaryBillData.employeeMobile = "";
			SalaryBillData.employeeName = "";
			SalaryBillData.employeeRole = "";
			switchUserText.setText("");
			queryObjectLine.setVisibility(View.INVISIBLE);
			// Set Title
			((VPMainActivity) context).setTitle(getText(R.string.app_title_text));
			new SoundPlayer(context).play(R.raw.altair);
			DialogUtils.makeNotice(context, String.format("查询对象已切换至自己")).show();
			break;
		case R.id.lineAbout:
			// The about text is the version string followed by the summary, shown with no button
			// listener.
			DialogUtils.makeAlertWithListener(context,
					getString(R.string.about_version)
							+ getString(R.string.about_summary), null).show();
			break;
		case R.id.lineShare:
			Intent sharingIntent = new Intent(Intent.ACTION_SEND);
			sharingIntent.setType("text/plain");
			sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "分享");
			sharingIntent.putExtra(Intent.EXTRA_TEXT,
					getString(R.string.share_info));
			Log.d("DEBUG",
					sharingIntent.getStringExtra(Intent.EXTRA_TEXT));
			// The chooser starts in a new task and is titled with the hosting activity's title.
			sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(Intent.createChooser(sharingIntent,
					((Activity) context).getTitle()));
			break;
		case R.id.linePassword:
			showChangePasswordDialog();
			break;
		case R.id.lineTest:
			Intent identifyIntent = new Intent(context, IdentifyActivity.class);
			startActivity(identifyIntent);
			break;
		}
	}

	/**
	 * Builds the dialog fresh on each call, so each confirm listener reads its own three input
	 * fields.
	 */
	protected void showChangePasswordDialog() {
		// Create Dialog
		View v = LayoutInflater.from(context).inflate(R.layout.chg_passwd,
				null);
		assert v != null;
		final EditText edtOriginalPassword = (EditText) v
				.findViewById(R.id.edt_orig_pwd);
		final EditText edtNewPassword1 = (EditText) v
				.findViewById(R.id.edt_new_pwd1);
		final EditText edtNewPassword2 = (EditText) v
				.findViewById(R.id.edt_new_pwd2);
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
		alertDialog.setTitle("修改密码");
		alertDialog.setIcon(R.drawable.ic_post);
		alertDialog.setView(v);
		// Bind Listeners
		alertDialog.setPositiveButton("确认", new PasswordConfirmListener(this,
				edtOriginalPassword, edtNewPassword1, edtNewPassword2));
		alertDialog.setNegativeButton("取消", new PasswordCancelListener(this));
		// Cancel does nothing extra, while confirm runs PasswordConfirmListener, which validates
		// before any request is sent.
		alertDialog.show();
	}
}

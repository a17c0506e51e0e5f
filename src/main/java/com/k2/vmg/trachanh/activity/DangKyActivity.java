/*
 * Registration screen. init requests a captcha and fills the phone and username fields from the
 * device line number, and the type-20000 reply fills in the captcha and stores its session id.
 * dangky validates the fields and asks the session to check the username. A type-402 reply whose
 * first argument is "0" then either calls register with the captcha session id and the stored
 * flag, or, when BemConfig.syntaxRegister is set, sends the credentials by SMS. A type -1 reply
 * with a nonzero status records the success in preferences and shows a popup; that popup's
 * MSG_POPUP message returns the username and password to the caller.
 */
package com.k2.vmg.trachanh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.ConstantString;
import com.k2.vmg.trachanh.SMSSender;
import com.k2.vmg.trachanh.data.CaptraResponse;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.RegDone;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.util.KLog;

import plus.gamebai.gamedangian.com.R;

public class DangKyActivity extends BaseActivity {
	private EditText capcha;
	private EditText username;
	private EditText phone;
	private EditText rePassword;
	private TextView captra_text;
	private EditText password;
	/**
	 * Captcha session id from the type-20000 reply. It stays null until that reply arrives and is
	 * passed as-is to register.
	 */
	private String sessionId;
	private static final int STATUS_REG_OK = 9999;
	/**
	 * Value of the "REG" preference of this activity: "0" until a registration succeeds, then "1".
	 * It is sent as the last argument of register.
	 */
	public String check = "0";

	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
	}

	@Override
	public void back2Activity() {
		finish();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return super.onTouch(v, event);
	}

	@Override
	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(this, "Đăng ký");
	}

	/**
	 * Username, password, repeat and captcha must all be non-empty, and the passwords must match.
	 * The phone is required only when syntaxRegister is null, because in that mode it goes into
	 * register. Example: password "1234" with repeat "1243" shows ALERT_5, while matching
	 * passwords with an empty captcha show ALERT_1.
	 */
	public void dangky(View v) {
		final String user = username.getText().toString();
		final String pwd = password.getText().toString();
		final String rpwd = rePassword.getText().toString();
		final String cap = capcha.getText().toString();
		final String phone = this.phone.getText().toString();
		System.out.println("DKDKDK IMEI=" + BemConfig.IMEI);
		if ((!user.equals("")) && (!pwd.equals("")) && (!rpwd.equals(""))
				&& (!cap.equals("")) && pwd.equals(rpwd)) {
			showLoadingNow();
			if (BemConfig.syntaxRegister != null) {
				BemContext.instance.session.checkUsername(user);
			} else {
				if(!phone.equals("")){
					BemContext.instance.session.checkUsername(user);
				} else {
					// No request is sent on this path, so the loading shown just above is undone
					// here.
					hideLoading();
					showPopupMessage(ConstantString.TXT_ALERT_6);
				}
			}
		} else {
			if (!pwd.equals(rpwd))
				showPopupMessage(ConstantString.TXT_ALERT_5);
			else
				showPopupMessage(ConstantString.TXT_ALERT_1);
		}
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_dang_ky_new);
		mainLayout1 = (LinearLayout) findViewById(R.id.table);
		capcha = (EditText) findViewById(R.id.dang_ky_capcha);
		username = (EditText) findViewById(R.id.dang_ky_username);
		rePassword = (EditText) findViewById(R.id.dang_ky_repass);
		password = (EditText) findViewById(R.id.dang_ky_pass);
		captra_text = (TextView) findViewById(R.id.dang_ky_capcha_text);
		phone = (EditText) findViewById(R.id.dang_ky_phone);
		// The captcha request goes out before the loading indicator appears; the type-20000
		// handler hides the indicator.
		BemContext.instance.session.getCaptra();
		showLoadingNow();
		restoreState(this);
		TelephonyManager tMgr =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		phone.setText(tMgr.getLine1Number());
		username.setText(tMgr.getLine1Number());
		KLog.log("serial = " + tMgr.getSimSerialNumber());
		KLog.log("line = " + tMgr.getLine1Number());
		addNotification();
	}

	/**
	 * Writes "REG" = "1" to this activity's own preferences with a synchronous commit, so the
	 * restoreState call that follows reads the new value.
	 */
	public void saveState(Activity act) {
		SharedPreferences saveUI = act.getPreferences(Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = saveUI.edit();
		editor.putString("REG", "1");
		editor.commit();
	}

	public void restoreState(Activity act) {
		SharedPreferences saveUI = act.getPreferences(Context.MODE_PRIVATE);
		check = saveUI.getString("REG", "0");
	}

	@Override
	protected void receiveData() {

	}

	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		switch (event.getType()) {
		case 402:
			hideLoading();
			// The fields are read again because the user can edit them while the check is pending.
			// If they no longer pass, nothing is sent and the loading stays hidden.
			if (event.getArgs()[0].toString().equals("0")) {
				if (BemConfig.syntaxRegister == null) {
					final String user = username.getText().toString();
					final String pwd = password.getText().toString();
					final String rpwd = rePassword.getText().toString();
					final String cap = capcha.getText().toString();
					final String phone = this.phone.getText().toString();
					if ((!phone.equals("")) && (!user.equals(""))
							&& (!pwd.equals("")) && (!rpwd.equals(""))
							&& (!cap.equals("")) && pwd.equals(rpwd)) {
						showLoadingNow();
						BemContext.instance.session.register(username.getText()
								.toString(), password.getText().toString(),
								sessionId, capcha.getText().toString(), phone,
								check);
					}
				} else {
					final String user = username.getText().toString();
					final String pwd = password.getText().toString();
					final String rpwd = rePassword.getText().toString();
					final String cap = capcha.getText().toString();
					if ((!user.equals("")) && (!pwd.equals(""))
							&& (!rpwd.equals("")) && (!cap.equals(""))
							&& pwd.equals(rpwd)) {
						// The SMS text is the service code, the username and the password joined
						// by single spaces; for example, user "an" with password "1234" gives
						// "<code> an 1234". No loading indicator is shown on this path.
						SMSSender.sendSMS(BemConfig.syntaxRegister.serviceNumber,
								BemConfig.syntaxRegister.serviceCode + " " + user
										+ " " + pwd, this);
					}
				}
			} else
				showPopupMessage(ConstantString.TXT_ALERT_2);
			break;

		case -1:
			hideLoading();
			CommonVectorValue rs = (CommonVectorValue) event.getObject();
			// The status arrives as a Long in the first integer slot. A value of 0 means failure,
			// and the message is appended to ALERT_3.
			int stt = ((Long) rs.getLstIntValue().get(0)).intValue();
			String mss = (String) rs.getLstStringValue().get(0);
			if (stt == 0) {
				showPopupMessage(ConstantString.TXT_ALERT_3 + mss);
			} else {
				saveState(this);
				restoreState(this);
				// The popup id STATUS_REG_OK lets onMessage tell this confirmation apart from
				// other popups.
				showPopupMessage(STATUS_REG_OK, mss);
			}
			break;

		case 20000:
			hideLoading();
			CaptraResponse captra = (CaptraResponse) event.getArgs()[0];
			sessionId = captra.getSessionId();
			captra_text.setText(captra.getCaptra());
			// The captcha text is stored as the input field's tag as well as shown in captra_text.
			capcha.setTag(captra.getCaptra());
			break;
		}
	}
	
	public void onMessage(String msg, Object[] args) {
		super.onMessage(msg, args);
		if(msg.equals(MSG_POPUP)) {
			int id = Integer.parseInt(args[0].toString());
			// Only the registration confirmation closes the screen. The entered username and
			// password go back to the caller in a RegDone extra under result code 6868.
			if(id == STATUS_REG_OK) {
				String objUser[] = {username.getText().toString(),password.getText().toString()};
				Intent intent = new Intent();
				intent.putExtra("regDone", new RegDone(objUser[0],objUser[1]));
				setResult(6868,intent);
				finish();
			}
	   }
	}

	@Override
	protected boolean onKeyBack() {
		back2Activity();
		return true;
	}
}

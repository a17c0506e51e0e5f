/*
 * Runs the game's login screen: it restores saved credentials, offers normal, guest ("play now")
 * and Facebook logins, and hands each attempt to the shared session in BemContext. A button click
 * sets typeLogin (1 normal, 2 guest, 3 Facebook) and calls login, loginGuest or loginFacebook.
 * When BemConfig.showChoseServer is on, showDialogServer first picks host and port and sets
 * choseServer, and connectionMaked later sends the request for the stored typeLogin. Server
 * replies arrive in dispatchEvent, where a successful login fills BemContext, saves the per-type
 * credentials via saveUIState, and opens the next screen or an update popup. An optional
 * interstitial ad runs first, and its dismissal triggers checkLogin, which repeats the remembered
 * login.
 */
package com.k2.vmg.trachanh.activity;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.model.GraphUser;
import com.google.android.gcm.GCMRegistrar;
import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.SMSSender;
import com.k2.vmg.trachanh.SharePreferenceManager;
import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.adapter.ServerAdapter;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.Event;
import com.k2.vmg.trachanh.parceableobject.Events;
import com.k2.vmg.trachanh.parceableobject.RegDone;
import com.k2.vmg.trachanh.parceableobject.ServerEvent;
import com.k2.vmg.trachanh.parceableobject.VersionUpdate;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.LoginResponse;
import com.k2.vmg.trachanh.proto.SmsSyntax;
import com.k2.vmg.trachanh.proto.User;
import com.k2.vmg.trachanh.proto.Version;
import com.k2.vmg.trachanh.sound.SoundManager;
import com.k2.vmg.trachanh.util.KLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;

import plus.gamebai.gamedangian.com.R;

/**
 * Implements InterstitialAdListener so the Facebook ad SDK reports load, error and dismissal of
 * the login interstitial directly to this activity.
 */
public class LoginActivity extends BaseActivity implements InterstitialAdListener {

	private InterstitialAd interstitialAd;

	private VersionUpdate vsUpdate;
	private Events events;
	private ServerEvent serverEvent;
	/**
	 * Filled by event type 36 as title/text pairs, then wrapped in Events and passed to the next
	 * activity after a successful login.
	 */
	ArrayList<Event> lstEvent = new ArrayList<Event>(); 
	/**
	 * for types of Login
	 */
	public final static String TYPE_LOGIN = "type_login";
	/**
	 * Preference keys. The _NORMAL keys belong to typeLogin 1, _GUEST to 2 and _FB to 3;
	 * saveUIState writes them and restoreMem reads them back.
	 */
	public final static String AUTO_LOGIN = "auto_login";
	public final static String FIRST_ADS = "facebookads";
	public final static String ACCOUNT_NORMAL = "account_normal";
	public final static String PASS_NORMAL = "pass_normal";
	public final static String ACCOUNT_GUEST = "account_guest";
	public final static String SCREEN_NAME_GUEST = "screen_name_guest";
	public final static String PASS_GUEST = "pass_guest";
	public final static String ACCOUNT_FB = "account_fb";
	public final static String FB_UID = "fb_uid";
	public final static String FB_ACCESS_TOKEN = "fb_acces_token";
	public final static String SCREEN_NAME_FB = "screen_name_fb";
	public final static String PASS_FB = "pass_fb";

	/**
	 * Set to the newest instance in onCreate, so other code can reach the login screen statically.
	 */
	public static Activity activity;

	EditText username, password;
	Button btn_login, btn_reg, btn_try, btn_playnow;
	LinearLayout btn_resetfb;
	/**
	 * Updated from the second integer of event 20001; starts at 1 until the server sends a rate.
	 */
	public static int cardRate = 1;
	/**
	 * 0 means nothing saved, 1 normal account, 2 guest, 3 Facebook; it selects the branch in
	 * connectionMaked, saveUIState, restoreMem and checkLogin.
	 */
	public int typeLogin;
	/**
	 * Set true when the server confirms a login (event 3) and persisted by saveUIState, so the
	 * next launch can log in again without input.
	 */
	public boolean autoLogin = false;
	public boolean facebook_ads = false;

	/**
	 * Facebook user id, access token and gender captured in SessionStatusCallback; connectionMaked
	 * reuses them when the server chooser delays the Facebook login.
	 */
	int mGender;
	String mPass;
	String mToken;
	String mUser;

	/**
	 * Set only when a server is picked in showDialogServer; connectionMaked sends nothing until it
	 * is true.
	 */
	private boolean choseServer = false;

	Session.StatusCallback statusCallback = new SessionStatusCallback();

	/**
	 * Logs in with stored credentials. The toast appears only when both values are empty. If the
	 * server chooser is enabled and no switch is in progress, the dialog is shown first; after a
	 * pick onSwitchServer is true, so the next call goes straight to the session and clears the
	 * flag.
	 */
	protected void relogin(String u, String p) {
		System.out
				.println("------------is Test on Login ="
						+ BemConfig.showChoseServer);
		if (u.equals("") && p.equals("")) {
			Toast.makeText(LoginActivity.this, "Bạn cần phải nhập thông tin",
					300).show();
		} else {
			if (BemConfig.showChoseServer && !BemConfig.onSwitchServer) {
				showDialogServer();
			} else {
				BemConfig.onSwitchServer = false;
				BemContext.instance.session.login(u, p);
			}
		}
	}

	/**
	 * Repeats the last successful login and returns whether one was started. restoreMem loads the
	 * stored type and credentials, but autoLogin must already hold its saved value. Type 2 starts
	 * a new guest play-now, and type 3 starts Facebook again unless a server switch is pending, in
	 * which case the stored Facebook account and password are used. Any other type needs both
	 * stored values non-empty.
	 */
	protected boolean checkLogin() {
		boolean login = false;
		// load data from memory

		restoreMem();

		if (autoLogin) {
			if (typeLogin == 2) { // auto guest
				loginGuest();
				System.out.println("-----------GuestSplash: " + txtusername);
				login = true;
			} else if (typeLogin == 3) { // auto facebook
				if (BemConfig.onSwitchServer) {
					relogin(txtusername, txtpwd);
				} else {
					loginFacebook();
				}
				login = true;
			} else if (!txtusername.equals("") && !txtpwd.equals("")
					&& autoLogin) {
				relogin(txtusername, txtpwd);
				login = true;
			}
		}
		return login;

	}

	/**
	 * Loads the login interstitial only when the feature is on and it has not loaded yet;
	 * onAdLoaded sets isQcLogined, so later calls skip it.
	 */
	private void loadInterstitialAd() {
		if (BemConfig.isQcLogin && !BemConfig.isQcLogined) {
			interstitialAd = new InterstitialAd(this, "YOUR_FB_PLACEMENT_ID");
			interstitialAd.setAdListener(this);
			interstitialAd.loadAd();
			
		}
	}

	/**
	 * Only logs the SDK's message and code.
	 */
	@Override
	public void onError(Ad ad, AdError error) {
		Log.e("", "fb error:" + error.getErrorMessage() + "-code:" + error.getErrorCode());
	}

	@Override
	public void onAdLoaded(Ad ad) {
		// The flag is set before show so that a recreated activity does not load a second ad.
		BemConfig.isQcLogined = true;
		interstitialAd.show();	
	}

	@Override
	public void onAdClicked(Ad ad) {
	}

	@Override
	public void onInterstitialDismissed(Ad ad) {
		// The ad has closed, so resume the remembered automatic login.
		checkLogin();
	}

	@Override
	public void onInterstitialDisplayed(Ad ad) {
	}

	/**
	 * Persists the login type, autoLogin and FIRST_ADS (always true), then the credentials for the
	 * current type. Type 1 copies the text boxes. Types 2 and 3 copy BemContext values, which
	 * dispatchEvent fills from the login response, with password taken from the user status field.
	 * Type 0 writes only the common keys.
	 */
	public void saveUIState() {
		SharePreferenceManager.setDefaults(TYPE_LOGIN, typeLogin,
				getBaseContext());
		SharePreferenceManager.setDefaults(AUTO_LOGIN, autoLogin,
				getBaseContext());
		SharePreferenceManager.setDefaults(FIRST_ADS, true, getBaseContext());
		switch (typeLogin) {
		case 1:
			SharePreferenceManager.setDefaults(ACCOUNT_NORMAL, username
					.getText().toString(), getBaseContext());
			SharePreferenceManager.setDefaults(PASS_NORMAL, password.getText()
					.toString(), getBaseContext());
			break;
		case 2:
			SharePreferenceManager.setDefaults(ACCOUNT_GUEST,
					BemContext.instance.username, getBaseContext());
			SharePreferenceManager.setDefaults(SCREEN_NAME_GUEST,
					BemContext.instance.screen_name, getBaseContext());
			SharePreferenceManager.setDefaults(PASS_GUEST,
					BemContext.instance.password, getBaseContext());

			System.out.println("-----------GuestLogin: "
					+ BemContext.instance.username);
			break;
		case 3:
			SharePreferenceManager.setDefaults(ACCOUNT_FB,
					BemContext.instance.username, getBaseContext());

			SharePreferenceManager.setDefaults(SCREEN_NAME_FB,
					BemContext.instance.screen_name, getBaseContext());
			SharePreferenceManager.setDefaults(PASS_FB,
					BemContext.instance.password, getBaseContext());

			break;
		}
	}

	/**
	 * Reads back type, autoLogin and the ad flag (default true). The text boxes are filled only
	 * from the normal-account keys, whatever the type, so the views must already be bound; init
	 * calls this last for that reason.
	 */
	public void restoreUIState() {
		typeLogin = SharePreferenceManager.getDefaults(TYPE_LOGIN,
				getBaseContext(), 0);
		autoLogin = SharePreferenceManager.getDefaults(AUTO_LOGIN,
				getBaseContext(), false);
		facebook_ads = SharePreferenceManager.getDefaults(FIRST_ADS,
				getBaseContext(), true);
		final String usr = SharePreferenceManager.getDefaults(ACCOUNT_NORMAL,
				getBaseContext(), "");
		String pwd = SharePreferenceManager.getDefaults(PASS_NORMAL,
				getBaseContext(), "");
		username.setText(usr);
		password.setText(pwd);
	}

	@Override
	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(this, "Đăng nhập");
	}

	/**
	 * Starts an immediate automatic login only when autoLogin is already true, no user is stored
	 * in BemContext, and the login interstitial is off. With the interstitial on,
	 * onInterstitialDismissed calls checkLogin instead.
	 */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = this;
		// Cleared so that a server switch left over from an earlier screen does not bypass the
		// server chooser.
		BemConfig.onSwitchServer = false;
		if (autoLogin && BemContext.instance.username == null
				&& !BemConfig.isQcLogin) {

			showLoadingNow();
			if (typeLogin == 3)
				loginFacebook();
			else
				login();
		}

		BemContext.instance.reconnect = true;

		SoundManager.restoreState(this);

		// An empty GCM registration id means the device is not registered, so no notification
		// sign-up is sent.
		final String regId = GCMRegistrar.getRegistrationId(this);
		System.out.println("RRRDO ID=" + regId);

		if (!regId.equals("")) {
			SharedPreferences savedUI = getPreferences(Context.MODE_PRIVATE);
			final SharedPreferences.Editor editor = savedUI.edit();
			// The sign-up is keyed by app version, so each new VERSION registers the push id once.
			boolean saveNotification = savedUI.getBoolean("Notification_"
					+ BemConfig.VERSION, false);

			if (!saveNotification) {
				// Network I/O runs on a background thread. The flag is committed only when the
				// first response line is exactly "1", so any other answer or exception leaves it
				// unset and the next onCreate tries again.
				new Thread() {
					@Override
					public void run() {
						try {
							HttpClient client = new DefaultHttpClient();
							HttpGet request = new HttpGet();
							request.setURI(new URI(BemConfig.URL_NOTIFICATION + regId));
							KLog.log(BemConfig.URL_NOTIFICATION + regId);
							HttpResponse response = client.execute(request);
							BufferedReader rd = new BufferedReader(
									new InputStreamReader(response.getEntity()
											.getContent()));
							if (rd.readLine().equals("1")) {
								editor.putBoolean("Notification_"
										+ BemConfig.VERSION, true);
								editor.commit();
							}
						} catch (Exception e) {
						}
					}
				}.start();
			}
		}
		// Activates Facebook app-event logging before the interstitial is requested.
		AppEventsLogger.activateApp(this, "YOUR_FB_APP_ID");
		loadInterstitialAd();
	}
	
	
	@Override
	public void onResume() {
        super.onResume();
        if (BemConfig.CP.equals(BemConfig.CP_FULL_FUNCTION)) {
        }
    }

	/**
	 * Shows the forgot-password dialog. Without a recover-password SMS syntax from the server, it
	 * falls back to the hotline dialog. Otherwise it sends an SMS to serviceNumber with the body
	 * "serviceCode account"; for example code "MK" and account "abc" give "MK abc". An empty
	 * account name only shows a toast.
	 */
	public void forgot(View v) {
		final Dialog mDialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialog.setContentView(R.layout.dialog_forgot);
		mDialog.findViewById(R.id.close).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						mDialog.dismiss();
					}
				});

		final TextView mTextView = (TextView) mDialog
				.findViewById(R.id.edt_feedback);
		mDialog.findViewById(R.id.set).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						if (BemConfig.syntaxRecoverPwd == null) {
							mDialog.dismiss();
							ShowDialogCallHotline();
						} else if (mTextView.getText().toString().length() > 0) {
							SMSSender
									.sendSMS(
											BemConfig.syntaxRecoverPwd.serviceNumber,
											BemConfig.syntaxRecoverPwd.serviceCode
													+ " "
													+ mTextView.getText()
															.toString(),
											LoginActivity.this);
							mDialog.dismiss();
						} else {
							Toast.makeText(LoginActivity.this,
									"Bạn cần phải điền tên tài khoản", Toast.LENGTH_SHORT)
									.show();
						}
					}

				});

		mDialog.show();
	}

	
	/**
	 * Sends the pending login once a connection exists, but only after a server was picked. Guest
	 * login uses the first device account whose name matches an email pattern as screen name,
	 * falling back to Build.MODEL, and stores the telephony device id in IMEI2. Facebook reuses
	 * mUser, mToken and mGender. A normal login uses the trimmed text boxes and clears FB_ID.
	 */
	protected void connectionMaked() {
		hideConnectingDialog();
		String u = username.getText().toString().trim();
		String p = password.getText().toString().trim();
		
		if (choseServer) {
			if (typeLogin == 3 || typeLogin == 2) {
				if (typeLogin == 2) {// guest play now
					String screenname = Build.MODEL;
					Log.e("ddd", screenname);
					Pattern emailPattern = Patterns.EMAIL_ADDRESS; // API level
																	// 8+

					Account[] accounts = AccountManager.get(getBaseContext())
							.getAccounts();
					for (Account account : accounts) {
						if (emailPattern.matcher(account.name).matches()) {
							screenname = account.name;
							break;
						}
					}

					TelephonyManager mngr = (TelephonyManager) this
							.getSystemService(Context.TELEPHONY_SERVICE);

					// String concatenation turns a null device id into the text "null" rather than
					// failing.
					BemConfig.IMEI2 = mngr.getDeviceId() + "";
					BemContext.instance.session.playNow(screenname, "0",
							"Android", "ANDROID");
					return;
				} else {
					BemContext.instance.session.loginFacebook(mUser, mToken, mGender + "", "Android", "ANDROID");
				}
			} else {
				BemContext.instance.session.login(u, p);
				BemConfig.FB_ID = "";
			}
		}
	}

	/**
	 * Filled by restoreMem from the preferences of the stored login type.
	 */
	String txtusername, screenname, txtpwd;

	/**
	 * Loads the stored credentials for the saved type. For type 1 the screen name is the account
	 * name itself. Type 0 clears all three, and any type above 3 leaves the previous values
	 * untouched.
	 */
	private void restoreMem() {
		typeLogin = SharePreferenceManager.getDefaults(TYPE_LOGIN,
				getBaseContext(), 0);
		switch (typeLogin) {
		case 0:
			txtusername = "";
			screenname = "";
			txtpwd = "";
			break;
		case 1:
			txtusername = SharePreferenceManager.getDefaults(ACCOUNT_NORMAL,
					getBaseContext(), "");
			txtpwd = SharePreferenceManager.getDefaults(PASS_NORMAL,
					getBaseContext(), "");
			screenname = SharePreferenceManager.getDefaults(ACCOUNT_NORMAL,
					getBaseContext(), "");
			break;
		case 2:
			txtusername = SharePreferenceManager.getDefaults(ACCOUNT_GUEST,
					getBaseContext(), "");
			screenname = SharePreferenceManager.getDefaults(SCREEN_NAME_GUEST,
					getBaseContext(), "");
			txtpwd = SharePreferenceManager.getDefaults(PASS_GUEST,
					getBaseContext(), "");
			break;
		case 3:
			txtusername = SharePreferenceManager.getDefaults(ACCOUNT_FB,
					getBaseContext(), "");
			screenname = SharePreferenceManager.getDefaults(SCREEN_NAME_FB,
					getBaseContext(), "");
			txtpwd = SharePreferenceManager.getDefaults(PASS_FB,
					getBaseContext(), "");
			break;
		}

	}


	/**
	 * Builds a Facebook session and opens it for reading only when a cached token was loaded or
	 * allowLoginUI is true; otherwise it returns null. It becomes the active session so
	 * onActivityResult can forward the SDK result to it. loginFacebook passes true, so a session
	 * is always opened there.
	 */
	private static Session openActiveSession(Activity activity,
			boolean allowLoginUI, Session.StatusCallback callback,
			List<String> permissions) {
		Session.OpenRequest openRequest = new Session.OpenRequest(activity)
				.setPermissions(permissions).setCallback(callback);
		Session session = new Session.Builder(activity).build();
		if (SessionState.CREATED_TOKEN_LOADED.equals(session.getState())
				|| allowLoginUI) {
			Session.setActiveSession(session);
			session.openForRead(openRequest);
			return session;
		}
		return null;
	}

	// Facebook login
	private class SessionStatusCallback implements Session.StatusCallback {
		@Override
		public void call(final Session session, SessionState state,
				Exception exception) {
			com.k2.vmg.trachanh.util.KLog.log(session.toString());
			if (session.isOpened()) {
				com.k2.vmg.trachanh.util.KLog.log("login");
				Request.executeMeRequestAsync(session,
						new Request.GraphUserCallback() {
							@Override
							public void onCompleted(GraphUser user,
									Response response) {
								if (user != null) {
									int mGender = 0;
									try {
										if (user.getInnerJSONObject()
												.getString("gender")
												.equals("male"))
											mGender = 1;// nam
										else
											mGender = 2;// nu
									} catch (JSONException e) {
										e.printStackTrace();
									}
									showLoadingNow();
									mUser = user.getId();
									mToken = session.getAccessToken();
									LoginActivity.this.mGender = mGender;

									BemConfig.ACCESS_TOKEN = mToken;
									BemConfig.FB_ID = user.getId();
									BemConfig.mFaceBookGender = mGender;
									BemContext.instance.isLoggedFacebook = true;

									if (BemConfig.showChoseServer) {
										showDialogServer();
									} else {
										BemContext.instance.session
												.loginFacebook(mUser, mToken,
														mGender + "", "Android",
														"ANDROID");

									}
								}
							}

						});
			} else if (session.isClosed()) {
				hideLoading();
			}
		}
	}

	/**
	 * Shows the loading view and opens a Facebook session with friend and email permissions. An
	 * exception from the SDK is reported to the user as a toast.
	 */
	public void loginFacebook() {
		showLoadingNow();
		try {
			openActiveSession(this, true, statusCallback,
					Arrays.asList("user_friends", "email"));

		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, "Không thể đăng nhập facebook trên thiết bị này", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * typeLogin is set to 2 before the chooser opens, so connectionMaked later takes the guest
	 * branch. In that case the screen name computed here is discarded and derived again there.
	 */
	public void loginGuest() {
		showLoadingNow();
		String screenname = Build.MODEL;
		Log.e("dev imei##########333", screenname);
		Pattern emailPattern = Patterns.EMAIL_ADDRESS; // API level 8+

		Account[] accounts = AccountManager.get(getBaseContext()).getAccounts();
		for (Account account : accounts) {
			if (emailPattern.matcher(account.name).matches()) {
				screenname = account.name;
				break;
			}
		}
		if (BemConfig.showChoseServer) {
			typeLogin = 2;
			showDialogServer();
		} else {
			typeLogin = 2;
			TelephonyManager mngr = (TelephonyManager) this
					.getSystemService(Context.TELEPHONY_SERVICE);

			BemConfig.IMEI2 = mngr.getDeviceId() + "";
			Log.e("dev imei login ##########333", screenname);
			BemContext.instance.session.playNow(screenname, "0", "Android",
					"ANDROID");

		}

	}

	@Override
	public void onClick(View view) {
		// showdialog belongs to the base class; while it is set, every button click is ignored.
		if (showdialog)
			return;
		switch (view.getId()) {
		case R.id.btn_login:
			// Resetting the switch flag makes a manual login show the server chooser again when it
			// is enabled.
			BemConfig.onSwitchServer = false;
			typeLogin = 1;
			login();
			break;
		case R.id.btn_reg:
			Intent intent = new Intent(LoginActivity.this,
					 DangKyActivity.class);
			 // Request code 6868 opens registration; onActivityResult tests the result code
			 // against 6868 to detect a finished registration.
			 startActivityForResult(intent, 6868);
			break;
		case R.id.btn_playnow:
			loginGuest();
			break;
		case R.id.btn_try:
			typeLogin = 3;
			loginFacebook();
			break;
		case R.id.btn_resetfb:
			resetFacebookPassword();
			break;
		case R.id.callHotline:
			ShowDialogCallHotline();
			break;
		default:
			break;
		}
	}

	private void resetFacebookPassword() {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://game.example/fb/"));
		startActivity(browserIntent);
	}

	/**
	 * Lists BemConfig.lstServer. A server with status -1 is reported as full and cannot be picked.
	 * A pick disconnects the session, points HOST and PORT at the chosen server, sets
	 * onSwitchServer and choseServer, and records serverId, so connectionMaked sends the login on
	 * the new connection. The connecting dialog is suppressed in favour of the plain loading view.
	 */
	public void showDialogServer() {
		final Dialog dialog_server = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog_server.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog_server.setContentView(R.layout.dialog_chose_server);
		dialog_server.show();
		ListView listview = (ListView) dialog_server
				.findViewById(R.id.listview);
		ServerAdapter ser = new ServerAdapter(this);
		ser.myArray = BemConfig.lstServer;
		listview.setAdapter(ser);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {

				if (BemConfig.lstServer.get(position).status != -1) {
					BemConfig.onSwitchServer = true;

					BemContext.instance.session.disConnect();// disconnect
					BemConfig.HOST = BemConfig.lstServer.get(position).ip;
					BemConfig.PORT = BemConfig.lstServer.get(position).port;
					connectionWatcher.showLoadingWhileConnecting = false;
					hideConnectingDialog();
					showLoadingNow();

					choseServer = true;

					BemContext.instance.serverId = BemConfig.lstServer.get(position).id;
					dialog_server.dismiss();
				} else {
					showPopupMessage("Máy chủ "
							+ BemConfig.lstServer.get(position).name
							+ " đang đầy. Bạn hãy chọn máy chủ khác!");
				}
			}
		});

	}

	/**
	 * Normal login from the text boxes, which are trimmed and must both be non-empty. The pair
	 * "112"/"112" only shows a toast with the CP, optional sub-CP and version. Otherwise the
	 * server chooser comes first when it is enabled and no switch is pending.
	 */
	protected void login() {
		String u = username.getText().toString().trim();
		String p = password.getText().toString().trim();
		if (u.equals("") || p.equals("")) {
			Toast.makeText(LoginActivity.this, "Bạn cần phải nhập thông tin",
					300).show();
		} else {
			if (u.equals("112") && p.equals("112")) {

				String ms = "cp:" + BemConfig.CP;
				if (BemConfig.hasSubCp)
					ms = ms + " \nsub:" + BemConfig.SUBCP;
				ms = ms + " \nver:" + BemConfig.VERSION;
				Toast.makeText(getApplicationContext(), ms,
						Toast.LENGTH_LONG).show();
			} else if(BemConfig.showChoseServer && (!BemConfig.onSwitchServer)){
				showDialogServer();
			} else {
				showLoadingNow();
				BemConfig.onSwitchServer = false;
				BemContext.instance.session.login(u, p);
			}
		}
	}

	/**
	 * Handles server events after the base class has seen them. 20001 carries card rates in a long
	 * vector, 3 a successful login, 5 a joined room, and 36 popup events. saveUIState runs at the
	 * end for every event unless a branch returns early.
	 */
	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		String number, serviceCode, title;
		switch (event.getType()) {
		case 20001: // card rate
			CommonVectorValue rp = (CommonVectorValue) event.getObject();
			Vector vInt = rp.getLstIntValue();
			int various_rate = ((Long) (vInt.elementAt(0))).intValue();
			// Index 1 of the integer vector is the card rate; each element arrives as a Long.
			cardRate = ((Long) (vInt.elementAt(1))).intValue();
			break;
		case 3: // login ok
			hideLoading();
			// Setting autoLogin here is what makes the next launch log in automatically, once
			// saveUIState stores it.
			autoLogin = true;
			BemContext.instance.session.lstblind();
			BemContext.instance.session.tygiaIAP();
			LoginResponse loginRps = (LoginResponse) event.getObject();
			User userProto = loginRps.getUser();
			BemContext.instance.balance = userProto.getBalance();
			BemContext.instance.gender = userProto.getGender();
			BemContext.instance.username = userProto.getUsername();
			BemContext.instance.password = userProto.getUserStatus();
			BemContext.instance.imgAvatar = userProto.getImgAvatar();
			BemContext.instance.screen_name = userProto.getScreenName();

			// lưu trữ biến vào Shared Preference
			saveUIState();

			/*
			 * xoa va cap nhat lai cu phap sms nap thong tin cho game
			 */
			BemConfig.vNapSyntax.removeAllElements();
			// The SMS top-up list is rebuilt from scratch on each login; a syntax without a tag
			// gets an empty title.
			Vector<SmsSyntax> vNapSms = loginRps.getSmsNap();
			for (int i = 0; i < vNapSms.size(); i++) {
				SmsSyntax smsProto = vNapSms.elementAt(i);
				number = smsProto.getServiceNumber() + "";
				serviceCode = smsProto.getServiceCode();
				if (smsProto.getTag() != null)
					title = smsProto.getTag().toString();
				else {
					title = "";
				}
				com.k2.vmg.trachanh.data.SmsSyntax ss = new com.k2.vmg.trachanh.data.SmsSyntax(
						serviceCode, number, title);
				BemConfig.vNapSyntax.addElement(ss);
			}
			// update popup message
			serverEvent = new ServerEvent(loginRps.getEventType(),
					loginRps.getEventDesc(), loginRps.getEventUrl());

			vsUpdate = new VersionUpdate();
			Version vsProto = loginRps.getVersion();
			int rcmVesrion;
			int forceVesrion;
			int currentVersion;
			if (vsProto != null) {
				// Force update wins over recommended. Example: current 10, force 12, recommended
				// 15 gives action 2; current 13 gives action 1; current 15 keeps action 0.
				rcmVesrion = Util.versionCode(vsProto.getVersionRcmUpdate());
				forceVesrion = Util.versionCode(vsProto.getVersionForceUpdate());
				currentVersion = Util.versionCode(BemConfig.VERSION);

				vsUpdate.action = 0;

				if (currentVersion < forceVesrion) {
					vsUpdate.action = 2;
					vsUpdate.message = vsProto.getMsgForceUpdate();
					vsUpdate.wap = vsProto.getWap();

				} else if (currentVersion < rcmVesrion) {
					vsUpdate.action = 1;
					vsUpdate.message = vsProto.getMsgRcmUpdate();
					vsUpdate.wap = vsProto.getWap();
				}
			} else {
				System.out.println("==Login-->OK: vsProto: " + vsProto);
			}

			// vào list phòng ngay
			if (BemContext.instance.gender != 0) {
				events = new Events(lstEvent);
				// When an update popup is shown, the method returns here and the popup's buttons
				// decide where to go next, so getHighSmsConfig and the final saveUIState are
				// skipped.
				if (vsUpdate.action == 1) {// update recomend
					showPopupUpdate(vsUpdate.message, vsUpdate.wap, false);
					return;// for update
				} else if (vsUpdate.action == 2) {// force update
					showPopupUpdate(vsUpdate.message, vsUpdate.wap, true);
					return;// for update

				}

				Intent intent = new Intent(this, GamesActivity.class);
				intent.putExtra("vsupdate", vsUpdate);
				intent.putExtra("serverevent", serverEvent);
				intent.putExtra("listevent", events);
				// The login screen finishes before the next screen starts, so Back does not return
				// to it.
				finish();
				startActivity(intent);
			} else {
				events = new Events(lstEvent);
				if (vsUpdate.action == 1) {// update recomend
					showPopupUpdate(vsUpdate.message, vsUpdate.wap, false);
					return;// for update
				} else if (vsUpdate.action == 2) {// force update
					showPopupUpdate(vsUpdate.message, vsUpdate.wap, true);
					return;// for update

				}

				Intent intent = new Intent(this, SelectGenderActivity.class);
				intent.putExtra("vsupdate", vsUpdate);
				intent.putExtra("serverevent", serverEvent);
				intent.putExtra("listevent", events);
				finish();
				startActivity(intent);
			}
			getHighSmsConfig();
			break;
		case 5: // join room ok
			hideLoading();
			// A room join goes straight to the table and closes this screen.
			join_table(this, event, true);
			finish();
			break;
		// The strings alternate title and text, and k toggles between 0 and 1. Example:
		// ["A","a","B","b"] gives events (A,a) and (B,b); an odd trailing title is dropped.
		case 36: // list of popup events, as title/text pairs
			CommonVectorValue cmnVector = (CommonVectorValue) event.getObject();
			lstEvent.clear();
			String strTitle = "";
			int k = 0;
			for (String strText : (Vector<String>) cmnVector.getLstStringValue()) {
				if (k == 0) {
					strTitle = strText;
				} else {
					lstEvent.add(new Event(strTitle, strText));
					KLog.log("add event " + lstEvent.size());
				}

				k++;
				if (k == 2)
					k = 0;

				KLog.log(strText);
			}
			KLog.log("Size " + lstEvent.size());
			break;
		default:
		}
		saveUIState();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		KLog.log("--------------- Destroy login activity");
		if (BemContext.instance.reconnect) {
		}
	}

	/**
	 * Binds the login layout and routes every button to onClick. The Facebook buttons are hidden
	 * unless CP_FULL_FUNCTION contains the current CP string. restoreUIState runs last because it
	 * writes into the text boxes bound here.
	 */
	@Override
	protected void init() {
		setContentView(R.layout.activity_login_new);

		mainLayout1 = (LinearLayout) findViewById(R.id.table);
		ImageView view1 = (ImageView) findViewById(R.id.girl);
		System.out.println("RANDOM_LINHSUNG=" + BemConfig.RANDOM_LINHSUNG);
		btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);
		btn_reg = (Button) findViewById(R.id.btn_reg);
		btn_reg.setOnClickListener(this);
		btn_try = (Button) findViewById(R.id.btn_try);
		btn_try.setOnClickListener(this);
		btn_try.setOnTouchListener(this);

		btn_playnow = (Button) findViewById(R.id.btn_playnow);
		btn_playnow.setOnClickListener(this);

		btn_resetfb = (LinearLayout) findViewById(R.id.btn_resetfb);
		btn_resetfb.setOnClickListener(this);

		username = (EditText) findViewById(R.id.edt_username);
		// The username box takes focus so the user can type at once.
		username.requestFocus();
		password = (EditText) findViewById(R.id.edt_password);
		findViewById(R.id.callHotline).setOnClickListener(this);
		TextView ver = (TextView ) findViewById(R.id.version);
		ver.setText("Version "+BemConfig.VERSION);
		TextView txtForgot = (TextView) findViewById(R.id.txtForgot);
		SpannableString content = new SpannableString("Quên mật khẩu");
		content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
		txtForgot.setText(content);
		txtForgot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				forgot(view);
			}
		});

		TextView txtErrorFB = (TextView) findViewById(R.id.txtFacebookError);
		SpannableString content1 = new SpannableString("Không đăng nhập được facebook");
		content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
		txtErrorFB.setText(content1);

		if (!BemConfig.CP_FULL_FUNCTION.contains(BemConfig.CP)) {
			btn_try.setVisibility(View.GONE);
			btn_resetfb.setVisibility(View.GONE);
		}

		addNotification();

		restoreUIState();

	}

	@Override
	protected boolean onKeyBack() {
		// Closes the login screen and returns false to the base class's back handling.
		this.finish();
		System.out.println("ON KEY BACK");
		return false;
	}

	/**
	 * A result code of 6868 comes from registration: the returned RegDone fills the text boxes and
	 * a normal login starts. That login starts even when RegDone is missing, as long as the extras
	 * bundle exists. Any other result is passed to the active Facebook session so it can finish
	 * its login. Exceptions, such as a null data intent, are only logged.
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		com.k2.vmg.trachanh.util.KLog.log("requestCode " + requestCode
				+ " resultCode " + resultCode);
		try {
			super.onActivityResult(requestCode, resultCode, data);
			if (resultCode == 6868) {
				Bundle mData = data.getExtras();
				if (mData != null) {
					RegDone regDone = (RegDone) mData.get("regDone");
					if (regDone != null) {
						username.setText(regDone.username);
						password.setText(regDone.password);
						System.out.println("------------ regdone ="
								+ regDone.username);
					}
					typeLogin = 1;
					login();
				}
			} else {// chỗ code login facebook sdk mới
				if (Session.getActiveSession() != null) {
					Session.getActiveSession().onActivityResult(this,
							requestCode, resultCode, data);
				}
			}
		} catch (Exception e) {
			com.k2.vmg.trachanh.util.KLog.log(e.getMessage());
			e.printStackTrace();
		}

	}

	/**
	 * Shows an update dialog only for a non-empty message. OK opens url in a browser and finishes
	 * this screen. Close finishes when the update is forced; otherwise it continues to the games
	 * or gender screen with the same extras that dispatchEvent would have sent.
	 */
	public void showPopupUpdate(String message, final String url,
			final boolean force) {
		if (message != null && !message.equals("")) {
			final Dialog mDialog = new Dialog(this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			mDialog.setOnKeyListener(new Dialog.OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					// Returning false leaves key handling, including Back, to the dialog's default
					// behaviour.
					return false;
				}
			});
			mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			mDialog.setContentView(R.layout.popup_message_invite);
			mDialog.findViewById(R.id.btn_ok).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							mDialog.dismiss();

							Intent i = new Intent();
							i.setAction(Intent.ACTION_VIEW);
							i.addCategory(Intent.CATEGORY_BROWSABLE);
							i.setData(Uri.parse(url));
							// finish activity
							finish();
							startActivity(i);
						}
					});
			mDialog.findViewById(R.id.btn_all).setVisibility(View.GONE);
			mDialog.findViewById(R.id.btn_close).setOnClickListener(
					new View.OnClickListener() {

						@Override
						public void onClick(View view) {
							mDialog.dismiss();
							if (force)
								finish();
							else {
								Intent intent = new Intent(LoginActivity.this,
										BemContext.instance.gender != 0 ? GamesActivity.class : SelectGenderActivity.class);
								intent.putExtra("vsupdate", vsUpdate);
								intent.putExtra("serverevent", serverEvent);
								intent.putExtra("listevent", events);
								startActivity(intent);
								finish();
							}
						}
					});
			((TextView) mDialog.findViewById(R.id.popup_message_content))
					.setText(message);
			mDialog.show();
		}
	}

	@Override
	protected void receiveData() {
	}
	
	/**
	 * Confirmation dialog whose OK button opens the phone dialer with the hotline number filled
	 * in; the user still has to place the call.
	 */
	public void ShowDialogCallHotline() {
		final Dialog mDialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialog.setContentView(R.layout.popup_message_confirm);
		Button btn_ok = (Button) mDialog.findViewById(R.id.popup_message_btn_close1);
		Button btn_cancel = (Button) mDialog.findViewById(R.id.popup_message_btn_close);
		btn_ok.setText("Gọi điện");
		btn_cancel.setText("Hủy gọi");

		btn_ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_DIAL);
				
				intent.setData(Uri.parse("tel:0123456789"));
				startActivity(intent);
																
                mDialog.dismiss();
			}
		});
		
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});

		((TextView) mDialog.findViewById(R.id.popup_message_content))
				.setText("Gọi tư vấn viên để giải đáp thắc mắc của bạn?");

		mDialog.show();
	}
}

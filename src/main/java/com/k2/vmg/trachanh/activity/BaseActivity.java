/*
 * Supplies the behaviour shared by the game's screens: lifecycle wiring to the shared session in
 * BemContext, message and invite popups, loading and reconnect dialogs, a sliding friend panel,
 * top-up and rate dialogs, and the jump from a join event into the right game screen. Session
 * events reach dispatch() on whatever thread sends them, are queued on the handler and handled by
 * dispatchEvent on the UI thread. Popups opened with an action id send that id back through
 * onMessage when their button is pressed, and onMessage then reconnects, exits, opens the top-up
 * dialog or joins tableId. onCreate runs loadServerConfig first and the subclass's init and
 * receiveData after the dialogs, watcher and listener exist. The isActive flag, set in onResume
 * and cleared in onPause, gates the message popups and the loading dialog.
 */
package com.k2.vmg.trachanh.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.AppEventsLogger;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.BemMsg;
import com.k2.vmg.trachanh.MyApplication;
import com.k2.vmg.trachanh.SMSSender;
import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.adapter.FriendAdapterNew;
import com.k2.vmg.trachanh.data.Tygia;
import com.k2.vmg.trachanh.data.Tyle;
import com.k2.vmg.trachanh.data.User;
import com.k2.vmg.trachanh.dialog.DialogNapTien;
import com.k2.vmg.trachanh.gambling.ChanPlayer;
import com.k2.vmg.trachanh.gambling.ChanPlayerWrapper;
import com.k2.vmg.trachanh.gambling.PhomPlayer;
import com.k2.vmg.trachanh.gambling.PhomPlayerWrapper;
import com.k2.vmg.trachanh.net.ConnectionWatcher;
import com.k2.vmg.trachanh.net.Constants;
import com.k2.vmg.trachanh.net.IKEventListener;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.BacayPlayer;
import com.k2.vmg.trachanh.parceableobject.BacayPlayers;
import com.k2.vmg.trachanh.parceableobject.LiengPlayer;
import com.k2.vmg.trachanh.parceableobject.LiengPlayers;
import com.k2.vmg.trachanh.parceableobject.TienlenPlayer;
import com.k2.vmg.trachanh.parceableobject.TienlenPlayers;
import com.k2.vmg.trachanh.proto.CommonString;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.sound.SoundManager;
import com.k2.vmg.trachanh.util.IabHelper;
import com.k2.vmg.trachanh.util.KLog;
import com.k2.vmg.trachanh.views.LayoutFriendFBView;
import com.k2.vmg.trachanh.views.NotificationView;
import com.k2.vmg.trachanh.views.SliderOnOffView;
import com.k2.vmg.trachanh.views.SliderOnOffView.SliderChange;
import com.k2.vmg.trachanh.views.TyGiaView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import plus.gamebai.gamedangian.com.R;

/**
 * Subclasses supply onKeyBack, receiveData and init; the interfaces let the same object be
 * registered as a session listener and as the click and touch handler for views.
 */
public abstract class BaseActivity extends Activity implements IKEventListener,
		OnClickListener, OnTouchListener {

	/**
	 * Action ids handed to the popup methods and returned through onMessage when the popup's
	 * button is pressed; they must differ from each other and from -1, which
	 * showServerErrorMessage passes and onMessage leaves to its default branch.
	 */
	public static final int POP_CONNECTION_LOST = 696969;
	public static final int POP_DUPLICATE_LOGIN = 696968;
	public static final int POP_ERROR_CONNECTION = 696967;
	public static final int POP_SEND_SMS = 696966;
	public static final int POP_INVITE_PLAY = 696965;

	/**
	 * Service key that onMessage compares against; every popup button sends it with the action id
	 * converted to a string.
	 */
	public final String MSG_POPUP = "msg_popup";
	/**
	 * Loading dialog built in onCreate; showdialog records whether it is wanted and is cleared by
	 * hideLoading and by the dismiss listener, which is how a pending delayed show from
	 * showLoading gets cancelled.
	 */
	public Dialog pDialog;
	public boolean showdialog = false;
	public boolean isActive = false;
	protected ConnectionWatcher connectionWatcher;

	/**
	 * Read, never assigned, in this class, so it has to be set before showPopupInvite or a
	 * POP_INVITE_PLAY popup is used, or the join goes to table 0.
	 */
	public int tableId;

	/**
	 * Set when the user declines every invitation in showPopupInvite; nothing in this class clears
	 * it again.
	 */
	protected boolean ignoreInvite = false;

	/**
	 * Made non-reference-counted in onCreate, so one release undoes any number of acquire calls
	 * and the release in both onPause and onDestroy is balanced by the single acquire in onResume.
	 */
	PowerManager.WakeLock wl;
	/**
	 * Reuses the loading layout with a fixed reconnecting text; shown by showConnectingDialog and
	 * closed by connectionMaked when the connection returns.
	 */
	private Dialog connectingDialog;

	// Delivers events received through dispatch() on the UI thread
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// The cast expects the KEvent that dispatch put in msg.obj; any exception from
			// handling an event is printed and dropped here, so one malformed event does not end
			// the UI thread.
			try {
				KEvent event = (KEvent) msg.obj;
				dispatchEvent(event);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	/******************************************************************
	 * Method Override
	 ******************************************************************/
	protected abstract boolean onKeyBack();

	/**
	 * Run in onCreate straight after init, with this activity already registered as a session
	 * listener.
	 */
	protected abstract void receiveData();

	/**
	 * Subclass setup, run in onCreate before receiveData and before the friend panel is added; an
	 * exception from it is caught there and finishes the activity.
	 */
	protected abstract void init();

	/**
	 * true applies the push_left pair (used for every startActivity), false the push_right pair
	 * (used for finish and back); overridePendingTransition only affects the transition just
	 * started or finished, so it must be called right after those calls.
	 */
	public void transitionActivityAnimation(boolean LeftToRight) {
		if (!LeftToRight) {
			overridePendingTransition(R.anim.push_right_in,
					R.anim.push_right_out);
		} else {
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	/**
	 * Dims the touched view's background to alpha 200 on press and restores 255 on release;
	 * returning false leaves the event unconsumed so the view's click listener still fires.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v.getBackground() != null) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				v.getBackground().setAlpha(200);
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				v.getBackground().setAlpha(255);
			}
		}

		return false;
	}

	@Override
	public void connectionError(boolean error) {
	}

	public void logout() {
		BemContext.instance.session.logout();
	}

	@Override
	public void onClick(View v) {

	}

	/**
	 * Finishes first and then, only for the five GAME_CAOTHU_ codes listed, also tells the session
	 * to leave the room; currentGameCode must be non-null or the first equals throws.
	 */
	public void back2Activity() {
		finish();
		if (BemContext.instance.currentGameCode.equals(Constants.GAME_CAOTHU_3CAY)
				|| BemContext.instance.currentGameCode.equals(Constants.GAME_CAOTHU_LIENG)
				|| BemContext.instance.currentGameCode.equals(Constants.GAME_CAOTHU_MB)
				|| BemContext.instance.currentGameCode.equals(Constants.GAME_CAOTHU_PHOM)
				|| BemContext.instance.currentGameCode.equals(Constants.GAME_CAOTHU_TIENLEN_MN)) {
			BemContext.instance.session.leaveRoom();
		}
	}

	/**
	 * The View parameter gives it a click-handler signature; the view itself is ignored.
	 */
	public void backActivity(View view) {
		back2Activity();
	}

	/**
	 * Builds a fresh settings dialog on each call; each slider writes its flag into SoundManager
	 * and persists it at once through saveState, so there is no separate save step.
	 */
	public void setting(View v) {
		final Dialog mDialogSetting = new Dialog(BaseActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialogSetting.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialogSetting.setContentView(R.layout.dialog_setting);

		final LinearLayout ll = (LinearLayout) mDialogSetting
				.findViewById(R.id.bgr);

		SliderOnOffView sound = (SliderOnOffView) mDialogSetting
				.findViewById(R.id.sliderOnOffVibrate);
		sound.setIsOn(SoundManager.soundOn, new SliderChange() {

			@Override
			public void change(boolean value) {
				SoundManager.soundOn = value;
				SoundManager.saveState(getBaseContext());
			}
		});

		SliderOnOffView vibarate = (SliderOnOffView) mDialogSetting
				.findViewById(R.id.sliderOnOffRung);
		vibarate.setIsOn(SoundManager.vibrateOn, new SliderChange() {

			@Override
			public void change(boolean value) {
				SoundManager.vibrateOn = value;
				SoundManager.saveState(getBaseContext());
			}
		});

		mDialogSetting.show();
		// The close listener is attached after show; unbindDrawables empties the bgr layout, so
		// this dialog instance is not reused, and the next call builds a new one.
		mDialogSetting.findViewById(R.id.dialog_close).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mDialogSetting.dismiss();
						unbindDrawables(ll);
					}
				});
	}

	/**
	 * Every start made through an instance of this class gets the left-push transition, including
	 * the LoginActivity restarts in onMessage and connectionMaked and the game screens started by
	 * join_table through act.startActivity.
	 */
	@Override
	public void startActivity(Intent intent) {

		super.startActivity(intent);
		transitionActivityAnimation(true);
	}

	/**
	 * Every finish plays the right-push transition, including the ones from back2Activity,
	 * connectionMaked and the failure path of onCreate.
	 */
	@Override
	public void finish() {
		super.finish();
		transitionActivityAnimation(false);
	}

	/**
	 * Runs the action for a popup id sent back by a popup button; objs[0] is parsed as an int, so
	 * a non-numeric value throws NumberFormatException, which the outer catch prints. Ids without
	 * a case, such as -1, do nothing.
	 */
	public void onMessage(String xmlService, Object[] objs) {
		if (xmlService.equals(MSG_POPUP)) {
			try {
				int popupId = Integer.parseInt(objs[0].toString());
				System.out.println("ACT ID=" + popupId);

				switch (popupId) {
				// Lost connection and duplicate login share one path: reconnect, then restart at
				// LoginActivity with the back stack cleared. If connect throws, a popup is shown
				// whose button, through POP_ERROR_CONNECTION, ends the process, and LoginActivity
				// is still started.
				case POP_CONNECTION_LOST:
				case POP_DUPLICATE_LOGIN:

					try {
						BemContext.instance.connect();
					} catch (Exception e) {
						showPopupMessage(POP_ERROR_CONNECTION,
								BemMsg.ERROR_CONNECTION);
					}

					// reconnect is cleared whether or not connect succeeded.
					BemContext.instance.reconnect = false;
					Intent intent = new Intent(this, LoginActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// FLAG_ACTIVITY_CLEAR_TASK exists only from API 11, so older devices rely on
					// CLEAR_TOP and NEW_TASK alone.
					if (Build.VERSION.SDK_INT >= 11) {
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					}
					startActivity(intent);

					break;
				case POP_ERROR_CONNECTION:
					System.out.println("HERE 2");
					// Ends the whole process, not just this activity, so nothing after it runs.
					System.exit(0);
					break;
				case POP_SEND_SMS:
					System.out.println("HERE 3");
					showPopupNapTien();
					break;
				case POP_INVITE_PLAY:
					System.out.println("HERE 4");
					// Joins without the loading dialog that the OK button in showPopupInvite shows
					// first.
					BemContext.instance.session.joinTable(tableId);
					break;

				default:
					break;
				}
				System.out.println("HERE 5");
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/******************************************************************
	 * Show popup
	 ******************************************************************/

	public void showPopupMessage(String message) {
		// Nothing is shown for null or empty text or while the activity is paused, so such
		// messages are dropped, not queued; each call builds a new Dialog, so several messages
		// stack as several dialogs.
		if (message != null && !message.equals("") && isActive) {
			final Dialog mDialog = new Dialog(BaseActivity.this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			mDialog.setContentView(R.layout.popup_message);

			mDialog.findViewById(R.id.popup_message_btn_close)
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							mDialog.dismiss();
						}
					});

			((TextView) mDialog.findViewById(R.id.popup_message_content))
					.setText(message);

			mDialog.show();
		}
	}

	public void showPopupFeedBack() {
		// Shown regardless of isActive, unlike the message popups; only the close button unbinds
		// the dialog's drawables.
		final Dialog mDialog = new Dialog(BaseActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialog.setContentView(R.layout.dialog_feedback);

		final LinearLayout ll = (LinearLayout) mDialog.findViewById(R.id.bgr);

		mDialog.findViewById(R.id.close).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mDialog.dismiss();
						unbindDrawables(ll);
					}
				});
		final TextView mTextView = (TextView) mDialog
				.findViewById(R.id.edt_feedback);
		mDialog.findViewById(R.id.set).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Empty text shows a toast and keeps the dialog open; otherwise the text
						// is prefixed with the platform and BemConfig.VERSION before being sent,
						// so version v and text t are sent as "[Android v] t".
						if (mTextView.getText().toString().length() > 0) {
							BemContext.instance.session.sendFeedback("[Android "
									+ BemConfig.VERSION
									+ "] "
									+ mTextView.getText().toString());
							mDialog.dismiss();
						} else {
							Toast.makeText(BaseActivity.this,
									"Bạn cần phải điền nội dung trước khi gửi góp ý",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		mDialog.show();
	}

	public void showPopupMessage(String title, String message) {
		// Same null, empty and isActive gating as the one-argument form, using the layout with a
		// title line.
		if (message != null && !message.equals("") && isActive) {
			final Dialog mDialog = new Dialog(BaseActivity.this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			mDialog.setContentView(R.layout.popup_message_title);

			mDialog.findViewById(R.id.popup_message_btn_close)
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							mDialog.dismiss();
						}
					});

			((TextView) mDialog.findViewById(R.id.popup_message_content))
					.setText(message);
			((TextView) mDialog.findViewById(R.id.title)).setText(title);

			mDialog.show();
		}
	}

	public void showPopupMessage(final int idActClose, String message) {
		// The close button runs onMessage with idActClose before dismissing, so the action (for
		// example starting LoginActivity) begins while this popup is still on screen.
		if (message != null && !message.equals("") && isActive) {
			final Dialog mDialog = new Dialog(BaseActivity.this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			mDialog.setContentView(R.layout.popup_message);

			mDialog.findViewById(R.id.popup_message_btn_close)
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							onMessage(MSG_POPUP,
									new Object[] { idActClose + "" });
							mDialog.dismiss();
						}
					});

			((TextView) mDialog.findViewById(R.id.popup_message_content))
					.setText(message);

			mDialog.show();
		}
	}

	public void showPopupMessage(final int idActClose, String btnName,
			String message) {
		// Same as the two-argument form but relabels the single button with btnName.
		if (message != null && !message.equals("") && isActive) {
			final Dialog mDialog = new Dialog(BaseActivity.this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			mDialog.setContentView(R.layout.popup_message);

			((Button) mDialog.findViewById(R.id.popup_message_btn_close))
					.setText(btnName);

			mDialog.findViewById(R.id.popup_message_btn_close)
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							onMessage(MSG_POPUP,
									new Object[] { idActClose + "" });
							mDialog.dismiss();
						}
					});

			((TextView) mDialog.findViewById(R.id.popup_message_content))
					.setText(message);

			mDialog.show();
		}
	}

	public void showPopupMessageConfirm(final int idActClose, String btnName,
			String message) {
		// Two buttons: popup_message_btn_close1, labelled btnName, runs the idActClose action and
		// then dismisses; popup_message_btn_close only dismisses, so cancelling triggers no
		// action.
		if (message != null && !message.equals("") && isActive) {
			final Dialog mDialog = new Dialog(BaseActivity.this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			mDialog.setContentView(R.layout.popup_message_confirm);

			((Button) mDialog.findViewById(R.id.popup_message_btn_close1))
					.setText(btnName);

			mDialog.findViewById(R.id.popup_message_btn_close1)
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							onMessage(MSG_POPUP,
									new Object[] { idActClose + "" });
							mDialog.dismiss();
						}
					});

			mDialog.findViewById(R.id.popup_message_btn_close)
					.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							mDialog.dismiss();
						}
					});

			((TextView) mDialog.findViewById(R.id.popup_message_content))
					.setText(message);
			mDialog.show();
		}
	}

	public void showPopupInvite(String message) {
		// Three choices: OK closes the popup, shows the loading dialog at once and joins tableId;
		// the second button sets ignoreInvite and confirms with a toast; close only dismisses.
		if (message != null && !message.equals("") && isActive) {
			final Dialog mDialog = new Dialog(BaseActivity.this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			mDialog.setContentView(R.layout.popup_message_invite);

			mDialog.findViewById(R.id.btn_ok).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							mDialog.dismiss();
							showLoadingNow();
							BemContext.instance.session.joinTable(tableId);

						}
					});

			mDialog.findViewById(R.id.btn_all).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							mDialog.dismiss();
							ignoreInvite = true;
							Toast.makeText(BaseActivity.this,
									"Bạn đã từ chối tất cả lời mời",
									Toast.LENGTH_SHORT).show();
						}
					});

			mDialog.findViewById(R.id.btn_close).setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View arg0) {
							mDialog.dismiss();
						}
					});

			((TextView) mDialog.findViewById(R.id.popup_message_content))
					.setText(message);

			mDialog.show();
		}
	}

	/**
	 * Hook run first in onCreate, before the wake lock, dialogs and listener exist; it does
	 * nothing in this class.
	 */
	public void loadServerConfig() {

	}

	public void toggleHideyBar(View view) {
	}

	/**
	 * Requests sticky immersive full screen, hiding the status and navigation bars;
	 * IMMERSIVE_STICKY needs API 19, so older versions are left unchanged. Its only caller here is
	 * onConfigurationChanged.
	 */
	void Dohide() {
		if (Build.VERSION.SDK_INT >= 19) {
			getWindow()
					.getDecorView()
					.setSystemUiVisibility(
							View.SYSTEM_UI_FLAG_LAYOUT_STABLE
									| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
									| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
									| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION // hide
																			// nav
																			// bar
									| View.SYSTEM_UI_FLAG_FULLSCREEN // hide
																	// status
																	// bar
									| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only the change to a hidden hardware keyboard re-applies the full-screen flags; the
		// visible case does nothing.
		if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_NO) {
		} else if (newConfig.hardKeyboardHidden == Configuration.HARDKEYBOARDHIDDEN_YES) {
			Dohide();
			Log.e("phím", "phím show");
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The whole setup sits in one try: any failure, including one thrown by a subclass's init
		// or receiveData, is printed and the activity finishes instead of crashing.
		try {
			super.onCreate(savedInstanceState);
			loadServerConfig();

			// The wake lock is held while the activity is in front: released in onPause and
			// onDestroy, taken again in onResume.
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			wl = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, "My Tag");
			wl.setReferenceCounted(false);
			wl.acquire();

			pDialog = new Dialog(this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			pDialog.setContentView(R.layout.dialog_loading);
			// Because the listener clears showdialog, dismissing the loading dialog with the back
			// key also cancels a delayed show that is still pending.
			pDialog.setOnDismissListener(new OnDismissListener() {

				@Override
				public void onDismiss(DialogInterface dialog) {
					showdialog = false;
				}
			});

			connectingDialog = new Dialog(this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			connectingDialog.setContentView(R.layout.dialog_loading);
			((TextView) connectingDialog.findViewById(R.id.text_loading))
					.setText("Kết nối của nhà mạng có vấn đề.Đang thực hiện kết nối lại mạng...");

			// Stopped in onDestroy through stopWatcher.
			connectionWatcher = new ConnectionWatcher(this);
			connectionWatcher.start();

			// Volume keys then adjust the media stream rather than the ringer while this activity
			// is in front.
			setVolumeControlStream(AudioManager.STREAM_MUSIC);

			// Listens from here on: the replies to what init and receiveData ask for can come
			// before onResume.
			BemContext.instance.session.addEventListener(this);
			init();
			receiveData();
			// Reports the concrete subclass's simple name, so each screen is tracked under its own
			// name.
			this.trackScreenName(this.getClass().getSimpleName());

			// Adding at index 0 puts the friend panel beneath any view already in the content
			// frame; openMenuFriend animates child 1 and closeMenuFriend child 0 on the strength
			// of that order.
			FrameLayout mRoot = (FrameLayout) getWindow().getDecorView()
					.findViewById(android.R.id.content);
			layoutFriend = new LayoutFriendFBView(BaseActivity.this);
			friendAdapter = new FriendAdapterNew(this);

			friendAdapter.myArray = new Vector<User>();
			// Ten default-constructed User entries are the adapter's initial rows.
			for (int i = 0; i < 10; i++) {

				User mUser = new User();

				friendAdapter.myArray.add(mUser);
			}
			friendAdapter.notifyDataSetChanged();
			layoutFriend.mList.setAdapter(friendAdapter);
			mRoot.addView(layoutFriend, 0);
		} catch (Exception e) {
			e.printStackTrace();
			finish();
		}

	}

	/**
	 * isShowMenuFriend tracks whether the panel is open; isLockTouch is held for the 300 ms slide
	 * so a second open or close call is ignored until onAnimationEnd clears it.
	 */
	public boolean isShowMenuFriend = false, isLockTouch = false;

	public void closeMenuFriend(View v) {
		// After openMenuFriend the children are content at 0 and panel at 1, so child 0 here is
		// the content. It slides from minus the list width back to 0 while the panel slides right
		// by the list width, and at the end the content is brought to the front again, restoring
		// the order onCreate built.
		if (!isLockTouch && isShowMenuFriend) {
			isShowMenuFriend = false;
			final FrameLayout mRoot = (FrameLayout) getWindow().getDecorView()
					.findViewById(android.R.id.content);
			isLockTouch = true;
			TranslateAnimation anim = new TranslateAnimation(
					-layoutFriend.mList.getWidth(), 0, 0, 0);
			anim.setDuration(300);
			anim.setFillAfter(true);
			anim.setFillEnabled(true);

			mRoot.getChildAt(0).startAnimation(anim);

			TranslateAnimation anim1 = new TranslateAnimation(0,
					layoutFriend.mList.getWidth(), 0, 0);
			anim1.setDuration(300);

			layoutFriend.startAnimation(anim1);
			anim1.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					mRoot.getChildAt(0).bringToFront();
					isLockTouch = false;
				}
			});
		}

	}

	public void openMenuFriend(View v) {

		// Slides child 1, the content in the order onCreate built, left by the list's width and
		// keeps it there with fillAfter; the end listener brings the panel to the front, leaving
		// content at 0 and panel at 1. For a list 300 pixels wide the content is drawn moving from
		// x 0 to -300 over 300 ms.
		if (!isLockTouch && !isShowMenuFriend) {
			isShowMenuFriend = true;
			FrameLayout mRoot = (FrameLayout) getWindow().getDecorView()
					.findViewById(android.R.id.content);
			isLockTouch = true;
			TranslateAnimation anim = new TranslateAnimation(0,
					-layoutFriend.mList.getWidth(), 0, 0);
			anim.setDuration(300);
			anim.setFillAfter(true);
			anim.setFillEnabled(true);
			anim.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					layoutFriend.bringToFront();
					isLockTouch = false;
				}
			});
			mRoot.getChildAt(1).startAnimation(anim);

		}

	}

	/**
	 * No-op with a click-handler signature.
	 */
	public void nothing(View v) {

	}

	public void showConnectingDialog() {
		// Hides the loading dialog first; the show goes through runOnUiThread, and the isShowing
		// check stops a second show when this is called repeatedly.
		hideLoading();
		runOnUiThread(new Runnable() {

			@Override
			public void run() {
				if (!connectingDialog.isShowing()) {
					KLog.log("------- Show connecting dialog");
					connectingDialog.show();

				}
			}
		});
	}

	public void hideConnectingDialog() {
		connectingDialog.dismiss();
	}

	public boolean isConnectingDialogShowing() {
		return connectingDialog.isShowing();
	}

	public void showLoading() {
		// Delays the loading dialog: showdialog is set now, a background thread sleeps 2.5 s, and
		// the dialog appears only if showdialog is still true then and, on the UI thread, the
		// activity is still active. A hideLoading within 2.5 s means it never appears. The Handler
		// binds to the calling thread's looper, so this must be called from a thread that has one,
		// such as the UI thread.
		if (isActive) {
			showdialog = true;

			final Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (isActive && showdialog) {
						pDialog.show();
					}
				}

			};

			Thread thread = new Thread() {
				public void run() {
					try {
						Thread.sleep(2500);

					} catch (InterruptedException e) {
						e.printStackTrace();
					}

					// Checked before posting and again in handleMessage, because hideLoading may
					// run in between.
					if (showdialog) {
						Message msg = handler.obtainMessage();
						handler.sendMessage(msg);
					}

				}
			};

			thread.start();
		}
	}

	public void showLoadingNow() {
		// Shows pDialog immediately, without the 2.5 s delay of showLoading; hideLoading closes it
		// the same way.
		if (isActive) {
			showdialog = true;
			pDialog.show();

			final Handler handler = new Handler() {

				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (isActive) {
					}
				}

			};

			Thread thread = new Thread() {
				public void run() {
					System.out.println("SHOW 2=" + showdialog + "|" + isActive);
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					System.out.println("SHOW 3=" + showdialog + "|" + isActive);

					if (showdialog) {
						Message msg = handler.obtainMessage();
						handler.sendMessage(msg);
					}

				}
			};

			thread.start();
		}
	}

	public void hideLoading() {
		// Does nothing before onCreate has built pDialog. showdialog is cleared even while paused,
		// which cancels a pending delayed show; the dismiss itself runs only when active.
		if (pDialog != null) {
			showdialog = false;
			if (isActive) {
				pDialog.dismiss();
			}
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// The activity listens to session events from onCreate, and again from onResume, until
		// onPause. Messages already queued in the handler are still delivered after pause, but
		// the popups check isActive and drop them.
		isActive = true;
		BemContext.instance.session.addEventListener(this);
		AppEventsLogger.activateApp(this);
		wl.acquire();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
		BemContext.instance.session.removeEventListener(this);
		wl.release();
		// connectionWatcher stays null if onCreate failed before creating it, hence the check.
		if (connectionWatcher != null) {
			connectionWatcher.stopWatcher();
		}

	}

	@Override
	public void onPause() {
		super.onPause();

		isActive = false;
		BemContext.instance.session.removeEventListener(this);
		AppEventsLogger.deactivateApp(this);
		wl.release();
	}

	@Override
	protected void onStop() {
		// KLog stops the analytics session before the activity stops.
		KLog.googleAnalyticsStop(this);
		super.onStop();
	}

	/**
	 * Calls Activity.onPause directly, bypassing this class's onPause, so isActive, the listener
	 * registration and the wake lock are left as they are.
	 */
	public void activityPause() {
		super.onPause();
	}

	@Override
	public boolean dispatch(KEvent event) {
		Message msg = handler.obtainMessage(0, event);
		handler.sendMessage(msg);
		return false;
	}

	public void showServerErrorMessage(String message) {
		hideLoading();
		// -1 matches no case in onMessage, so closing this popup only dismisses it.
		showPopupMessage(-1, message);
	}

	public void showDisconnectMessage() {
		KLog.log("---------- Show disconnect message");
		hideLoading();
		// on disconnect
		showPopupMessage(POP_CONNECTION_LOST,
				BemMsg.ERROR_LOST_CONNECTION);

	}

	public void processDuplicateLogin() {
		hideLoading();

		// Closing it runs the same reconnect path as a lost connection.
		showPopupMessage(POP_DUPLICATE_LOGIN, BemMsg.MSG_DUPLICATE_LOGIN);
	}

	public void dispatchEvent(KEvent event) {
		// Handles the event types common to every screen; other types reach default and are
		// ignored here, so a subclass override has to call this to keep them. Casts of getObject()
		// or getArgs()[0] are unchecked; a wrong type throws, and the handler's catch prints it.
		switch (event.getType()) {
		// connection related
		case 123654:// connection made
			KLog.log("------ Base activity connection maked");
			connectionMaked();
			break;
		case 1:// disconnected
			showDisconnectMessage();
			break;

		case 64001:// duplicate login
			processDuplicateLogin();
			break;

		// Expects a CommonVectorValue whose first string is the message and first int value the
		// new balance; the balance is appended to the popup text and stored in BemContext. While
		// paused the popup is dropped but the balance is still stored.
		case 92:
			hideLoading();
			CommonVectorValue rsc = (CommonVectorValue) event.getObject();
			Vector<String> vS = rsc.getLstStringValue();
			showPopupMessage(vS.get(0) + ". Tài khoản hiện tại là "
					+ rsc.getLstIntValue().get(0));
			BemContext.instance.balance = (Long) rsc.getLstIntValue().get(0);

			break;

		case 26:// show popup message
			CommonString rs = (CommonString) event.getObject();
			showPopupMessage(rs.getValue());
			break;
		// Handled like case 26: shows the CommonString's value as a one-button popup.
		case 63994:
			CommonString cvv = (CommonString) event.getObject();
			String message = cvv.getValue();
			showPopupMessage(message);
			break;
		// Shows args[0] in the NotificationView; nothing happens unless addNotification has
		// created one.
		case 63995:
			String msgS = (String) event.getArgs()[0];
			showNotification(msgS);
			break;
		// Shows a confirm popup with BemConfig.message; its action button leads, through
		// POP_SEND_SMS, to showPopupNapTien.
		case 63999:
			hideLoading();
			Log.e("fucking server", "fucking");
			showPopupMessageConfirm(POP_SEND_SMS, "Nạp", BemConfig.message);
			break;
		// Shows args[0] as a toast, which, unlike the popups, also appears while paused.
		case 64000:
			hideLoading();
			String mes = (String) event.getArgs()[0];
			Toast.makeText(BaseActivity.this, mes, Toast.LENGTH_SHORT).show();
			break;

		default:
			break;
		}
	}

	/**
	 * Closes the reconnect dialog, restarts at LoginActivity with the task cleared and then
	 * finishes this activity; being protected, a screen can handle a restored connection
	 * differently.
	 */
	protected void connectionMaked() {
		KLog.log("connect mark");
		hideConnectingDialog();
		Intent intent = new Intent(this, LoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		if (Build.VERSION.SDK_INT >= 11) {
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
		}
		startActivity(intent);
		finish();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// While the loading dialog is wanted, touches that reach the activity are consumed.
		return showdialog ? true : super.onTouchEvent(event);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of back (repeat count 0) is offered to onKeyBack; true consumes it,
		// false lets the default handling call onBackPressed. Repeats of a held key go straight to
		// the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

			if (onKeyBack()) {
				return true;
			} else {

				System.out.println("ON RETURN TRUE");
				return super.onKeyDown(keyCode, event);
			}

		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		transitionActivityAnimation(false);
	}

	public void unbindDrawables(View view) {
		// Detaches drawable callbacks and empties the tree under view, then requests a full
		// collection.
		unbindDrawableNotGC(view);
		gc();
	}

	public void unbindDrawableNotGC(View view) {
		// Clears each background's callback so the drawable no longer refers back to the view,
		// recurses into the children and then calls removeAllViews, emptying the tree bottom-up.
		// An exception is printed and ends the walk at that level only.
		try {
			if (view.getBackground() != null) {
				view.getBackground().setCallback(null);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					unbindDrawableNotGC(((ViewGroup) view).getChildAt(i));
				}
				((ViewGroup) view).removeAllViews();

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void gc() {
		// Asks for finalization and collection; the runtime may treat both as hints only.
		System.runFinalization();
		Runtime.getRuntime().gc();
		System.gc();
	}

	public static void logHeap() {
	}

	/**
	 * nv is created by addNotification and used by showNotification; mainLayout is read by
	 * addNotification but never assigned in this class.
	 */
	public NotificationView nv;
	public RelativeLayout mainLayout;
	public LinearLayout mainLayout1;

	public void addNotification() {
		// With mainLayout still null nothing is added and nv stays null, so showNotification does
		// nothing. Each call adds a new horizontally centred NotificationView and replaces nv.
		if (mainLayout != null) {
			nv = new NotificationView(getBaseContext());
			android.widget.RelativeLayout.LayoutParams layoutParams = new android.widget.RelativeLayout.LayoutParams(
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT,
					android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
			mainLayout.addView(nv, layoutParams);

			Button btn_close = nv.btn_close;
			btn_close.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Closing hides the notification with empty text; the view stays in
					// mainLayout.
					nv.showlayoutmain(false, "");
				}
			});
		}
	}

	public void showNotification(final String txt) {
		if (nv != null) {
			nv.showlayoutmain(true, txt);
		}
	}

	Dialog mDialogNapThe;
	Dialog pLoading;

	public void napTien(View v) {

		// The view's tag names the card type; it is passed to napTheCao and shown in the title,
		// and a view without a tag throws NullPointerException here.
		final String currentCard = v.getTag().toString();

		mDialogNapThe = new Dialog(BaseActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialogNapThe.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialogNapThe.setContentView(R.layout.dialog_nap_the);

		final LinearLayout ll = (LinearLayout) mDialogNapThe
				.findViewById(R.id.bgr);
		mDialogNapThe.findViewById(R.id.dialog_nap_the_btn_close)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mDialogNapThe.dismiss();
						unbindDrawables(ll);
					}
				});

		mDialogNapThe.findViewById(R.id.dialog_nap_the_btn_nap)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						String cardCode = ((EditText) mDialogNapThe
								.findViewById(R.id.dialog_nap_the_number))
								.getText().toString();
						String cardSerial = ((EditText) mDialogNapThe
								.findViewById(R.id.dialog_nap_the_seri))
								.getText().toString();

						// Both fields must be non-empty; then the delayed loading dialog starts,
						// the card is sent to the session, and the dialog is closed and its
						// drawables unbound.
						if (!cardCode.equals("") && !cardSerial.equals("")) {
							showLoading();
							BemContext.instance.session.napTheCao(currentCard,
									cardCode, cardSerial);
							mDialogNapThe.dismiss();

							unbindDrawables(ll);
						} else {
							Toast.makeText(BaseActivity.this,
									"Số thẻ và số seri không được trống!",
									Toast.LENGTH_SHORT).show();
						}
					}
				});

		// The tag VTT gets a fixed carrier title; any other tag is shown as it is, so tag X gives
		// the title "Thẻ X".
		if (!currentCard.equals("VTT")) {
			((TextView) mDialogNapThe.findViewById(R.id.dialog_nap_the_title))
					.setText("Thẻ " + v.getTag().toString());

		} else {
			((TextView) mDialogNapThe.findViewById(R.id.dialog_nap_the_title))
					.setText("Thẻ Viettel");
		}

		mDialogNapThe.show();

	}

	public void napSMS(View v) {

		// The tag picks an entry in BemConfig.vNapSyntax: SMS10 uses index 0, SMS15 index 1 and
		// any other tag index 2, so the vector needs three entries. The text is serviceCode, a
		// space and the username, sent to that entry's serviceNumber; code ABC and user u1 send
		// "ABC u1".
		final String currentSMS = v.getTag().toString();

		if (currentSMS.equals("SMS10")) {
			SMSSender.sendSMS(BemConfig.vNapSyntax.get(0).serviceNumber,
					BemConfig.vNapSyntax.get(0).serviceCode + " "
							+ BemContext.instance.username, this);
		} else if (currentSMS.equals("SMS15")) {
			SMSSender.sendSMS(BemConfig.vNapSyntax.get(1).serviceNumber,
					BemConfig.vNapSyntax.get(1).serviceCode + " "
							+ BemContext.instance.username, this);
		} else {
			SMSSender.sendSMS(BemConfig.vNapSyntax.get(2).serviceNumber,
					BemConfig.vNapSyntax.get(2).serviceCode + " "
							+ BemContext.instance.username, this);
		}
	}

	/**
	 * Set by showPopupNapTien when Play services report SUCCESS and handed to DialogNapTien.
	 */
	public IabHelper mHelper;
	Dialog mDialogTyGia;

	public void showPopupNapTien() {
		int status = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getApplicationContext());
		System.out.println("status=" + status);
		// Only a SUCCESS status creates an IabHelper; otherwise mHelper keeps its earlier value,
		// null if none was made, and DialogNapTien receives that.
		if (status == ConnectionResult.SUCCESS) {

			String base64EncodedPublicKey = "YOUR_BASE64_ENCODED_PUBLIC_KEY";
			mHelper = new IabHelper(this, base64EncodedPublicKey);
		}

		final DialogNapTien dialog = new DialogNapTien(BaseActivity.this,
				BaseActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen,
				mHelper);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_nap_tien);
		dialog.show();
		boolean hasTelephony = getPackageManager().hasSystemFeature(
				"android.hardware.telephony");
		System.out.println("HAS TELEP=" + hasTelephony);
		// Without telephony the layout section is hidden; each card button below is hidden when
		// its BemConfig flag is false.
		if (!hasTelephony) {
			dialog.findViewById(R.id.layout).setVisibility(View.GONE);
		}
		if (!BemConfig.hasCardFpt) {
			dialog.findViewById(R.id.btn_nap_fpt).setVisibility(View.GONE);
		}
		if (!BemConfig.hasCardMega) {
			dialog.findViewById(R.id.btn_nap_mega).setVisibility(View.GONE);
		}
		if (!BemConfig.hasCardMobi) {
			dialog.findViewById(R.id.btn_nap_mobi).setVisibility(View.GONE);
		}
		if (!BemConfig.hasCardViettel) {
			dialog.findViewById(R.id.btn_nap_viettel).setVisibility(View.GONE);
		}
		if (!BemConfig.hasCardVina) {
			dialog.findViewById(R.id.btn_nap_vina).setVisibility(View.GONE);
		}

		Button btn_tygia = (Button) dialog.findViewById(R.id.btn_tygia);

		// Opens the rate list built from BemContext.instance.tygia, not the HTML version in
		// showTyGia().
		btn_tygia.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showTyGia(v);

			}
		});

		ImageButton close = (ImageButton) dialog.findViewById(R.id.close);

		close.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

	}

	/**
	 * Shows the rates from BemConfig.htmlTygia in a WebView; with no HTML the dialog opens empty.
	 * loadData expects URL-encoded content, and URLEncoder turns spaces into '+', so those are
	 * turned back into spaces. setLayerType exists only from API 11, hence the version check and
	 * the lint suppression.
	 */
	@SuppressLint("NewApi")
	public void showTyGia() {
		mDialogTyGia = new Dialog(BaseActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialogTyGia.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialogTyGia.setContentView(R.layout.dialog_ty_gia2);

		mDialogTyGia.findViewById(R.id.dialog_ty_gia_btn_close)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mDialogTyGia.dismiss();
					}
				});
		WebView webTygia = (WebView) mDialogTyGia.findViewById(R.id.webview);

		if (Build.VERSION.SDK_INT >= 11) {
			webTygia.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
		webTygia.getSettings().setDefaultTextEncodingName("utf-8");
		if (BemConfig.htmlTygia != null) {
			String mimeType = "text/html; charset=UTF-8";
			String encoding = null;
			webTygia.loadData(URLEncoder.encode(BemConfig.htmlTygia).replaceAll(
					"\\+", " "), mimeType, encoding);
		}

		mDialogTyGia.show();

	}

	public void showTyGia(View v) {
		// Builds one row per SMS rate and then one per card rate; each row shows the amount and
		// the amount times its rate, both through Util.formatCurrency. An amount of 10000 with
		// rate 2 shows 10000 and 20000 Xu. BemContext.instance.tygia must be non-null.
		mDialogTyGia = new Dialog(BaseActivity.this,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		mDialogTyGia.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		mDialogTyGia.setContentView(R.layout.dialog_ty_gia);

		mDialogTyGia.findViewById(R.id.dialog_ty_gia_btn_close)
				.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						mDialogTyGia.dismiss();
					}
				});

		Tygia tygia = BemContext.instance.tygia;

		LinearLayout layout = (LinearLayout) mDialogTyGia
				.findViewById(R.id.dialog_ty_gia_layout_scroll_view);
		// Clears whatever the inflated layout holds before adding rows.
		layout.removeAllViews();
		for (int i = 0; i < tygia.getSms().size(); i++) {
			String s = Util.formatCurrency(((Tyle) tygia.getSms().get(i)).getTien());
			int tien = ((Tyle) tygia.getSms().get(i)).getTien();
			s = "Nhắn tin " + s + " - "
					+ Util.formatCurrency(((Tyle) tygia.getSms().get(i)).getTyle() * tien)
					+ " Xu";
			TyGiaView tgv = new TyGiaView(this, s);
			layout.addView(tgv);

		}

		for (int i = 0; i < tygia.getCard().size(); i++) {
			String s = Util.formatCurrency(((Tyle) tygia.getCard().get(i)).getTien());
			int tien = ((Tyle) tygia.getCard().get(i)).getTien();
			s = "Thẻ " + s + " - "
					+ Util.formatCurrency(((Tyle) tygia.getCard().get(i)).getTyle() * tien)
					+ " Xu";
			TyGiaView tgv = new TyGiaView(this, s);
			layout.addView(tgv);

		}

		mDialogTyGia.show();

	}

	/**
	 * Only logs the codes; no result is handled here.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		KLog.log("requestCode " + requestCode + " resultCode " + resultCode);
	}

	/**
	 * Blocking HTTP GET, so it must not run on the UI thread. It returns the body stream on status
	 * 200, and null on any other status or on an IOException, which also aborts the request; the
	 * caller owns and closes the returned stream.
	 */
	public InputStream retrieveStream(String url) {

		DefaultHttpClient client = new DefaultHttpClient();

		HttpGet getRequest = new HttpGet(url);

		try {

			HttpResponse getResponse = client.execute(getRequest);
			final int statusCode = getResponse.getStatusLine().getStatusCode();

			if (statusCode != HttpStatus.SC_OK) {
				Log.w(getClass().getSimpleName(), "Error " + statusCode
						+ " for URL " + url);
				return null;
			}

			HttpEntity getResponseEntity = getResponse.getEntity();
			return getResponseEntity.getContent();

		} catch (IOException e) {
			getRequest.abort();
			Log.w(getClass().getSimpleName(), "Error for URL " + url, e);
		}

		return null;

	}

	public String getStringFromInputStream(InputStream is) {

		BufferedReader br = null;
		StringBuilder sb = new StringBuilder();

		String line;
		try {

			br = new BufferedReader(new InputStreamReader(is));
			while ((line = br.readLine()) != null) {
				sb.append(line);
			}

		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (br != null) {
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return sb.toString();

	}

	public int safeLongToInt(long l) {
		// 2147483647L returns Integer.MAX_VALUE, while 2147483648L throws instead of wrapping to a
		// negative int.
		if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
			throw new IllegalArgumentException(l
					+ " cannot be cast to int without changing its value.");
		}
		return (int) l;
	}

	public void getHighSmsConfig() {
		final TelephonyManager telephonyManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);

		// getNetworkOperatorName can be empty, for example without a network; a null is also sent
		// as an empty string.
		String carrier = telephonyManager.getNetworkOperatorName();

		if (carrier == null)
			carrier = "";

		BemContext.instance.session.getHighSms(carrier);
	}

	/**
	 * Join ban choi
	 * 
	 * @param act
	 * @param event
	 * 
	 */
	public static void join_table(BaseActivity act, KEvent event,
			boolean isResume) {

		// Picks the game screen from BemContext.instance.currentGameCode and copies the join
		// event's args into extras: args[0] is the player array, args[1] the deposit as a Long and
		// args[2] the table name, with extra positions per game. The casts assume the event was
		// built for that game, so a mismatch throws ClassCastException. A code matching no branch
		// does nothing; poker and xocdia are handed to their table activities.
		System.out.println("CODE=" + BemContext.instance.currentGameCode);
		if (BemContext.instance.currentGameCode.equals(Constants.GAME_3CAY_CHUONG)) {
			Object[] args = event.getArgs();

			BacayPlayer[] pls = (BacayPlayer[]) args[0];

			long blind = (Long) args[1];
			List<BacayPlayer> players = new ArrayList<BacayPlayer>();
			for (int i = 0; i < pls.length; i++) {
				players.add(pls[i]);
			}

			BacayPlayers tps = new BacayPlayers(players);

			Intent intent = new Intent(act, GameBacayCuopChuongActivity.class);
			intent.putExtra("players", tps);
			intent.putExtra("deposit", blind);

			String name = (String) args[2];
			intent.putExtra("tblname", name);

			// Only this branch reads args[3], as an Integer round time.
			int time = (Integer) args[3];
			intent.putExtra("time", time);

			act.startActivity(intent);
		} else if (BemContext.instance.currentGameCode.equals(Constants.GAME_3CAY)
				|| BemContext.instance.currentGameCode.equals(Constants.GAME_CAOTHU_3CAY)) {
			Object[] args = event.getArgs();

			BacayPlayer[] pls = (BacayPlayer[]) args[0];

			long blind = (Long) args[1];
			System.out.println("BIND=" + blind);
			List<BacayPlayer> players = new ArrayList<BacayPlayer>();
			for (int i = 0; i < pls.length; i++) {
				players.add(pls[i]);
			}

			BacayPlayers tps = new BacayPlayers(players);

			Intent intent = new Intent(act, GameBacayActivity.class);
			intent.putExtra("players", tps);
			intent.putExtra("deposit", blind);

			String name = (String) args[2];
			intent.putExtra("tblname", name);

			act.startActivity(intent);

		} else if (BemContext.instance.currentGameCode.equals(Constants.GAME_3CAY_NEW)) {
			Object[] args = event.getArgs();

			BacayPlayer[] pls = (BacayPlayer[]) args[0];

			long blind = (Long) args[1];
			List<BacayPlayer> players = new ArrayList<BacayPlayer>();
			for (int i = 0; i < pls.length; i++) {
				players.add(pls[i]);
			}

			BacayPlayers tps = new BacayPlayers(players);

			Intent intent = new Intent(act, GameBacayGaActivity.class);
			intent.putExtra("players", tps);
			intent.putExtra("deposit", blind);

			String name = (String) args[2];
			intent.putExtra("tblname", name);

			act.startActivity(intent);
		} else if (BemContext.instance.currentGameCode.equals(Constants.GAME_CHAN)) {
			Object[] args = event.getArgs();
			ChanPlayer[] pls = (ChanPlayer[]) args[0];

			long deposit = (Long) args[1];
			// For this game args[3] and args[4] are Integers and args[5] a Vector of Integers; an
			// empty Vector leaves the chan_vbao extra null.
			int numLoc = (Integer) args[3];
			int houseU = (Integer) args[4];
			Vector vbao = (Vector) args[5];
			int[] arrbao = null;
			if (vbao.size() > 0) {
				arrbao = new int[vbao.size()];
				for (int i = 0; i < vbao.size(); i++) {
					arrbao[i] = (Integer) vbao.get(i);
				}
			}
			List<ChanPlayer> players = new ArrayList<ChanPlayer>();
			for (int i = 0; i < pls.length; i++) {
				KLog.log("----------- Chan player:" + pls[i].username + "|"
						+ pls[i].isPlaying);
				players.add(pls[i]);
			}

			ChanPlayerWrapper tps = new ChanPlayerWrapper(players);

			Intent intent = new Intent(act, GameChanActivity.class);
			intent.putExtra("players", tps);
			intent.putExtra("deposit", deposit);

			String name = (String) args[2];
			intent.putExtra("tblname", name);
			intent.putExtra("resume", isResume);
			intent.putExtra("chan_numloc", numLoc);
			intent.putExtra("chan_house_u", houseU);
			intent.putExtra("chan_vbao", arrbao);
			act.startActivity(intent);

		} else if (BemContext.instance.currentGameCode.equals(Constants.GAME_PHOM)
				|| BemContext.instance.currentGameCode.equals(Constants.GAME_CAOTHU_PHOM)) {
			Object[] args = event.getArgs();

			PhomPlayer[] pls = (PhomPlayer[]) args[0];

			long deposit = (Long) args[1];
			List<PhomPlayer> players = new ArrayList<PhomPlayer>();
			for (int i = 0; i < pls.length; i++) {
				KLog.log("----------- Phom player:" + pls[i].username);
				players.add(pls[i]);
			}

			PhomPlayerWrapper tps = new PhomPlayerWrapper(players);

			Intent intent = new Intent(act, GamePhomActivity.class);
			intent.putExtra("players", tps);
			intent.putExtra("deposit", deposit);

			String name = (String) args[2];
			intent.putExtra("tblname", name);
			intent.putExtra("resume", isResume);
			act.startActivity(intent);

		} else if (BemContext.instance.currentGameCode.equals(Constants.GAME_TIENLEN_MN)
				|| BemContext.instance.currentGameCode.equals(Constants.GAME_TIENLEN_MN_SOLO)
				|| BemContext.instance.currentGameCode.equals(Constants.GAME_TIENLEN_MN_DEM_CAY)
				|| BemContext.instance.currentGameCode.equals(Constants.GAME_TIENLEN_MN_DEM_CAY_SOLO)
				|| BemContext.instance.currentGameCode.equals(Constants.GAME_TIENLEN_MB)
				|| BemContext.instance.currentGameCode.equals(Constants.GAME_XAM)
				|| BemContext.instance.currentGameCode.equals(Constants.GAME_XAM_SOLO)
				|| BemContext.instance.currentGameCode.equals(Constants.GAME_CAOTHU_TIENLEN_MN)) {
			Object[] args = event.getArgs();
			// Only this branch checks for null args, and does nothing then.
			if (args != null) {
				TienlenPlayer[] pls = (TienlenPlayer[]) args[0];

				long deposit = (Long) args[1];
				List<TienlenPlayer> players = new ArrayList<TienlenPlayer>();
				for (int i = 0; i < pls.length; i++) {
					players.add(pls[i]);
				}

				TienlenPlayers tps = new TienlenPlayers(players);
				Intent intent = null;
				// Both XAM codes open GameXamActivity; every other code in this group shares
				// GameTlmnActivity2.
				if (BemContext.instance.currentGameCode.equals(Constants.GAME_XAM)
						|| BemContext.instance.currentGameCode.equals(Constants.GAME_XAM_SOLO)) {
					intent = new Intent(act, GameXamActivity.class);
				} else {
					intent = new Intent(act, GameTlmnActivity2.class);
				}
				intent.putExtra("players", tps);
				intent.putExtra("deposit", deposit);
				String name = (String) args[2];
				intent.putExtra("tblname", name);
				intent.putExtra("resume", isResume);

				act.startActivity(intent);
			}

		} else if (BemContext.instance.currentGameCode.equals(Constants.GAME_MB)
				|| BemContext.instance.currentGameCode.equals(Constants.GAME_CAOTHU_MB)) {
			Object[] args = event.getArgs();

			TienlenPlayer[] pls = (TienlenPlayer[]) args[0];

			long deposit = (Long) args[1];
			List<TienlenPlayer> players = new ArrayList<TienlenPlayer>();
			for (int i = 0; i < pls.length; i++) {
				players.add(pls[i]);
			}

			TienlenPlayers tps = new TienlenPlayers(players);
			Intent intent = new Intent(act, GameMaubinhActivity.class);
			intent.putExtra("players", tps);
			intent.putExtra("deposit", deposit);

			String name = (String) args[2];
			intent.putExtra("tblname", name);
			act.startActivity(intent);

		} else if (BemContext.instance.currentGameCode.equals(Constants.GAME_POKER)) {
			TablesPokerActivity.join_table(act, event);
		} else if (BemContext.instance.currentGameCode.equals(Constants.GAME_XOCDIA)) {
			TablesXocdiaActivity.join_table(act, event);
		} else if (BemContext.instance.currentGameCode.equals(Constants.GAME_LIENG)
				|| BemContext.instance.currentGameCode.equals(Constants.GAME_CAOTHU_LIENG)) {
			Object[] args = event.getArgs();
			LiengPlayer[] pls = (LiengPlayer[]) args[0];

			long blind = (Long) args[1];
			List<LiengPlayer> players = new ArrayList<LiengPlayer>();
			for (int i = 0; i < pls.length; i++) {
				players.add(pls[i]);
			}

			LiengPlayers tps = new LiengPlayers(players);

			Intent intent = new Intent(act, GameLiengActivity.class);
			intent.putExtra("players", tps);
			intent.putExtra("deposit", blind);

			// args[3] and args[4] must be Longs; another numeric type makes the cast throw.
			intent.putExtra("maxto", (Long) args[3]);
			intent.putExtra("chicken", (Long) args[4]);

			String name = (String) args[2];
			intent.putExtra("tblname", name);
			act.startActivity(intent);

		} else if (BemContext.instance.currentGameCode.equals(Constants.GAME_LIENG_9P)) {
			System.out.println("-----------goto lieng9p");
			Object[] args = event.getArgs();
			LiengPlayer[] pls = (LiengPlayer[]) args[0];

			long blind = (Long) args[1];
			List<LiengPlayer> players = new ArrayList<LiengPlayer>();
			for (int i = 0; i < pls.length; i++) {
				players.add(pls[i]);
			}

			LiengPlayers tps = new LiengPlayers(players);

			Intent intent = new Intent(act, GameLieng9Activity.class);
			intent.putExtra("players", tps);
			intent.putExtra("deposit", blind);

			intent.putExtra("maxto", (Long) args[3]);
			intent.putExtra("chicken", (Long) args[4]);
			// The 9-player variant also reads args[5] as an Integer and passes isResume, which the
			// other Lieng branch does not.
			intent.putExtra("liengto", (Integer) args[5]);

			String name = (String) args[2];
			intent.putExtra("tblname", name);
			intent.putExtra("resume", isResume);

			act.startActivity(intent);

		}
	}

	/**
	 * Supported method
	 */

	String TAG = "Dongnv";

	/**
	 * The screen name stays set on the shared tracker for its later hits; one screen view is sent
	 * now.
	 */
	public void trackScreenName(String screenName) {
		Tracker t = ((MyApplication) getApplication())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);

		// Set screen name.
		t.setScreenName(screenName);

		// Send a screen view.
		t.send(new HitBuilders.ScreenViewBuilder().build());
	}

	public void trackCampaignUrl() {
		// Does nothing when CampaignUrl is null or empty; otherwise one screen view is sent with
		// campaign fields parsed from that URL.
		if (BemConfig.CampaignUrl == null || BemConfig.CampaignUrl.equals(""))
			return;
		Tracker t = ((MyApplication) getApplication())
				.getTracker(MyApplication.TrackerName.APP_TRACKER);

		String campaignData = BemConfig.CampaignUrl;

		// Campaign data sent with this hit.
		t.send(new HitBuilders.ScreenViewBuilder().setCampaignParamsFromUrl(
				campaignData).build());

	}

	/**
	 * Both built in onCreate; the slide methods use the list's width, which is 0 before layout, in
	 * which case the slides move nothing.
	 */
	LayoutFriendFBView layoutFriend;
	public FriendAdapterNew friendAdapter;

	public InterstitialAd interstitialAd;

}

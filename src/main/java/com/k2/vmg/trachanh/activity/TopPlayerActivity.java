/*
 * Shows one of three player leaderboards, chosen by the intent's "top_player" extra. The matching
 * list is requested from the session, and pages arrive as event 22 that fill the TopUserAdapter.
 * Tapping a row opens a dialog that can send a friend request or join that player. A player at a
 * table is joined through joinTableQuick and event 5. A player on another server needs a chain of
 * steps: a confirm popup (ACT_JOIN_SERVER), then onMessage asks for the server's info, then event
 * 3502 disconnects and repoints the host and port. currentServer is chosen in the dialog and read
 * by the later steps, so they rely on it being set first.
 */
package com.k2.vmg.trachanh.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.adapter.TopUserAdapter;
import com.k2.vmg.trachanh.data.ServerInfor;
import com.k2.vmg.trachanh.data.TopLevel;
import com.k2.vmg.trachanh.data.User;
import com.k2.vmg.trachanh.net.Constants;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.proto.CommonInt;
import com.k2.vmg.trachanh.util.KLog;

import java.util.Vector;

import plus.gamebai.gamedangian.com.R;

public class TopPlayerActivity extends BaseActivity {
	public static final int BXH_TYPE_LEVEL = 1;
	public static final int BXH_TYPE_RICH = 2;
	TopUserAdapter adapterUser;
	ListView layoutPlayer;
	ImageView currentLayout;
	LinearLayout Parent;
	int ACT_JOIN_SERVER = 111000;
	private ServerInfor currentServer;
	public boolean isRich = true;
	Dialog dialogInfo;
	private String currentSession = "";
	String top;
	long lastTime;

	/**
	 * Highlights the tab at pos with full opacity (255) and dims every other child of Parent to
	 * alpha 130. Parent is only assigned in the level branch of init, so this method and showTop
	 * rely on that layout.
	 */
	void SetBrushbg(int pos) {
		for (int i = 0; i < Parent.getChildCount(); i++) {
			if (i == pos) {
				Parent.getChildAt(i).getBackground().setAlpha(255);
			} else {
				Parent.getChildAt(i).getBackground().setAlpha(130);
			}
		}
	}

	/**
	 * Handles a tab tap: the tag of the tapped view is both the key for finding the tab to
	 * highlight and the list name sent to requestTopUser. lastTime starts at 0, so the first tap
	 * always passes the throttle.
	 */
	public void showTop(View v) {
		long currentTime = System.currentTimeMillis();
		// At most one tab switch every 3 seconds
		if ((currentTime - lastTime) > 3000) {
			// The window restarts even when the tapped tab is already current. A second tap on the
			// same tab within 3 s therefore shows the warning toast.
			lastTime = currentTime;
			if (v != currentLayout) {
				showLoading();
				for (int i = 0; i < Parent.getChildCount(); i++) {
					if (Parent.getChildAt(i).getTag().equals(v.getTag())) {
						SetBrushbg(i);
					}
				}
				currentLayout = (ImageView) v;
				// Clearing the list empties the ListView while the new ranking loads. Event 22
				// then rebuilds it.
				adapterUser.myArray = null;
				adapterUser.notifyDataSetChanged();
				BemContext.instance.session.requestTopUser(v.getTag().toString());
			}
		} else {
			Toast.makeText(this, "Bạn thao tác quá nhanh , thời gian tối thiểu cho 1 thao tác là 3 giây .", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		KLog.googleAnalytics(this, "Top");
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void init() {
		// The extra picks the layout, the adapter mode and the request key: "rich" for TOP_RICH,
		// "phom" for TOP_LEVEL and "vip" for TOP_HUYHIEU. Only the level branch binds Parent and
		// highlights its first tab.
		Bundle param = getIntent().getExtras();
		if (param != null) {
			top = param.getString("top_player");
			if (top.equals(TopUserAdapter.TOP_RICH)) {
				setContentView(R.layout.activity_top_daigia);
				mainLayout = (RelativeLayout) findViewById(R.id.table);
				layoutPlayer = (ListView) findViewById(R.id.players);
				isRich = true;
				adapterUser = new TopUserAdapter(this, TopUserAdapter.TOP_RICH);
				BemContext.instance.session.requestTopUser("rich");
				addNotification();
			}
			else if (top.equals(TopUserAdapter.TOP_LEVEL)) {
				setContentView(R.layout.activity_top_caothu);
				Parent = (LinearLayout) findViewById(R.id.parent);
				mainLayout = (RelativeLayout) findViewById(R.id.table);
				layoutPlayer = (ListView) findViewById(R.id.players);
				adapterUser = new TopUserAdapter(this, TopUserAdapter.TOP_LEVEL);
				SetBrushbg(0);
				isRich = false;
				BemContext.instance.session.requestTopUser("phom");
				addNotification();
			}else if(top.equals(TopUserAdapter.TOP_HUYHIEU)){
				setContentView(R.layout.activity_top_huyhieu);
				mainLayout = (RelativeLayout) findViewById(R.id.table);
				addNotification();
				layoutPlayer = (ListView) findViewById(R.id.players);
				adapterUser = new TopUserAdapter(this, TopUserAdapter.TOP_HUYHIEU);
				isRich = false;
				BemContext.instance.session.requestTopUser("vip");
			}
		}
		

		layoutPlayer.setAdapter(adapterUser);
		// The row position indexes myArray directly, so the list must match what the adapter
		// currently shows.
		layoutPlayer.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				User user = adapterUser.myArray.get(position);
				showDialogUserTop(user.isOnline(), user.screen_name, user.getUsername(), user.getGender(), user.gameCode, user.roomId, user.tableId);

			}

		});
		// currentLayout starts as the help view, so showTop treats any other tapped tab as a
		// change.
		currentLayout = (ImageView) findViewById(R.id.layout_show_help);

	}

	/**
	 * Reset to 1 when event 22 starts a new session.
	 */
	int countTop = 0;

	/**
	 * Builds a full-screen dialog for one player. Gender value 1 picks the male icon, and any
	 * other value picks the female icon. The screen name is shown if present, else the username.
	 * Each button dismisses the dialog and unbinds the drawables of the bgr_top layout.
	 */
	public void showDialogUserTop(boolean isOnline, String screenname, final String username, int male, final String gameCode, final int roomId, final int tableId) {
		try {
			dialogInfo = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			dialogInfo.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;

			dialogInfo.setContentView(R.layout.dialog_top_vip);
			final LinearLayout ll = (LinearLayout) dialogInfo.findViewById(R.id.bgr_top);
			ImageView gender = (ImageView) dialogInfo.findViewById(R.id.gender_top);
			if (male == 1) {
				gender.setBackgroundResource(R.drawable.icon_male);
			} else {
				gender.setBackgroundResource(R.drawable.icon_female);
			}
			TextView name = (TextView) dialogInfo.findViewById(R.id.player_name_top);
			TextView playing = (TextView) dialogInfo.findViewById(R.id.playing_top);
			if (screenname != null) {
				name.setText(screenname);
			} else {
				name.setText(username);
			}
			// A non-empty game code wins over the online flag. A player in a game reads "playing
			// <title>", an online player with no game gets the idle text, and anyone else shows
			// Offline.
			if ((gameCode != null) && !gameCode.equals("")) {
				playing.setText("Đang chơi: " + Util.getGameTitle(gameCode));
			} else if (isOnline) {
				playing.setText("Đang không chơi game nào!");
			} else {
				playing.setText("Offline");
			}

			Button make = (Button) dialogInfo.findViewById(R.id.btn_make_friend_top);
			make.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					BemContext.instance.session.makeFriend(username);
					dialogInfo.dismiss();
					unbindDrawables(ll);
				}
			});

			Button playWith = (Button) dialogInfo.findViewById(R.id.btn_play_with_top);

			playWith.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The player is looked up again by username in the current list. If the list
					// was cleared since the dialog opened, for example by a tab switch, this
					// yields null and the "cannot play" toast.
					User mUser = getDataUser(username);
					System.out.println("------------------------------------User : "+username);
					if (mUser != null) {
						// The game code is stored before joining so that event 5 can route the
						// join by game.
						if ((mUser.gameCode != null) && !mUser.gameCode.equals("")) {
							BemContext.instance.currentGameCode = mUser.gameCode;
							BemContext.instance.session.joinTableQuick(mUser.roomId, mUser.tableId);
						} else {
							// A server id of 0 is treated as having no known server.
							if(mUser.serverID != 0){
								currentServer = null;
								// The loop does not break, so if several entries share the id, the
								// last match becomes currentServer.
								for (int k = 0; k < BemConfig.lstServer.size(); k++) {
	        						if (BemConfig.lstServer.get(k).id == mUser.getServerId()) {
	        							currentServer =BemConfig.lstServer.get(k);
	        						}
	        					}
	        					String serverName = "";
	        					System.out.println("=Friend>> server size: "+ BemConfig.lstServer.size());
	       					 	System.out.println("=Friend>> server name my : "+BemContext.instance.serverId);
	        					System.out.println("=Friend>> server name my : "+mUser.getServerId());
	        					// Finds the name and id of the server this client is on. If none
	        					// matches, serverName stays empty and myServerId keeps its
	        					// previous value, which is 0 at first.
	        					for(int k = 0; k < BemConfig.lstServer.size(); k++){
	        						System.out.println("=Friend>> server id: "+BemConfig.lstServer.get(k).id);
	        						if (BemConfig.lstServer.get(k).id == BemContext.instance.serverId) {
	        							serverName =  BemConfig.lstServer.get(k).name; 
	        							myServerId = BemConfig.lstServer.get(k).id;
	        							System.out.println("=Friend>> server name: "+ serverName);
	        							break;
	        						}
	        					}	
	        					
	        					// A server id missing from the list cannot be followed. The
	        					// confirmation appears only when the target server differs
	        					// from the current one. Its id, ACT_JOIN_SERVER, is handled in
	        					// onMessage.
	        					if(currentServer == null){
	        						Toast.makeText(getBaseContext(), "Không thể tham gia chơi cùng", 200).show();
	        					}else if(myServerId!= currentServer.id){
	        				    	showPopupMessageConfirm(ACT_JOIN_SERVER, "Đồng ý", "Bạn đang ở máy chủ "+ serverName + " bạn có muốn chuyển sang máy chủ "  + currentServer.name);
	        					
	        				    }
							}else{
								Toast.makeText(getBaseContext(), "Không thể tham gia chơi cùng", 200).show();
							}
							
						}
					} else {
						Toast.makeText(getBaseContext(), "Không thể chơi cùng!", 3000).show();
					}
					// Runs after every branch, so the dialog closes even when the join is refused
					// or only a confirm popup is queued.
					dialogInfo.dismiss();
					unbindDrawables(ll);
				}
			});
			ImageButton close = (ImageButton) dialogInfo.findViewById(R.id.dialog_close_top);
			close.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialogInfo.dismiss();
					unbindDrawables(ll);
				}
			});
			dialogInfo.show();
		} catch (OutOfMemoryError e) {
			System.gc();
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void receiveData() {

	}

	/**
	 * The whole switch sits in a try that ignores exceptions. For example, if currentServer is
	 * still null at case 3, the popup is skipped silently.
	 */
	@Override
	public void dispatchEvent(KEvent e) {
		try {
			super.dispatchEvent(e);
			switch (e.getType()) {
			case 3:
				hideLoading();
				showPopupMessage("Bạn đã vào thành công máy chủ " + currentServer.name);
				break;
			case 5:
				hideLoading();
				// Poker and Xoc Dia tables have their own join handlers, and every other game uses
				// the shared join_table.
				if (BemContext.instance.currentGameCode.equals(Constants.GAME_POKER_ROOT)) {
					TablesPokerActivity.join_table(this, e);
				} else if (BemContext.instance.currentGameCode.equals(Constants.GAME_XOCDIA_ROOT)) {
					TablesXocdiaActivity.join_table(this, e);
				} else {
					join_table(this, e, false);
				}
				break;
			case 30: // add-friend answer: message, username
				showPopupMessage((String) e.getArgs()[0]);
				break;
			case 22:
				// Locks the adapter while its list is replaced or extended.
				synchronized (adapterUser) {
					Object[] vTop = e.getArgs();
					hideLoading();
					Vector vUser = (Vector) vTop[0];
					// A new session id starts a fresh list; pages of the same session are appended
					if(!currentSession.equals(vTop[1].toString())){
						currentSession =vTop[1].toString();
						adapterUser.myArray = null;
						countTop = 1;
					}
					
					if ((vUser.size() > 0) && currentSession.equals(vTop[1].toString())) {
						// Only the first TopLevel of the payload is read. For session "a", the
						// first page adopts that TopLevel's vUser list itself, and later pages of
						// "a" are appended to that same list.
						TopLevel top = (TopLevel) vUser.get(0);
						if (adapterUser.myArray != null) {
								for (int j = 0; j < top.vUser.size(); j++) {
									User user = top.vUser.get(j);
									System.out.println( "User " + user.getUsername() + " online? " + user.isOnline() );
									adapterUser.myArray.add(top.vUser.get(j));
									
								}
								adapterUser.notifyDataSetChanged();
							
						} else {
							adapterUser.myArray = top.vUser;
							adapterUser.notifyDataSetChanged();
						}
					}
				}
				break;

		// Answer to checkServerInfor. Value 1 disconnects, points BemConfig HOST and PORT at
		// currentServer and records its id. Any other value reports the server as overloaded.
		case 3502:
				CommonInt value = (CommonInt) e.getObject();
				if (value.getValue()== 1) {
						BemContext.instance.session.disConnect();
						BemConfig.HOST = currentServer.ip;
						BemConfig.PORT = currentServer.port;
						connectionWatcher.showLoadingWhileConnecting = false;
						hideConnectingDialog();
						BemContext.instance.serverId = currentServer.id;
				}
				else{
					showPopupMessage("Máy chủ "+ currentServer.name+" đang quá tải. Bạn hãy thử lại sau.");
				}

			
				break;
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Linear search by username. It returns null when nothing matches or when the list is null,
	 * since the resulting exception is caught.
	 */
	public User getDataUser(String username) {

		try {
			for (int i = 0; i < adapterUser.myArray.size(); i++) {
				if (username.equals(adapterUser.myArray.get(i).getUsername())) {
					return adapterUser.myArray.get(i);
				}
			}
		} catch (Exception ex) {
		}
		return null;
	}

	@Override
	protected void connectionMaked() {
		hideConnectingDialog();
		if (BemConfig.FB_ID.equals("")) {
			BemContext.instance.session.login(BemContext.instance.username, BemContext.instance.password);
		} else {
			BemContext.instance.session.loginFacebook(BemConfig.FB_ID, BemConfig.ACCESS_TOKEN,BemConfig.mFaceBookGender + "", "Android", "ANDROID");
		}
	}
	
	@Override
    public void onMessage(String message, Object[] p)
    {
        super.onMessage(message, p);
        
        if (message.equals(MSG_POPUP))
        {
            try
            {
                // p[0] carries the popup id. A missing or non-numeric id is ignored by the catch.
                int msgId = Integer.parseInt(p[0].toString());
                if (msgId == ACT_JOIN_SERVER)
                {
                    // Asks the session about the target server, and the answer arrives as event
                    // 3502.
                    BemContext.instance.session.checkServerInfor(currentServer.ip, currentServer.port+"");
             
                }
            } 
            catch (Exception ex)
            {
            }
        }

    }

	/**
	 * Id of the server this client is on, as found in the server list when "play with" was tapped.
	 */
	int myServerId;
	/**
	 * On the level leaderboard, all tabs are restored to full opacity before leaving.
	 */
	@Override
	public void backActivity(View view) {
		if (top.equals(TopUserAdapter.TOP_LEVEL)) {
			for (int i = 0; i < Parent.getChildCount(); i++) {
				Parent.getChildAt(i).getBackground().setAlpha(255);
			}
		}
		super.backActivity(view);
	}
	@Override
	protected boolean onKeyBack() {
		if (top.equals(TopUserAdapter.TOP_LEVEL)) {
			for (int i = 0; i < Parent.getChildCount(); i++) {
				Parent.getChildAt(i).getBackground().setAlpha(255);
			}
			return false;
		} else {
			return false;
		}
	}
}

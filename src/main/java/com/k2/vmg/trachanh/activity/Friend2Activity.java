/*
 * Android screen with three panes (friends, mail inbox and coin transfer) that sends each user
 * action as a request through BemContext.instance.session and reacts to the replies in
 * dispatchEvent, switched on the numeric event type. The friend list and mail list live in their
 * adapters' myArray fields, and friendList keeps the full friend set used for search. currentUser
 * links the panes: it holds the selected friend or mail sender that delete, mail and play act on.
 * fillDataUser sets currentServer, which play and the server-switch events then use. Opening the
 * transfer pane requests limits, and the reply sets up the slider that chuyenxu reads.
 */
package com.k2.vmg.trachanh.activity;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.SharePreferenceManager;
import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.adapter.FriendAdapter;
import com.k2.vmg.trachanh.adapter.MailAdapter;
import com.k2.vmg.trachanh.data.FriendList;
import com.k2.vmg.trachanh.data.FriendResponse;
import com.k2.vmg.trachanh.data.Message;
import com.k2.vmg.trachanh.data.ServerInfor;
import com.k2.vmg.trachanh.data.User;
import com.k2.vmg.trachanh.net.Constants;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.proto.CommonInt;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.ListMessageResponse;
import com.k2.vmg.trachanh.util.KLog;

import java.util.ArrayList;
import java.util.Vector;

import plus.gamebai.gamedangian.com.R;

public class Friend2Activity extends BaseActivity {
	
	/**
	 * Pane indices passed to showContent; choosing CHUYENXU there also sends a transfer-limit
	 * request each time.
	 */
	public static final int FRIEND = 0;
	public static final int CHUYENXU = 1;
	public static final int MAIL = 2;
	
	
	/**
	 * Cap applied to maxMoneyTranfer in the limit handler, so the slider range stays small even
	 * for a large balance. For example, a balance of 250000000 with a minimum of 1000 gives a max
	 * of 100000000 and a slider max of 99999000.
	 */
	private static final long MAX_TRANSFER = 100000000;
	
	/* layout friend*/
	ListView listFriend;
	/**
	 * Its myArray is the list currently shown, which may be filtered by search, while
	 * friendList.vFriend holds every friend.
	 */
	FriendAdapter mFriendAdapter;
	ImageView avatar,gender;
	TextView name,birth,game_play;
	
	
	RelativeLayout layoutFriend, layoutChuyenxu;
	
	/* layout mail*/
	LinearLayout layoutMail;
	ListView listMail;
	MailAdapter mMailAdapter;
	Button tabFriend,tabMail, tabChuyenxu;
	Button clear;
	EditText taikhoan, noidung, sotienchuyen;
	SeekBar sliderDattien;
	
	/**
	 * Server the selected friend is on, set by fillDataUser only when that friend's positive
	 * server id differs from ours and is found in BemConfig.lstServer; otherwise null, and play
	 * then just toasts.
	 */
	private ServerInfor currentServer;
	private int currentMail;
	/**
	 * dinh nghia action cac request ten phong
	 */
	
	int ACT_JOIN_SERVER = 111000;
	//User Select = User[0]
	String currentUser = "";
	
	/**
	 * Both set by the limit reply; slider progress counts up from minMoneyTranfer, so the real
	 * amount is progress plus the minimum.
	 */
	long minMoneyTranfer = 0;
	long maxMoneyTranfer = 0;
	/**
	 * Kept from chuyenxu so the success handler can name the amount and recipient after the server
	 * answers.
	 */
	String taikhoanUser = null ;
	int deposit = 0;

	/**
	 * First friend list received, kept unfiltered for searching and updated on later lists and
	 * deletions.
	 */
	FriendList friendList;
	
	EditText searchFriend;
	
	/**
	 * Username shown in the detail pane; chuyen pre-fills the transfer account field with it.
	 */
	String userFriend = null;
	
	boolean overBilion = false;
	
	@Override
	public void onClick(View view) {
		
	}
	
	/* Xoa friend
	 * 
	 * */
	public void deleteFriend(View view) {
		// The reply arrives as event 32, which hides the loading indicator.
		showLoading();
		BemContext.instance.session.deleteFriend(currentUser);
	}
	
	@Override
	protected void onStart() {
		// gui thong ke truy cap man hinh
		super.onStart();
		KLog.googleAnalytics(this, "Bạn bè");
	}
	
	public void clearAll(View friend) {
		// Only asks the server when mails are listed; event 47 then empties the list and resets
		// the unread count.
		if(mMailAdapter.myArray != null && mMailAdapter.myArray.size() > 0){
			showLoadingNow();
			BemContext.instance.session.removeAllMessage();
		}
		else Toast.makeText(this, "Hiện tại bạn không có thư nào cả.", Toast.LENGTH_SHORT).show();
	}
	
	public void mailTo(View friend) {
		//Neu nguoi gui mail la TCQ or admin --> mo form khieu nai
		if(currentUser.equals("admin") || currentUser.equals("trachanhquan")){
			showPopupFeedBack();
			return;
		}else{
			
			final Dialog mDialog = new Dialog(this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			mDialog.setContentView(R.layout.dialog_send_mail);
			
			final EditText text = (EditText) mDialog.findViewById(R.id.edt_mail);
			final EditText title = (EditText) mDialog.findViewById(R.id.edt_mail_title);
			
			mDialog.findViewById(R.id.set).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String content = text.getText().toString();
					String mTitle = title.getText().toString();
					// Either a title or a body is enough to send; only both empty is refused.
					if(content.length() > 0 || mTitle.length() > 0){
						mDialog.dismiss();
						showLoadingNow();
						// Recipient is currentUser, so a reply started from readMail goes to that
						// mail's sender.
						BemContext.instance.session.sendMessage(currentUser, content ,mTitle);
					}else{
						Toast.makeText(Friend2Activity.this, "Bạn cần phải nhập nội dung trước khi gửi", 200).show();
					}
				}
			});
			mDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			mDialog.show();
		}
	}
	
	public void play(View friend) {
		// getDataUser searches only the displayed list, so a friend hidden by the search filter
		// gives null and nothing happens.
		User mUser = getDataUser(currentUser);
		if(mUser != null){
			// Friend is in a game on this server: the game code is stored first so event 5 can
			// choose the matching table screen, then we join the friend's room and table.
			if(mUser.gameCode!= null && !mUser.gameCode.equals("")){
				showLoadingNow();
				BemContext.instance.currentGameCode = mUser.gameCode;
				BemContext.instance.session.joinTableQuick(mUser.roomId, mUser.tableId);

			}else{
				// Friend is on another known server; the confirm popup continues in onMessage with
				// ACT_JOIN_SERVER.
				if(currentServer != null){
					String serverName = ""; 
					// Looks up the name of our current server for the prompt; it stays empty if
					// our id is not in the list.
					for(int i=0; i< BemConfig.lstServer.size(); i++){
						if(BemConfig.lstServer.get(i).id == BemContext.instance.serverId){
							serverName= BemConfig.lstServer.get(i).name;
							System.out.println("=ME>> server ID Before: "+BemContext.instance.serverId);
							break;
						}
					}
					showPopupMessageConfirm(ACT_JOIN_SERVER, 
							"Đồng ý", "Bạn đang ở máy chủ "+serverName+ " bạn có muốn chuyển sang máy chủ "+currentServer.name);
				}else{
					Toast.makeText(this, "Không thể tham gia chơi cùng", 200).show();
				}
			}
		}
	}
	
	public void chuyen(View friend){
		// The tab button's tag is neither "friend" nor "mail", so showTab takes its transfer
		// branch to set the highlight.
		showContent(CHUYENXU);
		showTab(tabChuyenxu);
		taikhoan.setText(userFriend);
	}
	
	public void chuyenxu(View friend){
		
		taikhoanUser = taikhoan.getText().toString();
		// Amount is slider progress offset by the minimum: min 1000 and progress 4000 give a
		// deposit of 5000.
		deposit = sliderDattien.getProgress()+ (int) minMoneyTranfer;
		String noidungct = noidung.getText().toString();
		
		System.out.println(">>>>>>>>>> Ten tai khoan: " + taikhoanUser);
		System.out.println(">>>>>>>>>> So XU: " + deposit);
		System.out.println(">>>>>>>>>> Noi dung chuyen: " + noidungct);
		
		// Success comes back as event 3007, whose popup reads deposit and taikhoanUser.
		BemContext.instance.session.chuyenXu(taikhoanUser, deposit, noidungct);
		
	}
	/**
	 * Sau khi chuyen xu th xoa het text box command khi chuyen
	 */
	
	public void resetChuyenxu(){
		// Setting progress to 0 fires the slider listener, if installed and the progress changed,
		// which writes the minimum back into the amount field.
		taikhoan.setText("");
		noidung.setText("");
		sliderDattien.setProgress(0);
	}
	
	@Override
	public void showPopupMessage(String message) {
		// Empty or null messages are dropped, and so are messages while the screen is not active.
		if (message != null && !message.equals("") && isActive ) {
			final Dialog mDialog = new Dialog(this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			mDialog.setContentView(R.layout.popup_message);
			mDialog.findViewById(R.id.popup_message_btn_close)
					.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
			TextView content = (TextView) mDialog
					.findViewById(R.id.popup_message_content);
			content.setText(message);
			mDialog.show();
		}
	}
	@Override
	protected void connectionMaked() {
		// Logs in again with the credentials saved for the stored login type: 1 normal account, 2
		// guest, 3 Facebook. Any other value sends no login.
		hideConnectingDialog();
		
		// check type login
		int typeLogin = SharePreferenceManager.getDefaults("type_login", getBaseContext(), 0);
		String username,pass;
		switch(typeLogin){
		case 1:
			username = SharePreferenceManager.getDefaults("account_normal", getBaseContext(), "");
			pass = SharePreferenceManager.getDefaults("pass_normal", getBaseContext(), "");
			BemContext.instance.session.login(username, pass);
			break;
		case 2:
			username = SharePreferenceManager.getDefaults("account_guest", getBaseContext(), "");
			pass = SharePreferenceManager.getDefaults("pass_guest", getBaseContext(), "");
			BemContext.instance.session.login(username, pass);
			break;
		case 3:
			username = SharePreferenceManager.getDefaults("account_fb", getBaseContext(), "");
			pass = SharePreferenceManager.getDefaults("pass_fb", getBaseContext(), "");
			// Every "fb" is stripped from the stored account before the Facebook login, which
			// sends it with the global access token and gender.
			BemContext.instance.session.loginFacebook(username.replace("fb", ""), BemConfig.ACCESS_TOKEN, 
					BemConfig.mFaceBookGender+"","Android" ,"ANDROID");
			
			System.out.println("---------------username = "+username);
			break;
			default:
				break;
		}
	}
	
	@Override
	public void onMessage(String action, Object[] args){
		super.onMessage(action, args);
		// Only a confirmed popup carrying ACT_JOIN_SERVER goes on to check the target server; the
		// answer is event 3502. A bad argument or a null currentServer is swallowed by the catch.
		if(action.equals(MSG_POPUP)){
			try {
				int what = Integer.parseInt(args[0].toString());
				if(what == ACT_JOIN_SERVER){
					showLoadingNow();
					BemContext.instance.session.checkServerInfor(currentServer.ip, currentServer.port+"");
				}
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * ham select 1 friend khi click
	 * */
	public void selectFriend(View friend) {
		
	}
	/**
	 * Doc mail
	 * */
	public void readMail(int pos) {
		// Position comes straight from the mail list click and indexes the adapter list.
		final Message mMail = getMail(pos);
		if(mMail != null){
			// The sender becomes currentUser so the reply button's mailTo addresses them.
			currentUser = mMail.sender;
			final Dialog mDialog = new Dialog(this,
					android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
			mDialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
			mDialog.setContentView(R.layout.dialog_read_mail);
						
			TextView title = (TextView) mDialog.findViewById(R.id.title);// set tieu de cho mail
			title.setText(mMail.title);
			
			TextView content = (TextView) mDialog.findViewById(R.id.dialog_nap_the_title);// set noi dung cho mail
			content.setText(mMail.message);
			
			mDialog.findViewById(R.id.reply).setOnClickListener(new View.OnClickListener() {// tra loi mail
				public void onClick(View v) {
					mDialog.dismiss();
					mailTo(null);
					
				}
			});
			
			// Deletion updates the local list right away without waiting for a server reply.
			mDialog.findViewById(R.id.delete).setOnClickListener(new View.OnClickListener() {// xoa 1 mail
				public void onClick(View v) {
					mDialog.dismiss();
					BemContext.instance.session.deleteMessage(mMail.id);
					Toast.makeText(Friend2Activity.this, "Xóa thành công", 200).show();
					mMailAdapter.myArray.remove(mMail);
					mMailAdapter.notifyDataSetChanged();
				}
			});
			
			mDialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			mDialog.show();
			// First opening marks the mail read: the server is told, the global unread count drops
			// by one and the row is redrawn.
			if(!mMail.read){
				BemContext.instance.session.readMessage(mMail.id);
				BemConfig.unRead--;
				mMail.read = true;
				mMailAdapter.notifyDataSetChanged();
			}
		}
		
	}
	
	public Message getMail(int id){
		// Index-based lookup; an out-of-range position throws.
		return mMailAdapter.myArray.get(id);
	}
	
	/**
	 * Linear search of the displayed friends by username, returning the first match; a null list
	 * or username ends in the swallowed exception and a null result.
	 */
	public User getDataUser(String username) {
		User mUser = null;
		try {
			for (int i = 0; i < mFriendAdapter.myArray.size(); i++) {
				if (username.equals(mFriendAdapter.myArray.get(i).getUsername())) {
					mUser = mFriendAdapter.myArray.get(i);
					return mUser;
				}
			}
		} catch (Exception e) {
		}
		return mUser;
	}

	/**
	 * Reuses the bitmap of a BitmapDrawable; any other drawable is drawn onto a new ARGB_8888
	 * bitmap of its intrinsic size.
	 */
	public Bitmap drawableToBitmap(Drawable drawable) {
		Bitmap bitmap;

		if (drawable instanceof BitmapDrawable) {
			bitmap = ((BitmapDrawable) drawable).getBitmap();
		} else {
			bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(),
					drawable.getIntrinsicHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(),
					canvas.getHeight());
			drawable.draw(canvas);
		}

		return bitmap;
	}
	
	public void fillDataUser(User user) {
		// Reset first so only a friend on another known server enables the switch offered by play.
		currentServer = null;
		currentUser = user.getUsername();
		
		if(user.getAvatar() != null) avatar.setImageBitmap(drawableToBitmap(user.getAvatar()));
		else avatar.setImageResource(R.drawable.ava_mini);
		
		// Gender 2 shows the female icon; any other value shows the male icon.
		if(user.getGender() == 2)
			gender.setImageResource(R.drawable.icon_female);
		else gender.setImageResource(R.drawable.icon_male);
		
		
		name.setText((user.screen_name != null && !user.screen_name.equals(""))? user.screen_name : user.getUsername());
		birth.setText(user.getBirthDay());
		userFriend = user.getUsername();
		

		// trang thai choi cua ban
		if(user.getServerId() == BemContext.instance.serverId){
			if(user.gameCode != null && !user.gameCode.equals("")){
				game_play.setText("Đang chơi: "+Util.getGameTitle(user.gameCode));
				game_play.setTextColor(0xff00FF00);
			}else{
				if(!user.isOnline()){
					game_play.setText("Offline");
					game_play.setTextColor(0xff888888);
				}else{
					game_play.setText("---");	
					game_play.setTextColor(0xff888888);
				}
			}
		}else{
			if(user.getServerId() > 0){
				for(int i=0; i< BemConfig.lstServer.size(); i++){
					if(BemConfig.lstServer.get(i).id == user.getServerId()){
						currentServer = BemConfig.lstServer.get(i);
						game_play.setText("Máy chủ "+BemConfig.lstServer.get(i).name);
						game_play.setTextColor(0xff00FF00);
						break;
					}
				}
				
			}else{
				game_play.setText("Offline");
				game_play.setTextColor(0xff888888);
			}
		}
	}
	

	/**
	 * Tab is picked by the view's tag: "friend", "mail", and anything else is treated as the
	 * transfer tab.
	 */
	public void showTab(View tab){
		
		if(tab.getTag().equals("friend")){
			showContent(FRIEND);
			tabFriend.setBackgroundResource(R.drawable.btn_profile_hover);
			tabMail.setBackgroundResource(R.drawable.btn_profile);
			tabChuyenxu.setBackgroundResource(R.drawable.btn_profile);
			tabFriend.setTextColor( 0xffffffff);
			tabMail.setTextColor(0xff888888);
			tabChuyenxu.setTextColor(0xff888888);

		}else if(tab.getTag().equals("mail")){		
			tabMail.setBackgroundResource(R.drawable.btn_profile_hover);
			tabFriend.setBackgroundResource(R.drawable.btn_profile);
			tabChuyenxu.setBackgroundResource(R.drawable.btn_profile);
			tabFriend.setTextColor(0xff888888);
			tabMail.setTextColor( 0xffffffff);
			tabChuyenxu.setTextColor(0xff888888);
			showContent(MAIL);
			
		}else{
			tabMail.setBackgroundResource(R.drawable.btn_profile);
			tabFriend.setBackgroundResource(R.drawable.btn_profile);
			tabChuyenxu.setBackgroundResource(R.drawable.btn_profile_hover);
			tabFriend.setTextColor(0xff888888);
			tabMail.setTextColor(0xff888888);
			tabChuyenxu.setTextColor( 0xffffffff);
			showContent(CHUYENXU);
		}
	}
	
	@Override
	protected void init() {
		setContentView(R.layout.activity_friend);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		sotienchuyen=(EditText) findViewById(R.id.ed_sotienchuyen);
		// friend
		layoutFriend = (RelativeLayout) findViewById(R.id.banbe);
		layoutChuyenxu = (RelativeLayout) findViewById(R.id.chuyenxu);
		layoutMail = (LinearLayout) findViewById(R.id.homthu);
		listFriend = (ListView) findViewById(R.id.friend_scrollView);
		
		/* click vao ban thi hien thong tin ban */
		listFriend.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapter, View view,
					int position, long arg) {
				// Position indexes the displayed list, which may be filtered.
				String userName = mFriendAdapter.myArray.get(position).getUsername();
				User mUser = getDataUser(userName);
				if(mUser != null){
					currentUser = userName;
					fillDataUser(mUser);
					// Loop only triggers a redraw, once per entry with this username.
					for(int i=0; i< mFriendAdapter.myArray.size(); i++){
						if(userName.equals(mFriendAdapter.myArray.get(i).getUsername())){
							mFriendAdapter.notifyDataSetChanged();
						}
					}
				}
			}
		});
		
		
		
		
		listMail = (ListView) findViewById(R.id.mail_scrollView);
		clear = (Button) findViewById(R.id.clear);
		
		mFriendAdapter = new FriendAdapter(this);
		listFriend.setAdapter(mFriendAdapter);
		
		mMailAdapter = new MailAdapter(this);
		listMail.setAdapter(mMailAdapter);
		listMail.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				readMail(arg2);
			}
		});
		avatar = (ImageView) findViewById(R.id.avatar);
		gender = (ImageView) findViewById(R.id.gender);
		name = (TextView) findViewById(R.id.player_name);
		birth = (TextView) findViewById(R.id.player_birth);
		game_play = (TextView) findViewById(R.id.player_game);
		taikhoan = (EditText) findViewById(R.id.ed_tentaikhoan);
		sliderDattien = (SeekBar)findViewById(R.id.sb_chuyentien);
		System.out.println("slider dat tien="+sliderDattien);
		noidung = (EditText) findViewById(R.id.ed_noidung);
		tabFriend = (Button) findViewById(R.id.tab_friend);
		tabMail = (Button) findViewById(R.id.tab_mail);
		tabChuyenxu = (Button) findViewById(R.id.tab_chuyenxu);
		tabMail.setTextColor( 0xff888888);
		tabChuyenxu.setTextColor(0xff888888);
		// tim kiem ban
		searchFriend = (EditText) findViewById(R.id.edt_search);
		searchFriend.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// bo ky tu xuong dong
				for(int i=s.length();i>0; i--){
					if(s.subSequence(i-1,i).toString().equals("\n")){
						((Editable) s).replace(i-1,i ,"");
					}
				}
				
				searchOnFriend(s);
				System.out.println("------------------"+s);				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		// Opens on the friend pane with loading shown; the friend list returns as event 31 and the
		// messages as event 19.
		showContent(FRIEND);
		showLoadingNow();
		BemContext.instance.session.getListFriend(BemContext.instance.username);
		BemContext.instance.session.getMessage(0, 1);
		
		addNotification();
	}
	
	protected void searchOnFriend(CharSequence s) {
		if(friendList != null){
			// An empty query ends with every friend shown, either through the first branch or
			// because every name contains "". Otherwise the query is a case-insensitive substring
			// of the username or screen name.
			if(s.equals("") || s.equals(null)){
				if(mFriendAdapter != null){
					mFriendAdapter.setMyArray(friendList.vFriend);
					mFriendAdapter.notifyDataSetChanged();
					
				}
			}else{
				Vector<User> friendTmp = new Vector<User>();
				for(int i=0;i < friendList.vFriend.size(); i++){
					
					// Null names are replaced with "" in the shared friend objects so lower-casing
					// cannot throw.
					if(friendList.vFriend.get(i).screen_name == null){
						friendList.vFriend.get(i).screen_name = "";
					}
					if(friendList.vFriend.get(i).getUsername() == null){
						friendList.vFriend.get(i).setUsername("");
					}
					
					if(friendList.vFriend.get(i).getUsername().toLowerCase().contains(s.toString().toLowerCase())||
							friendList.vFriend.get(i).screen_name.toLowerCase().contains(s.toString().toLowerCase()) ){
						
						friendTmp.add(friendList.vFriend.get(i));
					}
				}
				
				if(mFriendAdapter != null){
					// The adapter gets the filtered vector while friendList keeps the full set for
					// the next search.
					mFriendAdapter.setMyArray(friendTmp);
					mFriendAdapter.notifyDataSetChanged();
				}
			}
		}
		
	}

	public void showContent(int content){  
		switch (content) {
			case FRIEND:
				layoutFriend.setVisibility(View.VISIBLE);
				layoutMail.setVisibility(View.GONE);
				layoutChuyenxu.setVisibility(View.GONE);
				clear.setVisibility(View.GONE);
				break;
			case CHUYENXU:
				// Requests limits each time the pane opens; event 3008 then sets the range and
				// calls initSeekBar.
				BemContext.instance.session.tranferMoney();				
				layoutMail.setVisibility(View.GONE);
				layoutFriend.setVisibility(View.GONE);
				layoutChuyenxu.setVisibility(View.VISIBLE);
				clear.setVisibility(View.GONE);
				break;
			case MAIL:
				layoutMail.setVisibility(View.VISIBLE);
				layoutFriend.setVisibility(View.GONE);
				layoutChuyenxu.setVisibility(View.GONE);
				clear.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
	}

	@Override
	protected void receiveData() {
	}
	

	private void initSeekBar(){
		
		System.out.println("------on init seekbar ="+sliderDattien);
		sotienchuyen.setText(minMoneyTranfer+"");
		System.out.println("-------max ="+ (maxMoneyTranfer - minMoneyTranfer ));
		// Slider runs from 0 to max minus min; the int cast fits because max is capped at
		// MAX_TRANSFER.
		sliderDattien.setMax((int) (maxMoneyTranfer - minMoneyTranfer ));
		sliderDattien.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				System.out.println("------onProgressChanged="+(progress + minMoneyTranfer) );
				sotienchuyen.setText((progress + minMoneyTranfer)+"");
			}
		});
		// Typed amounts move the slider back: at or below the minimum gives 0, above the max gives
		// full, otherwise money minus min. For min 1000 and max 50000, typing 7000 gives progress
		// 6000. Non-numeric or out-of-int-range text is ignored.
		sotienchuyen.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
				int money;
				try {
					money = Integer.parseInt(s.toString());
				} catch (NumberFormatException e) {
					return;
				}
				if(money <= minMoneyTranfer)
					sliderDattien.setProgress(0);
				else if(money > maxMoneyTranfer){
					sliderDattien.setProgress((int) (maxMoneyTranfer - minMoneyTranfer));
				}else{
					sliderDattien.setProgress((int) (money - minMoneyTranfer));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	
	@Override
	public void dispatchEvent(KEvent kE) {
		super.dispatchEvent(kE);
		
		switch (kE.getType()) {
		
		// Event 3 follows a server switch: both friend lists are emptied and requested again from
		// the new server.
		case 3:
			hideLoading();
			showPopupMessage("Bạn đã vào thành công máy chủ "+currentServer.name);
			System.out.println("=ME>> server ID After: "+BemContext.instance.serverId);
			mFriendAdapter.myArray.clear();
			friendList.vFriend.clear();
			mFriendAdapter.notifyDataSetChanged();
			BemContext.instance.session.getListFriend(BemContext.instance.username);
			break;
			
		case 5:
			hideLoading();
			// currentGameCode, set in play, picks the table screen for the join.
			if(BemContext.instance.currentGameCode.equals(Constants.GAME_POKER_ROOT)){
				TablesPokerActivity.join_table(this, kE);
			}else if(BemContext.instance.currentGameCode.equals(Constants.GAME_XOCDIA_ROOT)){
				TablesXocdiaActivity.join_table(this, kE);
			}else join_table(this, kE, false);
			break;
		
		case 31:
			hideLoading();
			FriendList friendtmp = (FriendList) kE.getArgs()[0];
			// Only the first response is kept as friendList. If the adapter has no list yet, it
			// takes a copy of this response's vector. Otherwise the new friends are appended to both lists.
			if(friendList == null){
				friendList = friendtmp;
			}
			if (mFriendAdapter.myArray == null) {
				mFriendAdapter.myArray = new Vector<User>(friendtmp.vFriend);
			} else {
				for (int i = 0; i < friendtmp.vFriend.size(); i++) {
					mFriendAdapter.myArray.add(friendtmp.vFriend.get(i));
					friendList.vFriend.add(friendtmp.vFriend.get(i));
				}
			}
			
			
			// The delete button is hidden when no friends are listed; nothing here shows it again.
			Button deleteFriend =(Button) findViewById(R.id.deleteFriend);
			
			/* an xoa ban be neu KHONG co friend nao
			 * */
			if(mFriendAdapter.myArray == null || mFriendAdapter.myArray.size() == 0){
				deleteFriend.setVisibility(View.GONE);
			}
			mFriendAdapter.notifyDataSetChanged();
			// First friend fills the detail pane.
			if(mFriendAdapter.myArray.size() > 0)
				fillDataUser(mFriendAdapter.myArray.get(0));
			break;
			
		case 32:

			hideLoading();
			FriendResponse response = (FriendResponse) kE.getArgs()[0];
			// A rejected deletion only shows the server's message.
			if(!response.accepted){
				Toast.makeText(getBaseContext(), response.message, Toast.LENGTH_LONG).show();
				break;
			}
			for(int i=0; i<mFriendAdapter.myArray.size(); i++){
				if(mFriendAdapter.myArray.get(i).screen_name == null)
					mFriendAdapter.myArray.get(i).screen_name = "";
				// Matches the selected user by username or screen name and removes the entry from
				// both lists.
				if(mFriendAdapter.myArray.get(i).getUsername().equals(currentUser)
						|| mFriendAdapter.myArray.get(i).screen_name.equals(currentUser)){
					Toast.makeText(getBaseContext(), "Xóa bạn thành công", Toast.LENGTH_LONG).show();
					
					friendList.vFriend.remove(mFriendAdapter.myArray.get(i));
					mFriendAdapter.myArray.remove(i);
					mFriendAdapter.notifyDataSetChanged();
				}
			}
			// Detail pane moves to the first remaining friend, or to a blank user named "---" when
			// none are left.
			if(mFriendAdapter.myArray.size() > 0)
				fillDataUser(mFriendAdapter.myArray.get(0));
			else{
				User u = new User();
				u.screen_name = "---";
				fillDataUser(u);
			}
			break;
		case 34:
			hideLoading();
			String message = (String) kE.getArgs()[0];
			showPopupMessage(message);
			break;
		case 19:
			hideLoading();
			ListMessageResponse lstMsgProto = (ListMessageResponse) kE.getObject();
			Vector vMsgProto = lstMsgProto.getLstMessage();
			// Empty mailbox: toast and return, leaving the current list as it was.
			if(vMsgProto.size() == 0){
				Toast.makeText(this, "Hiện tại không có thư nào.",200).show();
				return;
			}
			// A fresh list replaces earlier mails, and each protocol message is copied into the
			// app's Message type.
			mMailAdapter.myArray = new ArrayList<Message>();
			
			for(int i=0; i<vMsgProto.size(); i++){
				Message msg ;
				com.k2.vmg.trachanh.proto.Message msgProto = (com.k2.vmg.trachanh.proto.Message)vMsgProto.elementAt(i);
				msg = new Message(msgProto.getId(), msgProto.getAvatar(), msgProto.getSender(), msgProto.getTitle(), 
						msgProto.getMessage(), msgProto.getDate(), msgProto.getStatus());
				
				System.out.println(msg.id);
				mMailAdapter.myArray.add(msg);
			}
			
			mMailAdapter.notifyDataSetChanged();
			
			break;
		case 47:
			hideLoading();
			// Reply to removeAllMessage: clears the list and sets the global unread count to zero.
			mMailAdapter.myArray.clear();
			mMailAdapter.notifyDataSetChanged();
			BemConfig.unRead = 0;
			Toast.makeText(this, "Xóa thành công", 200).show();
			break;
		case 3502: // check server info
			hideLoading();
			CommonInt value = (CommonInt) kE.getObject();
			// Value 1: disconnect, point HOST and PORT at the chosen server and record its id. Any
			// other value reports that server as overloaded.
			if(value.getValue() == 1){
				BemContext.instance.session.disConnect();
				BemConfig.HOST = currentServer.ip;
				BemConfig.PORT = currentServer.port;
				connectionWatcher.showLoadingWhileConnecting = false;
				hideConnectingDialog();

				showLoadingNow();
				System.out.println("=ME>> Chay vao check server");
				BemContext.instance.serverId = currentServer.id;
			}else{
				showPopupMessage("Máy chủ "+currentServer.name+" đang quá tải. Bạn hãy thử lại sau.");
			}
			break;
		case 3008: // gioi han chuyen xu
			CommonVectorValue cvv = (CommonVectorValue) kE.getObject();
			// Minimum is the second value of the reply; the maximum is the current balance capped
			// at MAX_TRANSFER. If the balance is below the minimum (say 500 against 1000), the
			// slider is not set up.
			minMoneyTranfer = (Long) cvv.getLstIntValue().get(1);
			maxMoneyTranfer = BemContext.instance.balance; 
			System.out.println("Max"+maxMoneyTranfer);
			if(maxMoneyTranfer >= minMoneyTranfer){
				if(maxMoneyTranfer >= MAX_TRANSFER){
					maxMoneyTranfer = MAX_TRANSFER;
				}
				initSeekBar();
			}
			break;
		case 3007: // Su ly khi chuyen xu thanh cong
			showPopupMessage("Bạn đã chuyển "+	deposit+" XU tới tài khoản "+taikhoanUser);
			resetChuyenxu();
			CommonVectorValue cvvs = (CommonVectorValue) kE.getObject();
			// Balance is replaced by the first value of the success reply.
			BemContext.instance.balance = (Long) cvvs.getLstIntValue().get(0);
			
			break;
		default:
			break;
		}
	}

	@Override
	protected boolean onKeyBack() {
		return false;
	}
}

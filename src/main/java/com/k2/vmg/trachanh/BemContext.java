package com.k2.vmg.trachanh;

import android.graphics.drawable.Drawable;

import com.k2.vmg.trachanh.data.Tygia;
import com.k2.vmg.trachanh.net.ConnectionWatcher;
import com.k2.vmg.trachanh.net.K2P;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * The running client's state: the session with the game server and what is known of the player.
 */
public class BemContext {
	public static BemContext instance = new BemContext();

	public K2P session = new K2P();
	public String currentGameCode = "";
	public long balance;
	public Vector blinds;
	public Vector disableGames;
	public Tygia tygia;
	public int timeQuick;
	public boolean isQuick;
	public String username;
	public String password;
	public String screen_name;
	public String imgAvatar;
	public int gender;
	public int serverId = 1;
	public Drawable myavatar;
	public boolean reconnect;
	public boolean isLoggedFacebook;
	public boolean isNewNotify;
	public List<String> listTitle = new ArrayList<String>();
	public List<String> listContent = new ArrayList<String>();

	/**
	 * Connects the session to BemConfig.HOST/PORT, dropping any earlier connection.
	 */
	public void connect() throws IOException {
		if (!ConnectionWatcher.isLoadedServerInfo)
			ConnectionWatcher.loadServerInfo();
		session.connect(BemConfig.HOST, BemConfig.PORT);
	}
}

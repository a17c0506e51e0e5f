package com.k2.vmg.trachanh.net;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.activity.BaseActivity;
import com.k2.vmg.trachanh.data.ServerInfor;
import com.k2.vmg.trachanh.util.KLog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URL;
import java.net.URLConnection;
import java.util.Scanner;

/**
 * One per screen. While its screen is in front, connects the session to BemConfig.HOST/PORT
 * whenever it is not connected; one watcher connects at a time.
 */
public class ConnectionWatcher extends Thread {
	public static boolean isLoadedServerInfo = false;
	public boolean showLoadingWhileConnecting = true;
	private final BaseActivity act;
	private boolean running = true;
	private int fails = 0;

	public ConnectionWatcher(BaseActivity act) {
		this.act = act;
	}

	public void stopWatcher() {
		running = false;
		interrupt();
	}

	public void run() {
		while (running) {
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
			}
			synchronized (ConnectionWatcher.class) {
				if (!running || !act.isActive || BemContext.instance.session.isConnected())
					continue;
				if (showLoadingWhileConnecting)
					act.showConnectingDialog();
				try {
					BemContext.instance.connect();
					fails = 0;
				} catch (Exception e) {
					KLog.log("------ Connect error: " + e);
					// after three failures in a row the player is told
					if (++fails == 3) {
						act.runOnUiThread(new Runnable() {
							public void run() {
								act.hideConnectingDialog();
								act.showDisconnectMessage();
							}
						});
					}
				}
			}
		}
	}

	/**
	 * The servers to choose from, as BemConfig.URL_SERVERS lists them; the configured server alone
	 * when the list can't be had.
	 */
	public static void loadServerInfo() {
		BemConfig.lstServer.clear();
		try {
			URLConnection con = new URL(BemConfig.URL_SERVERS).openConnection();
			con.setConnectTimeout(3000);
			con.setReadTimeout(3000);
			Scanner in = new Scanner(con.getInputStream(), "UTF-8").useDelimiter("\\A");
			JSONArray all = new JSONArray(in.hasNext() ? in.next() : "[]");
			in.close();
			for (int i = 0; i < all.length(); i++) {
				JSONObject o = all.getJSONObject(i);
				BemConfig.lstServer.add(new ServerInfor(o.getInt("id"), o.getString("name"), o.getString("host"),
						o.getInt("port"), o.getInt("status")));
			}
		} catch (Exception e) {
			KLog.log("------ Server list: " + e);
			BemConfig.lstServer.clear();
		}
		if (BemConfig.lstServer.isEmpty())
			BemConfig.lstServer.add(new ServerInfor(BemContext.instance.serverId, "Máy chủ 1", BemConfig.HOST, BemConfig.PORT, 0));
		BemConfig.showChoseServer = BemConfig.lstServer.size() > 1;
		isLoadedServerInfo = true;
	}
}

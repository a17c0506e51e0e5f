package com.k2.vmg.trachanh.net;

import com.k2.vmg.trachanh.BemConfig;
import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.activity.BaseActivity;
import com.k2.vmg.trachanh.data.ServerInfor;
import com.k2.vmg.trachanh.util.KLog;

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
				if (!isLoadedServerInfo)
					loadServerInfo();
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
	 * The configured server is the only choice.
	 */
	private void loadServerInfo() {
		BemConfig.lstServer.clear();
		BemConfig.lstServer.add(new ServerInfor(BemContext.instance.serverId, "Máy chủ 1", BemConfig.HOST, BemConfig.PORT, 0));
		BemConfig.showChoseServer = BemConfig.lstServer.size() > 1;
		isLoadedServerInfo = true;
	}
}

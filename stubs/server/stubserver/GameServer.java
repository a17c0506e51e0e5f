package stubserver;

import com.k2.vmg.trachanh.net.K2Packet;
import com.k2.vmg.trachanh.net.SocketHandler;
import com.k2.vmg.trachanh.proto.CommonInt;
import com.k2.vmg.trachanh.proto.CommonString;
import com.k2.vmg.trachanh.proto.CommonVectorValue;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the game's server (test code, not a rebuild of it): plain rules, state in memory.
 * Core: listens on 127.0.0.1, reads each connection's packets over the client's own
 * SocketHandler/K2Packet framing and hands them to the handler registered for the service code.
 * A service lives in its own file: its constructor calls on(code, handler) for each request it
 * answers and is created in the constructor below. Request bodies follow K2P's contract (see its
 * header): read them with string()/number()/vector(); build replies with str()/num()/vec() or a
 * proto message's toByteArray().
 */
public class GameServer {
	public interface Handler {
		void handle(Client c, K2Packet pkt) throws Exception;
	}

	/** One connection; account is the player logged in on it, or null. */
	public static class Client {
		public final SocketHandler socket;
		public Account account;

		Client(SocketHandler socket) {
			this.socket = socket;
		}
	}

	/** A player's account. */
	public static class Account {
		public String username, password, screenName, avatar = "", fbId;
		public int gender;
		public long balance;
		public boolean guest;
	}

	static final int PING_SECONDS = 30;
	/** The stand-in servers running in this process: the server list (HttpSide /servers) names them. */
	static final List<GameServer> RUNNING = new CopyOnWriteArrayList<GameServer>();
	static final String[] NAMES = { "Miền Bắc", "Miền Nam" };
	public final int id;
	public final String name;
	/** Players logged in at which the server list shows this server full. */
	public int capacity = Integer.getInteger("stub.capacity", 100);

	private final ServerSocket serverSocket;
	private final Map<Integer, Handler> handlers = new ConcurrentHashMap<Integer, Handler>();
	public final Map<String, Account> accounts = new ConcurrentHashMap<String, Account>();
	public final List<Client> clients = new CopyOnWriteArrayList<Client>();
	public final AccountService accountService;
	public final TableService tables;
	public final HttpSide http;
	public final SocialService social;
	public final LobbyService lobby;
	private volatile boolean running = true;

	/** port 0 takes any free port (see getPort()). */
	public GameServer(int port) throws IOException {
		serverSocket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
		int n = 1;
		for (GameServer o : RUNNING)
			n = Math.max(n, o.id + 1);
		id = n;
		name = id <= NAMES.length ? NAMES[id - 1] : "Số " + id;
		accountService = new AccountService(this);
		tables = new TableService(this);
		http = new HttpSide(port == 0 ? 0 : port + 1);
		social = new SocialService(this);
		lobby = new LobbyService(this); // last: it wraps the login handlers
		new LiengService(this); // after lobby: wraps its login handlers too
		// further services: new XxxService(this);
		new XocdiaService(this);
		new TienlenService(this);
		new MaubinhService(this);
		new PokerService(this);
		new ChanService(this);
		new PhomService(this);
		new BacayService(this);
		RUNNING.add(this);
		daemon(new Runnable() {
			public void run() {
				acceptLoop();
			}
		});
		daemon(new Runnable() {
			public void run() {
				pingLoop();
			}
		});
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	public void on(int service, Handler handler) {
		handlers.put(service, handler);
	}

	/** The handler registered for a service, or null (a service may wrap another's). */
	public Handler handler(int service) {
		return handlers.get(service);
	}

	public void stop() {
		RUNNING.remove(this);
		running = false;
		http.stop();
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
		for (Client c : clients)
			c.socket.close();
	}

	private static void daemon(Runnable r) {
		Thread t = new Thread(r);
		t.setDaemon(true);
		t.start();
	}

	private void acceptLoop() {
		while (running) {
			try {
				final Socket s = serverSocket.accept();
				final Client c = new Client(new SocketHandler(s));
				clients.add(c);
				daemon(new Runnable() {
					public void run() {
						readLoop(c);
					}
				});
			} catch (IOException e) {
			}
		}
	}

	private void readLoop(Client c) {
		K2Packet pkt;
		while ((pkt = c.socket.receivePacket()) != null) {
			Handler h = handlers.get(pkt.service);
			if (h == null) {
				log("no handler for service " + pkt.service);
				continue;
			}
			try {
				h.handle(c, pkt);
			} catch (Exception e) {
				log("service " + pkt.service + " failed: " + e);
			}
		}
		clients.remove(c);
	}

	private void pingLoop() {
		while (running) {
			try {
				Thread.sleep(PING_SECONDS * 1000L);
			} catch (InterruptedException e) {
			}
			for (Client c : clients)
				send(c, 253, null);
		}
	}

	/** The server list as JSON: id, name, host, port and status (-1 when full) of each running server. */
	static String serverList() {
		StringBuilder sb = new StringBuilder();
		for (GameServer g : RUNNING) {
			int players = 0;
			for (Client c : g.clients)
				if (c.account != null)
					players++;
			sb.append(sb.length() == 0 ? "[" : ",").append("{\"id\":" + g.id + ",\"name\":\"" + g.name
					+ "\",\"host\":\"127.0.0.1\",\"port\":" + g.getPort() + ",\"status\":"
					+ (players >= g.capacity ? -1 : 0) + "}");
		}
		return sb.length() == 0 ? "[]" : sb + "]";
	}

	/** Closes the connection from the server's side. */
	public void drop(Client c) {
		c.socket.close();
	}

	public void send(Client c, int service, byte[] body) {
		try {
			c.socket.sendPacket(new K2Packet(service, body));
		} catch (IOException e) {
			log("send " + service + " failed: " + e);
		}
	}

	public Client clientOf(String username) {
		for (Client c : clients)
			if (c.account != null && c.account.username.equals(username))
				return c;
		return null;
	}

	/** ERROR 64000: a refused request, with the reason. */
	public void error(Client c, String message) {
		send(c, 64000, str(message));
	}

	public static String string(K2Packet pkt) throws IOException {
		return CommonString.parseFrom(pkt.body).getValue();
	}

	public static long number(K2Packet pkt) throws IOException {
		return CommonInt.parseFrom(pkt.body).getValue();
	}

	public static CommonVectorValue vector(K2Packet pkt) throws IOException {
		return CommonVectorValue.parseFrom(pkt.body);
	}

	public static byte[] str(String value) {
		CommonString m = new CommonString();
		m.setValue(value);
		return m.toByteArray();
	}

	public static byte[] num(long value) {
		CommonInt m = new CommonInt();
		m.setValue(value);
		return m.toByteArray();
	}

	public static byte[] vec(long[] ints, String... strs) {
		CommonVectorValue m = new CommonVectorValue();
		for (long v : ints)
			m.addLstIntValue(v);
		for (String s : strs)
			m.addLstStringValue(s);
		return m.toByteArray();
	}

	static void log(String msg) {
		System.out.println("=StubServer> " + msg);
	}
}

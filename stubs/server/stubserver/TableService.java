package stubserver;

import com.k2.vmg.trachanh.net.K2Packet;
import com.k2.vmg.trachanh.proto.GambPlayer;
import com.k2.vmg.trachanh.proto.GambTable;
import com.k2.vmg.trachanh.proto.JoinTableResponse;
import com.k2.vmg.trachanh.proto.ListGambTableResponse;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import stubserver.GameServer.Account;
import stubserver.GameServer.Client;

/**
 * Stand-in server's rooms and tables (test code): a room per game code, tables with ids unique
 * over all rooms; table list, join, create, quick play, leave, invitations and the host's menu.
 *
 * Usage for a game service: server.tables.listen(gameCode, listener) is told of each join (it may
 * set the reply's extras) and leave (it answers whose turn it is then); tableOf(client) is the
 * client's table; players(table) its seats in seat order (client null for a seat without a
 * connection); broadcast(table, service, body) sends to every seat; table.state is the game's own.
 * All of it runs under the TableService lock (synchronized on it).
 */
public class TableService {
	public interface Listener {
		/** s has sat down at t; r is the joiner's reply (the whole table), extras may be set. */
		void joined(Table t, Seat s, JoinTableResponse r);

		/** s has left t (already removed); returns whose turn it is now, or "". */
		String left(Table t, Seat s);
	}

	public static class Seat {
		public final Client client;
		public final Account account;
		public int seat;
		public boolean ready, playing;

		public Seat(Client client, Account account, int seat) {
			this.client = client;
			this.account = account;
			this.seat = seat;
		}
	}

	public static class Table {
		public int id, maxPlayers, type;
		public String gameCode, name, password = "", host;
		public long deposit;
		public boolean quick, playing;
		public final List<Seat> seats = new ArrayList<Seat>();
		public Object state;
	}

	private final GameServer server;
	private final Map<Integer, Table> tables = new LinkedHashMap<Integer, Table>();
	private final Map<Client, String> rooms = new HashMap<Client, String>();
	private final Map<String, Listener> listeners = new HashMap<String, Listener>();
	private int lastId = -1;

	public TableService(final GameServer server) {
		this.server = server;
		GameServer.Handler list = new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				list(c, p.service, GameServer.string(p));
			}
		};
		server.on(355, list);
		server.on(3, list);
		server.on(4, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) {
				synchronized (TableService.this) {
					rooms.remove(c);
				}
				server.send(c, 4, null);
			}
		});
		server.on(51, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				Vector ints = GameServer.vector(p).getLstIntValue();
				Vector s = GameServer.vector(p).getLstStringValue();
				// [table], [table] + password, or [room, table]
				int id = ((Long) ints.get(ints.size() - 1)).intValue();
				join(c, id, s.isEmpty() ? null : (String) s.get(0));
			}
		});
		server.on(350, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				Vector ints = GameServer.vector(p).getLstIntValue();
				Vector s = GameServer.vector(p).getLstStringValue();
				create(c, (String) s.get(1), (Long) ints.get(0), ((Long) ints.get(1)).intValue(),
						(String) s.get(0), ints.size() > 2 ? ((Long) ints.get(2)).intValue() : 0);
			}
		});
		server.on(351, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				quick(c, GameServer.string(p));
			}
		});
		server.on(52, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) {
				leave(c, false);
			}
		});
		server.on(60, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				kick(c, GameServer.string(p));
			}
		});
		server.on(70, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				deposit(c, GameServer.number(p));
			}
		});
		server.on(73, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				password(c, GameServer.string(p));
			}
		});
		server.on(74, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				maxPlayers(c, (int) GameServer.number(p));
			}
		});
		server.on(87, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) {
				invitable(c);
			}
		});
		server.on(67, new GameServer.Handler() {
			public void handle(Client c, K2Packet p) throws Exception {
				invite(c, GameServer.string(p));
			}
		});
	}

	// ---- the API for game services and tests

	public synchronized void listen(String gameCode, Listener l) {
		listeners.put(gameCode, l);
	}

	public synchronized Table tableOf(Client c) {
		for (Table t : tables.values())
			for (Seat s : t.seats)
				if (s.client == c)
					return t;
		return null;
	}

	public synchronized List<Seat> players(Table t) {
		List<Seat> l = new ArrayList<Seat>(t.seats);
		Collections.sort(l, new Comparator<Seat>() {
			public int compare(Seat a, Seat b) {
				return a.seat - b.seat;
			}
		});
		return l;
	}

	public synchronized void broadcast(Table t, int service, byte[] body) {
		for (Seat s : t.seats)
			if (s.client != null)
				server.send(s.client, service, body);
	}

	/** A new empty table (the host is whoever sits down first). */
	public synchronized Table create(String gameCode, long deposit, int maxPlayers, String password) {
		Table t = new Table();
		t.id = ++lastId;
		t.gameCode = gameCode;
		t.name = "Bàn " + (t.id + 1);
		t.deposit = deposit;
		t.maxPlayers = maxPlayers;
		t.password = password;
		tables.put(t.id, t);
		return t;
	}

	/** Seats a player (client null: no connection) and tells the table; null when t is full. */
	public synchronized Seat sit(Table t, Client c, Account a) {
		Table old = c == null ? null : tableOf(c);
		if (old != null)
			leave(old, seatOf(old, c), false);
		tables.put(t.id, t); // back if that leave emptied it
		int n = 0;
		for (Seat s : players(t))
			if (s.seat == n)
				n++;
		if (n >= t.maxPlayers)
			return null;
		Seat seat = new Seat(c, a, n);
		t.seats.add(seat);
		if (t.host == null)
			t.host = a.username;
		if (c != null)
			rooms.put(c, t.gameCode);
		JoinTableResponse all = reply(t);
		for (Seat s : players(t))
			all.addLstPlayer(player(t, s));
		Listener l = listeners.get(t.gameCode);
		if (l != null)
			l.joined(t, seat, all);
		if (c != null)
			server.send(c, 51, all.toByteArray());
		JoinTableResponse one = reply(t);
		one.addLstPlayer(player(t, seat));
		for (Seat s : t.seats)
			if (s != seat && s.client != null)
				server.send(s.client, 51, one.toByteArray());
		return seat;
	}

	/** s leaves t: every seat (s too) gets [leaver, host, next turn], [kicked]. */
	public synchronized void leave(Table t, Seat s, boolean kicked) {
		t.seats.remove(s);
		if (s.account.username.equals(t.host))
			t.host = t.seats.isEmpty() ? null : players(t).get(0).account.username;
		Listener l = listeners.get(t.gameCode);
		String turn = l == null ? "" : l.left(t, s);
		byte[] body = GameServer.vec(new long[] { kicked ? 1 : 0 }, s.account.username,
				t.host == null ? "" : t.host, turn);
		if (s.client != null)
			server.send(s.client, 52, body);
		broadcast(t, 52, body);
		if (t.seats.isEmpty())
			tables.remove(t.id);
	}

	// ---- requests

	synchronized void list(Client c, int service, String gameCode) {
		rooms.put(c, gameCode);
		for (Table t : new ArrayList<Table>(tables.values()))
			for (Seat s : new ArrayList<Seat>(t.seats))
				if (s.client != null && !server.clients.contains(s.client))
					leave(t, s, false);
		ListGambTableResponse r = new ListGambTableResponse();
		for (Table t : tables.values())
			if (t.gameCode.equals(gameCode)) {
				GambTable g = new GambTable();
				g.setId(t.id);
				g.setMaxPlayer(t.maxPlayers);
				g.setNumPlayer(t.seats.size());
				g.setIsPlaying(t.playing ? 1 : 0);
				g.setIsLocked(t.password.isEmpty() ? 0 : 1);
				g.setIsQuick(t.quick ? 1 : 0);
				g.setBlind(t.deposit);
				r.addLstTable(g);
			}
		r.setBalance(c.account == null ? 0 : c.account.balance);
		server.send(c, service, r.toByteArray());
	}

	private synchronized void join(Client c, int id, String password) {
		Table t = tables.get(id);
		if (t == null)
			server.error(c, "Bàn " + (id + 1) + " không tồn tại.");
		else if (!t.password.isEmpty() && !t.password.equals(password))
			server.error(c, "Mật khẩu bàn không đúng.");
		else if (c.account.balance < t.deposit)
			server.error(c, "Bạn không đủ tiền để vào bàn này.");
		else if (sit(t, c, c.account) == null)
			server.error(c, "Bàn đã đủ người.");
	}

	private synchronized void create(Client c, String gameCode, long deposit, int maxPlayers,
			String password, int type) {
		if (c.account.balance < deposit) {
			server.error(c, "Bạn không đủ tiền để tạo bàn với mức cược này.");
			return;
		}
		Table t = create(gameCode, deposit, maxPlayers, password);
		t.type = type;
		sit(t, c, c.account);
	}

	/** The fullest open table of the game that the player can afford, else a new one. */
	private synchronized void quick(Client c, String gameCode) {
		Table best = null;
		for (Table t : tables.values())
			if (t.gameCode.equals(gameCode) && t.password.isEmpty() && t.seats.size() < t.maxPlayers
					&& t.deposit <= c.account.balance && (best == null || t.seats.size() > best.seats.size()))
				best = t;
		if (best == null) {
			best = create(gameCode, AccountService.BLINDS[0],
					gameCode.startsWith("solo") ? 2 : gameCode.equals("lieng9p") ? 9 : 4, "");
			best.quick = true;
		}
		sit(best, c, c.account);
	}

	private synchronized void leave(Client c, boolean kicked) {
		Table t = tableOf(c);
		if (t != null)
			leave(t, seatOf(t, c), kicked);
	}

	private Seat seatOf(Table t, Client c) {
		for (Seat s : t.seats)
			if (s.client == c)
				return s;
		return null;
	}

	/** The table of c when c is its host; else tells c why not and gives null. */
	private Table hostTable(Client c) {
		Table t = tableOf(c);
		if (t == null || !c.account.username.equals(t.host)) {
			server.error(c, "Chỉ chủ bàn mới làm được việc này.");
			return null;
		}
		return t;
	}

	private synchronized void kick(Client c, String username) {
		Table t = hostTable(c);
		if (t == null)
			return;
		for (Seat s : t.seats)
			if (s.account.username.equals(username) && s.client != c) {
				leave(t, s, true);
				return;
			}
	}

	private synchronized void deposit(Client c, long deposit) {
		Table t = hostTable(c);
		if (t == null)
			return;
		for (Seat s : t.seats)
			if (s.account.balance < deposit) {
				server.error(c, s.account.screenName + " không đủ tiền cho mức cược này.");
				return;
			}
		long old = t.deposit;
		t.deposit = deposit;
		broadcast(t, 70, GameServer.vec(new long[] { deposit, old }, c.account.username));
	}

	private synchronized void password(Client c, String password) {
		Table t = hostTable(c);
		if (t == null)
			return;
		t.password = password;
		broadcast(t, 73, GameServer.str(password.isEmpty() ? "Bàn đã bỏ mật khẩu." : "Bàn đã đặt mật khẩu."));
	}

	private synchronized void maxPlayers(Client c, int n) {
		Table t = hostTable(c);
		if (t == null)
			return;
		if (n < Math.max(2, t.seats.size()) || n > 9) {
			server.error(c, "Số người chơi phải từ " + Math.max(2, t.seats.size()) + " đến 9.");
			return;
		}
		t.maxPlayers = n;
		broadcast(t, 74, GameServer.str("Số người chơi tối đa của bàn là " + n + "."));
	}

	/** The players in the same room not at a table: [username, screen name]..., [balance]... */
	private synchronized void invitable(Client c) {
		List<String> s = new ArrayList<String>();
		List<Long> ints = new ArrayList<Long>();
		Table t = tableOf(c);
		for (Map.Entry<Client, String> e : rooms.entrySet())
			if (t != null && e.getValue().equals(t.gameCode) && e.getKey().account != null
					&& tableOf(e.getKey()) == null && server.clients.contains(e.getKey())) {
				s.add(e.getKey().account.username);
				s.add(e.getKey().account.screenName);
				ints.add(e.getKey().account.balance);
			}
		long[] b = new long[ints.size()];
		for (int i = 0; i < b.length; i++)
			b[i] = ints.get(i);
		server.send(c, 87, GameServer.vec(b, s.toArray(new String[0])));
	}

	/** To the invitee 69 [inviter, message], [table]; to the inviter 67 [invitee, message], [table]. */
	private synchronized void invite(Client c, String username) {
		Table t = tableOf(c);
		Client to = server.clientOf(username);
		if (t == null || to == null) {
			server.error(c, "Không mời được " + username + ".");
			return;
		}
		server.send(to, 69, GameServer.vec(new long[] { t.id }, c.account.screenName,
				c.account.screenName + " mời bạn vào " + t.name + " (cược " + t.deposit + " Xu)."));
		server.send(c, 67, GameServer.vec(new long[] { t.id }, username, "Đã gửi lời mời tới "
				+ to.account.screenName + "."));
	}

	// ---- replies

	JoinTableResponse reply(Table t) {
		JoinTableResponse r = new JoinTableResponse();
		r.setDeposit(t.deposit);
		r.setTableName(t.name);
		r.setTurn("");
		// Liêng: raises up to 10 times the bet, 10 raises a round, the pot stake is the bet;
		// Chắn: the ù kind chosen at creation; Ba cây chương: 15 s a turn
		r.setMaxTo(t.deposit * 10);
		r.setLiengTo(10);
		r.setChicken(t.deposit);
		r.setHouseU(t.type);
		r.setTime(15);
		return r;
	}

	GambPlayer player(Table t, Seat s) {
		GambPlayer g = new GambPlayer();
		g.setId(s.seat);
		g.setUsername(s.account.username);
		g.setScreenName(s.account.screenName);
		g.setSeatPosition(s.seat);
		g.setBalance(s.account.balance);
		g.setPokerMoney(s.account.balance);
		g.setIsHost(s.account.username.equals(t.host) ? 1 : 0);
		g.setIsReady(s.ready ? 1 : 0);
		g.setIsPlaying(s.playing ? 1 : 0);
		g.setGender(s.account.gender);
		g.setImgAvatar(s.account.avatar);
		return g;
	}
}

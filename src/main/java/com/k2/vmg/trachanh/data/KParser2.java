/*
 * Each public method casts the decoded message to the proto type it expects and repacks its fields
 * into an Object[] or a data object, so a message of the wrong type fails with ClassCastException.
 * Join results share a seat-copying helper and a common prefix {players, deposit, table name},
 * which some games extend with extra slots. Leave, move and end-of-hand messages go through three
 * shared helpers, so games with the same layout return the same shape. Move results keep wire
 * integers as Long, while the hand-built results narrow some values to Integer.
 */
package com.k2.vmg.trachanh.data;

import java.util.ArrayList;
import java.util.Vector;

import com.k2.vmg.trachanh.gambling.BacayResult;
import com.k2.vmg.trachanh.gambling.CardMapper;
import com.k2.vmg.trachanh.gambling.ChanPlayer;
import com.k2.vmg.trachanh.gambling.PhomPlayer;
import com.k2.vmg.trachanh.gambling.PhomTable;
import com.k2.vmg.trachanh.gambling.PokerPlayer;
import com.k2.vmg.trachanh.gambling.QuizQuestion;
import com.k2.vmg.trachanh.gambling.TlmbDropResult;
import com.k2.vmg.trachanh.parceableobject.AvatarInfo;
import com.k2.vmg.trachanh.parceableobject.BacayPlayer;
import com.k2.vmg.trachanh.parceableobject.BasePlayer;
import com.k2.vmg.trachanh.parceableobject.LiengPlayer;
import com.k2.vmg.trachanh.parceableobject.TienlenPlayer;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.proto.GambPlayer;
import com.k2.vmg.trachanh.proto.GambResultResponse;
import com.k2.vmg.trachanh.proto.GambTable;
import com.k2.vmg.trachanh.proto.JoinTableResponse;
import com.k2.vmg.trachanh.proto.ListGambTableResponse;
import com.k2.vmg.trachanh.proto.OlpQuestion;
import com.k2.vmg.trachanh.proto.PhomListBo;
import com.k2.vmg.trachanh.proto.PhomSendCardResponse;
import com.k2.vmg.trachanh.proto.UserInfo;

/**
 * Turns a decoded message into the event args the screens read. Where a CommonVectorValue is
 * read, "ints" and "strings" are its two lists.
 */
public class KParser2 {

	/** A seat of a JoinTableResponse copied into p. */
	private static BasePlayer player(BasePlayer p, JoinTableResponse rps, int i) {
		// Seats are read in list order, so index i of every join array matches index i of
		// getLstPlayer.
		GambPlayer g = (GambPlayer) rps.getLstPlayer().get(i);
		p.username = g.getUsername();
		p.screen_name = g.getScreenName();
		// The display position and the server position both start at the server's seat number.
		p.position = p.srvposition = g.getSeatPosition();
		p.balance = g.getBalance();
		// Flags arrive as ints and only the value 1 counts as true, so 2 or -1 read as false.
		p.isHost = g.getIsHost() == 1;
		p.isReady = g.getIsReady() == 1;
		p.isPlaying = g.getIsPlaying() == 1;
		p.imgAvatar = g.getImgAvatar();
		p.gender = g.getGender();
		p.quiter = g.getGod();
		// The avatar ids are copied into a new ArrayList before being handed to AvatarInfo, so the
		// message's own vector is not the one stored.
		p.avtInfo = new AvatarInfo(g.getGender(), new ArrayList<Integer>(g.getLstAvatarId()));
		return p;
	}

	/** {players, Long deposit, String table name} */
	private static Object[] join(JoinTableResponse rps, BasePlayer[] pls) {
		// Callers read this array by position, so a slot added anywhere but the end shifts every
		// reader.
		return new Object[] { pls, rps.getDeposit(), rps.getTableName() };
	}

	public static Object[] getJoinPhomTableResult(Object obj) {
		JoinTableResponse rps = (JoinTableResponse) obj;
		// The array length follows the seat list, so an empty table gives a zero-length array, not
		// null.
		PhomPlayer[] pls = new PhomPlayer[rps.getLstPlayer().size()];
		for (int i = 0; i < pls.length; i++)
			pls[i] = (PhomPlayer) player(new PhomPlayer(), rps, i);
		return join(rps, pls);
	}

	/** ... then Integer numLoc, Integer houseU, Vector of Integer bao. */
	public static Object[] getJoinChanTableResult(Object obj) {
		JoinTableResponse rps = (JoinTableResponse) obj;
		ChanPlayer[] pls = new ChanPlayer[rps.getLstPlayer().size()];
		for (int i = 0; i < pls.length; i++)
			pls[i] = (ChanPlayer) player(new ChanPlayer(), rps, i);
		// Slots 0 to 2 match join's layout, so code that needs only the players, deposit and name
		// can read any game's result the same way.
		return new Object[] { pls, rps.getDeposit(), rps.getTableName(), rps.getNumLoc(),
				rps.getHouseU(), rps.getLstBao() };
	}

	/** ... then Integer seconds per turn (read by Ba cây chương). */
	public static Object[] getJoinBacayTableResult(Object obj) {
		JoinTableResponse rps = (JoinTableResponse) obj;
		BacayPlayer[] pls = new BacayPlayer[rps.getLstPlayer().size()];
		for (int i = 0; i < pls.length; i++)
			pls[i] = (BacayPlayer) player(new BacayPlayer(), rps, i);
		return new Object[] { pls, rps.getDeposit(), rps.getTableName(), rps.getTime() };
	}

	/** Xóc đĩa has no player class of its own: BasePlayer[]. */
	public static Object[] getJoinXocdiaTableResult(Object obj) {
		JoinTableResponse rps = (JoinTableResponse) obj;
		// The elements are plain BasePlayer, so callers cannot cast them to a game-specific
		// subclass.
		BasePlayer[] pls = new BasePlayer[rps.getLstPlayer().size()];
		for (int i = 0; i < pls.length; i++)
			pls[i] = player(new BasePlayer(), rps, i);
		return join(rps, pls);
	}

	/** Same as Xóc đĩa. */
	public static Object[] getJoinQuizTableResult(Object obj) {
		// Goes through the Xóc đĩa path, so both games give the same three-slot result.
		return getJoinXocdiaTableResult(obj);
	}

	public static Object[] getJoinTienlenMbTableResult(Object obj) {
		JoinTableResponse rps = (JoinTableResponse) obj;
		TienlenPlayer[] pls = new TienlenPlayer[rps.getLstPlayer().size()];
		for (int i = 0; i < pls.length; i++)
			pls[i] = (TienlenPlayer) player(new TienlenPlayer(), rps, i);
		return join(rps, pls);
	}

	public static Object[] getJoinPokerTableResult(Object obj) {
		JoinTableResponse rps = (JoinTableResponse) obj;
		PokerPlayer[] pls = new PokerPlayer[rps.getLstPlayer().size()];
		for (int i = 0; i < pls.length; i++) {
			GambPlayer g = (GambPlayer) rps.getLstPlayer().get(i);
			// PokerPlayer has no no-arg constructor, so it is built with the seat id and filler
			// values. player() then overwrites the username, screen name, position and flags,
			// which leaves only id from this call.
			pls[i] = (PokerPlayer) player(new PokerPlayer(null, g.getId(), null, 0, false, false,
					false), rps, i);
			// Chip count and status are set after player() because player() fills only BasePlayer
			// fields.
			pls[i].pokerMoney = g.getPokerMoney();
			pls[i].pokerStatus = g.getPokerStatus();
		}
		return join(rps, pls);
	}

	/** ... then Long maxto, Long chicken, Integer liengto; each player's blind is its bet. */
	public static Object[] getJoinLiengTableResult(Object obj) {
		JoinTableResponse rps = (JoinTableResponse) obj;
		LiengPlayer[] pls = new LiengPlayer[rps.getLstPlayer().size()];
		for (int i = 0; i < pls.length; i++) {
			pls[i] = (LiengPlayer) player(new LiengPlayer(), rps, i);
			// blind takes the seat's bet, assigned after the shared copy.
			pls[i].blind = ((GambPlayer) rps.getLstPlayer().get(i)).getBet();
		}
		return new Object[] { pls, rps.getDeposit(), rps.getTableName(), rps.getMaxTo(),
				rps.getChicken(), rps.getLiengTo() };
	}

	/**
	 * Leave table, every game: strings [leaver, host, next turn], ints [1 when kicked] give
	 * {String leaver, String host, String next turn, Integer kicked}.
	 */
	private static Object[] leave(Object obj) {
		// Needs at least three strings and one int. With fewer, Vector.get throws
		// ArrayIndexOutOfBoundsException.
		CommonVectorValue cvv = (CommonVectorValue) obj;
		Vector s = cvv.getLstStringValue();
		// Only the kicked flag is narrowed from Long to int. The three names are the message's own
		// objects.
		return new Object[] { s.get(0), s.get(1), s.get(2),
				((Long) cvv.getLstIntValue().get(0)).intValue() };
	}

	/**
	 * Every game's leave handler shares one layout, so a change in leave() reaches every game at
	 * once.
	 */
	public static Object[] getLeavePhomTableResult(Object obj) { return leave(obj); }
	public static Object[] getLeaveChanTableResult(Object obj) { return leave(obj); }
	public static Object[] getLeaveBacayTableResult(Object obj) { return leave(obj); }
	public static Object[] getLeaveBacayChuongTableResult(Object obj) { return leave(obj); }
	public static Object[] getLeaveXocdiaTableResult(Object obj) { return leave(obj); }
	public static Object[] getLeaveQuizTableResult(Object obj) { return leave(obj); }
	public static Object[] getLeaveTienlenMbTableResult(Object obj) { return leave(obj); }
	public static Object[] getLeavePokerTableResult(Object obj) { return leave(obj); }

	/** A game move as its message holds it: the ints (Long), then the strings. */
	private static Object[] values(Object obj) {
		CommonVectorValue cvv = (CommonVectorValue) obj;
		// The ints are copied into a new Vector so that appending the strings leaves the message's
		// own list untouched. For example, ints [5, 7] and strings ["an"] give {5L, 7L, "an"}.
		Vector v = new Vector(cvv.getLstIntValue());
		v.addAll(cvv.getLstStringValue());
		// Nothing marks where the ints end and the strings begin, so each reader must know how
		// many ints its move carries.
		return v.toArray();
	}

	/** Liêng: ints [gold, point, my card ids...], strings [first turn] give {Long gold, Integer point, String turn, Vector of Integer cards}. */
	public static Object[] getLiengStartGameResult(Object obj) {
		CommonVectorValue cvv = (CommonVectorValue) obj;
		Vector v = cvv.getLstIntValue();
		Vector<Integer> cards = new Vector<Integer>();
		// Card ids start at index 2, after gold and point. For example, ints [500, 3, 12, 40] give
		// cards [12, 40].
		for (int i = 2; i < v.size(); i++)
			cards.add(((Long) v.get(i)).intValue());
		// Gold stays a Long, while point is narrowed to Integer.
		return new Object[] { v.get(0), ((Long) v.get(1)).intValue(),
				cvv.getLstStringValue().get(0), cards };
	}

	/** Tiến lên / Sâm: ints [my cards, Tiến lên ids], strings [first turn] give {Vector of Integer render ids, String turn}. */
	public static Object[] getTlmbStartGameResult(Object obj) {
		CommonVectorValue cvv = (CommonVectorValue) obj;
		// For example, Tiến lên id 0 becomes (0/4+2)%13*4+0 = 8, and id 51 becomes (12+2)%13*4+3 =
		// 7.
		return new Object[] { CardMapper.convertCardTienlenToRender(cvv.getLstIntValue()),
				cvv.getLstStringValue().get(0) };
	}

	/**
	 * These four games return the raw values() layout of Long ints followed by strings.
	 */
	public static Object[] getPhomStartGameResult(Object obj) { return values(obj); }
	public static Object[] getChanStartGameResult(Object obj) { return values(obj); }
	public static Object[] getBacayStartGameResult(Object obj) { return values(obj); }
	public static Object[] getMaubinhStartGameResult(Object obj) { return values(obj); }

	/** {QuizQuestion} */
	public static Object[] getQuizStartGameResult(Object obj) {
		OlpQuestion q = (OlpQuestion) obj;
		// Answer ids are 1-based and must run from 1 to the number of answers, since id k stores
		// its text at answers[k-1]. For example, ints [2, 1] with strings ["x", "y"] give answers
		// {"y", "x"}.
		Vector ids = q.getLstAnswer().getLstIntValue();
		String[] answers = new String[ids.size()];
		for (int i = 0; i < answers.length; i++)
			answers[((Long) ids.get(i)).intValue() - 1] = (String) q.getLstAnswer()
					.getLstStringValue().get(i);
		return new Object[] { new QuizQuestion(q.getId(), q.getContent(), answers) };
	}

	/** End of a hand, every game: {Vector of BacayResult}, one per player. */
	private static Object[] results(Object obj) {
		// Result rows keep the response's player order.
		Vector v = ((GambResultResponse) obj).getLstPlayer();
		Vector<BacayResult> res = new Vector<BacayResult>();
		for (int i = 0; i < v.size(); i++) {
			GambPlayer g = (GambPlayer) v.get(i);
			// BacayResult serves as the result row for every game that goes through results(), not
			// only Ba cây.
			res.add(new BacayResult(g.getUsername(), g.getLstCardId(), g.getBalance(),
					g.getPoint(), g.getDiffBalance()));
		}
		return new Object[] { res };
	}

	/**
	 * Each scoring handler returns a one-slot array whose only element is the Vector of rows.
	 */
	public static Object[] bacayTinhDiemReceived(Object obj) { return results(obj); }
	public static Object[] phomTinhDiemReceived(Object obj) { return results(obj); }
	public static Object[] chanTinhDiemReceived(Object obj) { return results(obj); }
	public static Object[] quizTinhDiemReceived(Object obj) { return results(obj); }
	public static Object[] tlmbTinhDiemReceived(Object obj) { return results(obj); }
	public static Object[] maubinhTinhDiemReceived(Object obj) { return results(obj); }

	/**
	 * Each move handler from here on passes the message layout through unchanged and leaves the
	 * meaning of each slot to the screen that reads it.
	 */
	public static Object[] getDrawCardResult(Object obj) { return values(obj); }
	public static Object getCatchCardResult(Object obj) { return values(obj); }
	public static Object[] getPhomDropCardResult(Object obj) { return values(obj); }
	public static Object[] getChanDrawCardResult(Object obj) { return values(obj); }
	public static Object[] getChanCatchCardResult(Object obj) { return values(obj); }
	public static Object[] getChanDropCardResult(Object obj) { return values(obj); }
	public static Object[] getChanDuoiBaiResult(Object obj) { return values(obj); }
	public static Object[] getChanChiuBaiResult(Object obj) { return values(obj); }
	public static Object[] getChanBoChiuResult(Object obj) { return values(obj); }
	public static Object[] getChanBiBaoResult(Object obj) { return values(obj); }
	public static Object[] getChanXemnocResult(Object obj) { return values(obj); }
	public static Object[] getChanFeedChickenKoinResult(Object obj) { return values(obj); }
	public static Object[] getChanUResult(Object obj) { return values(obj); }
	public static Object[] getChanXuongUResult(Object obj) { return values(obj); }

	/** {String who laid them, Vector of Integer cards (sets ended by -1)} */
	public static Object[] getHaPhomReceived(Object obj) {
		PhomListBo rps = (PhomListBo) obj;
		// The card vector is returned as the message holds it, separators included.
		return new Object[] { rps.getUsername(), rps.getLstCardId() };
	}

	/** {String sender, String whose set, Vector of Integer cards} */
	public static Object[] getGuiReceived(Object obj) {
		PhomSendCardResponse rps = (PhomSendCardResponse) obj;
		return new Object[] { rps.getUsername(), rps.getTarget(), rps.getLstCardId() };
	}

	/** Tiến lên / Sâm: strings [who played, next turn], ints [cards, Tiến lên ids]. */
	public static TlmbDropResult getTlmbDropCardResult(Object obj) {
		CommonVectorValue cvv = (CommonVectorValue) obj;
		Vector s = cvv.getLstStringValue();
		// Cards are converted to render ids here, so the screen never receives Tiến lên ids.
		return new TlmbDropResult((String) s.get(0), (String) s.get(1),
				(Vector) CardMapper.convertCardTienlenToRender(cvv.getLstIntValue()));
	}

	/** Strings [username...], ints [1 ready / 0 not...] give one ReadyStatus each. */
	public static Object[] getReadyStatus(Object obj) {
		CommonVectorValue cvv = (CommonVectorValue) obj;
		Vector s = cvv.getLstStringValue();
		// The length follows the strings, so each name needs an int at the same index or the get
		// throws.
		ReadyStatus[] rs = new ReadyStatus[s.size()];
		for (int i = 0; i < rs.length; i++)
			rs[i] = new ReadyStatus((String) s.get(i), ((Long) cvv.getLstIntValue().get(i)) == 1);
		return rs;
	}

	/** Table chat: strings [sender, message]. */
	public static Object getChatMessage(Object obj) {
		Vector s = ((CommonVectorValue) obj).getLstStringValue();
		// Only the first two strings are read, and any extra strings are ignored.
		return new ChatMessage((String) s.get(0), (String) s.get(1));
	}

	/** Room and private chat, same layout. */
	public static Object getChatMessage2(Object obj) {
		return getChatMessage(obj);
	}

	/** Chắn table chat, same layout. */
	public static Object getChatMessage3(Object obj) {
		return getChatMessage(obj);
	}

	/** User info (10): what the profile screen shows. */
	public static User getUserInfoResult(Object obj) {
		// The full class name is needed because this package has its own User class.
		com.k2.vmg.trachanh.proto.User p = (com.k2.vmg.trachanh.proto.User) obj;
		User u = new User();
		u.setUsername(p.getUsername());
		u.screen_name = p.getScreenName();
		u.setBalance(p.getBalance());
		u.setGod(p.getGod());
		u.setExperience(p.getExperience());
		u.guildName = p.getGuildName();
		u.rank = p.getRank();
		CommonVectorValue lv = p.getGameLevels();
		// Levels are optional. When they are absent, vLevel stays empty.
		if (lv != null) {
			Vector n = lv.getLstIntValue();
			// The ints come in triples per game name: level, win, loose. Game i reads ints 3i,
			// 3i+1 and 3i+2, so game 1 reads ints 3, 4 and 5.
			for (int i = 0; i < lv.getLstStringValue().size(); i++)
				u.vLevel.add(new User.GameLevel((String) lv.getLstStringValue().get(i),
						((Long) n.get(3 * i)).intValue(), ((Long) n.get(3 * i + 1)).intValue(),
						((Long) n.get(3 * i + 2)).intValue()));
		}
		return u;
	}

	/** {String username, Vector of Integer item ids} */
	public static Object[] getMyItem(Object obj) {
		UserInfo rps = (UserInfo) obj;
		return new Object[] { rps.getUsername(), rps.getLstItemId() };
	}

	public static PhomTable[] getListTableResult(Object obj) {
		// Every game's table list comes out as PhomTable, in the response's order.
		Vector v = ((ListGambTableResponse) obj).getLstTable();
		PhomTable[] tables = new PhomTable[v.size()];
		for (int i = 0; i < tables.length; i++) {
			GambTable t = (GambTable) v.get(i);
			tables[i] = new PhomTable(t.getId(), t.getNumPlayer(), t.getMaxPlayer(), t.getBlind());
		}
		return tables;
	}
}

package com.k2.vmg.trachanh.activity;

import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.gambling.BacayResult;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.BasePlayer;
import com.k2.vmg.trachanh.views.CardView;
import com.k2.vmg.trachanh.views.CardsView;

import java.util.Vector;

import plus.gamebai.gamedangian.com.R;

/**
 * The Mậu binh (bing, caothubing) table on the generic table's seats: ready and start; my thirteen
 * cards (8: ints [seconds to arrange, cards]) in three rows, chi 1 and chi 2 of five, chi 3 of
 * three, where a tap selects a card and a second tap swaps the two; the time left, and done
 * (MB_SORT_CARD_DONE) sending the rows as they stand, by the button or when the time is up. Who is
 * done (1801), every player's rows compared (1802) or an instant win (1803) in a panel, then each
 * player's gain or loss and balance (14). A seat's status (ready, cards, done, gain) is its pot.
 */
public class GameMaubinhActivity extends BaseGameActivity {
	/** A row's poker rank as the server sends it, high card first. */
	static final String[] KINDS = { "Mậu thầu", "Đôi", "Thú", "Sám cô", "Sảnh", "Thùng", "Cù lũ", "Tứ quý",
			"Thùng phá sảnh" };
	Button btnDone;
	View rowsView, compareView;
	TextView txtTime;
	CardsView[] rows = new CardsView[3];
	LinearLayout compare;
	/** My cards in row order: chi 1 [0, 5), chi 2 [5, 10), chi 3 [10, 13). */
	Vector<Integer> myCards = new Vector<Integer>();
	int selected = -1, timeLeft;
	boolean done;
	Runnable tick = new Runnable() {

		@Override
		public void run() {
			txtTime.setText("Thời gian xếp bài: " + timeLeft);
			if (timeLeft-- > 0)
				table.postDelayed(this, 1000);
			else if (!done)
				BemContext.instance.session.maubinhSortCardDone(myCards);
		}
	};

	@Override
	protected void init() {
		super.init();
		seatOrder = SEATS_OF_FOUR;
		getLayoutInflater().inflate(R.layout.view_maubinh_table, table, true);
		rowsView = findViewById(R.id.maubinh_rows);
		txtTime = (TextView) findViewById(R.id.maubinh_time);
		int[] ids = { R.id.maubinh_chi1, R.id.maubinh_chi2, R.id.maubinh_chi3 };
		for (int i = 0; i < rows.length; i++) {
			rows[i] = (CardsView) findViewById(ids[i]);
			rows[i].setCardSize2div3();
		}
		compareView = findViewById(R.id.maubinh_compare);
		compareView.setOnClickListener(this);
		compare = (LinearLayout) findViewById(R.id.maubinh_compare_list);
		btnReady = addAction("Sẵn sàng");
		btnStart = addAction("Bắt đầu");
		btnDone = addAction("Xếp xong");
		showActions();
	}

	void showActions() {
		btnReady.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
		btnStart.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
		btnDone.setVisibility(isPlaying && !done ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v == btnDone)
			BemContext.instance.session.maubinhSortCardDone(myCards);
		else if (v == compareView)
			compareView.setVisibility(View.GONE);
	}

	@Override
	public void onDestroy() {
		table.removeCallbacks(tick);
		super.onDestroy();
	}

	/** The seat's status line. */
	void status(String username, String text) {
		seatNote(findPlayer(username), text);
	}

	void showRows() {
		for (int i = 0; i < rows.length; i++) {
			rows[i].setCardVector(new Vector<Integer>(myCards.subList(i * 5, Math.min(i * 5 + 5, myCards.size()))));
			for (int k = 0; k < rows[i].getCards().size(); k++) {
				final int at = i * 5 + k;
				CardView c = rows[i].getCards().get(k);
				c.setAlpha(at == selected ? 0.5f : 1);
				c.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						tap(at);
					}
				});
			}
		}
	}

	/** A first tap selects a card; a second swaps the two (the same card: unselects it). */
	void tap(int at) {
		if (done)
			return;
		if (selected < 0) {
			selected = at;
		} else {
			Integer c = myCards.get(at);
			myCards.set(at, myCards.get(selected));
			myCards.set(selected, c);
			selected = -1;
		}
		showRows();
	}

	/** The arranging is over: the panel opens empty. */
	void endArranging() {
		table.removeCallbacks(tick);
		done = true;
		rowsView.setVisibility(View.GONE);
		compare.removeAllViews();
		compareView.setVisibility(View.VISIBLE);
		showActions();
	}

	/** A line of the panel: a text, then the cards ints[from, to). */
	void addLine(String text, Vector ints, int from, int to) {
		LinearLayout line = new LinearLayout(this);
		TextView tv = new TextView(this);
		tv.setTextColor(Color.WHITE);
		tv.setText(text);
		line.addView(tv);
		Vector<Integer> cards = new Vector<Integer>();
		for (int i = from; i < to; i++)
			cards.add(((Long) ints.get(i)).intValue());
		CardsView cv = new CardsView(this, null);
		cv.setCardSize2div3();
		cv.setCardVector(cards);
		line.addView(cv);
		compare.addView(line);
	}

	@Override
	void readyMark(String username, String text) {
		status(username, text);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		Object[] args = event.getArgs();
		switch (event.getType()) {
			case 8 : {
				isPlaying = true;
				done = false;
				selected = -1;
				myCards.clear();
				for (int i = 1; i < args.length; i++)
					myCards.add(((Long) args[i]).intValue());
				compareView.setVisibility(View.GONE);
				rowsView.setVisibility(View.VISIBLE);
				showRows();
				for (BasePlayer p : lstPlayer) {
					p.isPlaying = true;
					status(p.username, p.username.equals(me) ? "" : "13 lá");
				}
				btnReady.setText("Sẵn sàng");
				showActions();
				timeLeft = ((Long) args[0]).intValue();
				table.removeCallbacks(tick);
				tick.run();
				break;
			}
			case 1801 : {
				boolean ok = (Boolean) args[0];
				for (Object u : (Vector) args[1]) {
					status((String) u, ok ? "Xong" : "Đang xếp");
					if (u.equals(me))
						done = ok;
				}
				showActions();
				break;
			}
			case 1802 : {
				// ints, 19 a player in the order of the names: the cards in row order, then per
				// row its rank (-1: binh lủng) and the chi it won (less those it lost)
				Vector ints = (Vector) args[0];
				Vector names = (Vector) args[1];
				endArranging();
				for (int i = 0; i < names.size(); i++) {
					int b = i * 19;
					addLine(screenName((String) names.get(i)), ints, 0, 0);
					for (int j = 0; j < 3; j++) {
						int kind = ((Long) ints.get(b + 13 + 2 * j)).intValue();
						long won = (Long) ints.get(b + 14 + 2 * j);
						addLine("Chi " + (j + 1) + ": " + (kind < 0 ? "Binh lủng" : KINDS[kind]) + " "
								+ (won > 0 ? "+" : "") + won, ints, b + 5 * j, b + Math.min(5 * j + 5, 13));
					}
				}
				break;
			}
			case 1803 : {
				// ints: the winner's cards; strings: [winner, the kind of win]
				Vector names = (Vector) args[1];
				endArranging();
				addLine(screenName((String) names.get(0)) + ": Mậu binh trắng - " + names.get(1),
						(Vector) args[0], 0, ((Vector) args[0]).size());
				break;
			}
			case 14 :
				isPlaying = false;
				table.removeCallbacks(tick);
				rowsView.setVisibility(View.GONE);
				for (BacayResult r : (Vector<BacayResult>) args[0]) {
					BasePlayer p = showBalance(r);
					if (p == null)
						continue;
					p.isPlaying = false;
					status(r.username, Util.formatCurrency(r.diffBalance, true));
				}
				showActions();
				break;
		}
	}
}

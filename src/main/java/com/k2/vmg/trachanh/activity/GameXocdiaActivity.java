package com.k2.vmg.trachanh.activity;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.adapter.NhaCaiHoAdapter;
import com.k2.vmg.trachanh.gambling.BacayResult;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.BasePlayer;
import com.k2.vmg.trachanh.proto.CommonVectorValue;
import com.k2.vmg.trachanh.views.AvatarViewLieng;

import java.util.Arrays;
import java.util.Vector;

import plus.gamebai.gamedangian.com.R;

/**
 * The Xóc đĩa (the table TablesXocdiaActivity opens) table: the host is the dealer (cái) and
 * starts a round; the others bet an amount (the chips) on a door while betting is open (201,
 * bets 202 / 204), the dealer calls from the NhaCaiHoAdapter list (205, 206), then the four coins
 * and the winning doors (209), the house short of money (207), each seat's gain or loss and
 * balance (14).
 */
public class GameXocdiaActivity extends BaseGameActivity {
	/** The doors in the server's order: chẵn, lẻ, then the coins (red counted). */
	static final String[] DOORS = { "Chẵn", "Lẻ", "4 đỏ", "4 trắng", "3 đỏ 1 trắng", "3 trắng 1 đỏ" };
	/** The dealer's calls in the server's order. */
	static final String[] CALLS = { "Nhận tất cả", "Cân chẵn lẻ" };
	/** The chips: the table's deposit times these. */
	static final int[] CHIPS = { 1, 2, 5, 10 };

	TextView status;
	LinearLayout coins;
	TextView[] doors = new TextView[DOORS.length];
	ListView calls;
	Button[] chips = new Button[CHIPS.length];
	long betAmount;
	String dealer;
	boolean betting;

	@Override
	protected void init() {
		super.init();
		View v = getLayoutInflater().inflate(R.layout.view_xocdia_table, table, false);
		table.addView(v);
		status = (TextView) v.findViewById(R.id.xocdia_status);
		coins = (LinearLayout) v.findViewById(R.id.xocdia_coins);
		int[] ids = { R.id.xocdia_door_0, R.id.xocdia_door_1, R.id.xocdia_door_2, R.id.xocdia_door_3,
				R.id.xocdia_door_4, R.id.xocdia_door_5 };
		for (int i = 0; i < ids.length; i++) {
			doors[i] = (TextView) v.findViewById(ids[i]);
			doors[i].setText(DOORS[i] + "\n0");
			final int door = i;
			doors[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					// the server tells why a bet is refused
					if (door < 2)
						BemContext.instance.session.xocdiaDatCua1(door, betAmount);
					else
						BemContext.instance.session.xocdiaDatCua2(door, betAmount);
				}
			});
		}
		calls = (ListView) v.findViewById(R.id.xocdia_calls);
		calls.setAdapter(new NhaCaiHoAdapter(this, Arrays.asList(R.drawable.table_item,
				R.drawable.table_item1)) {

			@Override
			public View getView(int pos, View row, ViewGroup container) {
				row = super.getView(pos, row, container);
				((TextView) row.findViewById(R.id.tv_nhacaiho)).setText(CALLS[pos]);
				return row;
			}
		});
		calls.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				calls.setVisibility(View.GONE);
				BemContext.instance.session.xocdiaCaiHo(pos);
			}
		});
		btnReady = addAction("");
		btnStart = addAction("Bắt đầu");
		for (int i = 0; i < chips.length; i++) {
			chips[i] = addAction("");
			final int chip = i;
			chips[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					chooseChip(chip);
				}
			});
		}
	}

	@Override
	protected void receiveData() {
		super.receiveData();
		showButtons();
	}

	void chooseChip(int chip) {
		betAmount = tableDeposit * CHIPS[chip];
		for (int i = 0; i < chips.length; i++)
			chips[i].setSelected(i == chip);
	}

	/**
	 * Ready or start between rounds (start for the host), the chips while I may bet.
	 */
	void showButtons() {
		boolean host = me.equals(hostTable);
		BasePlayer mine = findPlayer(me);
		btnStart.setVisibility(!isPlaying && host ? View.VISIBLE : View.GONE);
		btnReady.setVisibility(!isPlaying && !host ? View.VISIBLE : View.GONE);
		btnReady.setText(mine != null && mine.isReady ? "Hủy sẵn sàng" : "Sẵn sàng");
		for (Button c : chips)
			c.setVisibility(betting && !me.equals(dealer) ? View.VISIBLE : View.GONE);
	}

	/**
	 * The amount on each door, ints[from] on.
	 */
	void showDoors(Vector ints, int from) {
		for (int i = 0; i < doors.length; i++)
			doors[i].setText(DOORS[i] + "\n" + Util.formatCurrency((Long) ints.get(from + i)));
	}

	void showPot(String username, String text) {
		seatNote(findPlayer(username), text);
	}

	@Override
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		CommonVectorValue cvv = event.getObject() instanceof CommonVectorValue
				? (CommonVectorValue) event.getObject()
				: null;
		Vector ints = cvv == null ? null : cvv.getLstIntValue();
		Vector strs = cvv == null ? null : cvv.getLstStringValue();
		switch (event.getType()) {
			case 7 :
				showButtons();
				break;
			case 17 :
				showButtons();
				break;
			case 201 : {
				// ints [seconds to bet, the amount on each door], strings [the dealer]
				dealer = (String) strs.get(0);
				isPlaying = betting = true;
				for (AvatarViewLieng a : seats)
					a.pot.setVisibility(View.INVISIBLE);
				coins.removeAllViews();
				for (TextView d : doors)
					d.setSelected(false);
				showDoors(ints, 1);
				int seconds = ((Long) ints.get(0)).intValue();
				status.setText("Mời đặt cửa (" + seconds + " giây)");
				startRunTime(lstPlayer, dealer, seconds * 1000);
				for (int i = 0; i < chips.length; i++)
					chips[i].setText(Util.formatCurrency(tableDeposit * CHIPS[i]));
				chooseChip(0);
				showButtons();
				break;
			}
			case 202 :
			case 204 : {
				// ints [door, amount, the door's amount now, the bettor's bets in all], strings [the bettor]
				int door = ((Long) ints.get(0)).intValue();
				doors[door].setText(DOORS[door] + "\n" + Util.formatCurrency((Long) ints.get(2)));
				showPot((String) strs.get(0), Util.formatCurrency((Long) ints.get(3)));
				break;
			}
			case 205 :
				// betting is over: ints [the amount on each door], strings [the dealer]
				betting = false;
				stopRunTime();
				showDoors(ints, 0);
				if (me.equals(strs.get(0))) {
					status.setText("Mời nhà cái hô");
					calls.setVisibility(View.VISIBLE);
				} else
					status.setText("Chờ nhà cái hô");
				showButtons();
				break;
			case 206 :
				// ints [the call, the amount on each door after it], strings [the dealer]
				calls.setVisibility(View.GONE);
				showDoors(ints, 1);
				status.setText(screenName((String) strs.get(0)) + " hô: "
						+ CALLS[((Long) ints.get(0)).intValue()]);
				break;
			case 207 :
				// ints [what the dealer lacks], strings [the dealer]
				Toast.makeText(this, "Nhà cái không đủ tiền trả, thiếu "
						+ Util.formatCurrency((Long) ints.get(0)) + ".", Toast.LENGTH_SHORT).show();
				break;
			case 209 : {
				// ints [the four coins (1 red, 0 white), the winning doors]
				String won = "";
				for (int i = 0; i < ints.size(); i++) {
					int n = ((Long) ints.get(i)).intValue();
					if (i < 4) {
						TextView c = new TextView(this);
						c.setText(n == 1 ? "đỏ" : "trắng");
						c.setTextColor(Color.BLACK);
						c.setBackgroundColor(n == 1 ? 0xFFEF5350 : Color.WHITE);
						c.setPadding(6, 6, 6, 6);
						coins.addView(c);
					} else {
						doors[n].setSelected(true);
						won += (won.length() > 0 ? ", " : "") + DOORS[n];
					}
				}
				status.setText(status.getText() + "\nKết quả: " + won);
				break;
			}
			case 14 : {
				// each seat of the round: its gain or loss and new balance
				Vector<BacayResult> results = (Vector<BacayResult>) event.getArgs()[0];
				for (BacayResult r : results) {
					if (showBalance(r) != null)
						showPot(r.username, Util.formatCurrency(r.diffBalance, true));
				}
				for (BasePlayer p : lstPlayer)
					p.isReady = false;
				isPlaying = betting = false;
				stopRunTime();
				showButtons();
				break;
			}
		}
	}
}

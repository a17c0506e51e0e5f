/*
 * Opens a full-screen translucent dialog with a sticker grid. ShowTextTemp adds the text row for
 * table chat and aims the stickers at my own server position; showSticker hides the text row and
 * aims them at another player, with an info button. Both build the dialog through show, which
 * sends the chosen grid index and the target position over the shared session. Text not sent
 * survives in the static textTemp from one dialog to the next.
 */
package com.k2.vmg.trachanh;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

import com.k2.vmg.trachanh.activity.BaseGameActivity;
import com.k2.vmg.trachanh.adapter.StickerApdapter;

import java.util.ArrayList;

import plus.gamebai.gamedangian.com.R;

/**
 * The table's chat entry: a text line sent as table chat, and the sticker thumbnails (nos), a
 * sticker being played on my seat. showSticker aims the stickers at another player instead.
 */
public class ChatInput {
	/**
	 * Text typed but not sent, shown again next time.
	 */
	static String textTemp = "";
	BaseGameActivity act;
	ArrayList<Integer> nos;

	public ChatInput(BaseGameActivity act, ArrayList<Integer> nos) {
		this.act = act;
		this.nos = nos;
	}

	public void ShowTextTemp() {
		// Falls back to position 0 if the lookup throws; BaseGameActivity's lookup also gives 0
		// for a username not at the table.
		int myPos = 0;
		try {
			myPos = act.getServerPosFromUsername(act.me);
		} catch (Exception e) {
			e.printStackTrace();
		}
		final Dialog dialog = show(myPos);
		final EditText text = (EditText) dialog.findViewById(R.id.chat_text);
		text.setText(textTemp);
		dialog.findViewById(R.id.chat_send).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String msg = text.getText().toString().trim();
				// Empty or whitespace-only text sends nothing and leaves the dialog open.
				if (msg.length() > 0) {
					BemContext.instance.session.chat(msg);
					text.setText("");
					dialog.dismiss();
				}
			}
		});
		// Runs on every dismiss, whether after a send or a close; a send has already emptied the
		// field, so textTemp is left empty.
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface d) {
				textTemp = text.getText().toString();
			}
		});
	}

	/**
	 * Stickers aimed at the player at server position serverPosTo, and that player's info.
	 */
	public void showSticker(final int serverPosTo) {
		// Hides the text row, so this dialog can only send stickers.
		Dialog dialog = show(serverPosTo);
		dialog.findViewById(R.id.chat_row).setVisibility(View.GONE);
		View info = dialog.findViewById(R.id.btn_info);
		info.setVisibility(View.VISIBLE);
		info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				act.showPlayerInfo(serverPosTo);
			}
		});
	}

	/**
	 * Shows the dialog before returning it, so callers change its views while it is already on
	 * screen.
	 */
	Dialog show(final int serverPosTo) {
		final Dialog dialog = new Dialog(act,
				android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
		dialog.getWindow().getAttributes().windowAnimations = R.style.Animations_SmileWindow;
		dialog.setContentView(R.layout.dialog_chat_input);
		GridView grid = (GridView) dialog.findViewById(R.id.grid_sticker);
		grid.setAdapter(new StickerApdapter(act, R.layout.view_sticker, nos));
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position is the grid index, which is also the index into nos; serverPosTo is
				// fixed when the dialog is built.
				BemContext.instance.session.sendSticker(position, serverPosTo);
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
		return dialog;
	}
}

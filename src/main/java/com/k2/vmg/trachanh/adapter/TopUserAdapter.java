/*
 * Builds ranked user rows, choosing the row view by currentTop: TopDaiGiaView for rich and caothu,
 * TopCaoThuView for level, and TopHuyhieuView for anything else. Each row gets VIP or star images
 * from getGod(), plus an avatar from the user's stored drawable or a gender placeholder. When a
 * user has an image URL and no drawable, a background thread fetches it once and posts it to a
 * Handler. The Handler stores it on the user at that position and refreshes the list, so a later
 * getView draws it.
 */
package com.k2.vmg.trachanh.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.k2.vmg.trachanh.Util;
import com.k2.vmg.trachanh.data.User;
import com.k2.vmg.trachanh.views.TopCaoThuView;
import com.k2.vmg.trachanh.views.TopDaiGiaView;
import com.k2.vmg.trachanh.views.TopHuyhieuView;

import java.util.List;

import plus.gamebai.gamedangian.com.R;

public class TopUserAdapter extends BaseAdapter {

	/**
	 * Users in rank order, assigned by callers. A null list gives zero rows, and position 0 is
	 * shown as rank 1.
	 */
	public List<User> myArray;
	Context context;
	/**
	 * Compared with the constants below, and any unmatched value uses the TopHuyhieuView branch.
	 */
	public String currentTop;
	public static final String TOP_RICH = "rich";
	public static final String TOP_CAOTHU_EVENT = "caothu";
	public static final String TOP_HUYHIEU = "vip";
	public static final String TOP_LEVEL = "level";

	public TopUserAdapter(Context context, String top) {
		super();
		this.context = context;
		currentTop = top;
	}

	@Override
	public int getCount() {
		return myArray == null ? 0 : myArray.size();
	}

	@Override
	public Object getItem(int pos) {
		return null;
	}

	@Override
	public long getItemId(int pos) {
		return pos;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemview = convertView;
		// Any exception while building the row is swallowed, and itemview is returned as it stood
		// at that point.
		try {
			// receives avatars loaded in the background: msg.what is the position, msg.obj the drawable
			@SuppressLint("HandlerLeak") Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					int pos = msg.what;
					Drawable d = (Drawable) msg.obj;
					// Skips the update once the list is empty. Otherwise it indexes by the
					// position captured when the load began, so the list must keep its order until
					// the message arrives.
					if (myArray.size() != 0) {
						myArray.get(pos).setAvatar(d);
						notifyDataSetChanged();
					}
					super.handleMessage(msg);
				}
			};

			final int pos = position;

			final User user = myArray.get(position);
			if (user != null) {
				ImageView avatar = null;
				ImageView star = null;
				ImageView star1 = null;
				ImageView star2 = null;
				ImageView star3 = null;
				ImageView star4 = null;
				ImageView star5 = null;
				// Each branch builds a new view. star1 to star5 are read only from TopHuyhieuView
				// and stay null elsewhere, which is why only the last badge switch touches them.
				if (currentTop.equals(TOP_RICH)) {
					itemview = new TopDaiGiaView(context, user, position + 1, TOP_RICH);
					avatar = ((TopDaiGiaView) itemview).avatar;
					star = ((TopDaiGiaView) itemview).star;
					ImageView onOff = ((TopDaiGiaView) itemview).onOff;

				} else if (currentTop.equals(TOP_CAOTHU_EVENT)) {
					itemview = new TopDaiGiaView(context, user, position + 1, TOP_CAOTHU_EVENT);
					avatar = ((TopDaiGiaView) itemview).avatar;
					star = ((TopDaiGiaView) itemview).star;
					ImageView onOff = ((TopDaiGiaView) itemview).onOff;

				} else if (currentTop.equals(TOP_LEVEL)) {
					itemview = new TopCaoThuView(context, user, position + 1);
					avatar = ((TopCaoThuView) itemview).avatar;
					ImageView onOff = ((TopCaoThuView) itemview).onOff;
					star = ((TopCaoThuView) itemview).star;

				} else {
					itemview = new TopHuyhieuView(context, user, position + 1);
					avatar = ((TopHuyhieuView) itemview).avatar;
					ImageView onOff = ((TopHuyhieuView) itemview).onOff;
					star = ((TopHuyhieuView) itemview).star;
					star1 = ((TopHuyhieuView) itemview).star1;
					star2 = ((TopHuyhieuView) itemview).star2;
					star3 = ((TopHuyhieuView) itemview).star3;
					star4 = ((TopHuyhieuView) itemview).star4;
					star5 = ((TopHuyhieuView) itemview).star5;
				}
				int wAvatar = avatar.getWidth();
				int hAvatar = avatar.getWidth();
				// One VIP icon is chosen by getGod(): 0 gives vip_normal, 1 vip3, 2 vip2, 3 vip1,
				// 4 vip4, 5 vip5. Any other value leaves the icon as the view built it.
				if (currentTop.equals(TOP_RICH) || currentTop.equals(TOP_LEVEL)) {
					switch (user.getGod()) {
					case 0:
						star.setVisibility(View.VISIBLE);
						star.setImageResource(R.drawable.vip_normal);
						break;
					case 1:
						star.setVisibility(View.VISIBLE);
						star.setImageResource(R.drawable.vip3);
						break;
					case 2:
						star.setVisibility(View.VISIBLE);
						star.setImageResource(R.drawable.vip2);
						break;
					case 3:
						star.setVisibility(View.VISIBLE);
						star.setImageResource(R.drawable.vip1);
						break;
					case 4:
						star.setVisibility(View.VISIBLE);
						star.setImageResource(R.drawable.vip4);
						break;
					case 5:
						star.setVisibility(View.VISIBLE);
						star.setImageResource(R.drawable.vip5);
						break;
					default:
						break;
					}
				} else if (!currentTop.equals(TOP_CAOTHU_EVENT)) {
					// god 2 to 5 fills that many stars starting from star1. God 0 and 1 also set
					// the VIP icon, which is then hidden. The cao thủ row has no stars and shows
					// no VIP icon.
					switch (user.getGod()) {
					case 0:
						star.setImageResource(R.drawable.vip1);
						break;
					case 1:
						star.setImageResource(R.drawable.vip1);
						star1.setImageResource(R.drawable.star5big);
						break;
					case 2:
						star1.setImageResource(R.drawable.star5big);
						star2.setImageResource(R.drawable.star5big);
						break;
					case 3:
						star1.setImageResource(R.drawable.star5big);
						star2.setImageResource(R.drawable.star5big);
						star3.setImageResource(R.drawable.star5big);
						break;
					case 4:
						star1.setImageResource(R.drawable.star5big);
						star2.setImageResource(R.drawable.star5big);
						star3.setImageResource(R.drawable.star5big);
						star4.setImageResource(R.drawable.star5big);
						break;
					case 5:
						star1.setImageResource(R.drawable.star5big);
						star2.setImageResource(R.drawable.star5big);
						star3.setImageResource(R.drawable.star5big);
						star4.setImageResource(R.drawable.star5big);
						star5.setImageResource(R.drawable.star5big);
						break;
					default:
						break;
					}
					star.setVisibility(View.INVISIBLE);
				}

				if (user.getAvatar() != null) {
					avatar.setImageBitmap(Util.getRoundedCornerBitmap(Util.drawableToBitmap(user.getAvatar()), true));
				} else {
					// A gender of 1 gives the male placeholder, and any other value, 0 included,
					// gives the female one.
					if (user.getGender() != 1) {
						avatar.setImageResource(R.drawable.mini_ava_female);
					} else {
						avatar.setImageResource(R.drawable.mini_ava_male);
					}
				}
				// Starts at most one download per user. The loaded flag is set before the thread
				// starts, so later calls skip this branch even while the fetch is running.
				if (user.getImgAvatar() != null && !user.isLoaded() && user.getAvatar() == null) {
					user.setLoaded(true);
					Thread thread = new Thread() {
						public void run() {
							// Runs off the calling thread and hands the result back through
							// handler, so setAvatar and the list refresh run on the handler's
							// thread.
							Drawable d = Util.getAvatar(user.getImgAvatar(),
									(int) Util.convertDpToPixel(53, context),
									(int) Util.convertDpToPixel(53, context));
							// A null result sends nothing, and with loaded already true the
							// download is not retried.
							if (d != null) {
								Message msg = handler.obtainMessage(pos, d);
								handler.sendMessage(msg);
							}
						}
					};
					thread.start();
				} else {
					if (myArray.get(position).getAvatar() == null) {
						if (user.getGender() != 1) {
							avatar.setImageResource(R.drawable.mini_ava_female);
							// Only the female placeholder is stored on the user, so later calls
							// take the stored-drawable path. The male placeholder is set on the
							// view alone.
							myArray.get(position).setAvatar(context.getResources().getDrawable(R.drawable.mini_ava_female));
						} else {
							avatar.setImageResource(R.drawable.mini_ava_male);
						}
					} else {
						avatar.setImageBitmap(Util.getRoundedCornerBitmap(
								Util.drawableToBitmap(myArray.get(position).getAvatar()), true));
					}
				}
			}
		} catch (Exception e) {
		}

		return itemview;
	}

}

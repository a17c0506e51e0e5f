/*
 * Inflates a friend row into itself, caches its layout, name label and avatar, and fills them from
 * a User through setData, which can later refill the same row.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.data.User;

import plus.gamebai.gamedangian.com.R;

public class FriendViewNew extends LinearLayout {
    public LinearLayout layout;
    public TextView username;
    public ImageView avatar;


    public FriendViewNew(Context context, User u) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_friend_new, this, true);

        layout = (LinearLayout) findViewById(R.id.layout);
        username = (TextView) findViewById(R.id.player_name);
        avatar = (ImageView) findViewById(R.id.avatar);
        setData(u);
    }

    /**
     * Tags the layout with the username and shows screen_name, falling back to the username when
     * screen_name is null or empty; u must not be null.
     */
    public void setData(User u) {
        layout.setTag(u.getUsername());
        username.setText((u.screen_name!=null && !u.screen_name.isEmpty())? u.screen_name : u.getUsername());
    }
}

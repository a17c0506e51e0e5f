/*
 * Inflates a mail row and fills its sender, title and date labels from a Message, each prefixed
 * with a fixed Vietnamese caption.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.data.Message;

import plus.gamebai.gamedangian.com.R;

public class MailView extends LinearLayout {
    public LinearLayout layout;
    public TextView sender;
    public TextView title;
    public ImageView avatar;
    public TextView date;

    public MailView(Context context, final Message mess) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_mail, this, true);

        layout = (LinearLayout) findViewById(R.id.layout);
        // Tags the row layout with the message id so that code reading the tag can tell which
        // message the row shows.
        layout.setTag(mess.id);
        title = (TextView) findViewById(R.id.title);
        date = (TextView) findViewById(R.id.date);
        avatar = (ImageView) findViewById(R.id.avatar);
        sender=(TextView)findViewById(R.id.sender);
        // String concatenation turns a null field into the text null rather than failing.
        sender.setText("Người gửi :"+mess.sender);
        title.setText("Tiêu đề :"+mess.title);
        date.setText("Ngày gửi :"+mess.date);
    }

}

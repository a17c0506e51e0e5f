/*
 * Row showing a server name and a status icon, inflated from view_server_infor. The constructor
 * sets the name and passes both values to setData, which can be called again to refresh the row.
 */
package com.k2.vmg.trachanh.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import plus.gamebai.gamedangian.com.R;

public class ServerInforView extends LinearLayout {
    TextView title;

    public ServerInforView(Context context, String title, int Status) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        inflater.inflate(R.layout.view_server_infor, this, true);

        this.title = (TextView) findViewById(R.id.server_name);
        this.title.setText(title);

        setData(title, Status);
    }

    public void setData(String title, int status) {
        this.title.setText(title);
        // Status codes map to icons: 0 or 1 gives server3, 2 or 3 gives server1, and -1 gives
        // server2. Any other value leaves the icon that the layout or an earlier call set.
        if (status == 0 || status == 1)
            ((ImageView) findViewById(R.id.server_status)).setImageResource(R.drawable.server3);
        if (status == 2 || status == 3)
            ((ImageView) findViewById(R.id.server_status)).setImageResource(R.drawable.server1);

        if (status == -1)
            ((ImageView) findViewById(R.id.server_status)).setImageResource(R.drawable.server2);
    }

}

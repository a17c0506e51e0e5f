/*
 * Pairs the notices in BemContext.instance by index, listTitle with listContent, into Notify items
 * for the list on the left. Choosing a row puts that notice's text in the view on the right. At
 * open, the first notice's text is shown, or a fallback message when there are no notices.
 */
package com.k2.vmg.trachanh.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.adapter.Notify;
import com.k2.vmg.trachanh.adapter.NotifyAdapter;

import java.util.ArrayList;
import java.util.List;

import plus.gamebai.gamedangian.com.R;

/**
 * The server's notices (the events received at login): titles on the left, the chosen one's text
 * on the right.
 */
public class NotifyActivity extends BaseActivity {
	ListView list;
	TextView content;

	@Override
	protected void init() {
		setContentView(R.layout.activity_notify);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		list = (ListView) findViewById(R.id.list_notify);
		content = (TextView) findViewById(R.id.content);
		addNotification();
	}

	@Override
	protected void receiveData() {
		final List<Notify> notifies = new ArrayList<Notify>();
		// The loop runs over listTitle's size and reads listContent at the same index, so
		// listContent needs an entry for every title.
		for (int i = 0; i < BemContext.instance.listTitle.size(); i++) {
			notifies.add(new Notify(BemContext.instance.listTitle.get(i),
					BemContext.instance.listContent.get(i)));
		}
		list.setAdapter(new NotifyAdapter(this, notifies));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
				content.setText(notifies.get(pos).getContent());
			}
		});
		// With no notices, the list stays empty and only the fallback text shows.
		content.setText(notifies.size() > 0 ? notifies.get(0).getContent() : "Không có thông báo nào");
	}

	@Override
	protected boolean onKeyBack() {
		return false;
	}
}

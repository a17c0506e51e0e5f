/*
 * Asks the user to pick a gender before the games screen opens. Tapping either image sets
 * currentSex and swaps the active and inactive pictures. selectGender stores the choice in
 * BemContext and sends it through the session. Event 404 then opens GamesActivity, passing on the
 * three parcelables that receiveData read from the launching intent.
 */
package com.k2.vmg.trachanh.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.parceableobject.Events;
import com.k2.vmg.trachanh.parceableobject.ServerEvent;
import com.k2.vmg.trachanh.parceableobject.VersionUpdate;

import plus.gamebai.gamedangian.com.R;

public class SelectGenderActivity extends BaseActivity{
	
	private ImageView sex_male,sex_female;

	// 0 = none chosen, 1 = male, 2 = female
	int currentSex = 0;
	VersionUpdate vsUpdate = null;
	Events events = null;
	ServerEvent svEvent = null;
	
	/**
	 * With nothing chosen it only shows a popup. Otherwise it shows loading, and the next event
	 * hides it.
	 */
	public void selectGender(View v){
		int gender = currentSex;
		if(gender == 0)
			showPopupMessage("Bạn phải chọn giới tính");
		else{
			showLoadingNow();
			BemContext.instance.gender = gender;
			BemContext.instance.session.updateGender(gender);
		}
	}
	@Override
	public void onClick(View v) {
		
		
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_select_gender);
		mainLayout = (RelativeLayout)findViewById(R.id.table);
		
		sex_male = (ImageView)findViewById(R.id.sex_male);
		sex_male.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentSex = 1;
				sex_male.setImageResource(R.drawable.sex_male_active);
				sex_female.setImageResource(R.drawable.sex_female_deactive);				
			}
		});

		sex_female = (ImageView)findViewById(R.id.sex_female);
		sex_female.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				currentSex = 2;
				sex_female.setImageResource(R.drawable.sex_female_active);
				sex_male.setImageResource(R.drawable.sex_male_deactive);
			}
		});
		
		addNotification();
	}

	@Override
	protected void receiveData() {
		Intent it = getIntent();
		if(it != null){
			// Missing extras leave these fields null, and they are passed on to GamesActivity as
			// they are.
			vsUpdate = (VersionUpdate) it.getParcelableExtra("vsupdate");
			svEvent = (ServerEvent) it.getParcelableExtra("serverevent");
			events = (Events) it.getParcelableExtra("listevent");
		}
		
	}
	@Override
	public void dispatchEvent(KEvent evt) {
		// The loading indicator is hidden for every event, before the base class handles it, so
		// any reply ends the wait started in selectGender.
		hideLoading();
		super.dispatchEvent(evt);
		switch (evt.getType()) {
		case 404: // gender updated
			Intent it = new Intent(this, GamesActivity.class);
			it.putExtra("vsupdate", vsUpdate);
			it.putExtra("serverevent", svEvent);
			it.putExtra("listevent", events);
			startActivity(it);
			finish();
			break;
		}
	}
	@Override
	protected boolean onKeyBack() {
		return false;
	}

}

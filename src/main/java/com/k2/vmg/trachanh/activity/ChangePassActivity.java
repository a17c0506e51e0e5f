/*
 * Screen for setting a new password. changePass checks the two input fields locally, then sends
 * only the new value through the shared session and shows a loading indicator. The indicator stays
 * until a type-38 event arrives, and that event's message is then shown in a popup. Going back, by
 * key or by back2Activity, starts ProfileActivity and closes this screen.
 */
package com.k2.vmg.trachanh.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.k2.vmg.trachanh.BemContext;
import com.k2.vmg.trachanh.net.KEvent;
import com.k2.vmg.trachanh.proto.CommonVectorValue;

import plus.gamebai.gamedangian.com.R;

public class ChangePassActivity extends BaseActivity{
	private EditText newPass;
	private EditText rePass;	
	@Override
	public void onClick(View arg0) {
		super.onClick(arg0);
	}	
	@Override
	public void back2Activity() {
		Intent ip = new Intent(this,ProfileActivity.class);
		startActivity(ip);
		finish();
	}	
	/**
	 * The checks run in order, so only the first failing rule is reported: either field empty,
	 * then a new password shorter than 4 characters (for example, "abc" is rejected and "abcd"
	 * passes), then the two fields not matching.
	 */
	public void changePass(View v){
		if(newPass.getText().toString().equals("") || rePass.getText().toString().equals("")){
			Toast.makeText(this, "Mật khẩu không được để trống", Toast.LENGTH_SHORT).show();
		}else {
			if(newPass.getText().toString().length() <4){
				Toast.makeText(this, "Mật khẩu mới phải dài hơn 3 ký tự", Toast.LENGTH_SHORT).show();
			}else if(!rePass.getText().toString().equals(newPass.getText().toString())){
				Toast.makeText(this, "Nhập lại mật khẩu mới không chính xác", Toast.LENGTH_SHORT).show();
			}else{
				showLoadingNow();
				BemContext.instance.session.changePass(newPass.getText().toString());
				
			}
		}
	}
	protected void init() {
		setContentView(R.layout.activity_change_pass);
		newPass = (EditText) findViewById(R.id.change_pass_newpass);
		rePass = (EditText) findViewById(R.id.change_pass_repass);
		mainLayout = (RelativeLayout) findViewById(R.id.table);
		addNotification();
	}
	@Override
	protected void receiveData() {
		
	}
	public void dispatchEvent(KEvent event) {
		super.dispatchEvent(event);
		if (event.getType() == 38) { // change-password answer: [status], [message]
			// Hides the loading state that changePass started, then shows the first string of the
			// reply.
			hideLoading();
			showPopupMessage((String) ((CommonVectorValue) event.getObject()).getLstStringValue().get(0));
		}
	}
	@Override
	protected boolean onKeyBack() {
		back2Activity();
		return true;
	}
}

/*
 * Screen that asks the server to send a password-reset email. A text watcher enables the send
 * button only for input that Util.isEmailAccount accepts. A click stores the text in email and,
 * when a connection exists, reclaimPassword starts the request through UserAccount. The reply
 * arrives in onNetworkAction under ACTION_FORGET_PWD, which restores the button, closes the
 * loading dialog and shows a dialog or toast chosen by the result code.
 */
package com.transsion.mi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.tellelix.misdk.account.UserAccount;
import com.tellelix.misdk.http.HttpResult;
import com.tellelix.misdk.utils.L;
import com.tellelix.misdk.utils.Util;
import com.transsion.mi.network.NetworkActions;

public class XclubReclaim extends BaseActivity implements View.OnClickListener{
	private Button btnReclaim;
	private EditText mEmail;
	private ImageView ivBack,ivDel;
	private Context mContext;
	private LayoutInflater lInflater;
	/**
	 * Address captured at click time; reclaimPassword sends this value, not whatever the field
	 * holds later.
	 */
	private String email;
	private TextView tvNotice;
	private UserAccount mUserAccount;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.xclub_reclaim);
		MyUtil.setNavigationbarDarkMode(this, true, false);
		mContext = this;
		mUserAccount = new UserAccount(XclubReclaim.this);
		lInflater = LayoutInflater.from(mContext);
		mEmail = findViewById(R.id.reclaim_email_edit);
		ivBack = findViewById(R.id.reclaim_back);
		ivDel = findViewById(R.id.reclaim_email_del);
		btnReclaim = findViewById(R.id.reclaim_button);
		tvNotice = findViewById(R.id.reclaim_email_notice);
		btnReclaim.setOnClickListener(this);
		ivDel.setOnClickListener(this);
		ivBack.setOnClickListener(this);
		if(MyUtil.isRithToLeft(mContext)){
			mEmail.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		}
		// Uses the same action that reclaimPassword passes to findPasswordByEmail, so the
		// request's result is handled in onNetworkAction.
		setNetworkAction(NetworkActions.ACTION_FORGET_PWD);
		
		mEmail.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The clear icon shows only while the field has text; INVISIBLE keeps its layout
				// space so the field does not shift.
				if(mEmail.getText().length()>0){
					ivDel.setVisibility(View.VISIBLE);
				}else{
					ivDel.setVisibility(View.INVISIBLE);
				}	
				// Enabled state and background are recomputed on every edit, so a click on the
				// send button only happens for text that passes Util.isEmailAccount.
				if(Util.isEmailAccount(mEmail.getText().toString())){
					btnReclaim.setEnabled(true);
					btnReclaim.setBackground(getResources().getDrawable(R.drawable.button_login_click_cus));
				}else{
					btnReclaim.setEnabled(false);
					btnReclaim.setBackground(getResources().getDrawable(R.drawable.btn_login_disable));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back press is handled here; repeats from a held key fall through to the
		// superclass.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			MyUtil.displaySoftInput(this);
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	protected void reclaimPassword(){
		// The button takes its sending text and disabled look until onNetworkAction restores them.
		btnReclaim.setText(getString(R.string.sending));
		btnReclaim.setBackground(getResources().getDrawable(R.drawable.btn_login_disable));
		LoadingDialog.getInstance().showDialog(mContext, getString(R.string.sending));
		mUserAccount.findPasswordByEmail(NetworkActions.ACTION_FORGET_PWD, email);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch (item.getItemId()) {
		// The action bar home item closes the screen; any other item is reported as not consumed.
		case android.R.id.home:
			finish();
			return true;
		}
		return false;
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.reclaim_email_del)
			mEmail.setText("");
		if(id == R.id.reclaim_back){
			MyUtil.displaySoftInput(this);
			// CLEAR_TOP removes the activities above an existing MainActivity in the task instead
			// of stacking another copy on top.
			Intent intent = new Intent(mContext, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		}
		if(id == R.id.reclaim_button){
			email = mEmail.getText().toString();
			MyUtil.displaySoftInput(this);
			ivDel.setVisibility(View.INVISIBLE);
			// Without a connection no request is made and only a toast is shown, though the clear
			// icon stays hidden.
			if(Util.isConnected(this)){
				reclaimPassword();
			}else{
				Toast.makeText(mContext, getString(R.string.no_network), Toast.LENGTH_LONG).show();
			}
		}	
	}
	
	@Override
	public void onNetworkAction(String action, Intent intent,BroadcastReceiver receiver) {
		// Missing extras default to status 0 and code -1; a code of -1 is handled below as a
		// timeout.
		int status = intent.getIntExtra("status", 0);
		int code = intent.getIntExtra("code", -1);
		
		if(NetworkActions.ACTION_FORGET_PWD.equals(action)){
			btnReclaim.setText(getString(R.string.send));
			btnReclaim.setBackground(getResources().getDrawable(R.drawable.button_login_click_cus));
			if(!isFinishing())
			LoadingDialog.getInstance().dismissDialog();
			CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
			// On success the dialog's button closes this screen as well as the dialog.
			if(code == HttpResult.EN_OK){
				builder.setTitle(getString(R.string.send_success));
				builder.setMessage(getString(R.string.reclaim_notice2));
				builder.setPositiveButton(getString(R.string.get_it), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						XclubReclaim.this.finish();
					}
				});
				builder.create().show();
			}else if(code == HttpResult.EN_SEVER_ERROR){
				L.e("yzd", "reclaim status is "+status);
				builder.setTitle(getString(R.string.send_fail));
				builder.setPositiveButton(getString(R.string.get_it), new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,int which) {
						// Brings back the clear icon that was hidden when the send button was
						// clicked.
						ivDel.setVisibility(View.VISIBLE);
						dialog.dismiss();
					}
				});
				// Status 13 and 6115 each choose a specific message; any other status shows the
				// failure title with no message.
				switch (status) {
				case 13:
					builder.setMessage(getString(R.string.service_no_response));
					break;
				case 6115:
					builder.setMessage(getString(R.string.reclaim_notice3));
					break;
				default:
					break;
				}
				builder.create().show();
			}
			else if (code == HttpResult.EN_JSON_ERROR) {

				Toast.makeText(XclubReclaim.this,getString(R.string.service_no_response),Toast.LENGTH_SHORT).show();

			} else if (code == -1) {
				// Code -1 shows a timeout toast only while still connected; when offline nothing
				// is shown for it.
				if(Util.isConnected(this))
					Toast.makeText(XclubReclaim.this,getString(R.string.request_time_out),Toast.LENGTH_SHORT).show();
				
			}else if(code == HttpResult.EN_NO_NETWORK){
				Toast.makeText(XclubReclaim.this,getString(R.string.no_network),Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	
}

/*
 * Lets the user enter a new remote-login password twice and, if both entries match, saves it
 * through the native system configuration. The other three configuration values come back from the
 * native getters and are passed through unchanged. The confirm button runs clickDoneButton and
 * returns to MainTabActivity only when it reports 0. The return button and the back key go
 * straight back.
 */
package com.selvenex.eagleeyeandroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

public class ChangePasswdActivity extends Activity {
	private EditText mPasswordEdit = null;
	private EditText mComfirePwdEdit = null;
	private Button mRet;
	private Button mConfirm;
	
	/**
	 * Only EagleEyeSystermSetConfig in clickDoneButton writes anything; the other three results
	 * are passed back into it, so only the password argument comes from the form.
	 */
	public native String EagleEyeSystermGetStorePath();
	public native int EagleEyeSystermGetMaxStoreSpaceG();
	public native String EagleEyeSystermGetRemoteLoginPassword();
	public native String EagleEyeSystermGetUID();
	public native int EagleEyeSystermSetConfig(String storePath, int maxStoreSpaceG, 
			String remoteLoginPassword, String uid);
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_passwd);
		
		mPasswordEdit = (EditText) findViewById(R.id.camera_password_edit);
		mComfirePwdEdit = (EditText) findViewById(R.id.camera_password_comfire_edit);
		mRet = (Button)findViewById(R.id.change_passed_ret);
		mRet.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				backtomainactivity();
			}
		});
				
		mConfirm = (Button) findViewById(R.id.change_passed_confirm);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	if(clickDoneButton() == 0)
            	    backtomainactivity();
            }
        });
	}
	
	/**
	 * Returns 0 after handing the password to native code, or -1 after a toast when the first
	 * field is empty or the confirmation is empty or different. The native call's own result is
	 * ignored, so 0 does not show that the native store succeeded.
	 */
	private int clickDoneButton()
	{
		int ret = 0;
		String strPassword = mPasswordEdit.getText().toString();
		if (strPassword == null || strPassword.length() == 0) {
			Toast.makeText(this,
					getString(R.string.camera_change_password_error),
					Toast.LENGTH_SHORT).show();
			ret = -1;
			return ret;
		}
		
		String strComfirePwd = mComfirePwdEdit.getText().toString();
		// compareTo is case-sensitive and exact, so "abc" against "abC" or "abc " fails with the
		// confirmation toast.
		if (strComfirePwd == null || strComfirePwd.length() == 0 || 
			strComfirePwd.compareTo(strPassword) != 0) 
		{
			Toast.makeText(this,
					getString(R.string.camera_change_password_comfire_error),
					Toast.LENGTH_SHORT).show();
			ret = -1;
			return ret;
		}
		
		// The confirmation string is stored; by this point it equals strPassword anyway.
		EagleEyeSystermSetConfig(EagleEyeSystermGetStorePath(), 
				EagleEyeSystermGetMaxStoreSpaceG(), strComfirePwd, EagleEyeSystermGetUID());
		
		return ret;
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)
		{			
			backtomainactivity();
		}

		return super.onKeyDown(keyCode, event);
	}

	
	/**
	 * A new MainTabActivity is created with tab_index 0. Because its static first_run is already
	 * set, that creation runs eagleeye_jni_deinit before eagleeye_jni_init.
	 */
	public void backtomainactivity()
	{
		
		int tabindex = 0;
		Bundle indexbundle = new Bundle();
		indexbundle.putInt("tab_index",tabindex);
		Intent intent = new Intent();  
		intent.setClass(this, MainTabActivity.class);  
		intent.putExtras(indexbundle);
	    startActivity(intent);  
	    finish();
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.change_passwd, menu);
		return true;
	}

}

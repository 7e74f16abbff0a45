/*
 * Renames a camera channel. It reads the channel's current record and motion-detection modes from
 * native code and writes them back together with the new name from the edit box. Saving returns to
 * MainTabActivity only when the name is not empty.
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

public class ChangeTitleActivity extends Activity {
	private EditText mTitleEdit = null;
	private Button mRet;
	private Button mConfirm;
	
	/**
	 * No code here assigns this, so every read and write targets channel 0.
	 */
	private int mychannelIndex = 0;
    private String myCamname=null;
    private int recordMode=0;
    private int mdMode=0;
	
	public native String EagleEyeChannelGetCamName(int channelIndex);
    public native int EagleEyeChannelGetRecordMode(int channelIndex);
    public native int EagleEyeChannelGetMdMode(int channelIndex);
    public native int EagleEyeChannelSetConfig(int channelIndex, String camName, int recordMode, int mdMode);
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_title);
		
		mTitleEdit = (EditText) findViewById(R.id.camera_title_edit);
		mRet = (Button)findViewById(R.id.change_title_ret);
		mRet.setOnClickListener(new View.OnClickListener(){
			public void onClick(View v) {
				backtomainactivity();
			}
		});
				
		mConfirm = (Button) findViewById(R.id.change_title_confirm);
        mConfirm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
            	if(clickSaveButton() == 0)
            	    backtomainactivity();
            }
        });
	}

	/**
	 * Returns -1 after a toast when the title is empty, otherwise 0 once the config call is made.
	 * The native call's result is not checked.
	 */
	private int clickSaveButton()
	{
		int ret = 0;
		
		String strTitle = mTitleEdit.getText().toString();
		if (strTitle == null || strTitle.length() == 0) {
			Toast.makeText(this,
					getString(R.string.camera_rename_empty_tip),
					Toast.LENGTH_SHORT).show();
			ret = -1;
			return ret;
		}
		
		// Both modes are fetched again just before the write so the rename leaves them as native
		// code holds them. The fields only cache them for this call.
		recordMode = EagleEyeChannelGetRecordMode(mychannelIndex);
        mdMode = EagleEyeChannelGetMdMode(mychannelIndex);
		EagleEyeChannelSetConfig(mychannelIndex, strTitle, recordMode, mdMode);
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
	 * Opens a new MainTabActivity on tab 0 and finishes this one. The new host deinitialises and
	 * reinitialises native code, because first_run is already 1.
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
		getMenuInflater().inflate(R.menu.change_title, menu);
		return true;
	}

}

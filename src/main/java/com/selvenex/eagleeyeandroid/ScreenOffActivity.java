/*
 * A tab that hides the host's tab bar whenever it resumes. Its button shows the bar again and
 * switches the host to tab 0. The tab bar and host are looked up in the parent activity, so this
 * activity only works as a tab content.
 */
package com.selvenex.eagleeyeandroid;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TabHost;
import android.widget.TabWidget;

public class ScreenOffActivity extends Activity{
	public Button mButton;
	public TabWidget myTabWidget;
	public TabHost  myTabHost;
    public Button mytv;
    private static final String TAG = "ScreenOffActivity";
    private int count=0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		 super.onCreate(savedInstanceState);
		 setContentView(R.layout.activity_screen_off);
		
		 mytv = (Button)findViewById(R.id.screenoff_bt);
		 // getParent() is the TabActivity hosting this tab. The ids are the standard ones a
		 // TabHost layout uses for its tabs and host.
		 myTabWidget = (TabWidget)getParent().findViewById(android.R.id.tabs);   
		 myTabHost = (TabHost)getParent().findViewById(android.R.id.tabhost);  
		 mytv.setOnClickListener(new View.OnClickListener() {
		 public   void  onClick(View v) {
			 if(v != null)
			 {
				 Log.e(TAG, "mytv.setOnClickListener");
				 myTabWidget.setVisibility(View.VISIBLE);
				 myTabHost.setCurrentTab(0);
			 }
		 }
		 });
		 
	}


	@Override
	protected void onResume() {
		Log.e(TAG, "onResume enter!!!!");
		super.onResume();
		myTabWidget.setVisibility(View.GONE);
	}
	
	/**
	 * Keeps the screen on but sets window brightness to 0.005 of full. The change applies to this
	 * window only.
	 */
	public void turnOffScreen() {
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		params.screenBrightness = 0.005f;
		getWindow().setAttributes(params);
	}

	/**
	 * Starts CameraActivity directly with tab_index 1 and finishes this activity.
	 */
	public void backtomainactivity()
	{
		
		int tabindex = 1;
		Bundle indexbundle = new Bundle();
		indexbundle.putInt("tab_index",tabindex);
		Intent intent = new Intent();  
		intent.setClass(this, CameraActivity.class);  
		intent.putExtras(indexbundle);
	    startActivity(intent);  
	    finish();
	}
}

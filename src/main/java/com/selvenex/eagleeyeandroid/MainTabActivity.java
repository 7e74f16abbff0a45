/*
 * Hosts five tabs (camera, QR, settings, help, screen off) and owns the native camera server's
 * lifetime. onCreate builds the tabs, highlights the one named by the tab_index extra, initialises
 * native code with a storage path and device-derived uid, and starts a thread that reports free
 * space to native code. A screen-dim wake lock is held between onStart and onStop. A double back
 * press within two seconds stops the channel, deinitialises native code and exits the process.
 */
package com.selvenex.eagleeyeandroid;

import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;

public class MainTabActivity extends TabActivity{

	public TabHost tabhost;
	public Intent intent;
	public  TabHost.TabSpec spec; // The Tab
	public Resources res;
	public int tabindex=0;
	/**
	 * Tab ids in tab index order. tab_backgound_select matches the tab id against these to decide
	 * which widget child to highlight, so the order must match the addTab order in onCreate.
	 */
	public String[] tab_str={"CameraActivity","QrActivity","SettingActivity","HelpActivity","ScreenOffActivity"};
	public static final String TAG = "MainTabActivity";
	public TabWidget widget;
	/**
	 * Static, so it survives when a child activity creates a new instance of this activity. It
	 * tells onCreate whether native code was already initialised in this process.
	 */
	public static int first_run=0;
	/**
	 * Time of the last back press that showed the exit toast. Starting at 0 means the first press
	 * always shows the toast.
	 */
	private long exitTime;
	public PowerManager.WakeLock wl;

	/**
	 * The channel stopped in eagleeye_jni_deinit; nothing here changes it from 0.
	 */
	public int startchannelindex = 0;
	
	static {
		// The libraries load once, when the class is first used, before any native method declared
		// below can be called.
		System.loadLibrary("camserver");
		System.loadLibrary("androidcamserver");
	}
	
	/**
	 * Uses the external storage root when it is mounted and non-null, otherwise the app's private
	 * files directory, and appends a fixed subfolder. The result is passed to EagleEyeSystermInit
	 * and EagleEyeSystermSetConfig.
	 */
	public String getAppDataPath() {
		String nstorepath;
		String rootPath;  
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {  
            File sdRoot = Environment.getExternalStorageDirectory();  
            if (sdRoot != null) rootPath = sdRoot.toString();  
            else       rootPath = getApplicationContext().getFilesDir().getAbsolutePath();  
        } else {  
            rootPath = getApplicationContext().getFilesDir().getAbsolutePath();  
        }
        nstorepath = rootPath + "/raycomm_anjia";
        Log.e(TAG, "get store path:" + nstorepath);
        return nstorepath;
	}
	
	/**
	 * Free external storage in whole megabytes, written by readSDCard on the space thread. It
	 * stays 0 if storage is not mounted.
	 */
	public long available_space=0;
	
	public void readSDCard() { 
		String state = Environment.getExternalStorageState();
		if (Environment.MEDIA_MOUNTED.equals(state)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getBlockCount();
			long availCount = sf.getAvailableBlocks();
			// Integer division truncates: 1000 free blocks of 4096 bytes give 4,096,000 / 1024 /
			// 1024 = 3 rather than 3.9.
			available_space = (availCount*blockSize)/1024/1024;
			Log.e("", "block大小:" + blockSize + ",block数目:" + blockCount
					+ ",总大小:" + blockSize * blockCount / 1024 + "KB");
			Log.e("", "可用的block数目：:" + availCount + ",剩余空间:"
					+ availCount * blockSize / 1024 + "KB");
		}
	}
	
  /**
   * Prefixes "A" to the telephony device id. A null id becomes "Anull" through string
   * concatenation. QrActivity builds the same string for its code.
   */
  public String getUid() {
	  TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
	  String DEVICE_ID = tm.getDeviceId();
	  String struid;	  
	  struid = "A" + DEVICE_ID;
	  Log.e(TAG, "getUid:" + struid);
      return struid;
  }
    
  public  native int EagleEyeSystermInit(String storePath, String uid);
  public  native int  EagleEyeSystermDeInit();
  public  native String EagleEyeSystermGetStorePath();
  public  native int EagleEyeSystermGetMaxStoreSpaceG();
  public  native String EagleEyeSystermGetRemoteLoginPassword();
  public  native String EagleEyeSystermGetUID();
  public  native int EagleEyeSystermSetConfig(String storePath, int maxStoreSpaceG, String remoteLoginPassword, String uid);
  public  native int EagleEyeStartChannel(int channel_index, int record_mode, int mdmode);
  public  native int EagleEyeStopChannel(int channel_index);
  
  public int MaxStoreSpaceG;
  public String RemoteLoginPassword;
  public String mystorepath;
  public String myuid;
  public String passwd;
  /**
   * Receives the megabyte count from available_space, cast to int.
   */
  public  native int EagleEyeDiskFreeSpace(int nfreespace);
  public Thread mGetSpaceThread;
  /**
   * Order matters: the current max space and password are read from native code first, then Init
   * runs with the Java-side path and uid, then SetConfig writes the read values back alongside
   * that path and uid.
   */
  public void eagleeye_jni_init(){
	    mystorepath = getAppDataPath();
	    myuid = getUid();
	    passwd = "admin";
	    Log.e(TAG, "myuid:" + myuid);
	    Log.e(TAG, "mystorepath:" + mystorepath);
	    MaxStoreSpaceG = EagleEyeSystermGetMaxStoreSpaceG();
	    RemoteLoginPassword = EagleEyeSystermGetRemoteLoginPassword();
	    EagleEyeSystermInit(mystorepath, myuid);
		EagleEyeSystermSetConfig(mystorepath, MaxStoreSpaceG, RemoteLoginPassword, myuid);
  }
  /**
   * Stops the channel before deinitialising the system. It runs both on re-creation and on the
   * double-back exit.
   */
  public void eagleeye_jni_deinit(){
	EagleEyeStopChannel(startchannelindex);
	EagleEyeSystermDeInit();
	Log.e(TAG, "eagleeye_jni_deinit");
  }
  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
        		WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main_tab);
        
        PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
        // Acquired in onStart and released in onStop, so it is held only while the activity is
        // visible.
        wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "net.majorkernelpanic.spydroid.wakelock");

        Intent intent_tmp = getIntent();
		Bundle indexbundle = intent_tmp.getExtras();
		// Callers put "tab_index" in the extras. A launch from the home screen has none, so
		// getExtras() returns null; that and a missing key both read as 0.
		tabindex = indexbundle == null ? 0 : indexbundle.getInt("tab_index");
		
        res = getResources(); 
        tabhost = getTabHost(); // The activity TabHost		    
     // Tab for CameraActivity
        intent = new Intent().setClass(this, CameraActivity.class);
        // Initialize a TabSpec for each tab and add it to the TabHost
        spec = tabhost.newTabSpec(tab_str[0]);
        // The selected tab gets the "_1" icon and the others the plain one. The same test repeats
        // for each tab below.
        if(tabindex==0)
        {
        	spec.setIndicator("视频预览",
                    getResources().getDrawable(R.drawable.tab1_1));
        }
        else
        {
        	spec.setIndicator("视频预览",
                    getResources().getDrawable(R.drawable.tab1));
        }
        spec.setContent(intent);
        tabhost.addTab(spec);

        // Tab for QrActivity
        intent = new Intent().setClass(this, QrActivity.class);
        spec = tabhost.newTabSpec(tab_str[1]);
        if(tabindex==1)
        {
        	spec.setIndicator("二维码",
                    getResources().getDrawable(R.drawable.tab2_1));
        }
        else
        {
        	spec.setIndicator("二维码",
                    getResources().getDrawable(R.drawable.tab2));
        }
        spec.setContent(intent);
        tabhost.addTab(spec);

        // Tab for SettingActivity
        intent = new Intent().setClass(this, SettingActivity.class);
        spec = tabhost.newTabSpec(tab_str[2]);
        if(tabindex==2)
        {
        	 spec.setIndicator("参数设置",
                     getResources().getDrawable(R.drawable.tab3_1));
        }
        else
        {
        	 spec.setIndicator("参数设置",
                     getResources().getDrawable(R.drawable.tab3));
        }
        spec.setContent(intent);
        tabhost.addTab(spec);
        
        // Tab for HelpActivity
        intent = new Intent().setClass(this, HelpActivity.class);
        spec = tabhost.newTabSpec(tab_str[3]);
        if(tabindex==3)
        {
        	spec.setIndicator("帮助",
                    getResources().getDrawable(R.drawable.tab4_1));
        }
        else
        {
        	spec.setIndicator("帮助",
                    getResources().getDrawable(R.drawable.tab4));
        }
        spec.setContent(intent);
        tabhost.addTab(spec);
        
        
        // Tab for ScreenOffActivity
        intent = new Intent().setClass(this, ScreenOffActivity.class);
        spec = tabhost.newTabSpec(tab_str[4]);
        if(tabindex==4)
        {
        	spec.setIndicator("关闭屏幕",
                    getResources().getDrawable(R.drawable.tab5_1));
        }
        else
        {
        	spec.setIndicator("关闭屏幕",
                    getResources().getDrawable(R.drawable.tab5));
        }
        spec.setContent(intent);
        tabhost.addTab(spec);
        
        // The change listener is not attached yet, so tab_backgound_select does not run here. The
        // colours for the starting tab are set by hand further down.
        tabhost.setCurrentTab(tabindex);
        
        widget = tabhost.getTabWidget();
        // A negative bottom padding pulls the content 10 px past the host's bottom edge.
        tabhost.setPadding(0, 0, 0, -10); 
        
        tabhost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
            	tab_backgound_select(tabId);
            }
         });
        
        //初始化tab背景和文字颜色
        tab_textcolor_backgound_init();
        //选中的tab背景颜色变化和文字颜色变化
        for(int i =0;i<5;i++)
        {
            // Replaces each tab's default background. The loop bound of 5 matches the five tabs
            // added above.
            widget.getChildAt(i).setBackgroundResource(R.drawable.null_p);
        }
        ((TextView)(widget.getChildAt(tabindex).findViewById(android.R.id.title))).setTextColor(0xFFFF7B33);
        
        
        // The first creation in a process only initialises. Any later creation, such as a return
        // from ChangeTitleActivity or ChangePasswdActivity, tears the native system down first and
        // then initialises it again.
        if(first_run == 0){
        	first_run = 1;
        } else {
         	eagleeye_jni_deinit();
        }
        eagleeye_jni_init();
        // Started on every creation. dispatchKeyEvent interrupts the thread and sets the field to
        // null on exit.
        GetSpace();
    }    
    /**
     * White is the unselected title colour.
     */
    public void tab_textcolor_backgound_init()
    {
    	 TextView tv;
         tv = (TextView)(widget.getChildAt(0).findViewById(android.R.id.title));
         tv.setTextColor(Color.WHITE);
         tv = (TextView)(widget.getChildAt(1).findViewById(android.R.id.title));
         tv.setTextColor(Color.WHITE);
         tv = (TextView)(widget.getChildAt(2).findViewById(android.R.id.title));
         tv.setTextColor(Color.WHITE);
         tv = (TextView)(widget.getChildAt(3).findViewById(android.R.id.title));
         tv.setTextColor(Color.WHITE);
         tv = (TextView)(widget.getChildAt(4).findViewById(android.R.id.title));
         tv.setTextColor(Color.WHITE);
    }

    /**
     * Puts every tab back to its unselected icon. tab_backgound_select calls it before setting the
     * selected icon.
     */
    public void tab_iamge_backgound_init()
    {
        
         ImageView iv;
         iv = (ImageView)tabhost.getTabWidget().getChildAt(0).findViewById(android.R.id.icon);
         iv.setImageDrawable(getResources().getDrawable(R.drawable.tab1));
         
         iv = (ImageView)tabhost.getTabWidget().getChildAt(1).findViewById(android.R.id.icon);
         iv.setImageDrawable(getResources().getDrawable(R.drawable.tab2));
         
         iv = (ImageView)tabhost.getTabWidget().getChildAt(2).findViewById(android.R.id.icon);
         iv.setImageDrawable(getResources().getDrawable(R.drawable.tab3));
         
         iv = (ImageView)tabhost.getTabWidget().getChildAt(3).findViewById(android.R.id.icon);
         iv.setImageDrawable(getResources().getDrawable(R.drawable.tab4));
         
         iv = (ImageView)tabhost.getTabWidget().getChildAt(4).findViewById(android.R.id.icon);
         iv.setImageDrawable(getResources().getDrawable(R.drawable.tab5)); 
    }


	public void tab_backgound_init()
    {
    	 tab_textcolor_backgound_init();
    	 tab_iamge_backgound_init();
    }
    
    /**
     * Resets all tabs to white titles and plain icons, then marks the tab whose id matches
     * tab_str. It does nothing while widget is null, and an unknown id leaves every tab
     * unselected.
     */
    public void tab_backgound_select(String tabId)
    {
    	if(widget!=null){
    		tab_backgound_init();
	    	if(tabId.equals(tab_str[0]))
	    	{
	    		((TextView)(widget.getChildAt(0).findViewById(android.R.id.title))).setTextColor(0xFFFF7B33);
	    		ImageView iv = (ImageView)tabhost.getTabWidget().getChildAt(0).findViewById(android.R.id.icon);
	    		iv.setImageDrawable(getResources().getDrawable(R.drawable.tab1_1));
	    	}
	    	else if(tabId.equals(tab_str[1]))
	    	{
	    		((TextView)(widget.getChildAt(1).findViewById(android.R.id.title))).setTextColor(0xFFFF7B33);
	    		ImageView iv = (ImageView)tabhost.getTabWidget().getChildAt(1).findViewById(android.R.id.icon);   		
	    		iv.setImageDrawable(getResources().getDrawable(R.drawable.tab2_1));
	    	}
	    	else if(tabId.equals(tab_str[2]))
	    	{
	    		((TextView)(widget.getChildAt(2).findViewById(android.R.id.title))).setTextColor(0xFFFF7B33);
	    		ImageView iv = (ImageView)tabhost.getTabWidget().getChildAt(2).findViewById(android.R.id.icon);
	    		iv.setImageDrawable(getResources().getDrawable(R.drawable.tab3_1));
	    	}
	    	else if(tabId.equals(tab_str[3]))
	    	{
	    		((TextView)(widget.getChildAt(3).findViewById(android.R.id.title))).setTextColor(0xFFFF7B33);	    		
	    		ImageView iv = (ImageView)tabhost.getTabWidget().getChildAt(3).findViewById(android.R.id.icon);
	    		iv.setImageDrawable(getResources().getDrawable(R.drawable.tab4_1));
	    	}
	    	else if(tabId.equals(tab_str[4]))
	    	{
	    		((TextView)(widget.getChildAt(4).findViewById(android.R.id.title))).setTextColor(0xFFFF7B33);
	    		ImageView iv = (ImageView)tabhost.getTabWidget().getChildAt(4).findViewById(android.R.id.icon);
	    		iv.setImageDrawable(getResources().getDrawable(R.drawable.tab5_1));
	    	}
    	}
    	
    }
    
    @Override
	public void onStart() {
		super.onStart();
		wl.acquire();
	}

	@Override
	public void onStop() {
		super.onStop();
		wl.release();
	}
	
	/**
	 * One-shot: the thread reads free space once, reports it, sleeps 30 s and then ends. It does
	 * not loop.
	 */
	private void GetSpace() {
		mGetSpaceThread = new Thread(new Runnable() {
            @Override
            public void run() {
            	readSDCard();
            	EagleEyeDiskFreeSpace((int)available_space);
            	// SystemClock.sleep does not throw InterruptedException. An interrupt is deferred,
            	// so the thread still waits the full 30 s.
            	SystemClock.sleep(30000);
            }
        });
		mGetSpaceThread.start();
	}

    /**
     * Back events are consumed here; other keys go on to the tabs and the window. The first
     * back press shows a toast. A second one within 2000 ms exits.
     */
    public boolean dispatchKeyEvent(KeyEvent event){
    	if  ((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN){
       	{
               // Example: a press at t shows the toast and sets exitTime to t. A second press at
               // t+1500 exits, while one at t+2500 shows the toast again and restarts the window.
               if ((System.currentTimeMillis()-exitTime) > 2000){
                       Toast.makeText(getApplicationContext(), "再按一次,退出", Toast.LENGTH_SHORT).show();
                       exitTime = System.currentTimeMillis();
               }else{
            	   // Order of shutdown: the event goes to super, the space thread is interrupted,
            	   // native code is stopped, the activity finishes, and System.exit ends the
            	   // process.
            	   super.dispatchKeyEvent(event);
            	   mGetSpaceThread.interrupt();
            	   mGetSpaceThread = null;
            	   eagleeye_jni_deinit();
            	   finish();
            	   System.exit(0);
               }
           }
    	}
		// Every back event, both down and up, returns true here. Other keys take super's result.
		return event.getKeyCode() == KeyEvent.KEYCODE_BACK || super.dispatchKeyEvent(event);
    }
}

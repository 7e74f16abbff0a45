/*
 * Shows and edits the settings of one camera channel. On create, it reads the channel's name,
 * record mode and motion-detection mode through native calls into a text view and two checkboxes,
 * and the confirm button writes all three back in one native call. The title and password icons,
 * and the name text, open other activities and then finish this one. A one-shot layout listener
 * shortens the root layout by the height of the parent's tab bar, and Qr_generate draws a square
 * QR code for a given string.
 */
package com.selvenex.eagleeyeandroid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TabWidget;
import android.widget.TextView;
import android.widget.Toast;

public class SettingActivity extends Activity {

	private static final String TAG = "SettingActivity";
	private String mypasswd;
	private String mystorepath;
	private String myuid;
	/**
	 * Every native call here passes this index, and nothing in this class changes it from 0.
	 */
	private int mychannelIndex = 0;
	private ImageView mChangeTitle;
	private ImageView mChangePasswd;
	private ImageView mQr;
	private TextView setting_title_content;
	private CheckBox cb_record;
	private CheckBox cb_md;
	private Button mConfirm;
	private Button mRet;
	private TextView camName;
	/**
	 * Taken from the parent activity's layout, so this activity expects to run inside a parent
	 * that has an android.R.id.tabs view.
	 */
	public TabWidget myTabWidget;
	private LinearLayout mllayout;

	public String getUid() {
		TelephonyManager tm = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		// If the device ID is null, string concatenation gives "Anull" rather than failing.
		String DEVICE_ID = tm.getDeviceId();
		String struid = "A" + DEVICE_ID;
		Log.e(TAG, "getUid:" + struid);
		return struid;
	}
	public native String EagleEyeChannelGetCamName(int channelIndex);
	public native int EagleEyeChannelGetRecordMode(int channelIndex);
	public native int EagleEyeChannelGetMdMode(int channelIndex);
	public native int EagleEyeChannelSetConfig(int channelIndex, String camName,
			int recordMode, int mdMode);

	public void Qr_generate(String myuid) {
		// displaywidth
		DisplayMetrics outMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
		// The side is 8/11 of the screen width divided by 3, using integer division, so a 1080 px
		// screen gives 1080*8/11 = 785, then 785/3 = 261 px.
		int w = (outMetrics.widthPixels * 8 / 11) / 3;
		ViewGroup.LayoutParams layoutParams = mQr.getLayoutParams();
		layoutParams.width = w;
		layoutParams.height = w;
		mQr.setLayoutParams(layoutParams);
		try {
			// The bitmap is built at the same side length as the view, so the QR code fills the
			// square set above.
			Bitmap bitmap = QRUtils.createQRCode(myuid, w);
			mQr.setImageBitmap(bitmap);
		} catch (Exception e) {
			Toast.makeText(this, "生成二维码失败", Toast.LENGTH_SHORT).show();
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setting);
		myTabWidget = (TabWidget) getParent().findViewById(android.R.id.tabs);
		mllayout = (LinearLayout) findViewById(R.id.setting_layout);
		ViewTreeObserver vto = mllayout.getViewTreeObserver();
		mConfirm = (Button) findViewById(R.id.change_setting_confirm);

		camName = (TextView) findViewById(R.id.camera_setting_title_content);
		camName.setText(EagleEyeChannelGetCamName(mychannelIndex));
		cb_record = (CheckBox) findViewById(R.id.camera_setting_record_status_check);
		// Any nonzero mode counts as enabled; only 0 leaves the box unchecked.
		if (EagleEyeChannelGetRecordMode(mychannelIndex) == 0) {
			cb_record.setChecked(false);
		} else {
			cb_record.setChecked(true);
		}
		cb_md = (CheckBox) findViewById(R.id.camera_setting_alarm_status_check);
		if (EagleEyeChannelGetMdMode(mychannelIndex) == 0) {
			cb_md.setChecked(false);
		} else {
			cb_md.setChecked(true);
		}
		mChangePasswd = (ImageView) findViewById(R.id.camera_change_passwd_enter);
		mChangeTitle = (ImageView) findViewById(R.id.camera_setting_title_enter);

		mChangeTitle.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this,
						ChangeTitleActivity.class);
				startActivity(intent);
				// Finishing here closes the settings screen once the title editor opens.
				finish();
			}

		});
		camName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this,
						ChangeTitleActivity.class);
				startActivity(intent);
				finish();
			}
		});
		mChangePasswd.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(SettingActivity.this,
						ChangePasswdActivity.class);
				startActivity(intent);
				finish();
			}
		});
		// Nothing is saved until this button is pressed; toggling the checkboxes alone changes no
		// native state.
		mConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				clickDoneButton();
			}
		});

		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// The listener removes itself first because setLayoutParams below causes another
				// layout pass; if it stayed, each pass would subtract the tab height again.
				mllayout.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
				Log.e("WebView", "webView:" + mllayout.getHeight()
						+ "   myTabWidget:" + myTabWidget.getHeight());
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mllayout
						.getLayoutParams();
				Log.e("WebView", "linearParams.height:" + linearParams.height);
				// For example, a 1200 px layout under a 100 px tab bar gets a fixed height of 1100
				// px.
				linearParams.height = mllayout.getHeight()
						- myTabWidget.getHeight();
				mllayout.setLayoutParams(linearParams);
			}
		});
	}

	/**
	 * Turns each checkbox into 1 or 0 and sends them, together with the name text currently shown,
	 * to the same channel index used when loading.
	 */
	private void clickDoneButton() {
		int RecordMode;
		
		if (cb_record.isChecked()) {
			RecordMode = 1;
		} else {
			RecordMode = 0;
		}

		int mdMode;
		if (cb_md.isChecked()) {
			mdMode = 1;
		} else {
			mdMode = 0;
		}
		// 设置摄像头名字、录像和移动侦测模式
		EagleEyeChannelSetConfig(mychannelIndex, camName.getText().toString(),
				RecordMode, mdMode);
	}	
}

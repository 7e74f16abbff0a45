/*
 * Shows a QR code built from the device uid, "A" plus the telephony device id, the same string
 * MainTabActivity passes to native init. The code is sized to the screen width.
 */
package com.selvenex.eagleeyeandroid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

public class QrActivity extends Activity {
	
	private ImageView qr_show;
	private String myuid;
	private static final String TAG="QrActivity";
	
	public String getUid() {
		  TelephonyManager tm = (TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		  String DEVICE_ID = tm.getDeviceId();
		  String struid;	  
		  struid = "A" + DEVICE_ID;
		  Log.e(TAG, "getUid:" + struid);
	      return struid;
	  }
	
	public void Qr_generate(String uid){
		   /**
	         * DisplayMetrics类提供了一种关于显示的通用信息，如显示大小，分辨率和字体。
	         * 获取屏幕的宽和高
	         */
	        DisplayMetrics outMetrics = new DisplayMetrics();
	        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);

	        // Integer arithmetic: a 1080 px wide screen gives 1080*8/11 = 785, then 785/4 = 196
	        // px. The image view is resized to that square before the bitmap is made at the same
	        // size.
	        int w = outMetrics.widthPixels * 8 / 11;
	        w = w / 4;
	        ViewGroup.LayoutParams layoutParams = qr_show.getLayoutParams();
			layoutParams.width = w;
			layoutParams.height = w;
		    qr_show.setLayoutParams(layoutParams);  
	        try {
	            // Any exception from QRUtils, or from setting the bitmap, shows a toast and leaves
	            // the image view without a code.
	            Bitmap qrCodeBitmap = QRUtils.createQRCode(uid, w);
	            qr_show.setImageBitmap(qrCodeBitmap);
	          
	        } catch (Exception e) {
	            Toast.makeText(this, "生成二维码失败", Toast.LENGTH_SHORT).show();
	            e.printStackTrace();
	        }
	    
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_qr);

		qr_show = (ImageView) findViewById(R.id.qr_image_show);
		myuid = getUid();
		Qr_generate(myuid);

    }
}

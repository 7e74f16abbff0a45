/*
 * Opens the camera when the preview surface appears and releases it when the surface goes, so the
 * camera is held only while a surface exists. Between those two callbacks, which onCreate
 * registers, it reads the channel's modes from the native side and passes them to the host tab
 * activity to start that channel.
 */
package com.selvenex.eagleeyeandroid;

import android.app.Activity;
import android.hardware.Camera;
import android.os.Bundle;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

/**
 * The video preview tab. Once its surface exists, it shows the camera preview there and starts
 * the host's channel with the record and motion-detection modes that the native side holds.
 */
public class CameraActivity extends Activity implements SurfaceHolder.Callback {

	private static final String TAG = "CameraActivity";
	/**
	 * Null before surfaceCreated and after surfaceDestroyed; surfaceDestroyed relies on
	 * surfaceCreated having set it first.
	 */
	private Camera mCamera;

	public native int EagleEyeChannelGetRecordMode(int channelIndex);
	public native int EagleEyeChannelGetMdMode(int channelIndex);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_camera);
		SurfaceView preview = (SurfaceView) findViewById(R.id.camera_preview);
		preview.getHolder().addCallback(this);
	}

	/**
	 * The channel starts here, not in onCreate: a tab's child is created inside addTab, before
	 * MainTabActivity initialises the native side.
	 */
	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		mCamera = Camera.open();
		try {
			mCamera.setPreviewDisplay(holder);
		} catch (IOException e) {
			Log.e(TAG, "setPreviewDisplay failed", e);
		}
		// A failed setPreviewDisplay is only logged, and the preview and the channel are started
		// either way.
		mCamera.startPreview();

		MainTabActivity host = (MainTabActivity) getParent();
		int channel = host.startchannelindex;
		// getParent must be the MainTabActivity hosting this tab, and startchannelindex picks
		// which channel's stored modes are read and started.
		host.EagleEyeStartChannel(channel, EagleEyeChannelGetRecordMode(channel),
				EagleEyeChannelGetMdMode(channel));
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		mCamera.stopPreview();
		mCamera.release();
		mCamera = null;
	}
}

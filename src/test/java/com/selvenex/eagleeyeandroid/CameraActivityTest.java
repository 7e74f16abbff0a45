/*
 * Checks the camera tab end to end. Modes saved from the settings tab must reach the native
 * channel start, the camera must be previewing between the surface callbacks, and it must be
 * released after them.
 */
package com.selvenex.eagleeyeandroid;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.CheckBox;

import org.junit.Test;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.util.ReflectionHelpers;

public class CameraActivityTest extends AppTestCase {

	@Test
	public void previewStartsTheChannelWithItsModesAndReleasesTheCamera() throws Exception {
		MainTabActivity main = launch(2);
		SettingActivity settings = (SettingActivity) main.getCurrentActivity();
		((CheckBox) settings.findViewById(R.id.camera_setting_record_status_check)).setChecked(true);
		((CheckBox) settings.findViewById(R.id.camera_setting_alarm_status_check)).setChecked(false);
		settings.findViewById(R.id.change_setting_confirm).performClick();
		main.tabhost.setCurrentTab(0);
		CameraActivity camera = (CameraActivity) main.getCurrentActivity();
		// Robolectric creates no real surface, so the test fires the callbacks registered on the
		// fake holder by hand, in the order a device would.
		FakeSurfaceHolder holder = shadowOf((SurfaceView) camera.findViewById(R.id.camera_preview))
				.getFakeSurfaceHolder();

		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
		}
		// Read before surfaceDestroyed runs, because that callback sets the field to null.
		Camera device = ReflectionHelpers.getField(camera, "mCamera");

		assertTrue(shadowOf(device).isPreviewing());
		// With record checked and alarm unchecked on the settings tab, the start line shows
		// record_mode=1 and md_mode=0.
		assertTrue(camserverLog().contains("start channel 0 record_mode=1 md_mode=0"));

		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
		assertFalse(shadowOf(device).isPreviewing());
		assertTrue(shadowOf(device).isReleased());
	}
}

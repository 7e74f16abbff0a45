/*
 * Base for the Robolectric tests. Before each test it records the log's current length and gives
 * TelephonyManager slot 0 a fixed ID. Its helpers launch the host with an intent, read a tab's
 * title and icon colours, and return only the log text written after the mark.
 */
package com.selvenex.eagleeyeandroid;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Starts MainTabActivity as the app does, on a device with a known ID. The native stand-in keeps
 * its state for the whole test JVM; its log (CAMSERVER_LOG, set by the build) shows what reached
 * it since each test began.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	static final String DEVICE_ID = "860000000000001";
	static final int ORANGE = 0xFFFF7B33;
	static final int GREY = 0xFF9E9E9E;

	/**
	 * If CAMSERVER_LOG is unset, new File(null) throws when each test instance is created.
	 */
	private final File log = new File(System.getenv("CAMSERVER_LOG"));
	private long logStart;

	@Before
	public void setDevice() {
		markLog();
		TelephonyManager tm = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(tm).setDeviceId(0, DEVICE_ID);
	}

	/**
	 * Passes the tab as the tab_index extra, which selects the first tab the host shows.
	 */
	MainTabActivity launch(int tab) {
		return launch(new Intent().putExtra("tab_index", tab));
	}

	MainTabActivity launch(Intent intent) {
		// setClass replaces any component already on the intent, so a bare ACTION_MAIN intent
		// still starts MainTabActivity.
		intent.setClass(RuntimeEnvironment.getApplication(), MainTabActivity.class);
		MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, intent).setup().get();
		// Runs what the activity posted to the main looper during setup, so that work is done
		// before the test inspects anything.
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	static int titleColor(MainTabActivity main, int tab) {
		return ((TextView) main.widget.getChildAt(tab).findViewById(android.R.id.title))
				.getCurrentTextColor();
	}

	static int iconColor(MainTabActivity main, int tab) {
		ImageView icon = (ImageView) main.widget.getChildAt(tab).findViewById(android.R.id.icon);
		// Takes the top-left pixel as the icon's colour, so the icon drawable must be a
		// BitmapDrawable.
		return ((BitmapDrawable) icon.getDrawable()).getBitmap().getPixel(0, 0);
	}

	void markLog() {
		logStart = log.length();
	}

	/** What the native stand-in has logged since this test began or markLog. */
	String camserverLog() throws Exception {
		byte[] all = Files.readAllBytes(log.toPath());
		// Offsets are in bytes, so the slice starts exactly where markLog measured the file and is
		// decoded as UTF-8 from there.
		return new String(all, (int) logStart, all.length - (int) logStart, StandardCharsets.UTF_8);
	}
}

/*
 * Command-line entry that runs a single Robolectric test method to boot the app. main passes the
 * device ID through a system property, because JUnit builds the test instance itself and gives it
 * no arguments. It then prints any failure traces and exits with 0 on success or 1 otherwise.
 */
package com.selvenex.eagleeyeandroid;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: under Robolectric, the host here, it starts the activity that the manifest names
 * as the launcher, on a device whose ID is the first argument. It prints the tab titles and the
 * current tab's activity, then exits.
 */
@RunWith(RobolectricTestRunner.class)
public class Launcher {

	public static void main(String[] args) {
		// With no arguments, args[0] throws here before anything runs.
		System.setProperty("launcher.deviceId", args[0]);
		Result result = new JUnitCore().run(Request.method(Launcher.class, "launch"));
		for (Failure failure : result.getFailures()) {
			System.err.println(failure.getTrace());
		}
		// Robolectric leaves a non-daemon thread running.
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void launch() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// Set before the activity is built, so code that reads the device ID during creation sees
		// it.
		shadowOf(tm).setDeviceId(0, System.getProperty("launcher.deviceId"));
		Intent start = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> type = Class.forName(start.getComponent().getClassName())
				.asSubclass(Activity.class);

		// The cast assumes the manifest's launcher activity is a TabActivity; setup takes it
		// through create, start and resume, so its tabs exist before they are listed.
		TabActivity main = (TabActivity) Robolectric.buildActivity(type, start).setup().get();
		TabWidget tabs = main.getTabWidget();
		for (int i = 0; i < tabs.getTabCount(); i++) {
			System.out.println(((TextView) tabs.getChildTabViewAt(i).findViewById(android.R.id.title)).getText());
		}
		System.out.println("current tab: " + main.getCurrentActivity().getClass().getSimpleName());
	}
}

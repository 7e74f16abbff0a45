/*
 * Inflates the help layout as a tab's content; onCreate keeps no state and registers no callbacks.
 */
package com.selvenex.eagleeyeandroid;

import android.app.Activity;
import android.os.Bundle;

/**
 * The help tab: shows what the app and each of its tabs do.
 */
public class HelpActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
	}
}

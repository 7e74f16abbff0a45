/*
 * Checks that the help tab shows the help text. It also checks that the screen-off tab hides the
 * tab bar every time it is selected, and that its button brings the bar back and returns to tab 0.
 */
package com.selvenex.eagleeyeandroid;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;

public class HelpAndScreenOffTest extends AppTestCase {

	@Test
	public void helpTabShowsTheHelpText() {
		MainTabActivity main = launch(3);
		HelpActivity help = (HelpActivity) main.getCurrentActivity();
		ViewGroup content = (ViewGroup) help.findViewById(android.R.id.content);

		// The first child of the content frame is the help layout's root, which the test reads as
		// a TextView.
		assertEquals(help.getString(R.string.help_text), ((TextView) content.getChildAt(0)).getText().toString());
	}

	@Test
	public void screenOffTabHidesTheTabBarUntilItsButtonIsPressed() {
		MainTabActivity main = launch(0);

		main.tabhost.setCurrentTab(4);
		assertEquals(View.GONE, main.widget.getVisibility());

		main.getCurrentActivity().findViewById(R.id.screenoff_bt).performClick();
		assertEquals(View.VISIBLE, main.widget.getVisibility());
		assertEquals(0, main.tabhost.getCurrentTab());

		main.tabhost.setCurrentTab(4);
		assertEquals(View.GONE, main.widget.getVisibility());
	}
}

/*
 * Exercises the settings tab and the two screens it opens: saving channel 0's name and modes,
 * showing them again on a fresh launch, and forwarding keys from the host. It also covers the
 * rename and password screens, with their validation toasts and the return to tab 0. Each
 * openSettings launches a new host on tab 2, so every check sees state read back from the native
 * side rather than left in views.
 */
package com.selvenex.eagleeyeandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class SettingActivityTest extends AppTestCase {

	/**
	 * Replaced by every openSettings call, and the helpers below act on the latest one.
	 */
	private SettingActivity settings;

	private void openSettings() {
		settings = (SettingActivity) launch(2).getCurrentActivity();
	}

	private CheckBox check(int id) {
		return (CheckBox) settings.findViewById(id);
	}

	/** Clicks the view and starts the activity that the click asked for, as the system would. */
	private <T extends Activity> T open(int id, Class<T> type) {
		settings.findViewById(id).performClick();
		// Under Robolectric, performClick only records the intent, so the intent is read back here
		// and the activity is built from it.
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(type.getName(), next.getComponent().getClassName());
		return Robolectric.buildActivity(type, next).setup().get();
	}

	private static Intent assertBackOnTabZero(Activity screen) {
		assertTrue(screen.isFinishing());
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
		// Using -1 as the default makes a missing extra fail the check instead of passing as tab
		// 0.
		assertEquals(0, next.getIntExtra("tab_index", -1));
		// Returned so a caller can launch the intent and see where it lands.
		return next;
	}

	@Test
	public void settingsSaveChannelZeroAndShowItAgain() {
		openSettings();
		((TextView) settings.findViewById(R.id.camera_setting_title_content)).setText("大门");
		check(R.id.camera_setting_record_status_check).setChecked(false);
		check(R.id.camera_setting_alarm_status_check).setChecked(true);
		settings.findViewById(R.id.change_setting_confirm).performClick();

		assertEquals("大门", settings.EagleEyeChannelGetCamName(0));
		assertEquals(0, settings.EagleEyeChannelGetRecordMode(0));
		// An unchecked record box saves record mode 0, and a checked alarm box saves
		// motion-detection mode 1.
		assertEquals(1, settings.EagleEyeChannelGetMdMode(0));

		openSettings();
		assertEquals("大门", ((TextView) settings.findViewById(R.id.camera_setting_title_content)).getText().toString());
		assertFalse(check(R.id.camera_setting_record_status_check).isChecked());
		assertTrue(check(R.id.camera_setting_alarm_status_check).isChecked());
		View layout = settings.findViewById(R.id.setting_layout);
		View tabs = settings.getParent().findViewById(android.R.id.tabs);
		// The settings layout's height is its parent's height minus the tab bar's height, so the
		// two together fill the parent.
		assertEquals(((View) layout.getParent()).getHeight() - tabs.getHeight(), layout.getLayoutParams().height);
	}

	@Test
	public void keysOtherThanBackReachTheSettingsTab() {
		openSettings();
		CheckBox record = check(R.id.camera_setting_record_status_check);
		boolean wasChecked = record.isChecked();
		assertTrue(record.requestFocus());

		// Enter is sent to the host, not the tab, so the toggle shows that the host passes
		// non-back keys on to the current tab's focused view.
		settings.getParent().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		settings.getParent().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

		assertEquals(!wasChecked, record.isChecked());
	}

	@Test
	public void settingsOpenTheirTwoScreens() {
		openSettings();
		open(R.id.camera_setting_title_content, ChangeTitleActivity.class);
		// Settings are reopened before each click, so each screen is opened from a newly created
		// settings tab.
		openSettings();
		open(R.id.camera_setting_title_enter, ChangeTitleActivity.class);
		openSettings();
		open(R.id.camera_change_passwd_enter, ChangePasswdActivity.class);
	}

	@Test
	public void changeTitleRenamesChannelZeroKeepingItsModes() {
		openSettings();
		check(R.id.camera_setting_record_status_check).setChecked(true);
		check(R.id.camera_setting_alarm_status_check).setChecked(false);
		// Saving known modes first lets the rename check that renaming keeps record mode 1 and
		// motion detection 0.
		settings.findViewById(R.id.change_setting_confirm).performClick();
		ChangeTitleActivity title = open(R.id.camera_setting_title_enter, ChangeTitleActivity.class);

		title.findViewById(R.id.change_title_confirm).performClick();
		// An empty name is refused with a toast, and the screen stays open.
		assertEquals(title.getString(R.string.camera_rename_empty_tip), ShadowToast.getTextOfLatestToast());
		assertFalse(title.isFinishing());

		((EditText) title.findViewById(R.id.camera_title_edit)).setText("后院");
		title.findViewById(R.id.change_title_confirm).performClick();
		assertEquals("后院", title.EagleEyeChannelGetCamName(0));
		assertEquals(1, title.EagleEyeChannelGetRecordMode(0));
		assertEquals(0, title.EagleEyeChannelGetMdMode(0));
		assertBackOnTabZero(title);
	}

	@Test
	public void changeTitleGoesBackOnItsReturnButtonAndTheBackKey() {
		openSettings();
		ChangeTitleActivity title = open(R.id.camera_setting_title_enter, ChangeTitleActivity.class);
		title.findViewById(R.id.change_title_ret).performClick();
		assertBackOnTabZero(title);

		openSettings();
		title = open(R.id.camera_setting_title_enter, ChangeTitleActivity.class);
		// The back key is sent straight to onKeyDown, and the intent it starts is launched to show
		// that it opens tab 0.
		title.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, launch(assertBackOnTabZero(title)).tabhost.getCurrentTab());
	}

	@Test
	public void changePasswdSavesAMatchingPairKeepingTheRestOfTheConfig() {
		openSettings();
		ChangePasswdActivity passwd = open(R.id.camera_change_passwd_enter, ChangePasswdActivity.class);
		String storePath = passwd.EagleEyeSystermGetStorePath();
		// Captured before any change, so the test can show the save leaves the store path and size
		// untouched.
		int space = passwd.EagleEyeSystermGetMaxStoreSpaceG();
		EditText first = (EditText) passwd.findViewById(R.id.camera_password_edit);
		EditText again = (EditText) passwd.findViewById(R.id.camera_password_comfire_edit);
		View confirm = passwd.findViewById(R.id.change_passed_confirm);

		confirm.performClick();
		// Both fields empty gives the generic error, and different text in the two fields gives
		// the confirm error; neither case closes the screen.
		assertEquals(passwd.getString(R.string.camera_change_password_error), ShadowToast.getTextOfLatestToast());
		first.setText("abc123");
		again.setText("abc124");
		confirm.performClick();
		assertEquals(passwd.getString(R.string.camera_change_password_comfire_error), ShadowToast.getTextOfLatestToast());
		assertFalse(passwd.isFinishing());

		again.setText("abc123");
		confirm.performClick();
		assertEquals("abc123", passwd.EagleEyeSystermGetRemoteLoginPassword());
		assertEquals(storePath, passwd.EagleEyeSystermGetStorePath());
		assertEquals(space, passwd.EagleEyeSystermGetMaxStoreSpaceG());
		assertEquals("A" + DEVICE_ID, passwd.EagleEyeSystermGetUID());
		assertBackOnTabZero(passwd);
	}
}

/*
 * Checks the host tab activity: which tab a launch opens and how tabs are highlighted, and what it
 * hands the native side at start-up. It also checks that the first back press only warns, and that
 * a second instance stops and deinitialises before initialising again.
 */
package com.selvenex.eagleeyeandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Color;
import android.os.Environment;
import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

public class MainTabActivityTest extends AppTestCase {

	@Test
	public void launchOpensTheGivenTabAndInitialisesTheNativeSide() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// Mounted storage and the block counts (total, free, available) are set before launch, so
		// the free-space thread reads them.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 200000, 100000, 100000);

		MainTabActivity main = launch(2);

		assertEquals(5, main.widget.getTabCount());
		assertEquals(2, main.tabhost.getCurrentTab());
		assertTrue(main.getCurrentActivity() instanceof SettingActivity);
		for (int tab = 0; tab < 5; tab++) {
			// Only the selected tab is ORANGE in both title and icon; the others keep white titles
			// and GREY icons.
			assertEquals(tab == 2 ? ORANGE : Color.WHITE, titleColor(main, tab));
			assertEquals(tab == 2 ? ORANGE : GREY, iconColor(main, tab));
		}
		String storePath = Environment.getExternalStorageDirectory() + "/raycomm_anjia";
		assertEquals(storePath, main.EagleEyeSystermGetStorePath());
		assertEquals("A" + DEVICE_ID, main.EagleEyeSystermGetUID());
		assertTrue(camserverLog().contains("init store_path=" + storePath + " uid=A" + DEVICE_ID));
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		// 100000 free blocks of 4096 bytes, from the space thread.
		main.mGetSpaceThread.join(5000);
		// 100000 × 4096 = 409,600,000 bytes, or 390.625 MiB, which is logged as 390, so the value
		// is truncated, not rounded.
		assertTrue(camserverLog().contains("free space 390 MiB"));
	}

	@Test
	public void launchFromTheHomeScreenOpensTabZero() {
		// An intent with no tab_index extra, as the home screen sends, must fall back to tab 0.
		MainTabActivity main = launch(new Intent(Intent.ACTION_MAIN));

		assertEquals(0, main.tabhost.getCurrentTab());
		assertEquals(ORANGE, titleColor(main, 0));
	}

	@Test
	public void switchingTabsHighlightsOnlyTheNewTab() {
		MainTabActivity main = launch(1);

		main.tabhost.setCurrentTab(3);

		assertEquals(ORANGE, titleColor(main, 3));
		assertEquals(Color.WHITE, titleColor(main, 1));
		assertEquals(ORANGE, iconColor(main, 3));
		assertEquals(GREY, iconColor(main, 1));
	}

	@Test
	public void firstBackPressOnlyWarns() {
		MainTabActivity main = launch(0);

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));

		assertEquals("再按一次,退出", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void recreationDeinitialisesThenInitialisesAgainKeepingTheConfig() throws Exception {
		MainTabActivity first = launch(0);
		first.EagleEyeSystermSetConfig(first.mystorepath, 16, "secret", first.myuid);
		// Marking after the config write keeps only the second launch's output in the log that is
		// checked.
		markLog();

		MainTabActivity second = launch(0);

		String log = camserverLog();
		int stop = log.indexOf("camserver: stop channel 0");
		int deinit = log.indexOf("camserver: deinit");
		assertTrue(stop >= 0 && stop < deinit);
		assertTrue(deinit < log.indexOf("camserver: init store_path"));
		assertEquals("secret", second.EagleEyeSystermGetRemoteLoginPassword());
		// Values set through the first instance survive because the native side keeps its state
		// across activity instances in the same JVM.
		assertEquals(16, second.EagleEyeSystermGetMaxStoreSpaceG());
	}
}

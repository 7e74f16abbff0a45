/*
 * Replaces Robolectric's faked tab classes with pass-throughs and adds small overrides, so
 * framework code can find an activity's parent, a device ID and the sandbox check. Because
 * ActivityGroupShadow and TabActivityShadow extend ActivityShadow, the parent lookup covers the
 * host activity and its tab children alike.
 */
package com.selvenex.eagleeyeandroid;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.reflector.Accessor;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part under Robolectric, registered in robolectric.properties. Robolectric's own
 * shadows of the tab classes fake them; these empty ones let the framework's real code run, so
 * that tabs start their child activities as on a device.
 */
public class HostShadows {

	/** A child that LocalActivityManager started has its parent in Activity.mParent. */
	@Implements(Activity.class)
	public static class ActivityShadow extends ShadowActivity {
		@Implementation
		@Override
		protected Activity getParent() {
			Activity parent = super.getParent();
			// When the shadow's own parent is null, this falls back to the framework field
			// mParent, read through the reflector accessor declared below.
			return parent != null ? parent : reflector(ActivityReflector.class, realActivity).getParent();
		}
	}

	@ForType(Activity.class)
	interface ActivityReflector {
		@Accessor("mParent")
		Activity getParent();
	}

	@Implements(ActivityGroup.class)
	public static class ActivityGroupShadow extends ActivityShadow {
	}

	@Implements(TabActivity.class)
	public static class TabActivityShadow extends ActivityGroupShadow {
	}

	@Implements(TabHost.class)
	public static class TabHostShadow extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class TabSpecShadow {
	}

	/** A device has one ID, whatever context's TelephonyManager asks for it: slot 0's. */
	@Implements(TelephonyManager.class)
	public static class TelephonyManagerShadow extends ShadowTelephonyManager {
		@Implementation
		@Override
		protected String getDeviceId() {
			// Tests set the ID with setDeviceId(0, ...), so code that asks without naming a slot
			// gets that same value.
			return getDeviceId(0);
		}
	}

	/** Robolectric has no system context for this check; a tab's intent is never a sandbox's. */
	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority",
			isInAndroidSdk = false)
	public static class SdkSandboxActivityAuthorityShadow {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			// Always false, so every activity start during a test takes the ordinary path.
			return false;
		}
	}
}

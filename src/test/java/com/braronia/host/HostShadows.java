package com.braronia.host;

import android.app.ActivityThread;
import android.app.Application;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;
import android.widget.TabWidget;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityThread;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Host gaps of Robolectric on SDK 35: empty shadows let the real TabActivity, TabHost and
 * TabWidget run, and LocalActivityManager may start tab activities from Intents.
 * ActivityThread.currentApplication() is null while no application is bound, as on a device: a
 * timer that an earlier test's screen left running may post work that runs while the next test
 * binds its application.
 */
public final class HostShadows {

	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivity {
	}

	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	@Implements(TabWidget.class)
	public static class RealTabWidget extends ShadowViewGroup {
	}

	@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
	public static class NoSandboxActivities {
		@Implementation
		protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
			return false;
		}
	}

	@Implements(value = ActivityThread.class, isInAndroidSdk = false)
	public static class UnboundActivityThread extends ShadowActivityThread {
		@Implementation
		protected static Application currentApplication() {
			Object thread = RuntimeEnvironment.getActivityThread();
			return thread == null ? null : ((ActivityThread) thread).getApplication();
		}
	}
}

/*
 * Confirms that the package's launch intent opens MainActivity, then clicks every menu button in
 * order and checks the intent each one starts.
 */
package com.welbelio.dazaiosamu.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;

import com.welbelio.dazaiosamu.MyUtil;
import com.welbelio.dazaiosamu.R;
import com.welbelio.dazaiosamu.ShareOpinionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void launcherButtonsStartTheirScreens() {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.welbelio.dazaiosamu");
		assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());

		MainActivity activity = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		LinearLayout menu = (LinearLayout) activity.findViewById(R.id.menu);
		// One button per chapter, plus settings, shared opinions and other apps.
		assertEquals(MyUtil.VOCA_TOTAL_CHAPTER + 3, menu.getChildCount());

		for (int chapter = 1; chapter <= MyUtil.VOCA_TOTAL_CHAPTER; chapter++) {
			// Chapter buttons come first, so chapter c is child c - 1. Each must carry its chapter
			// number; the default 0 in getIntExtra turns a missing extra into a mismatch.
			menu.getChildAt(chapter - 1).performClick();
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(VocaActivity.class.getName(), started.getComponent().getClassName());
			assertEquals(chapter, started.getIntExtra("chapter", 0));
		}
		Class<?>[] others = { SetupActivity.class, ShareOpinionActivity.class, OtherAppsActivity.class };
		for (int i = 0; i < others.length; i++) {
			// The three fixed buttons follow the chapters in exactly this order.
			menu.getChildAt(MyUtil.VOCA_TOTAL_CHAPTER + i).performClick();
			assertEquals(others[i].getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		}
	}
}

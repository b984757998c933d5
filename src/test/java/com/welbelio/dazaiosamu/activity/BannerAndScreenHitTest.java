/*
 * Checks two things screens do on creation. VocaActivity and OtherAppsActivity put an AdView as
 * the first child of their adSpace layout. VocaActivity, SetupActivity and OtherAppsActivity each
 * log exactly one hit under the Tracker tag, naming the screen by its simple class name in the &cd
 * parameter.
 */
package com.welbelio.dazaiosamu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdView;
import com.welbelio.dazaiosamu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BannerAndScreenHitTest {

	@Test
	public void bannerSitsInAdSpace() {
		for (Class<? extends Activity> screen : List.of(VocaActivity.class, OtherAppsActivity.class)) {
			Activity activity = Robolectric.buildActivity(screen).setup().get();
			assertTrue(((LinearLayout) activity.findViewById(R.id.adSpace)).getChildAt(0) instanceof AdView);
		}
	}

	@Test
	public void eachScreenOpenedSendsOneScreenHit() {
		List<Class<? extends Activity>> screens = List.of(VocaActivity.class, SetupActivity.class, OtherAppsActivity.class);
		for (Class<? extends Activity> screen : screens) {
			Robolectric.buildActivity(screen).setup();
		}
		List<ShadowLog.LogItem> hits = ShadowLog.getLogsForTag("Tracker");
		// Hits must come one per screen and in build order, since hit i is matched to screen i; an
		// extra hit from any screen breaks the count.
		assertEquals(screens.size(), hits.size());
		for (int i = 0; i < screens.size(); i++) {
			assertTrue(hits.get(i).msg.contains("&cd=" + screens.get(i).getSimpleName()));
		}
	}
}

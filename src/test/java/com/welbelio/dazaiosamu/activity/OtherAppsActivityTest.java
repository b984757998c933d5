/*
 * Checks the store button of one row in OtherAppsActivity. When nothing can handle the market
 * link, the click starts no activity and shows a toast. Once the package manager resolves that
 * market intent, the same click starts a view intent with that link.
 */
package com.welbelio.dazaiosamu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.welbelio.dazaiosamu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class OtherAppsActivityTest {

	@Test
	public void storeButtonOpensTheMarketOrSaysItIsMissing() {
		OtherAppsActivity activity = Robolectric.buildActivity(OtherAppsActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.list);
		ListAdapter adapter = list.getAdapter();
		assertEquals(5, adapter.getCount());
		// Row 1 is the second of the five listed apps.
		View row = adapter.getView(1, null, list);
		assertEquals("Media English", ((TextView) row.findViewById(R.id.title)).getText().toString());

		row.findViewById(R.id.button1).performClick();
		// Robolectric's package manager resolves nothing by default, so this first click takes the
		// no-store path.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals("Goole Play market is not installed", ShadowToast.getTextOfLatestToast());

		Intent market = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.welbelio.mediaenglish"));
		ResolveInfo store = new ResolveInfo();
		store.activityInfo = new ActivityInfo();
		store.activityInfo.packageName = "store";
		store.activityInfo.name = "store.Details";
		// Registering a handler for this action and market address is what turns the second click
		// into a started activity.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(market, store);
		row.findViewById(R.id.button1).performClick();
		assertEquals(market.getData(), shadowOf(activity).getNextStartedActivity().getData());
	}
}

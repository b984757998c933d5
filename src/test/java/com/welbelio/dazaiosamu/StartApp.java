/*
 * Boots the app from the package manager's launch intent, so it opens whichever activity is
 * registered as the launcher. open builds any activity from an intent by its class name and makes
 * it visible. find locates a view by its exact text for the optional tap. print walks the view
 * tree and prints the text of every visible TextView before the screen is rendered into a bitmap.
 */
package com.welbelio.dazaiosamu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app the way its host does: the launcher activity of the package, its visible texts
 * printed and the screen saved as target/start.png. Run it with: mvn test -Dtest=StartApp
 * With -Dtap=TEXT it then taps the view showing TEXT and shows the screen that opens instead.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.welbelio.dazaiosamu");
		Activity activity = open(launch);
		String tap = System.getProperty("tap");
		if (tap != null) {
			// find returns null when no view shows exactly that text, and the click then throws.
			find(activity.getWindow().getDecorView(), tap).performClick();
			// The click only records the intent, so open builds the target activity from it.
			activity = open(shadowOf(activity).getNextStartedActivity());
			// Forty rounds of 50 ms give about 2 s, and idling the looper each round lets posted
			// results reach the views.
			for (int i = 0; i < 40; i++) { // lets a page load
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
		}

		View screen = activity.getWindow().getDecorView();
		print(screen);
		// The bitmap takes the decor view's laid-out size, which visible() in open provides.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static Activity open(Intent intent) throws ClassNotFoundException {
		// asSubclass throws if the named class is not an Activity.
		Class<? extends Activity> screen = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, intent).setup().visible().get();
	}

	private static View find(View view, String text) {
		// The search is depth-first in child order, and the first exact match wins. Buttons are
		// TextViews, so they match by their label.
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static void print(View view) {
		// An invisible or gone view skips its whole subtree.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}

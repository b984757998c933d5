/*
 * Changes the settings on one SetupActivity and reads them back from a second, fresh instance, so
 * each choice must be saved when it is made rather than when the screen is left.
 */
package com.welbelio.dazaiosamu.activity;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.welbelio.dazaiosamu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SetupActivityTest {

	@Test
	public void choicesAreSavedAtOnceAndShownOnReopening() {
		SetupActivity first = Robolectric.buildActivity(SetupActivity.class).setup().get();
		LinearLayout colors = (LinearLayout) first.findViewById(R.id.colors);
		assertEquals(6, colors.getChildCount());
		// Colour choice 1 of six must show up in the preview as that background colour with black
		// text.
		colors.getChildAt(1).performClick();
		((SeekBar) first.findViewById(R.id.seekBar1)).setProgress(5);

		SetupActivity again = Robolectric.buildActivity(SetupActivity.class).setup().get();
		EditText preview = (EditText) again.findViewById(R.id.editText1);
		assertEquals(Color.rgb(239, 243, 189), ((ColorDrawable) preview.getBackground()).getColor());
		assertEquals(Color.BLACK, preview.getCurrentTextColor());
		// Progress 5 must give a 20 sp preview text size; dividing by scaledDensity turns the
		// pixel size back into sp.
		assertEquals(20f, preview.getTextSize() / again.getResources().getDisplayMetrics().scaledDensity, 0.01);
		assertEquals(5, ((SeekBar) again.findViewById(R.id.seekBar1)).getProgress());
	}
}

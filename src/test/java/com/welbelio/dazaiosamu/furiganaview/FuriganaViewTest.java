/*
 * Measures FuriganaView with a 50-pixel paint at an exact width and an unbounded height, then
 * compares heights. Readings add a band above the line, and 80 pixels, too narrow for three
 * 50-pixel characters, wraps the text onto more lines.
 */
package com.welbelio.dazaiosamu.furiganaview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.text.TextPaint;
import android.view.View.MeasureSpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FuriganaViewTest {

	private static FuriganaView measured(String text, int width) {
		FuriganaView view = new FuriganaView(RuntimeEnvironment.getApplication());
		TextPaint paint = new TextPaint();
		paint.setTextSize(50);
		view.text_set(paint, text, 0, 0);
		view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		return view;
	}

	@Test
	public void readingsShowAboveTheirKanjiAndLinesWrap() {
		FuriganaView withReadings = measured("{蛇;へび}の{卵;たまご}", 1000);
		FuriganaView plain = measured("蛇の卵", 1000);
		// getText holds only the bases, with braces and readings removed.
		assertEquals("蛇の卵", withReadings.getText().toString());
		assertEquals("蛇の卵", plain.getText().toString());
		assertTrue(withReadings.getMeasuredHeight() > plain.getMeasuredHeight());

		assertTrue(measured("蛇の卵", 80).getMeasuredHeight() > plain.getMeasuredHeight());
	}
}

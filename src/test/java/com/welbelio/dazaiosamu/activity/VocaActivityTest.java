/*
 * Steps VocaActivity for chapter 2 through every word and back, reading its items, curSeq and mode
 * fields directly. Each word starts in jap mode with one card. It goes to huri only when its
 * reading differs from the word, then to huri+kor with three cards, and a further go moves to the
 * next word in jap mode.
 */
package com.welbelio.dazaiosamu.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welbelio.dazaiosamu.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class VocaActivityTest {

	private VocaActivity activity;

	/**
	 * Returns the text of the given child of textViewLayout.
	 */
	private String card(int index) {
		LinearLayout cards = (LinearLayout) activity.findViewById(R.id.textViewLayout);
		return ((TextView) cards.getChildAt(index)).getText().toString();
	}

	/**
	 * Each press must leave the given mode and number of cards.
	 */
	private void press(int button, String mode, int cards) {
		activity.findViewById(button).performClick();
		assertEquals(mode, activity.mode);
		assertEquals(cards, ((LinearLayout) activity.findViewById(R.id.textViewLayout)).getChildCount());
	}

	@Test
	public void cardsStepThroughTheChapterAndBack() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VocaActivity.class).putExtra("chapter", 2);
		activity = Robolectric.buildActivity(VocaActivity.class, intent).setup().get();
		assertEquals("사양 2장 어휘들", ((TextView) activity.findViewById(R.id.textView1)).getText().toString());
		assertEquals(5, activity.items.size());

		Set<String> seen = new HashSet<String>();
		for (VocaActivity.Item item : activity.items) {
			assertEquals(item, activity.items.get(activity.curSeq));
			assertEquals("jap", activity.mode);
			assertEquals("  " + item.getJap(), card(0));
			boolean hasReading = !item.getJap_furi().equals(item.getJap());
			if (hasReading) {
				press(R.id.gobtn, "huri", 1);
			}
			press(R.id.gobtn, "huri+kor", 3);
			assertEquals("  " + item.getKor(), card(1));
			seen.add(item.getJap() + (hasReading ? "+" : ""));
			press(R.id.gobtn, "jap", 1);
		}
		// Chapter 2 must include a word without a separate reading and a word with one.
		assertTrue(seen.contains("ぼや") && seen.contains("火事+"));
		// A go after the last word wraps the index to 0.
		assertEquals(0, activity.curSeq);

		// back from the first word of chapter 2 wraps to the last word, then walks its modes back
		VocaActivity.Item last = activity.items.get(4);
		// Back from word 0 goes to the last word in its final mode, huri+kor, and a second back
		// walks one mode earlier.
		press(R.id.backbtn, "huri+kor", 3);
		assertEquals(4, activity.curSeq);
		press(R.id.backbtn, last.getJap_furi().equals(last.getJap()) ? "jap" : "huri", 1);
	}
}

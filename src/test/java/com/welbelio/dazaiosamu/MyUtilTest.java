/*
 * Checks MyUtil's random helpers. getRandomList(n) must give each of 0 to n-1 exactly once, for 0,
 * 1 and 7, and getRandomInt(a, b) must stay in [a, b).
 */
package com.welbelio.dazaiosamu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class MyUtilTest {

	@Test
	public void randomListIsAPermutationAndRandomIntStaysInRange() {
		for (int n : new int[] { 0, 1, 7 }) {
			List<Integer> sorted = new ArrayList<Integer>(MyUtil.getRandomList(n));
			Collections.sort(sorted);
			for (int i = 0; i < n; i++) {
				assertEquals(i, (int) sorted.get(i));
			}
			assertEquals(n, sorted.size());
		}
		for (int i = 0; i < 1000; i++) {
			int value = MyUtil.getRandomInt(3, 8);
			assertTrue(value >= 3 && value < 8);
		}
		// With equal bounds, the lower bound itself is returned.
		assertEquals(4, (int) MyUtil.getRandomInt(4, 4));
	}
}

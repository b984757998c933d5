/*
 * Holds app-wide settings read by the activities (ad unit, testing switch, test device, analytics
 * id). It also has small helpers for random numbers and for reading and writing string and integer
 * values in one private SharedPreferences file.
 */
package com.welbelio.dazaiosamu;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MyUtil {
	public static String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	public static Boolean TESTING = false;
	public static String testDeviceId = "YOUR_TEST_DEVICE_ID";
	public static String GA_ID = "YOUR_GA_TRACKING_ID";
	
	public static Integer BOOK_TOTAL_CHAPTER = 5;
	public static Integer VOCA_TOTAL_CHAPTER = 5;
	
	public static final String pref_name = "dazai";
	
	
	// return 0 ~ (n-1)
	public static List<Integer> getRandomList(int n) {
		List<Integer> result = new ArrayList<Integer>();
		
		for(int i=0; i<n; i++) {
			result.add(i);
		}

		// Shuffles by n/2 swaps of two random positions, which may be the same position. For
		// example, n=5 gives 2 swaps, while n of 0 or 1 gives none and the list stays in order.
		for(int i=0; i<n/2; i++) {
			int firstIndex = getRandomInt(0, n);
			int secondIndex = getRandomInt(0, n);
			
			Integer firstValue = result.get(firstIndex);
			Integer secondValue = result.get(secondIndex);
			
			result.set(firstIndex, secondValue);
			result.set(secondIndex, firstValue);
		}
		
		return result;
	}
	
	
	public static Integer getRandomInt(int begin, int end) {
		// Truncation gives a value from begin up to end-1 when end > begin, so getRandomInt(0, 5)
		// returns 0 to 4.
		Double d = (Math.random() * (end-begin));
		Integer result = d.intValue() + begin;
		return result;
	}
	

	public static void savePreferenceString(Context context, String key, String data) {
		// commit writes synchronously; every helper uses the pref_name file, so all keys share one
		// namespace.
		context.getSharedPreferences(pref_name, Context.MODE_PRIVATE).edit().putString(key, data).commit();
	}
	
	public static String getPreferenceString(Context context, String key, String defaultString) {
		return context.getSharedPreferences(pref_name, Context.MODE_PRIVATE).getString(key, defaultString);
	}
	
	public static void savePreferenceInteger(Context context, String key, Integer data) {
		context.getSharedPreferences(pref_name, Context.MODE_PRIVATE).edit().putInt(key, data).commit();
	}
	
	public static Integer getPreferenceInteger(Context context, String key, Integer defaultValue) {
		// getInt takes an int, so a null defaultValue is unboxed and throws NullPointerException.
		Integer result = context.getSharedPreferences(pref_name, Context.MODE_PRIVATE).getInt(key, defaultValue);
		return result;
	}
}

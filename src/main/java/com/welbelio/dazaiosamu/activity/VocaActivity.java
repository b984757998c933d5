/*
 * Runs a flashcard screen over one vocabulary chapter read from the assets file voca<chapter>.txt,
 * shuffled on each load. onCreate reads the chapter number from the intent (default 1), then
 * onClicked loads the items and calls display. The back and go buttons move through the modes jap,
 * huri and huri+kor for the current card before changing cards, and display rebuilds the card area
 * as FuriganaViews drawn with a shared TextPaint. A banner ad and a single analytics hit are set
 * up as in the app's other screens.
 */
package com.welbelio.dazaiosamu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.welbelio.dazaiosamu.AnalyticsApplication;
import com.welbelio.dazaiosamu.MyUtil;
import com.welbelio.dazaiosamu.R;
import com.welbelio.dazaiosamu.furiganaview.FuriganaView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class VocaActivity extends FragmentActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.voca_activity);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		if (!MyUtil.TESTING) {		    
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			analytics.newTracker(MyUtil.GA_ID);
			if (mTracker == null) {
				AnalyticsApplication application = (AnalyticsApplication) getApplication();
				mTracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
				mTracker.setScreenName("VocaActivity");
				mTracker.send(new HitBuilders.AppViewBuilder().build());
			}
		}

		ImageButton backBtn = (ImageButton) findViewById(R.id.backbtn);

		backBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Reverses the go button's order: jap goes to the previous card in huri+kor,
				// huri+kor goes to huri or straight to jap, and huri goes to jap. On the first
				// card of chapter 1 nothing changes; in other chapters it wraps to the last card.
				if (mode.equals("jap")) {
					if (curSeq == 0) {

						if (curIndex != 1) {
							curSeq = items.size() - 1;
							mode = "huri+kor";
						}

					} else {
						curSeq--;
						mode = "huri+kor";
					}
				} else if (mode.equals("huri+kor")) {

					// When the furigana line equals the plain Japanese line there is no reading to
					// show, so the huri step is skipped.
					if (items.get(curSeq).getJap_furi().equals(items.get(curSeq).getJap())) {
						mode = "jap";
					} else {
						mode = "huri";
					}
				} else if (mode.equals("huri")) {
					mode = "jap";
				}

				display();
			}

		});

		ImageButton goBtn = (ImageButton) findViewById(R.id.gobtn);

		goBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// Each card shows jap, then huri (skipped when furigana equals the Japanese), then
				// huri+kor; from huri+kor it moves to the next card, and after the last card it
				// returns to card 0 of the same chapter in either branch.
				if (mode.equals("huri+kor")) {
					if (items.size() - 1 <= curSeq) {
						if (curIndex == MyUtil.VOCA_TOTAL_CHAPTER) {
							curSeq = 0;
							mode = "jap";
						} else {
							curSeq = 0;
							mode = "jap";
						}
					} else {
						curSeq++;
						mode = "jap";
					}
				} else if (mode.equals("jap")) {
					if (items.get(curSeq).getJap_furi().equals(items.get(curSeq).getJap())) {
						mode = "huri+kor";
					} else {
						mode = "huri";
					}
				} else if (mode.equals("huri")) {
					mode = "huri+kor";
				}

				display();
			}
		});

		textViewLayout = (LinearLayout) findViewById(R.id.textViewLayout);
		navigator = (LinearLayout) findViewById(R.id.navigator);

		tv = (TextView) findViewById(R.id.textView1);
		tv.setBackgroundColor(Color.GRAY);
		tv.setText("사양 " + curIndex + "장 어휘들");

		// tv2 is never added to a layout; it only supplies a TextPaint set to size 50, which addFv
		// passes to every FuriganaView.
		TextView tv2 = new TextView(this);
		tv2.setGravity(Gravity.CENTER);
		tv2.setTextSize(50);
		tpg = tv2.getPaint();

		Integer chapter = getIntent().getIntExtra("chapter", 1);

		// onClicked also calls display, which replaces the header text set above with the loaded
		// chapter number.
		onClicked(chapter);

		showAd();

	}

	/**
	 * Reads items.get(curSeq), so items must already be loaded by onClicked and curSeq must lie
	 * within it.
	 */
	private void display() {
		clearFv();

		Item curItem = items.get(curSeq);

		if (mode.equals("huri+kor")) {
			// huri+kor shows the furigana line, the Korean line and a spacer line in three
			// separate views.
			addFv("  " + curItem.getJap_furi());
			addFv("  " + curItem.getKor());
			addFv(" ");
		} else if (mode.equals("kor")) {
			addFv("  " + curItem.getKor());
		} else if (mode.equals("jap")) {
			addFv("  " + curItem.getJap());
		} else if (mode.equals("huri")) {
			addFv("  " + curItem.getJap_furi());
		}

		tv.setText("사양 " + curIndex + "장 어휘들");
	}

	private void clearFv() {
		textViewLayout.removeAllViews();
	}

	/**
	 * Each call appends one FuriganaView; the later setBackgroundColor(TRANSPARENT) is the one
	 * that remains in effect.
	 */
	private void addFv(String string) {
		FuriganaView fv = new FuriganaView(VocaActivity.this);

		fv.text_set(tpg, string, 0, 0);

		fv.setBackgroundColor(Color.rgb(255, 255, 255));
		fv.setGravity(Gravity.CENTER);
		fv.setBackgroundColor(Color.TRANSPARENT);
		fv.setTextColor(Color.rgb(0, 0, 0));

		textViewLayout.addView(fv);
	}

	TextView tv;

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
	}

	/**
	 * curIndex is the chapter number and curSeq the index of the current card in items.
	 */
	int curIndex = 1;
	int curSeq = 0;
	List<Item> items;

	TextPaint tpg;
	LinearLayout navigator, textViewLayout;
	// display mode: "jap", "huri", "huri+kor" or "kor"
	String mode = "huri+kor";

	/**
	 * Ordered by id and compared for equality by id plus the owning activity instance, which is
	 * why hashCode mixes in getOuterType().
	 */
	public class Item implements Comparable<Item> {
		@Override
		public int compareTo(Item o) {
			return this.id == o.getId() ? 0
					: ((this.id > o.getId()) ? +1 : -1);
		}

		Integer id;

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		@Override
		public int hashCode() {
			final int prime = 31;
			int result = 1;
			result = prime * result + getOuterType().hashCode();
			result = prime * result + ((id == null) ? 0 : id.hashCode());
			return result;
		}

		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Item other = (Item) obj;
			if (!getOuterType().equals(other.getOuterType()))
				return false;
			if (id == null) {
				if (other.id != null)
					return false;
			} else if (!id.equals(other.id))
				return false;
			return true;
		}

		String jap;
		String jap_furi;
		String kor;

		public Item(String jap, String jap_furi, String kor) {
			this.jap = jap;
			this.jap_furi = jap_furi;
			this.kor = kor;
		}

		public String getJap() {
			return jap;
		}

		public void setJap(String jap) {
			this.jap = jap;
		}

		public String getJap_furi() {
			return jap_furi;
		}

		public void setJap_furi(String jap_furi) {
			this.jap_furi = jap_furi;
		}

		public String getKor() {
			return kor;
		}

		public void setKor(String kor) {
			this.kor = kor;
		}

		private VocaActivity getOuterType() {
			return VocaActivity.this;
		}

	}

	// Each entry is three lines (japanese, furigana, korean); a blank line before an entry is skipped.
	public List<Item> readChapter(int chapter) {

		List<Item> items = new ArrayList<Item>();
		BufferedReader br = null;
		try {

			String sCurrentLine;
			br = new BufferedReader(new InputStreamReader(getAssets().open(
					"voca" + chapter + ".txt")));

			// Each pass reads up to three lines; if the first is blank, the next line becomes the
			// Japanese text. For lines "A", "a", "가", "", "B", "b", "나" this gives two items. A
			// missing trailing line leaves that field null.
			while ((sCurrentLine = br.readLine()) != null) {

				String jap;
				jap = sCurrentLine;
				if (jap.trim().equals("")) {
					jap = br.readLine();
				}

				String jap_furi = br.readLine();
				String kor = br.readLine();

				Item it = new Item(jap, jap_furi, kor);
				items.add(it);
			}

		} catch (IOException e) {
		} finally {
			try {
				if (br != null)
					br.close();
			} catch (IOException ex) {
			}
		}

		// Seeding with the current time gives a different card order each time a chapter is
		// loaded.
		Collections.shuffle(items, new Random(System.currentTimeMillis()));

		return items;

	}

	Tracker mTracker;

	private AdView adView;

	LinearLayout adLayout;

	private void showAd() {
		adView = new AdView(this);
		adView.setAdSize(AdSize.SMART_BANNER);
		adView.setAdUnitId(MyUtil.AD_UNIT_ID);

		adLayout = (LinearLayout) findViewById(R.id.adSpace);
		adLayout.addView(adView);

		if (MyUtil.TESTING) {
			AdRequest adRequest = new AdRequest.Builder()
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice(MyUtil.testDeviceId).build();

			adView.loadAd(adRequest);
		} else {
			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);
		}

	}

	/**
	 * Resets to the first card in jap mode and reloads the chapter's file, so any earlier order
	 * and position are discarded.
	 */
	public void onClicked(Integer chapter) {
		this.curIndex = chapter;
		this.curSeq = 0;
		this.mode = "jap";
		this.items = readChapter(this.curIndex);

		display();

	}

}

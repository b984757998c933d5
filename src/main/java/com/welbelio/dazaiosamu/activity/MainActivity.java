/*
 * Builds the launcher menu in code. onCreate fills the layout's menu container with one button per
 * chapter, from 1 to MyUtil.VOCA_TOTAL_CHAPTER, each starting VocaActivity with its number as the
 * "chapter" extra. Three fixed buttons follow for settings, shared opinions and other apps. addBtn
 * makes each button and ties its click to the intent it was given.
 */
package com.welbelio.dazaiosamu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welbelio.dazaiosamu.MyUtil;
import com.welbelio.dazaiosamu.R;
import com.welbelio.dazaiosamu.ShareOpinionActivity;

/**
 * The launcher: a button per vocabulary chapter, then settings, shared opinions and other apps.
 */
public class MainActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_activity);

		LinearLayout menu = (LinearLayout) findViewById(R.id.menu);
		// Chapters count from 1, so the bound is inclusive. Buttons are added in order, and that
		// order is the child order of the menu.
		for (int chapter = 1; chapter <= MyUtil.VOCA_TOTAL_CHAPTER; chapter++) {
			addBtn(menu, "사양 " + chapter + "장 어휘", new Intent(this, VocaActivity.class).putExtra("chapter", chapter));
		}
		addBtn(menu, "설정", new Intent(this, SetupActivity.class));
		addBtn(menu, "감상평 공유", new Intent(this, ShareOpinionActivity.class));
		addBtn(menu, "다른 앱", new Intent(this, OtherAppsActivity.class));
	}

	/**
	 * The intent is final so the anonymous listener can capture it. Each button keeps its own
	 * intent, built once in onCreate.
	 */
	private void addBtn(LinearLayout menu, String text, final Intent intent) {
		Button btn = new Button(this);
		btn.setText(text);
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(intent);
			}
		});
		menu.addView(btn);
	}
}

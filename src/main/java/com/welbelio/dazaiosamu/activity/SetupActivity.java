/*
 * Lets the user pick the reading text size and colour pair, showing the result live in a read-only
 * preview field. onCreate loads the stored textColor, backColor and textSize preferences (defaults
 * black, transparent and 15) into the preview, adds six colour buttons and wires a seek bar. Each
 * colour click or bar movement writes its preference at once through MyUtil.savePreferenceInteger
 * and updates the preview, so there is no separate save step. An analytics screen hit is sent once
 * in non-testing builds.
 */
package com.welbelio.dazaiosamu.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.welbelio.dazaiosamu.AnalyticsApplication;
import com.welbelio.dazaiosamu.MyUtil;
import com.welbelio.dazaiosamu.R;

public class SetupActivity extends FragmentActivity{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
	    setContentView(R.layout.setup_activity);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
	        WindowManager.LayoutParams.FLAG_FULLSCREEN);
	        
	    if(!MyUtil.TESTING){		    
		    GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			analytics.newTracker(MyUtil.GA_ID);
			if (mTracker == null) {
				AnalyticsApplication application = (AnalyticsApplication)getApplication();
				mTracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
				mTracker.setScreenName("SetupActivity");
			    mTracker.send(new HitBuilders.AppViewBuilder().build());
			}
	    }
	    
		LinearLayout ll = (LinearLayout)findViewById(R.id.colors);
		
		// Each call adds one button to the colors layout; the background colours differ while
		// every text colour is black.
		addBtnColor(Color.TRANSPARENT , Color.rgb(0,0,0)  , ll);
		addBtnColor(Color.rgb(239, 243, 189) , Color.rgb(0,0,0)  , ll);
		addBtnColor(Color.rgb(218, 237, 154) , Color.rgb(0,0,0)  , ll);
		addBtnColor(Color.rgb(255,255,255) , Color.rgb(0,0,0)  , ll);
		addBtnColor(Color.rgb(232,224,229) , Color.rgb(0,0,0)  , ll);
		addBtnColor(Color.rgb(189,225,197) , Color.rgb(0,0,0)  , ll);
		
		ed = (EditText)findViewById(R.id.editText1);
		// Making the field neither focusable nor clickable keeps it a preview that cannot be
		// edited.
		ed.setFocusable(false);
		ed.setClickable(false);
		
		ed.setText("문자의 크기와 바탕색을 확인해주세요 (:");
		
		
		
		ed.setTextColor(MyUtil.getPreferenceInteger(this.getApplicationContext(), "textColor", Color.rgb(0,0,0)));
		ed.setBackgroundColor(MyUtil.getPreferenceInteger(this.getApplicationContext(), "backColor", Color.TRANSPARENT));
		textSize = MyUtil.getPreferenceInteger(this.getApplicationContext(), "textSize", 15);
		
		ed.setTextSize(textSize);
		
		SeekBar seekBar = (SeekBar)findViewById(R.id.seekBar1);
		// Progress 0 to 40 maps to text sizes 15 to 55; a stored size of 20 puts the thumb at 5.
		seekBar.setMax(40);
		seekBar.setProgress(textSize - 15);
		seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
						
			}
			
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
						
			}
			
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Saves on every progress change, including the initial setProgress in onCreate;
				// dragging to 10 stores and shows size 25.
				ed.setTextSize(progress + 15);
				MyUtil.savePreferenceInteger(SetupActivity.this.getApplicationContext(), "textSize", progress + 15);
			}
		});
	}



	/**
	 * Creates a button painted in its own colour pair and stores both colours as tags keyed by
	 * string resource ids, so the click handler reads them back from the clicked view rather than
	 * from captured variables.
	 */
	private void addBtnColor(int backColor, int textColor, LinearLayout ll) {
		Button btn1 = new Button(this);
		btn1.setBackgroundColor(backColor);
		btn1.setTextColor(textColor);
		btn1.setText("색 적용");
		btn1.setTag(R.string.backCol, backColor);
		btn1.setTag(R.string.textCol, textColor);
		btn1.setOnClickListener(new View.OnClickListener() {
			
            public void onClick(View v) {

            	// The tags hold boxed ints, so the casts to Integer match what setTag stored
            	// above.
            	MyUtil.savePreferenceInteger(SetupActivity.this.getApplicationContext(), "backColor", (Integer)v.getTag(R.string.backCol));
            	MyUtil.savePreferenceInteger(SetupActivity.this.getApplicationContext(), "textColor", (Integer)v.getTag(R.string.textCol));
            	
            	ed.setTextColor((Integer)v.getTag(R.string.textCol));
            	ed.setBackgroundColor((Integer)v.getTag(R.string.backCol));
            }
            
        });
		ll.addView(btn1);
	}

	EditText ed;
	int textSize;
	
	Tracker mTracker;
	
}

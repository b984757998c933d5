/*
 * Shows one fetched page as a series of pieces, one at a time, with back and forward buttons and
 * an "i/n" counter. onCreate reads the url, title and date from the starting Intent, shows a
 * blocking loading dialog and calls retrieveContent, which downloads and filters the page off the
 * UI thread through getWebPage. onPostExecute then splits the text on '|' into strs, resets
 * cur_index and enables the buttons, whose handlers only move cur_index within 0..strs.size()-1.
 * An ad banner is added at the end of onCreate and destroyed in onDestroy.
 */
package com.welbelio.dazaiosamu;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.welbelio.dazaiosamu.dlg.LoadingDialog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class BoardPageActivity extends FragmentActivity {

	private AdView adView; 
	LinearLayout adLayout;
	
	private LoadingDialog loadingDlg;
	private FragmentManager fm;
	
	String url = "";
	
	TextView tv = null;
	EditText ed = null;
	ImageButton backBtn = null;
	ImageButton goBtn = null;
	
	/**
	 * Index into strs of the piece on screen; the counter shows it plus one, so index 2 of 5
	 * pieces reads "3/5".
	 */
	int cur_index = 0;
	/**
	 * Stays null until the download finishes; the buttons remain disabled until then because their
	 * handlers read it.
	 */
	List<String> strs = null;
	
	Tracker mTracker;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.board_page_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
     // track
        if(MyUtil.TESTING == false) {
	        // A screen view is sent only outside testing, through the app-wide tracker taken from
	        // the application object.
	        GoogleAnalytics.getInstance(this).newTracker(MyUtil.GA_ID);
	
	        // [START shared_tracker]
	        if (mTracker == null) {
	            AnalyticsApplication application = (AnalyticsApplication) getApplication();
	            mTracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
	            mTracker.setScreenName("BoardPageActivity");
	            mTracker.send(new HitBuilders.AppViewBuilder().build());
	        }
        }
        // [END shared_tracker]
        
        ed = (EditText)findViewById(R.id.edit);
        // Focus and clicks are turned off so the piece is shown but cannot be edited.
        ed.setFocusable(false);
        ed.setClickable(false);
        
        tv = (TextView)findViewById(R.id.fromTextView);
        
	    fm = getSupportFragmentManager();

        loadingDlg = new LoadingDialog();
	    loadingDlg.setMsg("loading...");
	    loadingDlg.setCancelable(false);
	    loadingDlg.setNoBtn(true);
	    // The dialog is not cancelable, so the user waits on it until onPostExecute dismisses it.
	    loadingDlg.show(fm, null);
	    
	    final Intent intent = getIntent();
		url = intent.getStringExtra("url");
		String title= intent.getStringExtra("title");
		String uploader= intent.getStringExtra("uploader");
		
		((TextView)findViewById(R.id.title)).setText(title);
		((TextView)findViewById(R.id.title)).setGravity(Gravity.CENTER);
		((TextView)findViewById(R.id.title)).setTextSize(20);
		((TextView)findViewById(R.id.title)).setBackgroundColor(Color.rgb(216, 215, 212));
		
		((TextView)findViewById(R.id.date)).setText(uploader);
		((TextView)findViewById(R.id.date)).setBackgroundColor(Color.rgb(216, 215, 212));
		((TextView)findViewById(R.id.date)).setGravity(Gravity.RIGHT);
		
		backBtn = (ImageButton)findViewById(R.id.backbtn);
		backBtn.setEnabled(false);
		backBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Stops at the first piece instead of going below zero.
				if(cur_index == 0) {
					cur_index = 0;
				}
				else {
					cur_index--;
				}
				
				
				ed.setText(strs.get(cur_index));
				tv.setText((cur_index+1) + "/" + strs.size());
			}
		});
		
		
		goBtn = (ImageButton)findViewById(R.id.gobtn);
		goBtn.setEnabled(false);
		goBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// At the last piece the index stays put, so pressing forward there redraws the
				// same piece.
				if(cur_index >= strs.size()-1) {
				}
				else {
					cur_index++;
				}
				
				
				ed.setText(strs.get(cur_index));
				tv.setText((cur_index+1) + "/" + strs.size());

			}
		});
		
		retrieveContent();
		
		showAd();
	}

	
	private void retrieveContent() {
		
		// doInBackground runs the network read off the UI thread; onPostExecute runs on the UI
		// thread, which is why every view is touched only there.
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				return getWebPage(url);
			}

			@Override
			protected void onPostExecute(String msg) {
				
				BoardPageActivity.this.loadingDlg.dismiss();
				BoardPageActivity.this.goBtn.setEnabled(true);
				BoardPageActivity.this.backBtn.setEnabled(true);
				
				BoardPageActivity.this.strs = new ArrayList<String>();
				
				cur_index = 0;
				
				// StringTokenizer skips empty tokens, so several '|' in a row, as from consecutive
				// blank lines, yield no empty pieces; "A\n||B\n" gives two pieces, "A\n" and
				// "B\n".
				StringTokenizer tok = new StringTokenizer(msg, "|");
				while(tok.hasMoreTokens()) {
					BoardPageActivity.this.strs.add(tok.nextToken());
				}
				// A page that gave nothing still gets one empty piece, so the counter and buttons
				// have a piece to show.
				if(strs.isEmpty()) {
					strs.add("");
				}
				
				tv.setText((cur_index+1) + "/" + strs.size());

				ed.setText(strs.get(cur_index));
				
			}

		}.execute(null, null, null);
	}

	/**
	 * Keeps only the lines between a pair of marker lines. Each blank line (after stripping) ends
	 * a piece with '|', other lines end with '\n'. On an exception it returns "", so a page
	 * that fails partway is not shown cut short.
	 */
	public static String getWebPage(String webpage) {
		String result = "";
		try {
			URL url = new URL(webpage);
			URLConnection urlConnection = url.openConnection();
			urlConnection.setRequestProperty("User-Agent", "Something Else");
			BufferedReader br = new BufferedReader(new InputStreamReader(
					urlConnection.getInputStream()));
			String line = br.readLine();
			
			boolean flag = false;
			
			while (line != null) {
				
				 // marker lines toggle the section to collect
				 if(line.matches(".*sample\\.writer.*")) {
					 if(flag == false) {
						 flag = true;
					 }
					 else {
						 flag = false;
					 }
				 }
				 
				 else if(flag) {
					 
					 // Line breaks become spaces before the general tag strip, which would
					 // otherwise delete them and join the words on either side.
					 line = line.replaceAll("\\<br /\\>", " ");
					 line = line.replaceAll("\\<.*?\\>", "");
					 // Any remaining entity, such as "&nbsp;", becomes one space.
					 line = line.replaceAll("&.+?;", " ");
					 line = line.replaceAll("&#12288;", " "); // 띄어쓰기
					 line = line.replaceAll("&#65288;", " "); // (
					 line = line.replaceAll("&#65289;", " "); // )
					 
					 // Example: the kept lines "A", "" and "B" build "A\n|B\n", which
					 // onPostExecute splits into two pieces.
					 if(line.trim().equals("")) {
						 result += line + "|";
					 }
					 else {
						 result += line + "\n";
					 }
				 }
					
				 line = br.readLine();
			}
			br.close();
		
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
			result = "";
		}
		
		
		return result;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// adView is created by showAd at the end of onCreate, so it exists here once onCreate has
		// run fully.
		adView.destroy();
		super.onDestroy();
	}
	
	
	/**
	 * Adds a smart banner to the adSpace layout and loads it; in testing, the emulator and the
	 * configured test device are registered as test devices.
	 */
	private void showAd() {
		
		// ad
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        adView.setAdUnitId(MyUtil.AD_UNIT_ID);
        
        // load ads
        adLayout = (LinearLayout)findViewById(R.id.adSpace);
        adLayout.addView(adView);
         
        if(MyUtil.TESTING) {
        	AdRequest adRequest = new AdRequest.Builder()
	        	.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
	        	.addTestDevice(MyUtil.testDeviceId)
	        	.build();
	        adView.loadAd(adRequest);
        }
        else {
	        AdRequest adRequest = new AdRequest.Builder().build();
	        adView.loadAd(adRequest);        	
        }
        
		
	}
}

/*
 * Lists posts read from a fixed blog page and opens one in BoardPageActivity when its row is
 * tapped. onCreate shows a blocking loading dialog and starts retrieveContent, whose background
 * step reads the page through this class's getWebPage. onPostExecute parses a count and then
 * title/date/url triples from the '|' fields into BoardItem objects, and sets a BoardListAdapter
 * on the list. A separate button starts a plain-text send Intent with a preset recipient, subject
 * and body.
 */
package com.welbelio.dazaiosamu;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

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

public class ShareOpinionActivity extends FragmentActivity {

	private AdView adView; 
	LinearLayout adLayout;
	
	private LoadingDialog loadingDlg;
	private BoardListAdapter adapter;
	private FragmentManager fm;
	
	private ListView lv;
	private Button uploadButton;
	Tracker mTracker;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.share_opinion_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        
     // track
        if(MyUtil.TESTING == false) {
	        GoogleAnalytics.getInstance(this).newTracker(MyUtil.GA_ID);
	
	        // [START shared_tracker]
	        if (mTracker == null) {
	            AnalyticsApplication application = (AnalyticsApplication) getApplication();
	            mTracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
	            mTracker.setScreenName("ShareOpinionActivity");
	            mTracker.send(new HitBuilders.AppViewBuilder().build());
	        }
        }
        // [END shared_tracker]
        
	    fm = getSupportFragmentManager();
        
	    // list
	    lv = (ListView)findViewById(R.id.list);
	    uploadButton = (Button)findViewById(R.id.uploadButton);
	    uploadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_SEND with text/plain lets any app that handles shared text take it;
				// EXTRA_EMAIL is passed as a String array.
				Intent it = new Intent(Intent.ACTION_SEND); 
				it.setType("text/plain");    
				it.putExtra(Intent.EXTRA_EMAIL, new String[] {"sample.writer@mail.example"});
				it.putExtra(Intent.EXTRA_SUBJECT, "사양 감상평");
				it.putExtra(Intent.EXTRA_TEXT, "작성자, 제목, 감상내용을 꼭 표시해주세요 (: 확인이 되는데로 업로드 하겠습니다." );
				ShareOpinionActivity.this.startActivity(it);
			}
		});
	    
        loadingDlg = new LoadingDialog();
	    loadingDlg.setMsg("loading...");
	    loadingDlg.setCancelable(false);
	    loadingDlg.setNoBtn(true);
	    // The dialog is not cancelable; onPostExecute dismisses it once the page read ends,
	    // whether or not the read gave data.
	    loadingDlg.show(fm, null);
	    
	    retrieveContent();
		
		showAd();
	}

	
	private void retrieveContent() {
		
		new AsyncTask<Void, Void, String>() {

			@Override
			protected String doInBackground(Void... params) {
				// Runs on a background thread, so only the returned string crosses back to
				// onPostExecute on the UI thread.
				return getWebPage("http://sample-writer-blog.example/2015/05/blog-post_54.html");
			}

			@Override
			protected void onPostExecute(String msg) {
				ShareOpinionActivity.this.loadingDlg.dismiss();

				// first token is the item count, then title|date|url per item
				StringTokenizer tok = new StringTokenizer(msg, "|");
				
				// The first collected line must hold a decimal item count, because parseInt reads
				// it directly. Layout example: "2|T1|D1|U1|T2|D2|U2|" gives two items. A page that
				// gave nothing counts as no items.
				String token = tok.hasMoreTokens() ? tok.nextToken() : "0";
				Integer cnt = Integer.parseInt(token);
				
				List<BoardItem> items = new ArrayList<BoardItem>();
				
				// Each item takes exactly three further fields, in order; if fewer than 3 × cnt
				// fields remain, nextToken throws NoSuchElementException.
				for(int i=0; i<cnt; i++) {
					// Blank page lines become empty fields, which StringTokenizer skips, so they
					// never shift the triples; "1|T||D|U|" still reads T, D, U.
					String title = tok.nextToken();
					String date = tok.nextToken();
					String url = tok.nextToken();
					
					BoardItem item = new BoardItem();
					item.setTitle(title);
					item.setDate(date);
					item.setUrl(url);
					
					items.add(item);
				}

				// The adapter is given this activity as its context because the rows start
				// BoardPageActivity from it.
				adapter = new BoardListAdapter(ShareOpinionActivity.this,
						R.layout.custom_list_view_item_board, items);
				adapter.setContext(ShareOpinionActivity.this);
				lv.setAdapter(adapter);
			}

		}.execute(null, null, null);
	}

	/**
	 * Same marker toggling as BoardPageActivity.getWebPage, but every kept line, tags stripped,
	 * becomes one '|'-terminated field. Entities are left unchanged. A failed read gives "".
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

					// strip HTML tags
					line = line.replaceAll("\\<.*?\\>", "");
					 
					 // The non-greedy tag strip above removes each tag on its own, so "<b>T</b> x"
					 // leaves the field "T x" rather than an empty one.
					 result += line + "|";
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
		// adView comes from showAd at the end of onCreate and is released before the activity is
		// torn down.
		adView.destroy();
		super.onDestroy();
	}
	
	
	/**
	 * Same banner setup as BoardPageActivity: a smart banner in adSpace, with test devices added
	 * only when MyUtil.TESTING is set.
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

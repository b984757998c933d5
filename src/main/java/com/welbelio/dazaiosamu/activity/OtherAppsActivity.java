package com.welbelio.dazaiosamu.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.welbelio.dazaiosamu.AnalyticsApplication;
import com.welbelio.dazaiosamu.MyUtil;
import com.welbelio.dazaiosamu.R;
import com.welbelio.dazaiosamu.dlg.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class OtherAppsActivity extends FragmentActivity{
	
	private FragmentManager fm; 
    private LoadingDialog loadingDlg;

	@Override
		protected void onCreate(Bundle savedInstanceState) {
			
			super.onCreate(savedInstanceState);
			// requestWindowFeature must come before setContentView, or the platform rejects the
			// call once content has been added.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
		    setContentView(R.layout.other_app_activity);
		    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		        WindowManager.LayoutParams.FLAG_FULLSCREEN);
		    
		    fm = getSupportFragmentManager();
		    lv = (ListView)findViewById(R.id.list);
		    
		    
		    // showAd must run here because onDestroy calls adView.destroy() without a null check.
		    showAd();

		    // In non-testing builds the tracker comes from the application object, is tagged with
		    // this screen's name and sends one app-view hit; the null check keeps that to one hit
		    // per instance.
		    if(!MyUtil.TESTING){		    
			    GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
				analytics.newTracker(MyUtil.GA_ID);
				if (mTracker == null) {
					AnalyticsApplication application = (AnalyticsApplication)getApplication();
					mTracker = application.getTracker(AnalyticsApplication.TrackerName.APP_TRACKER);
					mTracker.setScreenName("OtherAppsActivity");
				    mTracker.send(new HitBuilders.AppViewBuilder().build());
				}
		    }
		    
		    List<OtherAppItem> items = new ArrayList();
		    
		    insertItem("요미가나 달아주는 앱", "com.welbelio.japanesetexthelper", "야후 재팬 지식인에서 글 가져와서 학습 (: "
		    		, R.drawable.yomi,items);
		    
		    insertItem("Media English", "com.welbelio.mediaenglish", "Youtube영상을 통해 영어를 공부하자(: 영화,토크쇼,팝송 등 눈과 귀가 즐거운 영어학습!"
		    		, R.drawable.mediaeng,items);
		    
		    insertItem("Genesis(창세기)", "com.welbelio.genesisengpractice", "직독직해 영작 학습 시리즈 - 성경 창세기(Bible-Genesis)"
		    		, R.drawable.genesis,items);

		    insertItem("사전 보면서 일어 사이트 브라우징", "com.welbelio.dicbrowsing", "영어 및 일어 웹 사이트를 보다가 모르는 단어가 나오면 롱클릭하면 사전으로 바로 연결이 되는 앱"
		    		, R.drawable.dict_trans,items);
		    
		    insertItem("Great Gatsby", "com.welbelio.greatgatsby", "직독직해 영작 학습 시리즈 - 위대한 개츠비(Great Gatsby)"
		    		, R.drawable.ic_launcher,items);

				
		    adapter = new OtherItemListAdapter(this, R.layout.custom_list_view_item_apps, items);
		    // The constructor already stores this context, so this call sets the same value again.
		    adapter.setContext(this);
	    	// assign the list adapter
	    	lv.setAdapter(adapter);
		}
	
	/**
	 * Copies the four values into a new OtherAppItem and appends it to items; resId is the
	 * drawable the row later sets as the icon's background.
	 */
	private void insertItem(String title, String url, String explain, Integer resId,
			List<OtherAppItem> items) {
		OtherAppItem item = new OtherAppItem();
		item.setTitle(title);
		item.setUrl(url);
		item.setExplain(explain);
		item.setResId(resId);
		
		items.add(item);
	} 
	 

	
	@Override
	    protected void onResume() {
	    super.onResume();
	    
	}

	@Override
	protected void onDestroy() {
	    adView.destroy();
	    super.onDestroy();
	}
	 
	private ListView lv;
	private OtherItemListAdapter adapter;
	
	
	
	
	
    Tracker mTracker;
    
    
    private AdView adView;

    LinearLayout adLayout;

    /**
     * Builds a smart banner ad at run time and adds it to the adSpace layout before loading it. In
     * testing mode the request registers the emulator and MyUtil.testDeviceId as test devices;
     * otherwise it sends a plain request.
     */
    private void showAd() {
        adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
    	adView.setAdUnitId(MyUtil.AD_UNIT_ID);

    	adLayout = (LinearLayout)findViewById(R.id.adSpace);
        adLayout.addView(adView);
        
        if(MyUtil.TESTING){        
            AdRequest adRequest = new AdRequest.Builder()
            .addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
            .addTestDevice(MyUtil.testDeviceId)
            .build();
	        
	        adView.loadAd(adRequest);
        }else{
            AdRequest adRequest = new AdRequest.Builder().build();  
            adView.loadAd(adRequest);
        }        

    }
    
    /**
     * Inner, non-static adapter: it keeps its own reference to the item list for getView and calls
     * the activity's getPackageManager and startActivity when a row button is pressed.
     */
    public class OtherItemListAdapter extends ArrayAdapter<OtherAppItem>{
        
        private Context context;
        private int layoutResource;
        private List<OtherAppItem> items;
        public void setContext(Context c) {
        	this.context = c;
        }
        public OtherItemListAdapter(Context context, int layoutResource,
                        List<OtherAppItem> items) {
                super(context, layoutResource,  items);
                this.context = context;
                this.items = items;
                
                this.layoutResource = layoutResource;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) 
        {

            // Reuses the recycled row when the ListView offers one, and only inflates
            // layoutResource (with no parent) when convertView is null.
            View view = convertView;
            final OtherAppItem myItem = items.get(position);

            if (view == null) {
               LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                 view = layoutInflater.inflate(layoutResource, null);       
            }
            
            // Each child view is null-checked, so a row layout without one of these ids still
            // binds its other fields.
            if(myItem != null) { 

                  TextView title = (TextView)view.findViewById(R.id.title);
                  TextView explain = (TextView)view.findViewById(R.id.explain);
                  

                  final ImageView iv = (ImageView) view.findViewById(R.id.theappimg);
                  Button btn = (Button)view.findViewById(R.id.button1);
                  if(title != null){
                	  title.setTextSize(20);
                	  title.setTextColor(Color.BLACK);
                      title.setText(myItem.getTitle());
                  }
                  
                  if(iv != null) {
                	  iv.setBackgroundResource(myItem.getResId());
                	  
                      
                  }                  

                  if(explain != null) {
                	  explain.setTextColor(Color.BLACK);
                      explain.setText(myItem.getExplain());
                  }
                  
                  if(btn != null) {
                      // A new listener is set on every bind, replacing any earlier one on a
                      // recycled row, so the button always acts on the item at this position.
                      btn.setOnClickListener(new View.OnClickListener() {
                          public void onClick(View v) {
        	            	  Uri uri = Uri.parse("market://details?id=" + myItem.getUrl());
        	            	  Intent rateAppIntetn = new Intent(Intent.ACTION_VIEW, uri);
        	            	  
        	            	  // Starts the intent only when at least one installed activity can
        	            	  // handle the market URI; otherwise it shows a toast instead of
        	            	  // letting startActivity throw.
        	            	  if (getPackageManager().queryIntentActivities(rateAppIntetn, 0).size() > 0)
      	            	  {
        	            		  startActivity(rateAppIntetn);
        	  	            }
      	            	  else
      	            	  {
      	            		  Toast toast = Toast.makeText(getApplicationContext(), "Goole Play market is not installed", Toast.LENGTH_LONG);
      	            		  toast.show();
      	            	  }
                          }
                      });
                  }
            }
            return view;
        }
         
    }
    
    /**
     * An entry in the list of other apps.
     */
    public class OtherAppItem {
    	
    	public Integer resId;
        public Integer getResId() {
			return resId;
		}
		public void setResId(Integer resId) {
			this.resId = resId;
		}
		public String title;	 
        public String getTitle() {
			return title;
		}
		public void setTitle(String title) {
			this.title = title;
		}
		public String getUrl() {
			return url;
		}
		public void setUrl(String url) {
			this.url = url;
		}
		public String getExplain() {
			return explain;
		}
		public void setExplain(String explain) {
			this.explain = explain;
		}
		public String url;
        public String explain;
        
    }	


	
	
}

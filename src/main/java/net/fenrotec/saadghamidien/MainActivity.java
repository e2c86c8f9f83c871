/*
 * Hosts the app's four tabs in a ViewPager with a tab indicator. On large and xlarge screens it
 * chooses a Holo Light theme before the layout is set. It loads a banner ad and an interstitial,
 * and the interstitial is shown five seconds after the user confirms exit. The options menu and
 * back key lead to exit confirmation, a store page or a restart through Splash, and a favorites
 * dialog starts MediaTask to prepare the chosen track and open MediaPlayerActivity.
 */
package net.fenrotec.saadghamidien;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.viewpagerindicator.IconPagerAdapter;
import com.viewpagerindicator.PageIndicator;
import com.viewpagerindicator.TabPageIndicator;

import java.lang.reflect.Field;

import net.fenrotec.saadghamidien.db.FaivorteDataSource;
import net.fenrotec.saadghamidien.helperclasses.MediaPlayerHolderValues;

public class MainActivity extends FragmentActivity {

	/**
	 * Tab titles in page order; its length of 4 is the page count.
	 */
	public static final String[] CONTENT = new String[] { "Quran", "Azkar","Nasheed", "About",};

	ViewPager mPager;
	PageIndicator mIndicator;

	DuaaFragment duaFrg;
	AnasheedFragment nashFrg;
	NewsFragment newsFrg;
	AboutFragment aboutFrg;

	SlidingMenu slidingMenu;
	FaivorteDataSource fav = new FaivorteDataSource(this);
	Activity activity;
	
	@Override
	protected void onResume() {		
		super.onResume();
		
	}
	
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    outState.putInt("curTab", mCurCheckPosMain);
	} 
	
	int mCurCheckPosMain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		
		
		boolean tabletSize = false;
		
	    Configuration conf = getResources().getConfiguration();
	    
	      int screenLayout = Configuration.SCREENLAYOUT_SIZE_SMALL; 
	      try
	      {
	        // Reads screenLayout through reflection; if that fails, the small size class is used.
	        Field field = conf.getClass().getDeclaredField("screenLayout");
	        screenLayout = field.getInt(conf);
	      }
	      catch (Exception e)
	      {

	      }
	      
	      // Keeps only the size bits of screenLayout; for example, a large screen yields
	      // SCREENLAYOUT_SIZE_LARGE whatever its other layout bits are.
	      int screenType = screenLayout&Configuration.SCREENLAYOUT_SIZE_MASK;
	      
	      // Large and xlarge screens count as tablets and get the Holo Light theme. setTheme must run
	      // before super.onCreate so the theme takes effect.
	      if (screenType == Configuration.SCREENLAYOUT_SIZE_XLARGE)
	          {
	            tabletSize = true;
	            setTheme(android.R.style.Theme_Holo_Light);
	          }
	          else if (screenType == Configuration.SCREENLAYOUT_SIZE_LARGE)
	          {
	            tabletSize = true;
	            setTheme(android.R.style.Theme_Holo_Light);
	          }
	      super.onCreate(savedInstanceState);
	      // Phones drop the fullscreen flag so the status bar stays visible; tablets keep the
	      // window as the theme sets it.
	      if (!tabletSize){
	          getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);     	  
	      }
		
		
		
		// Restores the tab index written by onSaveInstanceState; a missing key gives 0.
		if (savedInstanceState != null) {
	        mCurCheckPosMain = savedInstanceState.getInt("curTab", 0);
	    
	    }
		
		
		setContentView(R.layout.simple_tabs);
		
		TestFragmentAdapter mAdapter = new TestFragmentAdapter(getSupportFragmentManager());

		mPager = (ViewPager) findViewById(R.id.pager);
		mPager.setAdapter(mAdapter);
		activity = this; 
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
		mIndicator = indicator;
		mIndicator.setViewPager(mPager);
		
		// Loads the banner ad; every listener callback is empty.
		adView  = (AdView) this.findViewById(R.id.adView);
		  adView.setAdListener(new AdListener() { 
			
			@Override
			public void onAdOpened() {
			 
				
			}
			
			@Override
			public void onAdLoaded() {
				
				
			}
			
			@Override
			public void onAdLeftApplication() {
							}
			
			@Override
			public void onAdFailedToLoad(int errorCode) {
				
				

			}
			
			@Override
			public void onAdClosed() {
				
				
			}
		});
		   
		  AdRequest adRequest = new AdRequest.Builder().build();
		  adView.loadAd(adRequest);
		  
		  // The interstitial starts loading here so it may be ready by the time interstitlead
		  // tries to show it on exit.
		  interstitial = new InterstitialAd(this);
		  interstitial.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

		  // Create ad request.
		  AdRequest adRequest2 = new AdRequest.Builder().build();

		  // Begin loading your interstitial.
		  interstitial.loadAd(adRequest2);
		
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	super.onCreateOptionsMenu(menu);
	getMenuInflater().inflate(R.menu.menu, menu); 
	
	return true;
	}
	
	AdView adView; 
	InterstitialAd interstitial;

	/**
	 * Lists the stored favorite titles in a dialog. Tapping one passes its index to filltracks and
	 * to MediaTask, which prepares that favorite for the player.
	 */
	public void trigerFaviroteMenu()
	{
	
		
		AlertDialog favoritesDialog= new AlertDialog.Builder(this)          
	    .setTitle("الرجاء اختيار الملف للانتقال اليها")
	    .setItems(FaivorteDataSource.favMedia, new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	            
	        	//go to media player activity 
	        	
	        	filltracks(which);
	        	
	        	MediaTask favTask = new MediaTask(which); 
	        	  favTask.execute();
	        	
	        }

			
	    })
	    .create();
		favoritesDialog.show();
		
	
		
			
	}
	public void filltracks(int pos)
	{
		
	}
	
	/**
	 * Exit asks for confirmation, and aboutus opens a developer store page. Refresh marks Splash
	 * as coming from an update, starts it and finishes this activity. Other items go to the
	 * default handling.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean result = true;
	    switch(item.getItemId())
	    {
	
	    case R.id.exit:
	    {
	    	MainActivity.this.confirmExit();
	       	result = true;
	    	break;    
	    }
	    case R.id.aboutus:
	    {
	    	
	    	String myUrl= "https://play.google.com/store/apps/developer?id=example_developer"; 
            Intent myIntent= new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(myUrl));
            startActivity(myIntent);
            
            break;  
	    
	    }
	    case R.id.refresh:
	    {
	    	Splash.isFromUpdate = true;
	    	 Intent intent1= new Intent(this, Splash.class);
	         startActivity(intent1);
	         finish();
	         break;
	    }
	
	    default:
	        result = super.onOptionsItemSelected(item);
	        break;
	    }
		return result;
	}
	
	/**
	 * On Yes, resets MediaPlayerActivity.loadad, schedules the interstitial and finishes the
	 * activity; No just closes the dialog.
	 */
	private void confirmExit() {
	    new AlertDialog.Builder(this)
	       .setIcon(null)
	       .setTitle("Exit confirmation")
	       .setMessage("Are you sure you want to exit")
	       .setNegativeButton("No", null)
	       .setPositiveButton("Yes", new DialogInterface.OnClickListener() {

	          @Override
	          public void onClick(DialogInterface dialog, int which) {
	        	  MediaPlayerActivity.loadad = 0;
	              interstitlead();
	        	  MainActivity.this.finish();
	          }
	      }).show();
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    // Back always asks for exit confirmation and consumes the key, so it never leaves the
	    // activity directly.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	    	confirmExit();
	        return true;
	    }
	    return super.onKeyDown(keyCode, event);
	}

	/**
	 * Builds each tab's fragment on demand and, as a side effect, sets
	 * MediaPlayerHolderValues.catID to that tab's category.
	 */
	class TestFragmentAdapter extends FragmentPagerAdapter implements
			IconPagerAdapter {

		private int mCount = CONTENT.length;

		public TestFragmentAdapter(FragmentManager fm) {
			super(fm);
		}

		/**
		 * FragmentPagerAdapter calls this only when a page's fragment is first created, so catID
		 * ends up as the category of the most recently created page, which may be a neighbour of
		 * the visible one. Mapping: 0 gives NewsFragment with catID 1, 1 gives DuaaFragment with
		 * 2, 2 gives AnasheedFragment with 3, and 3 gives AboutFragment with catID left unchanged.
		 */
		@Override
		public Fragment getItem(int position) {
			Fragment frg = null; 
			if(position == 3)
			{	
				aboutFrg =new  AboutFragment();
				frg = aboutFrg;
			}
			else
			{
				if(position == 0)
				{
					MediaPlayerHolderValues.catID = 1; 
					newsFrg = new NewsFragment();
					frg = newsFrg;

				}
				else 	if(position == 1)
				{
					MediaPlayerHolderValues.catID = 2; 
					duaFrg =   new DuaaFragment(); 
					frg = duaFrg;

				}else
					
					if(position == 2)
					{
						MediaPlayerHolderValues.catID = 3; 
						nashFrg = new AnasheedFragment();
						frg = nashFrg;
					}
					else
					{
						
						frg = new Fragment();
					}
			}
		return frg;
		}
		

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any position inside CONTENT; titles are shown in upper case.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		@Override
		public int getIconResId(int index) {
			return 0;
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}

		/**
		 * Accepts only counts from 1 to 10 and ignores any other value.
		 */
		public void setCount(int count) {
			if (count > 0 && count <= 10) {
				mCount = count;
				notifyDataSetChanged();
			}
		}
	}
	
	
	/**
	 * Same flow as DuaaFragment's MyTask but for a favorites entry: passes the dialog index with
	 * the favorite flag set and type 0.
	 */
	public class MediaTask extends AsyncTask<Void, Void, Boolean> { 
 	   
        ProgressDialog progress ; 
        
        int pos = 1; 
      
        public MediaTask(int position) {
			pos =position; 
			
		}
       
        
		  @Override
		  protected void onPostExecute(Boolean result) {
		    progress.dismiss();
		  }
		  
		  @Override
		  protected void onPreExecute() {
			                   
			  progress = ProgressDialog.show(MainActivity.this, "", " Procesing, Please wait ..", true, true); 
			  
		  }

		  @Override
		  protected Boolean doInBackground(Void... params) {
			        try {
						MediaPlayerActivity.initCurrentTrackInfo(pos, true,MediaPlayerHolderValues.catID,
								0);
						
						
			        		     Intent intent = new Intent(activity, MediaPlayerActivity.class);
							  startActivity(intent); 
			        	
			            
			        } catch (Exception e) {
			        }

			      
					
			        
			  return true;
		  }
        	
	}
	/**
	 * Waits five seconds with a CountDownTimer whose ticks do nothing, then shows the interstitial
	 * only if it has finished loading.
	 */
	void interstitlead() {
		  new CountDownTimer(5000, 5) {     
			 
		     public void onTick(long millisUntilFinished) {
		        
		     }

		     public void onFinish() {
		         if (interstitial.isLoaded()) {
				      interstitial.show();
				    }
		     }
		        }.start();  
		}

}

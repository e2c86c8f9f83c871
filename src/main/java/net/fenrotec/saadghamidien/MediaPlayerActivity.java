/*
 * Runs the player screen. It plays the chosen list entry from a local copy in the download folder
 * when that copy exists and has data, and otherwise streams its URL when a network is active. A
 * seek bar follows playback and is refreshed once a second through a Handler. The track lists are
 * static arrays that initCurrentTrackInfo points at the tracks, favourites or downloads data,
 * chosen by MediaPlayerHolderValues.typeID and catID, and currentTrack indexes into them, so that
 * call has to come before anything plays. A sliding menu leads to downloads, which run in
 * DownloadFileAsync with a progress dialog and chain through a selection list, and to setting
 * ringtone, alarm and notification sounds through MediaStore and RingtoneManager.
 * MediaPlayerHolderValues also carries a resume point between visits, phone call state pauses and
 * resumes playback, and interstitial ads are paced over plays and exits.
 */
package net.fenrotec.saadghamidien;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Random;

import net.fenrotec.saadghamidien.db.DownloadedDataSource;
import net.fenrotec.saadghamidien.db.FaivorteDataSource;
import net.fenrotec.saadghamidien.db.TracksDataSource;
import net.fenrotec.saadghamidien.helperclasses.MediaPlayerHolderValues;

@SuppressLint("NewApi")
public class MediaPlayerActivity extends FragmentActivity  implements OnCompletionListener, OnSeekBarChangeListener,OnChildClickListener,OnClickListener {
	/**
	 * Repeat and shuffle exclude each other: switching one on in its button handler switches the
	 * other off, and the completion listener checks repeat before shuffle.
	 */
	private boolean isRepeat = false;
	private boolean isShuffle = false;
	private boolean isFaivorte = false;
	/**
	 * One flag per list position, 114 in all; DownloadSura clears every flag, and startDownload
	 * walks them to find the next ticked entry.
	 */
	final boolean[] selected_suras = new boolean[114];
	private boolean isSingleDownload = false;
	private String filename;
	/**
	 * Static counter that interstitial_Load reads and advances; being static, it keeps counting
	 * across new instances of this activity in the same process.
	 */
	public static int loadad=0;
    /*** Change these to the specific downloading info*/
	private String basicFolder="SoundShelf/";
	private String basicReciter="xbcollalaghamdi";
	private String reciterName="Al Ghamdi";
    /**
     * Folder under the external storage root that holds downloaded files. playTrack, shareSura,
     * the tone setters and the download task all build paths as root + "/" + downloadFolder + "/"
     * + the last URL segment, so a track counts as downloaded only if that exact name exists
     * there.
     */
    private String downloadFolder = basicFolder + basicReciter;
	 private NotificationManager mNotificationManager;
	 private String path;
	 /**
	  * Runs the once-a-second progress refresh posted by startPlayProgressUpdater; onDestroy
	  * removes all of its pending callbacks.
	  */
	 private  final Handler handler = new Handler();
	 String LOG_TAG = "myLogs";
	 NotificationManager notificationManager;
	 /**
	  * Static title, URL and track-id lists that the player indexes by currentTrack.
	  * initCurrentTrackInfo assigns the data sources' own array references to them, so they are
	  * shared with those classes; only favourites lists fill currentTrack_Track.
	  */
	 public static String [] currentTrack_Title;
	 public static String [] currentTrack_URL;
	 public static int []currentTrack_Track;
	 private static int lastSeekerCheckPoint=0;
	 //Media variables
	 private MediaPlayer mMediaPlayer;
     /**
      * Set when playTrack finds a non-empty local copy, or finds no copy while a network is
      * active, and by shareSura when a local file exists. It decides whether playTrack creates a
      * player and whether leaving the screen saves a resume point.
      */
     private boolean isfileaccessable=false;
     //title for sharing 
     private String sharedStringtitle="Al Ghamdis - Quran Nasheed Athkar";
     //play store application URL for sharing
     private String sharedStringAppURL="https://play.google.com/store/apps/details?id=net.fenrotec.saadghamidien";
      /**
       * Category of the last start made from playPause. It begins at -1, is compared with
       * MediaPlayerHolderValues.catID before the resume question is asked, and is the category
       * used when a favourite is deleted.
       */
      public static Integer currentCatID=-1;
	  /**
	   * Position of the track on screen within the currentTrack_* arrays; next, previous, the
	   * completion listener and playTrack all move it.
	   */
	  public static Integer currentTrack = 0;
	  public static Integer favCurrentTrack = 0;
	  
	  SlidingMenu  slidingMenu;
	  /**
	   * Dialog ids handled in onCreateDialog. Only DIALOG_DOWNLOAD_PROGRESS goes through
	   * showDialog; onChildClick passes the two choice ids to onCreateDialog directly.
	   */
	  public static final int DIALOG_DOWNLOAD_PROGRESS = 0;
	  public static final int DOWNLOAD_MULTIPLE_CHOICE =1;
	  public static final int DOWNLOAD_ONE_CHOICE =2;
	  //download variables
	  private int current_downloading= -1;
	 
	  /**
	   * List position of the file being downloaded. DownloadSura sets it before starting the task,
	   * and the task reads it to record the download and to mark it in preferences.
	   */
	  private int current_downloading_index =-1;
	  private ProgressDialog mProgressDialog;
	  /**
	   * Name of the SharedPreferences file in which onPostExecute stores one boolean per
	   * downloaded position, under the key "sura_" plus the index.
	   */
	  private static final String DownloadedSuras = "DownloadedSuras";
	  /**
	   * Untyped list of Integer positions ticked in the multiple-choice download dialog. Its head
	   * is the download in progress, and onPostExecute removes the head to start the next one.
	   */
	  ArrayList mSelectedItems;
	  //adView object 
	  private AdView adView;
	  InterstitialAd interstitial ;
      protected FragmentActivity mFrag;
      boolean[] checkedItems;
	  boolean shared=false;
		/********* Android UI Components ******************************/
		private ImageButton btnPlay;
		private RelativeLayout rlayout;
		private ImageButton btnNext;
		private ImageButton btnPrevious;
		private ImageButton btnBackward;
		private ImageButton btnPlaylist;
		private ImageButton btnRepeat;
		private ImageButton btnForward;
		private ImageButton btnback;
		private ImageButton btnslider;
		private ImageButton btnShuffle;
		private TextView typeOfReading;
		private TextView songTitleLabel;
		private TextView singerNameLabel;
		private ImageView singerImage;
	    Activity act = this;
		private TextView songCurrentDurationLabel;
		private TextView songTotalDurationLabel;
		private ImageButton btnFaviorte;
		private SeekBar songProgressBar;
		/********** Phone State Changes Variables **************************/
		TelephonyManager telephonyManager; // 	Call state manager
	    /**
	     * Kept in a field so that a later onStart or onDestroy can unregister it with LISTEN_NONE.
	     */
	    PhoneStateListener listener; // 	Call listener
	    /**********************Databases **********************************/
	    private FaivorteDataSource faivorteDataSource;
	    private DownloadedDataSource downloadDataSource;
	TracksDataSource tracksDataSource;
	
	/**
	 * Searches the static favourites arrays for the current track in the holder's category and
	 * returns whether it was found. The id compared depends on typeID: the favourites list's own
	 * id for type 2, the downloads id for type 3, and for type 1 the ids at the same position in
	 * trackID, trackID2 and trackID3. A hit also sets isFaivorte and lights the favourite button;
	 * a miss changes neither, so callers reset them.
	 */
	private boolean isfaviorite()
	{boolean itemexist=false;
		
		// Nothing is searched while the favourites are not loaded or are empty. After each add or
		// delete, favMedia stays null until getAllFavorites is called again.
		if (FaivorteDataSource.favMedia != null && FaivorteDataSource.favMedia.length > 0 ){
			if(MediaPlayerHolderValues.typeID==2)
			{
				for(int i = 0;i<FaivorteDataSource.favTrackID.length;i++)
				{
					if(currentTrack_Track[currentTrack] == FaivorteDataSource.favTrackID[i] && MediaPlayerHolderValues.catID == FaivorteDataSource.favCatID[i])
					{
						itemexist=true;
						break;
					}
				}
				
			}else if(MediaPlayerHolderValues.typeID==3)
			{
				for(int i = 0; i< FaivorteDataSource.favTrackID.length;i++)
				{
					if(DownloadedDataSource.downldTrackID[currentTrack] == FaivorteDataSource.favTrackID[i] && MediaPlayerHolderValues.catID == FaivorteDataSource.favCatID[i])
					{
						itemexist=true;
						break;
					}
				}
			}
			else if(MediaPlayerHolderValues.typeID==1)
			{	int len_s=0;
				// len_l records which of trackID2 and trackID3 is longer: 3 when trackID2 is
				// longer, otherwise 2. Positions beyond the shorter array are compared only
				// against the arrays long enough to hold them.
				int len_l=2;
				// len_s is the length of the shorter of trackID2 / trackID3
				if ( TracksDataSource.trackID2.length > TracksDataSource.trackID3.length){
					len_s = TracksDataSource.trackID3.length;
					len_l = 3;
				}else {
					len_s=TracksDataSource.trackID2.length;
					len_l = 2;
				}
				
				// Example with trackID2 of length 4 and trackID3 of length 7: position 2 compares
				// trackID, trackID2 and trackID3; position 5 compares trackID and trackID3;
				// position 8 compares trackID alone.
				if(len_l==2)
				{
					for( int i=0; i< FaivorteDataSource.favTrackID.length;i++)
					{
						if (currentTrack > len_s-1 && currentTrack < TracksDataSource.trackID3.length )
						{if((TracksDataSource.trackID[currentTrack]== FaivorteDataSource.favTrackID[i] ||
								TracksDataSource.trackID3[currentTrack]== FaivorteDataSource.favTrackID[i] ) && MediaPlayerHolderValues.catID==FaivorteDataSource.favCatID[i])
							{
								itemexist=true;
								break;
							}
						}
						else if(currentTrack < len_s )
						{if((TracksDataSource.trackID2[currentTrack]== FaivorteDataSource.favTrackID[i] ||
								TracksDataSource.trackID[currentTrack]== FaivorteDataSource.favTrackID[i] ||
								TracksDataSource.trackID3[currentTrack]== FaivorteDataSource.favTrackID[i])  && MediaPlayerHolderValues.catID==FaivorteDataSource.favCatID[i])
							{
								itemexist=true;
								break;
							}
						}
						else if(currentTrack > TracksDataSource.trackID3.length-1 ){
							if((TracksDataSource.trackID[currentTrack]== FaivorteDataSource.favTrackID[i])  && MediaPlayerHolderValues.catID==FaivorteDataSource.favCatID[i])
							{
								itemexist=true;
								break;
							}
						}
					}
				}else if(len_l==3)
				{
					// Here trackID2 is the longer array, and the current position is compared
					// against trackID and trackID2 only.
					for( int i = 0;i< FaivorteDataSource.favTrackID.length;i++)
					{
						if((TracksDataSource.trackID[currentTrack]== FaivorteDataSource.favTrackID[i] ||
								TracksDataSource.trackID2[currentTrack]== FaivorteDataSource.favTrackID[i]) && MediaPlayerHolderValues.catID==FaivorteDataSource.favCatID[i])
						{itemexist=true;
							break;
						}
					}
				}
				else if(currentTrack < len_s)
				{
					for( int i = 0;i< FaivorteDataSource.favTrackID.length;i++)
					{
						if((TracksDataSource.trackID2[currentTrack]== FaivorteDataSource.favTrackID[i] ||
								TracksDataSource.trackID[currentTrack]== FaivorteDataSource.favTrackID[i] ||
								TracksDataSource.trackID3[currentTrack]== FaivorteDataSource.favTrackID[i])  && MediaPlayerHolderValues.catID==FaivorteDataSource.favCatID[i])
						{
							itemexist=true;
							break;
						}
					}
				}else if (currentTrack > TracksDataSource.trackID2.length-1)
				{
					for( int i = 0;i< FaivorteDataSource.favTrackID.length;i++)
					{
						if((TracksDataSource.trackID2[currentTrack]== FaivorteDataSource.favTrackID[i])  && MediaPlayerHolderValues.catID==FaivorteDataSource.favCatID[i] )
						{
							itemexist=true;
							break;
						}
					}
				}
			}
			if(itemexist){
				isFaivorte=true;
				btnFaviorte.setImageResource(R.drawable.btn_favoirte_focused); }
		}
		return itemexist;
	}
	/**
	 * Nothing is added to the bundle; playback position and lists live in static fields and in
	 * MediaPlayerHolderValues instead.
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
		 	
	}
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	        Bundle savedInstanceState) {
	    View rootView = inflater
	            .inflate(R.layout.player, container, false);
	    
	    // Return the UI.
	    return rootView;
	    
	}
	/**
	 * Binds the views, opens the three data sources, starts loading the banner and the
	 * interstitial, attaches the sliding menu and posts the ongoing notification. Playback itself
	 * starts later, from onStart.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		if (savedInstanceState == null) {
			new MediaPlayerActivity();
		}
		setContentView(R.layout.player);
		btnslider=(ImageButton)findViewById(R.id.menubtn);
		btnPlay = (ImageButton) findViewById(R.id.btnPlay);
		btnForward = (ImageButton) findViewById(R.id.btnForward);
		btnBackward = (ImageButton) findViewById(R.id.btnBackward);
		btnback=(ImageButton) findViewById(R.id.backbutton);
		btnNext = (ImageButton) findViewById(R.id.btnNext);
		btnPrevious = (ImageButton) findViewById(R.id.btnPrevious);
		btnPlaylist = (ImageButton) findViewById(R.id.btnPlaylist);
		btnRepeat = (ImageButton) findViewById(R.id.btnRepeat);
		btnShuffle = (ImageButton) findViewById(R.id.btnShuffle);
		btnFaviorte=(ImageButton)findViewById(R.id.btnfaivorte);
		singerImage =(ImageView) findViewById(R.id.singerMediaPlayerImage);
		songProgressBar = (SeekBar) findViewById(R.id.songProgressBar);
		songTitleLabel = (TextView) findViewById(R.id.songnam);
	    singerNameLabel= (TextView)findViewById(R.id.singername);
		songCurrentDurationLabel = (TextView) findViewById(R.id.songCurrentDurationLabel);
		songTotalDurationLabel = (TextView) findViewById(R.id.songTotalDurationLabel);
		slidingMenu = new SlidingMenu(this);
		// A zero tone means no tone request is pending. setringToneprepare sets a code, and the
		// download completion reads it.
		MediaPlayerHolderValues.tone=0;
		faivorteDataSource  = new FaivorteDataSource(this);
		downloadDataSource = new DownloadedDataSource(this);
		
		tracksDataSource = new TracksDataSource(this);
		// Listeners
		songProgressBar.setOnSeekBarChangeListener(this); // Important
		
		adView = (AdView)this.findViewById(R.id.adView);
		 adView.setAdListener(new AdListener() {
			     @Override
			     public void onAdClosed() { }
			     @Override
			     public void onAdFailedToLoad(int error) { }
			     @Override
			     public void onAdLeftApplication() { }
			     @Override
			     public void onAdOpened() { }
			     @Override
			     public void onAdLoaded() {
			     }});
		 AdRequest adRequest = new AdRequest.Builder().build();
		 
		    // Start loading the ad in the background.
		    adView.loadAd(adRequest);
		    
		    // Loaded once here and shown later by interstitial_Load, when its countdown ends and
		    // the ad has arrived.
		    interstitial = new InterstitialAd(this);
		    
		    // Insert the Ad Unit ID
		    interstitial.setAdUnitId("ca-app-pub-0000000000000000/0000000000");
		    AdRequest adRequest1 = new AdRequest.Builder().build();
		    interstitial.loadAd(adRequest1);
		 
		String ns = Context.NOTIFICATION_SERVICE;
		notificationManager = (NotificationManager)getSystemService(ns);
		//Notification variables
		        int icon = R.drawable.noticon;
	            CharSequence tickerText = reciterName;
	       
			///////*********Create sliding menu*********////////
		        slidingMenu.setMode(SlidingMenu.LEFT); 
		        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN); 
		        slidingMenu.setShadowWidthRes(R.dimen.slidingmenu_shadow_width);
		        slidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		        slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		        slidingMenu.setFadeDegree(0.35f);
		        slidingMenu.attachToActivity(this, SlidingMenu.SLIDING_CONTENT);
		        slidingMenu.setMenu(R.layout.slidingmenu);
		        // The menu's expandable list is reached through a static field of
		        // SlidingMenuFragment, so the menu must already have created it at this point. Its
		        // child clicks arrive in onChildClick.
		        SlidingMenuFragment.sectionListView.setOnChildClickListener(this);
		    
		     // Starts out empty, so after a single download onPostExecute sees size 0 and starts
		     // nothing further.
		     mSelectedItems = new ArrayList();
		  
			// The notification uses id 1, the same id destroyInstance cancels. Tapping it reopens
			// this activity with FLAG_ACTIVITY_CLEAR_TOP. Any failure here is swallowed so that
			// the screen still opens.
			try{
		      long when = System.currentTimeMillis();
		      Notification notification = new Notification(icon, tickerText, when);
		      
		      String  expandedText = "Playing : " + sharedStringtitle;
		     
		      String expandedTitle = reciterName;
		      Intent intent = new Intent(this, MediaPlayerActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		      PendingIntent launchIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, 0);
		      notification.setLatestEventInfo(getApplicationContext(), expandedTitle, expandedText, launchIntent);
                int notificationRef=1;
                notificationManager.notify(notificationRef ,notification);
		      Log.d(null, "notification set");	
		} catch (Exception e) { }
				
	}
	
	@Override
	 public void onPostCreate(Bundle savedInstanceState) {
	  super.onPostCreate(savedInstanceState);
	  // Create a handler object
	  Handler handler = new Handler();
	  // Create a new runnable
	  Runnable runnable = new Runnable() {
	   @Override
	   public void run() {
	   }
	  };
	  // Execute the runnable in 1000 milliseconds
	  handler.postDelayed(runnable, 1000);
	 }

	 @Override
	protected void onStart() {
		super.onStart();
		
		try {
			/**
			 * Create all the UI componets elements
			 * Set all listeners if needed
			 */
			 initUIComponents();
			
			/**
			 * Start playing from the current position, unless it is still playing
			 */
			if (mMediaPlayer == null || !mMediaPlayer.isPlaying()) playPause();
	        
	            isfaviorite(); 
		} catch (Exception e) {	}
	}
	 
	 /**
	  * Points the static track arrays at one source before the screen plays. typeID 1 takes the
	  * tracks of the category in MediaPlayerHolderValues.catID (1, 2 or 3), typeID 2 the
	  * favourites and typeID 3 the downloads, and trackID becomes currentTrack. Other type or
	  * category values leave the arrays as they were.
	  */
	 public static void initCurrentTrackInfo(int trackID,boolean favmode,int CatID,int typeID){
		 
		if(typeID==1) {
			
			 currentTrack=trackID;
			 favCurrentTrack=currentTrack;			
			 if(MediaPlayerHolderValues.catID==1)
			 {	currentTrack = trackID;
			 currentTrack_Title=TracksDataSource.media;
			 currentTrack_URL= TracksDataSource.urls;
			 MediaPlayerHolderValues.currentTrack=currentTrack ;
			 }
			 else if(MediaPlayerHolderValues.catID==2){
				 currentTrack = trackID;
				 currentTrack_Title=TracksDataSource.media_tab2;
				 currentTrack_URL= TracksDataSource.urls_tab2;
				 MediaPlayerHolderValues.currentTrack=currentTrack;
			 }
			   else if(MediaPlayerHolderValues.catID==3){
				   currentTrack = trackID;
						 currentTrack_Title=TracksDataSource.media_tab3;
						 currentTrack_URL= TracksDataSource.urls_tab3;
						 MediaPlayerHolderValues.currentTrack=currentTrack;
			   }	 
					
	     }else if(typeID==2){
	    	  currentTrack = trackID;
			  favCurrentTrack=currentTrack;
	      currentTrack_Title=FaivorteDataSource.favMedia;currentTrack_URL=FaivorteDataSource.favUrls;
		  currentTrack_Track=FaivorteDataSource.favTrackID;
		  MediaPlayerHolderValues.currentTrack=currentTrack;}
	     else if(typeID==3){ 	currentTrack = trackID;	
	    	 currentTrack_Title=DownloadedDataSource.downldMedia;currentTrack_URL=DownloadedDataSource. downldUrls;
		 MediaPlayerHolderValues.currentTrack=currentTrack;}
	 }
	 
	/**
	 * Initialize UI Components View binding to the UI componets
	 * 
	 */
	private void initUIComponents() {
// Creates the download folder if it is missing, so that the download task's FileOutputStream has a
// parent directory; a failure here is ignored.
try{     File SDCardRoot = Environment.getExternalStorageDirectory();
    
	String  downloadpath=SDCardRoot.getAbsolutePath() + "/" + downloadFolder;
    File downloadDirectory = new File(downloadpath);
      downloadDirectory.mkdirs();}catch(Exception e){}
	
		// Player controll buttons
		btnPlay.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
			playPause();
			}
				
		}); // btnPlay
		
 btnslider.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View view) {
				slidingMenu.showMenu();
		}
	
	});// btnslider
 
// Leaving with a playable track stores its position, its title and a resume flag in
// MediaPlayerHolderValues, so that the next playPause on the same title and category can offer to
// continue. The player is then released and the activity finished.
btnback.setOnClickListener(new OnClickListener() {	
	@Override
	public void onClick(View view) {
		 if(isfileaccessable && mMediaPlayer!=null){
		 MediaPlayerHolderValues.lastSeekPosition=mMediaPlayer.getCurrentPosition();
		 MediaPlayerHolderValues.needresumeing=true;
		 MediaPlayerHolderValues.trackID=currentTrack_Title[currentTrack];
		 interstitial_Load();
		 }
		 destroyInstance();}
});// btnback
	
 			btnNext.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				nextTrack();
			}
		}); // btnNext
		
		
		btnPrevious.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				prevTrack();		
			}
		}); // BtnPrev
		
		
		// Jumps 5 seconds ahead, clamped to the duration. At 118,000 ms of a 120,000 ms track,
		// 123,000 would pass the end, so the seek goes to 120,000.
		btnForward.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				
				// get current song position				
				if(mMediaPlayer!=null){int currentPosition = mMediaPlayer.getCurrentPosition();
				// check if seekForward time is lesser than song duration
				if(currentPosition + 5000 <= mMediaPlayer.getDuration()){
					// forward song
					mMediaPlayer.seekTo(currentPosition + 5000);
				}else{
					// forward to end position
					mMediaPlayer.seekTo(mMediaPlayer.getDuration());
				}}
			}
		}); // btnForward
		
		// Jumps 5 seconds back, clamped at 0. At 3,000 ms the result would be -2,000, so the seek
		// goes to 0.
		btnBackward.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// get current song position	
				if(mMediaPlayer!=null){int currentPosition = mMediaPlayer.getCurrentPosition();
				// check if seekBackward time is greater than 0 sec
				if(currentPosition - 5000 >= 0){
					// backward song
					mMediaPlayer.seekTo(currentPosition - 5000);
				}else{
					// backward to starting position
					mMediaPlayer.seekTo(0);
				}}
			}
		}); // btnBackWard
		
		// The playlist button shares the current track rather than opening a list.
		btnPlaylist.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				shared=true;
				try {
					shareSura(currentTrack);
				} catch (Exception e) {}
			}
		}); // btnPlaylist
		
        
        // Toggles the current track's favourite state, writes the change to the favourites table
        // and switches the button image to match.
        btnFaviorte.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(isFaivorte){isFaivorte=false;
				deleteCurrentToFaivorte();
				Toast.makeText(getApplicationContext(), "The file Deleted From Favourites", Toast.LENGTH_SHORT).show();
				btnFaviorte.setImageResource(R.drawable.btn_favoirte);
				}else {
					isFaivorte=true;
					addCurrentToFaivorte();
					Toast.makeText(getApplicationContext(), "The file Added to Favourites", Toast.LENGTH_SHORT).show();
					btnFaviorte.setImageResource(R.drawable.btn_favoirte_focused);
				}
			}
        }); // btnFaviorte
        
		// Switching repeat on also clears shuffle and its button image; switching it off leaves
		// shuffle as it is.
		btnRepeat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if(isRepeat){isRepeat = false;
				Toast.makeText(getApplicationContext(), "Repeating Disabled ", Toast.LENGTH_SHORT).show();	
				btnRepeat.setImageResource(R.drawable.btn_repeat);
				}else{// make repeat to true
					isRepeat = true;
					Toast.makeText(getApplicationContext(), "Repeating Enabled", Toast.LENGTH_SHORT).show();	
					// make shuffle to false
					isShuffle = false;
					btnRepeat.setImageResource(R.drawable.btn_repeat_focused);
					btnShuffle.setImageResource(R.drawable.btn_shuffle);
				}	
			}
		}); // btnRepeat
		
		btnShuffle.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(isShuffle){
					isShuffle = false;
					Toast.makeText(getApplicationContext(), "Shuffling Disabled", Toast.LENGTH_SHORT).show();
					btnShuffle.setImageResource(R.drawable.btn_shuffle);
				}else{
					// make shuffle to true
					isShuffle= true;
					Toast.makeText(getApplicationContext(), "Shuffling Enabled", Toast.LENGTH_SHORT).show();	
					// make repeat to false
					isRepeat = false;
					btnShuffle.setImageResource(R.drawable.btn_shuffle_focused);
					btnRepeat.setImageResource(R.drawable.btn_repeat);
				}	
			}
        }); 
       
          /**
		 * Phone state change listener
		 */
		 this.telephonyManager = 
	                (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
	        
	     // Create a new PhoneStateListener, in place of the one an earlier onStart registered
	        if (this.listener != null) telephonyManager.listen(this.listener, PhoneStateListener.LISTEN_NONE);
	        // IDLE calls start whenever a player exists, so playback resumes after any call ends,
	        // while OFFHOOK and RINGING pause it. The progress updater is restarted on IDLE
	        // because it stops rescheduling itself while the player is paused.
	        this.listener = new PhoneStateListener() {
	            @Override
	            public void onCallStateChanged(int state, String incomingNumber) {
	                switch (state) {

	                case TelephonyManager.CALL_STATE_IDLE:
	                    if(mMediaPlayer != null){
	           			// resume playback and update timer progress again
	                    	   mMediaPlayer.start();
	           			startPlayProgressUpdater();

	           		// update UI components
	           			if (mMediaPlayer != null && mMediaPlayer.isPlaying()){
	           				btnPlay.setImageResource(R.drawable.btn_pause);
	           			}else{
	           				btnPlay.setImageResource(R.drawable.btn_play);
	           			}
	                    }
	                    break;

	                case TelephonyManager.CALL_STATE_OFFHOOK:
	                   if(mMediaPlayer != null)
	                    mMediaPlayer.pause();
	                    
	                    break;

	                case TelephonyManager.CALL_STATE_RINGING:
	                    if(mMediaPlayer != null)
		                mMediaPlayer.pause();
	                    break;
	                    
	                default:
	                    break;
	                }
	            }
	        };
	        
	        // Listen for changes to the device call state.
	        if (this.telephonyManager != null) {
	            // initUIComponents runs on every onStart, and each time swaps the listener.
	            telephonyManager.listen(this.listener,
	                    PhoneStateListener.LISTEN_CALL_STATE);
	        }
	}
/**
 * Deletes the current track from favourites under an id chosen by typeID, using currentCatID as
 * the category. It then clears and reloads the static favourites for the holder's category so that
 * isfaviorite sees the change. The data source is closed in finally, whether or not the delete
 * worked.
 */
private void deleteCurrentToFaivorte() {
	try
	{
		int key = currentTrack;
		boolean result=false;
		
		faivorteDataSource.open();
		if(MediaPlayerHolderValues.typeID==2)
		{
			  result=faivorteDataSource.deleteFavoriteItem(FaivorteDataSource.favTrackID[currentTrack],currentCatID);
		}else if(MediaPlayerHolderValues.typeID==3){
			 result=faivorteDataSource.deleteFavoriteItem(DownloadedDataSource.downldTrackID[currentTrack],currentCatID);	
		}
		else if(MediaPlayerHolderValues.typeID==1){
			 result=faivorteDataSource.deleteFavoriteItem(TracksDataSource.trackID[currentTrack],currentCatID);	
		}
		// favMedia is cleared only after a successful delete; getAllFavorites runs in either case.
		if(result)
			FaivorteDataSource.favMedia = null; 
		faivorteDataSource.getAllFavorites(MediaPlayerHolderValues.catID);
	}
	catch (Exception e){
		
	}
	finally{
		faivorteDataSource.close();}

}
/**
 * Inserts title, URL, an id and the holder's category. The id is the downloads id for type 3, the
 * list position itself for type 1 and the favourites id for type 2. The static favourites are then
 * cleared and reloaded.
 */
private void addCurrentToFaivorte() {
	
	try{
		faivorteDataSource.open();

	if(MediaPlayerHolderValues.typeID==3)
	{
		faivorteDataSource.insertFaviroteTrack(currentTrack_Title[currentTrack],currentTrack_URL[currentTrack],DownloadedDataSource.downldTrackID[currentTrack],MediaPlayerHolderValues.catID);
	}
	else if(MediaPlayerHolderValues.typeID==1){
		faivorteDataSource.insertFaviroteTrack(currentTrack_Title[currentTrack],currentTrack_URL[currentTrack],currentTrack,MediaPlayerHolderValues.catID);
	}
	else if(MediaPlayerHolderValues.typeID==2){
		faivorteDataSource.insertFaviroteTrack(currentTrack_Title[currentTrack],currentTrack_URL[currentTrack],FaivorteDataSource.favTrackID[currentTrack],MediaPlayerHolderValues.catID);
	}
	FaivorteDataSource.favMedia = null; 
	faivorteDataSource.getAllFavorites(MediaPlayerHolderValues.catID);
	}
	catch (Exception e){
		
	}
	finally{ 
		faivorteDataSource.close();}

}
	
	public void onSurfaceCreated(){
		    }
	
	/**
	 * Reports whether there is an active, connected network; no network, or any exception, gives
	 * false.
	 */
	boolean isOnline() {
		boolean connected = false;
		try{
			        ConnectivityManager connectivityManager = 
			                        (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			        connected = networkInfo != null && networkInfo.isConnected();
		}catch (Exception e) 
		{}
		return connected;
	}
	
	/**
	 * Play next song from playlist
	 * Pressing on next button will take the next song from the list
	 * If you are already at the end of the list then pressing the
	 * button will take the first song on the list
	 */
	public void nextTrack()
	{int currentTrackTemp = 0;
		try{
			// With 5 titles, position 4 wraps to 0 and position 2 moves to 3; a list of one title
			// always yields 0. If the list is null the catch leaves currentTrack unchanged.
			if(currentTrack_Title.length>1)
			{
				if (currentTrack == (currentTrack_Title.length - 1)){
					currentTrackTemp = 0;
				}else{currentTrackTemp = currentTrack+1;}}
			else{currentTrackTemp = 0;}
			
			currentTrack = currentTrackTemp;
			playTrack(currentTrack,0);}
	 catch (Exception e) {}


	}
	
	/**
	 * Play previous song from playlist
	 * Pressing on previous button will take the previous song from the list
	 * If you are already at the beginning of the list then pressing the
	 * button will take the last song on the list
	 */
	
	public void prevTrack() 
	{int currentTrackTemp = 0;
	try{
		// With 5 titles, position 0 wraps to 4 and position 3 moves to 2.
		if (currentTrack == 0){
			currentTrackTemp=currentTrack_Title.length -1;
			}else{ currentTrackTemp =currentTrack -1 ; }
		  currentTrack = currentTrackTemp;
		  playTrack(currentTrack,0);}
	 catch (Exception e) {			
		}
	}
	
	/**
	 * Toggles play/pause of the current player, or starts the current track
	 * (optionally resuming from the last checkpoint) when there is no player
	 */
	public void playPause() {		
		
		// With a player it only toggles pause and start and refreshes the progress and the button.
		// Without one it starts currentTrack, first asking whether to resume when the saved title,
		// the resume flag and the category all match.
		try{
			if (mMediaPlayer!= null )
			{if(mMediaPlayer.isPlaying()) {mMediaPlayer.pause();}
			else {mMediaPlayer.start();}
       
        startPlayProgressUpdater();
			// Changing button image to match the player state
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()){
					btnPlay.setImageResource(R.drawable.btn_pause);
				}else{
					btnPlay.setImageResource(R.drawable.btn_play);
				
				}
			}
			else{ // play from start
			
				// The resume flag is cleared before the dialog appears, so each saved point is
				// offered once. The dialog returns at once, and playTrack runs from whichever
				// button is chosen, with the saved position or with 0.
				if(MediaPlayerHolderValues.trackID.compareTo(currentTrack_Title[currentTrack])==0 && MediaPlayerHolderValues.needresumeing && MediaPlayerHolderValues.catID==currentCatID)
				{MediaPlayerHolderValues.needresumeing=false;
					AlertDialog.Builder builder =
					new AlertDialog.Builder(this);
			builder.setIcon(null)
			.setTitle("Continuing Playing") .setMessage("Continue Playing From the Last Checkd Point") 	    					                     
			.setPositiveButton("Yes", new DialogInterface.OnClickListener() { 
			public void onClick(DialogInterface dialog, int which)
     	     { 
            playTrack(currentTrack,MediaPlayerHolderValues.lastSeekPosition);	    	                          
           }
      })
      .setNegativeButton("No", new DialogInterface.OnClickListener() { 
      public void onClick(DialogInterface dialog, int which) 
      { 
             playTrack(currentTrack,0);
     
      } 
   }) 
   .show();
				}else{
				playTrack(currentTrack,0);
				}
				// Set at once, before any dialog answer, so the next resume check compares against
				// this start's category.
				currentCatID=MediaPlayerHolderValues.catID;
			}
			
		} catch (Exception e) {}

	}
	
	/**
	 * Share App functionality
	 */
	
	public void shareSura(int sura) {
		// Shares the downloaded file as an audio stream when it exists, and otherwise shares the
		// app title and store link as text. The toast asking for a download appears when there is
		// no local file and also when anything throws, because both paths set notexist.
		boolean notexist=false;
		try{File SDCardRoot = Environment.getExternalStorageDirectory();
		// The local name is the last "/" segment of the URL: a URL ending in recitations/012.mp3
		// maps to root/downloadFolder/012.mp3.
		String [] temp = currentTrack_URL[sura].toString().split("/");
		String filename = temp[temp.length - 1];
		File audioFile=new File(SDCardRoot.getAbsolutePath() + "/" + downloadFolder + "/" + filename);
		if(audioFile.exists()){
			isfileaccessable=true;
			Intent intent=new Intent(android.content.Intent.ACTION_SEND).setType("audio/*");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(audioFile));
			startActivity(Intent.createChooser(intent,"Sharing File Through: "));}
		else
		{Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, sharedStringtitle);
		shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, sharedStringAppURL);
		startActivity(Intent.createChooser(shareIntent, "Sharing File Through: "));
		notexist=true;
		}}catch(Exception e){notexist=true;}
		finally{if(notexist)
			Toast.makeText(getApplicationContext(),
					"You have to Download the File to Share it via Bluetooth",
					Toast.LENGTH_SHORT).show();}
		
		}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);					
	}
	
	/**
	 * Function to play a song (Enables streaming and offline capability)
	 * @param sura
	 *            - index of song
	 * @param seek
	 *            - position to seek to after start, ignored when not positive
	 */
	public void playTrack(Integer sura,Integer seek)  
	{isfileaccessable=false;
		// Picks the source for the given position. A non-empty local copy plays from the download
		// folder and, for type 1 lists, is recorded in the downloads table. A zero-length copy is
		// reported, removed from the table and deleted. A missing copy is streamed from its URL
		// when online.
		try{	
			if(MediaPlayerHolderValues.typeID==2){int favTrack=FaivorteDataSource.favTrackID[sura];}
			else if(MediaPlayerHolderValues.typeID==3){int downloadedTrack=DownloadedDataSource.downldTrackID[sura];}
		// Sets the favourite button both ways here, because isfaviorite changes it only on a hit.
		isFaivorte=isfaviorite();
		if(isFaivorte){btnFaviorte.setImageResource(R.drawable.btn_favoirte_focused);} 
		else {btnFaviorte.setImageResource(R.drawable.btn_favoirte);}
		
		songTitleLabel.setText(currentTrack_Title[sura]);

		File SDCardRoot = Environment.getExternalStorageDirectory();
	     String [] temp = currentTrack_URL[sura].toString().split("/");
	     String filename = temp[temp.length - 1];     
	     File file = new File(SDCardRoot.getAbsolutePath() + "/" + downloadFolder + "/" + filename);
	     // File.length() returns 0 for a missing file as well, which is why existence is checked
	     // first.
	     long length = file.length();
	     
						//If exists
						if(file.exists()  )
						 {	if(length==0) {
						 new AlertDialog.Builder(this) 
						 .setTitle("Downloadin Error") 
						 .setMessage("You can't listen to: "+ currentTrack_Title[currentTrack] + "\n Please redownload it") 
						 .setNeutralButton("OK", null) 
	                     .show();
						 downloadDataSource.open();
							 if(downloadDataSource.isDOWNLOADEDItemExist(sura,MediaPlayerHolderValues.catID))
								 downloadDataSource.deleteDownloadedItem(sura,MediaPlayerHolderValues.catID);
							 downloadDataSource.close();
							 file.delete();
							}
						 else {
							isfileaccessable=true;
							 path = "/sdcard/" + downloadFolder + "/" + filename;
							 // Only type 1 entries are recorded as downloads here, stored under
							 // the list position sura, the same key the download task uses.
							 if(MediaPlayerHolderValues.typeID==1){
								 downloadDataSource.open();
							 if(!downloadDataSource.isDOWNLOADEDItemExist(sura,MediaPlayerHolderValues.catID))
							     downloadDataSource.insertDownloadeeTrack(currentTrack_Title[sura], currentTrack_URL[sura], sura,MediaPlayerHolderValues.catID);
							 downloadDataSource.close();}
							 Toast.makeText(getApplicationContext(),"File is Playing from Local SDcard", Toast.LENGTH_SHORT).show();
						 }
						} else 
						 { if(isOnline()) {isfileaccessable=true;} 
						 path=currentTrack_URL[sura];
						 }
					 
					// currentTrack follows the requested position even when no source was found,
					// so later dialogs and next/previous work from it.
					currentTrack = sura;
		}catch (Exception e) {}
		
		// create a new MediaPlayer
			if(isfileaccessable) {	
				// The previous player is released before a new one is built, so only one
				// MediaPlayer exists at a time. The partial wake lock keeps the CPU running during
				// playback while the screen is off.
				try{ if(mMediaPlayer!=null){ mMediaPlayer.release(); mMediaPlayer=null;}mMediaPlayer = new MediaPlayer();
			
			mMediaPlayer.setWakeMode(getApplicationContext(),
	                PowerManager.PARTIAL_WAKE_LOCK);
			
			mMediaPlayer.setDataSource(path);
		
			// prepare() is synchronous, so for a stream this call waits on the network before
			// start() runs.
			mMediaPlayer.prepare();
			mMediaPlayer.start();
	
			// Updating progress bar
			songProgressBar.setMax(mMediaPlayer.getDuration());
			startPlayProgressUpdater();
			if (mMediaPlayer != null && mMediaPlayer.isPlaying()){
				btnPlay.setImageResource(R.drawable.btn_pause);
			}else{
				btnPlay.setImageResource(R.drawable.btn_play);
				
			}
	             // The resume position is applied after start; 0 or less means play from the
	             // beginning.
	             if(seek>0){mMediaPlayer.seekTo(seek);
	           String currentDuration = time_format(mMediaPlayer.getCurrentPosition());
	     		songCurrentDurationLabel.setText(currentDuration);}}
				 catch (Exception e)
				{
					new AlertDialog.Builder(this) 
					  .setTitle("An error occurred during File Reading") 
					  .setMessage("You can't listen to: "+ currentTrack_Title[currentTrack] +"\n Please make sure you have valid internet connection"  ) 
									    .setNeutralButton("OK", null) 
					                    .show();
					  mMediaPlayer.release(); mMediaPlayer=null;
					  
					
					 if (mMediaPlayer != null && mMediaPlayer.isPlaying()){
							btnPlay.setImageResource(R.drawable.btn_pause);
						}else{
							btnPlay.setImageResource(R.drawable.btn_play);
						
						}	
				}
				}else{ 
					if (mMediaPlayer != null && mMediaPlayer.isPlaying()){
						btnPlay.setImageResource(R.drawable.btn_pause);
					}else if (mMediaPlayer != null){
						btnPlay.setImageResource(R.drawable.btn_play);
					
					}
					new AlertDialog.Builder(this) 
				  .setTitle("An error occurred during File Reading") 
				  .setMessage("You can't listen to: "+ currentTrack_Title[currentTrack] +"\n Please make sure you have valid internet connection"  ) 
						    .setNeutralButton("OK", null) 
		                    .show();
					if (mMediaPlayer != null) {	mMediaPlayer.stop();
					if (mMediaPlayer != null && mMediaPlayer.isPlaying()){
						btnPlay.setImageResource(R.drawable.btn_pause);
					}else{
						btnPlay.setImageResource(R.drawable.btn_play);
					
					}					
					mMediaPlayer.release(); mMediaPlayer=null;}}
				// Runs after every playTrack, whatever the outcome, so ad pacing counts track
				// starts.
				interstitial_Load();
		} 

	/**
	 * Display formating time format
	 * 
	 */
	private String time_format(Integer timeToConvert) {
		Integer  hours = timeToConvert / (60 * 60 * 1000);
		Integer minutes = (timeToConvert - hours * (60 * 60 * 1000)) / (60 * 1000);
		Integer seconds = (timeToConvert - (hours *  (60 * 60 * 1000) + minutes *  (60*1000))) / 1000;
		String Seconds = String.format("%02d", seconds);
		String Minutes = String.format("%02d", minutes);
		String Hours = String.format("%02d", hours);
		return Hours + ":" + Minutes + ":" + Seconds;
		}
	/**
	 * Update timer on seekbar
	 * updating time every second
	 * **/
	
	public void startPlayProgressUpdater() {
		// Refreshes the seek bar and both duration labels and reinstalls the completion listener.
		// While the player is playing, it posts itself again after 1,000 ms; once playback stops
		// it posts nothing until playPause, playTrack or the call listener calls it again.
		try{
			if (mMediaPlayer != null){
		songProgressBar.setProgress(mMediaPlayer.getCurrentPosition());
		String totalDuration = time_format(mMediaPlayer.getDuration());
		 songTotalDurationLabel.setText(totalDuration);
		 ((TextView)findViewById(R.id.songTotalDurationLabel1)).setText(totalDuration);
		
		// updating time format
		String currentDuration = time_format(mMediaPlayer.getCurrentPosition());
 	   songCurrentDurationLabel.setText(currentDuration);
		mMediaPlayer.setOnCompletionListener(new OnCompletionListener(){

   	 	@Override
   	 	public void onCompletion(MediaPlayer arg0) {  
   	 		// Each branch only chooses currentTrack, and the playTrack call after them starts it
   	 		// from 0, so repeat restarts the same position.
   	 		if (mMediaPlayer != null && mMediaPlayer.isPlaying()){ mMediaPlayer.stop(); }
   		 	if(isRepeat){
				// repeat is on play same song again
				playPause();			
			} else if(isShuffle){
				// shuffle is on - play a random song
				Random rand = new Random();
				// nextInt(length) yields 0 to length-1, for example 0 to 4 with 5 titles, and may
				// pick the track that just ended.
				currentTrack =rand.nextInt((currentTrack_Title.length - 1) - 0 + 1) + 0;
				playPause();
				}
			else{
				// no repeat or shuffle ON - play next song
				if(currentTrack == (currentTrack_Title.length - 1)){
					// play first song
					currentTrack = 0;
				}else{
					// play next song
					currentTrack = (currentTrack + 1);
						}		
				 }
			playTrack(currentTrack,0);
   	       }
   	      });
	if (mMediaPlayer.isPlaying())
	{Runnable updater = new Runnable() {
		         public void run() { startPlayProgressUpdater(); }};
        handler.postDelayed(updater,1000);}
	else{ mMediaPlayer.pause();
		
		}
	}}catch (Exception e){}
		
}
	@Override 
    protected void onPause() {		
		super.onPause();
	}	

	/**
	 * Back is handled like the back button, and in addition stores currentCatID as the holder's
	 * category, so the next resume check can match it. Other keys go to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    boolean consumed = false;
	    switch (keyCode) {
	    	case KeyEvent.KEYCODE_BACK:
				if(isfileaccessable && mMediaPlayer != null){
				 MediaPlayerHolderValues.lastSeekPosition=mMediaPlayer.getCurrentPosition();
				 MediaPlayerHolderValues.needresumeing=true;
				 MediaPlayerHolderValues.trackID=currentTrack_Title[currentTrack];
				 MediaPlayerHolderValues.catID=currentCatID;
				 interstitial_Load();}
				 destroyInstance(); 
				 consumed = true;
				
				break;}
	    
	    if (!consumed) {
	      consumed = super.onKeyDown(keyCode, event);}
	    return consumed;
	}
	

	@Override
	protected void onDestroy() {
		// However the activity ends, its player, progress updates and call listener go with it.
		if(mMediaPlayer!=null){ mMediaPlayer.release(); mMediaPlayer=null;}
		handler.removeCallbacksAndMessages(null);
		if (telephonyManager != null) telephonyManager.listen(listener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	/**
	 * Downloads one URL into the download folder off the main thread, reports a percentage to the
	 * progress dialog and records the file in the downloads table. onPostExecute then marks the
	 * download in preferences, offers any pending tone and starts the next queued selection.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {
		String downloadedFilePath = "";
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// showDialog builds the progress dialog through onCreateDialog only the first time
			// this id is used. Later downloads reuse that dialog, which is why DownloadSura also
			// updates its message.
			showDialog(DIALOG_DOWNLOAD_PROGRESS);
			
		}

		@Override
		protected String doInBackground(String... aurl) {
			int count;
			OutputStream output = null;
			InputStream input = null;
			
			try {
				// When offline the body is skipped and nothing is written; doInBackground returns
				// null here, as it does in every case.
				if(isOnline()) {
				URL url = new URL(aurl[0]);
				// This first connection supplies the length; the data comes from a second stream
				// opened by url.openStream().
				URLConnection conexion = url.openConnection();
				conexion.connect();
				
				// this will be useful to display download percentage
				// might be -1: server did not report the length
				int lenghtOfFile = conexion.getContentLength();
				
				// download the file
				 input = new BufferedInputStream(url.openStream());
				
										File SDCardRoot = Environment
							.getExternalStorageDirectory();
					// create a File object for the output file
					  String [] temp = url.toString().split("/");
					  String filename = temp[temp.length - 1];		     
					// FileOutputStream truncates an existing file of the same name and writes it
					// from the start.
					String filePath = SDCardRoot.getAbsolutePath() + "/"
							+ downloadFolder + "/" + filename;
					output = new FileOutputStream(filePath);
					downloadedFilePath = SDCardRoot.getAbsolutePath() + "/"
							+ downloadFolder + "/" + filename;

					byte data[] = new byte[1024];

					long total = 0;

					while ((count = input.read(data)) != -1) {
							// The percentage is total*100/length, computed as a long: 512,000 of
							// 1,024,000 bytes gives 50.
							total += count;
							
							// publishing the progress....
							// After this onProgressUpdate will be called
							publishProgress(((int) (total * 100 / lenghtOfFile))
									+ "");
							// writing data to file
							output.write(data, 0, count);
						}
					// The row is keyed by current_downloading_index and the holder's category, and
					// the title and URL come from that category's track arrays; an existing row is
					// left alone.
					downloadDataSource.open();
						if(!downloadDataSource.isDOWNLOADEDItemExist(current_downloading_index,MediaPlayerHolderValues.catID))
						 {if(MediaPlayerHolderValues.catID==1)
							 downloadDataSource.insertDownloadeeTrack(TracksDataSource.media[current_downloading_index],TracksDataSource.urls[current_downloading_index], current_downloading_index,MediaPlayerHolderValues.catID);
						 else if(MediaPlayerHolderValues.catID==2)
							 downloadDataSource.insertDownloadeeTrack(TracksDataSource.media_tab2[current_downloading_index],TracksDataSource.urls_tab2[current_downloading_index], current_downloading_index,MediaPlayerHolderValues.catID);
						 else if(MediaPlayerHolderValues.catID==3)
							 downloadDataSource.insertDownloadeeTrack(TracksDataSource.media_tab3[current_downloading_index],TracksDataSource.urls_tab3[current_downloading_index], current_downloading_index,MediaPlayerHolderValues.catID);
						 }
						 downloadDataSource.close();

					// flushing output
					output.flush();

					// closing streams
					output.close();
					input.close();}
			} catch (Exception e) {
				// On failure, the streams that were opened are flushed and closed here; when the
				// connection failed before the output file was opened, nothing was recorded. The
				// partial file stays on disk, and a later playTrack treats a zero-length file as a
				// failed download.
				try {
					if (output != null) {
					output.flush();

					// closing streams
					output.close(); }
					if (input != null) input.close();
				} catch (Exception e1) {
					
					e1.printStackTrace();
				}
			}

			return null;

		}

		@Override
		protected void onProgressUpdate(String... progress) {
			// The value arrives as the string built in doInBackground and is parsed back to an int
			// for the dialog.
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));

		}

		/**
		 * Runs on the main thread after the background step. doInBackground returns null in every
		 * case, so these steps run the same way after a skipped or failed download.
		 */
		@Override
		protected void onPostExecute(String unused) {
			try { 
				dismissDialog(DIALOG_DOWNLOAD_PROGRESS);
				
				// Get Saved Shared Preferences
				SharedPreferences settings = getSharedPreferences(
						DownloadedSuras, Context.MODE_PRIVATE);
				SharedPreferences.Editor editor;
				editor = settings.edit();
				// Example: index 12 stores sura_12 = true.
				editor.putBoolean("sura_" + current_downloading_index, true);
				editor.commit();
				
				// A nonzero tone means the download was started from the tone prompt. The tone is
				// applied to the new file only after YES, and NO clears the request. For type 1
				// lists the title index is the downloaded position; otherwise it is the current
				// track.
				if(MediaPlayerHolderValues.tone != 0)
					{  	  AlertDialog.Builder builder =
								new AlertDialog.Builder(MediaPlayerActivity.this);
								builder.setMessage(" Downloaded file will be set as Tone   ")                        
  			           .setPositiveButton("YES", new DialogInterface.OnClickListener() { 
                          public void onClick(DialogInterface dialog, int which) 
                                 {setdownloadRingTone(MediaPlayerHolderValues.typeID==1?current_downloading_index:currentTrack,downloadedFilePath,MediaPlayerHolderValues.tone);
                               }})
                          .setNegativeButton("NO", new DialogInterface.OnClickListener() { 
                          public void onClick(DialogInterface dialog, int which) 
                             { MediaPlayerHolderValues.tone=0;
                           }
                         })
                          .show();
      	                }
				
				// continue with the next selected file
				if(mSelectedItems.size() != 0) {
					mSelectedItems.remove(0);
	        				DownloadSura(Integer.valueOf(mSelectedItems.get(0).toString()));
				}
				
			} catch (Exception e) {}
		}
	}
	
	
	 /**
	  * Releases the player, cancels notification 1 and finishes the activity; onDestroy then
	  * clears the handler and the call listener.
	  */
	 private void destroyInstance() {
		 try{
			 if(mMediaPlayer!=null){ mMediaPlayer.release(); mMediaPlayer=null;
		  }
		 if(mNotificationManager!=null) mNotificationManager.cancelAll(); finish();
		  
		  notificationManager.cancel(1); 
		 
		    }
		 catch (Exception e) { }
		 
	 }  
	
	/********************************* Download Services********************************/
	
	//////START DOWNLOAD SURA /////
	private void DownloadSura(int sura) {
		
		// Starts one download for position sura in the holder's category. It records the position
		// as current_downloading_index, takes the URL from that category's array, updates the
		// progress dialog text if the dialog exists and runs a new DownloadFileAsync. A category
		// other than 1, 2 or 3 reuses whatever path was set last.
		try{
			 isSingleDownload = true;
			 Arrays.fill(selected_suras, false);
			 current_downloading_index = sura;
			if(MediaPlayerHolderValues.catID==1)
			{
				if(mProgressDialog !=null)
				{mProgressDialog
                  .setMessage("Processing .." + TracksDataSource.media[sura]);}
			 
			path = TracksDataSource.urls[current_downloading_index];
			
			}else if(MediaPlayerHolderValues.catID==2)
			{isSingleDownload = true;
			 Arrays.fill(selected_suras, false);
			 current_downloading_index = sura;
			if(mProgressDialog !=null)
			{mProgressDialog
                  .setMessage("Processing .." + TracksDataSource.media_tab2[sura]);}
			
			path = TracksDataSource.urls_tab2[current_downloading_index];
			
			}else if(MediaPlayerHolderValues.catID==3)
			{current_downloading_index = sura;
			if(mProgressDialog !=null)
			{mProgressDialog
                   .setMessage("Processing .." + TracksDataSource.media_tab3[sura]);}
			
			path = TracksDataSource.urls_tab3[current_downloading_index];			
			
			}
			 new DownloadFileAsync().execute(path);

		} catch (Exception e) {}
	}
	
	////START DOWNLOAD//////
	private void startDownload(){
		
		// Walks selected_suras from current_downloading_index, recursing past unticked entries and
		// starting a download at the first ticked one. For a ticked index i the URL taken is
		// currentTrack_URL[i - 1], and the index is then advanced.
		try{
			isSingleDownload = false;
			if(current_downloading_index < selected_suras.length-1){
				if(selected_suras[current_downloading_index]){
					if (mProgressDialog !=null && current_downloading_index > 0 && current_downloading_index < 115) mProgressDialog.setMessage("T\u00e9l\u00e9chargement " + currentTrack_Title[current_downloading_index]);
                
		    path = currentTrack_URL[current_downloading_index - 1];
		    new DownloadFileAsync().execute(path);
				}else{
					current_downloading_index++;
					startDownload();
				}
			}
			current_downloading_index++;
		}
		catch (Exception e){
			
		}
	}
	  /*******************END DOWNLOAD SURA*******************/
	
	@Override
	protected Dialog onCreateDialog(int id) {
		
		// DOWNLOAD_ONE_CHOICE and DOWNLOAD_MULTIPLE_CHOICE build and show their dialogs here and
		// end by returning null. Only DIALOG_DOWNLOAD_PROGRESS returns a dialog for showDialog to
		// manage.
		switch (id) {
       case DOWNLOAD_ONE_CHOICE:
    	      checkedItems = new boolean[currentTrack_Title.length];
		      AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogWindowTitle));
		      builder.setTitle("Please Choose File To Download it")
		       .setIcon(R.drawable.noticon);
		       if(MediaPlayerHolderValues.catID==1)
		       {
                        // The tapped row is stored in MediaPlayerHolderValues.track and read when
                        // OK is pressed, so pressing OK without tapping uses whatever value it
                        // already held.
                        builder.setSingleChoiceItems(TracksDataSource.media, -1, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // you clicked on item number which
                         MediaPlayerHolderValues.track=which;
                        }});
                   }
                else if(MediaPlayerHolderValues.catID==2)
                 {
  		       	builder.setSingleChoiceItems(TracksDataSource.media_tab2, -1, new DialogInterface.OnClickListener() {
                          public void onClick(DialogInterface dialog, int which) {
                            // you clicked on item number which
                             MediaPlayerHolderValues.track=which;
                          }});
                }else if(MediaPlayerHolderValues.catID==3)
                {
  		       	builder.setSingleChoiceItems(TracksDataSource.media_tab3, -1, new DialogInterface.OnClickListener() {
                      public void onClick(DialogInterface dialog, int which) {
                        // you clicked on item number which
                         MediaPlayerHolderValues.track=which;
                      }});
               }
                	 
			      // A second confirmation names the chosen title before DownloadSura starts it.
			      builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			       public void onClick(DialogInterface dialog, int id) {
		             AlertDialog.Builder spesficdownload =
		    					new AlertDialog.Builder(MediaPlayerActivity.this);  
		    		      spesficdownload.setIcon(null);
		    		      if(MediaPlayerHolderValues.catID==1)
		    		      {
		    		           spesficdownload.setMessage("You Select "+ TracksDataSource.media[MediaPlayerHolderValues.track]+"\n Are you sure you want to download these Files?");
					    		      }
		    		     else if(MediaPlayerHolderValues.catID==2)						
		    		      {
					    		   spesficdownload.setMessage("You Select "+ TracksDataSource.media_tab2[MediaPlayerHolderValues.track]+"\n Are you sure you want to download these Files?");}
		    		    else if(MediaPlayerHolderValues.catID==3)						
			    		      {
						    		   spesficdownload.setMessage("You Select "+ TracksDataSource.media_tab3[MediaPlayerHolderValues.track]+"\n Are you sure you want to download these Files?");}
		    		  
					    		       spesficdownload.setPositiveButton("YES", new DialogInterface.OnClickListener() { 
					      		         public void onClick(DialogInterface dialog, int which) 
					      		          { 
					      		        	    	DownloadSura(MediaPlayerHolderValues.track);
					      		          }})
					    		       .setNegativeButton("NO", new DialogInterface.OnClickListener() { 
				      		          public void onClick(DialogInterface dialog, int which) 
				      		             { 
				      		          }})  
			      		                    .show();
			    }
			   })

			          .setNegativeButton("NO", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			               
			          }
			    });

			    builder.create().show();
			    break;
			   case DOWNLOAD_MULTIPLE_CHOICE:
				   // A new list for each opening, so ticks from an earlier dialog are dropped.
				   mSelectedItems = new ArrayList();
				   AlertDialog.Builder  multdownload = new AlertDialog.Builder(new ContextThemeWrapper(this, R.style.DialogWindowTitle));
				   multdownload.setIcon(R.drawable.noticon).setTitle("Please Choose Files to download them");
				   if(MediaPlayerHolderValues.catID==1)
				   {multdownload.setMultiChoiceItems(TracksDataSource.media,null,
	                               new DialogInterface.OnMultiChoiceClickListener() {
	                           @Override
				           public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
			            // whichButton is boxed to Integer, so contains and indexOf match by value.
			            // Removing at the found index keeps remove(int) from treating the row
			            // number itself as a position.
			            if (mSelectedItems.contains(whichButton)) {
	                              // if the item is already in the array, remove it 
	                               mSelectedItems.remove(mSelectedItems.indexOf(whichButton));
	                           } else {
	                              // If the item isn't in the array, add it
	                                mSelectedItems.add(whichButton);
	                               }
	                         }});
			}
				   if(MediaPlayerHolderValues.catID==2)
				   {
					   multdownload.setMultiChoiceItems(TracksDataSource.media_tab2,null,
		                               new DialogInterface.OnMultiChoiceClickListener() {
		                           @Override
					           public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
				            if (mSelectedItems.contains(whichButton)) {
		                              // if the item is already in the array, remove it 
		                                mSelectedItems.remove(mSelectedItems.indexOf(whichButton));
		                           } else {
		                              // If the item isn't in the array, add it
		                                  mSelectedItems.add(whichButton);
		                               }
		                         }});
				   }else if(MediaPlayerHolderValues.catID==3)
				   {
					   multdownload.setMultiChoiceItems(TracksDataSource.media_tab3,null,
		                               new DialogInterface.OnMultiChoiceClickListener() {
		                           @Override
					           public void onClick(DialogInterface dialog, int whichButton, boolean isChecked) {
				            if (mSelectedItems.contains(whichButton)) {
		                              // if the item is already in the array, remove it 
		                                  mSelectedItems.remove(mSelectedItems.indexOf(whichButton));
		                           } else {
		                              // If the item isn't in the array, add it
		                                    mSelectedItems.add(whichButton);
		                               }
		                         }});
				      }
				   
				   multdownload.setPositiveButton("YES", new DialogInterface.OnClickListener() {
		                           public void onClick(DialogInterface dialog, int whichButton) 
		                             {
				      	               AlertDialog.Builder alert =
				    					new AlertDialog.Builder(MediaPlayerActivity.this);  
				    		           // The count shown is the number of rows ticked at the
				    		           // moment YES is pressed.
				    		           alert.setIcon(null).setMessage("You have choose "+mSelectedItems.size()+" files \n are you sure you want to download them ?") 
								            .setPositiveButton("YES", new DialogInterface.OnClickListener() { 
							         public void onClick(DialogInterface dialog, int which)
					      		          { 	
					      		        	// Starts the first selection; onPostExecute moves on
					      		        	// through the rest of the list.
					      		        	if (mSelectedItems.size() > 0) {					      		        		
					      		        		MediaPlayerHolderValues.track=Integer.valueOf(mSelectedItems.get(0).toString());
					      		        		DownloadSura(MediaPlayerHolderValues.track);
							                   } 
					      		        }})
					      		       .setNegativeButton("No", new DialogInterface.OnClickListener() { 
					      	                 public void onClick(DialogInterface dialog, int which) 
					      	               { 
					      	              }})
					      	              .show();
					     }
					   })

					          .setNegativeButton("No", new DialogInterface.OnClickListener() {
					           public void onClick(DialogInterface dialog, int whichButton) {
					               
					          }
					          
					    }).create();

				   multdownload.show();
				   break;
              
           case DIALOG_DOWNLOAD_PROGRESS:
                mProgressDialog = new ProgressDialog(this);
                // The title is set only for positions 1 to 114; position 0 and other values leave
                // the dialog without a message.
                if (mProgressDialog !=null && current_downloading_index > 0 && current_downloading_index < 115) 
                {if(MediaPlayerHolderValues.catID==1) {mProgressDialog
                		.setMessage("Downloading .." + TracksDataSource.media[current_downloading_index]);}
                    if(MediaPlayerHolderValues.catID==2) mProgressDialog
    		       	       .setMessage("Downloading .." + TracksDataSource.media_tab2[current_downloading_index]);
                    if(MediaPlayerHolderValues.catID==3) mProgressDialog
   		       	       .setMessage("Downloading .." + TracksDataSource.media_tab3[current_downloading_index]);
                
                }
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                // No cancel listener is attached here, so dismissing the dialog leaves the
                // background task running.
                mProgressDialog.setCancelable(true);
                mProgressDialog.show();
                
                return mProgressDialog;
          default:
                return null;
          }
		return null;
    }

	/**
	 * Playback completion is handled by the anonymous listener set in startPlayProgressUpdater,
	 * not by this method.
	 */
	@Override
	public void onCompletion(MediaPlayer arg0) {
	}
	
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only drags by the user seek. Progress set by startPlayProgressUpdater also fires this
		// callback, with fromUser false, and is ignored.
		if(fromUser){if(mMediaPlayer != null) {mMediaPlayer.seekTo(progress);
		// update timer progress again
					String currentDuration = time_format(mMediaPlayer.getCurrentPosition());
		songCurrentDurationLabel.setText(currentDuration); 
	   }}
		  
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	   @Override
		protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		 
		   super.onActivityResult(requestCode, resultCode, data);
		 
		 }

       /**
        * Menu items are told apart by child id: 101 downloads the current track, 102 lets the user
        * choose several, 103 lets the user choose one, and 201 to 203 set the current track as
        * ringtone, alarm or notification sound (tone codes -1, -2 and -3). The menu closes first,
        * and false is returned for every id.
        */
       @Override
       public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id)
	    {
           slidingMenu.toggle();
           switch ((int)id) {
           case 101:
        	    AlertDialog.Builder builder =
					new AlertDialog.Builder(MediaPlayerActivity.this);  
		      builder.setTitle("Download Confirmation")
		        .setMessage("Are you sure you want to download this File?")
		      .setPositiveButton("YES", new DialogInterface.OnClickListener() { 
		         public void onClick(DialogInterface dialog, int which)
		          {
		        	  // For favourites and downloads lists, the current position is first mapped
		        	  // to the list's stored id and then through TracksDataSource.trackID to the
		        	  // catalogue position that DownloadSura expects; type 1 uses the position
		        	  // directly.
		        	  if(MediaPlayerHolderValues.typeID==3){MediaPlayerHolderValues.track=TracksDataSource.trackID[DownloadedDataSource.downldTrackID[currentTrack]];}
                      else if(MediaPlayerHolderValues.typeID==2){MediaPlayerHolderValues.track=TracksDataSource.trackID[FaivorteDataSource.favTrackID[currentTrack]];}else{MediaPlayerHolderValues.track=currentTrack;}
		        	  DownloadSura(MediaPlayerHolderValues.track);} 
		        })
		        .setNegativeButton("NO", new DialogInterface.OnClickListener() { 
		          public void onClick(DialogInterface dialog, int which) 
		             { 
		          }})  
                    .show();
                    break;
           case 102:
        	   	 onCreateDialog(DOWNLOAD_MULTIPLE_CHOICE);
        	     break;
           case 103:
        	   	 onCreateDialog(DOWNLOAD_ONE_CHOICE);
        	   	 break;
           case 201:
        	   setringToneprepare(currentTrack, -1);
        	   break;
           case 202:
        	   setringToneprepare(currentTrack, -2);
        	   break;
           case 203:
        	   setringToneprepare(currentTrack, -3);
        	   break;
			
           }
		return false;     
}



	 /**
	  * Registers the downloaded copy of position sura in MediaStore as a ringtone, alarm or
	  * notification sound and makes it the device default for that type. Without a local copy only
	  * an error toast is shown, and any exception is swallowed.
	  */
	 public void setRingTone(int sura,int toneType){	 
     
	try{	 File SDCardRoot = Environment.getExternalStorageDirectory();
	String Title="";
	String [] temp = currentTrack_URL[sura].toString().split("/");
	String filename = temp[temp.length - 1];
	String urif=SDCardRoot.getAbsolutePath() + "/" + downloadFolder + "/" + filename;	
	File audioFile = new File(urif);
	if(audioFile.exists()){
	 
	 if (urif != "") {
		 ContentValues values = new ContentValues();
		 // Titles get a suffix per type, so title X becomes XR, XM or XN, and a track set both as
		 // ringtone and as alarm keeps two separate MediaStore rows.
		 if(toneType==-1) {	 Title=currentTrack_Title[sura]+"R";	 
		              values.put(MediaStore.MediaColumns.DATA, audioFile.getAbsolutePath());
                      values.put(MediaStore.MediaColumns.TITLE, Title);
                      values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg"); 
         	          values.put(MediaStore.MediaColumns.SIZE, audioFile.length());
          	          values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
          	          values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
         	          values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
        	          values.put(MediaStore.Audio.Media.IS_ALARM, false);
        	          values.put(MediaStore.Audio.Media.IS_MUSIC, false);
         	          }
		 else if(toneType==-2) 
             {	 Title=currentTrack_Title[sura]+"M";			
		          
		          values.put(MediaStore.MediaColumns.DATA, audioFile.getAbsolutePath());
		          values.put(MediaStore.MediaColumns.TITLE,Title);
		          values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg"); 
		          values.put(MediaStore.MediaColumns.SIZE, audioFile.length());
		          values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
		          values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		          values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
		          values.put(MediaStore.Audio.Media.IS_ALARM, true);
		          values.put(MediaStore.Audio.Media.IS_MUSIC, false);
				
			}
		 else if(toneType==-3) 
	        {	 Title=currentTrack_Title[sura]+"N";		
	             
	             values.put(MediaStore.MediaColumns.DATA, audioFile.getAbsolutePath());
	             values.put(MediaStore.MediaColumns.TITLE,currentTrack_Title[sura]+"N");
	             values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg"); 
	             values.put(MediaStore.MediaColumns.SIZE, audioFile.length());
	             values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
	             values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
		         values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		         values.put(MediaStore.Audio.Media.IS_ALARM, false);
		         values.put(MediaStore.Audio.Media.IS_MUSIC, false);
		
		}
		       Uri uri = MediaStore.Audio.Media.getContentUriForPath(audioFile.getAbsolutePath());
		
             // Rows with the same title are deleted first, so a repeated request does not add a
             // duplicate entry when the insert runs.
             getContentResolver().delete(uri, MediaStore.MediaColumns.TITLE + "=?", new String[]{Title}); 
		       // The URI of the inserted row is what RingtoneManager then stores as the default.
		       Uri newUri = this.getApplicationContext().getContentResolver().insert(uri, values);
	        if(toneType==-1)
	        {
	        RingtoneManager.setActualDefaultRingtoneUri(this.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
	        Toast.makeText(getApplicationContext(), "The file has been set as ringtone",
					Toast.LENGTH_SHORT).show();}
	        else if  (toneType==-2)
	        {
	        RingtoneManager.setActualDefaultRingtoneUri(this.getApplicationContext(), RingtoneManager.TYPE_ALARM, newUri);
	        Toast.makeText(getApplicationContext(), "The file has been set as alarmtone",
					Toast.LENGTH_SHORT).show();
             }
	        else if  (toneType==-3)
	        {
	        RingtoneManager.setActualDefaultRingtoneUri(this.getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
	        Toast.makeText(getApplicationContext(), "The file has been set as notificationtone",
					Toast.LENGTH_SHORT).show();
             }
                               }}else Toast.makeText(getApplicationContext(), "Error download the file please try  again",
				Toast.LENGTH_SHORT).show();}catch(Exception e){} 
} 
	
            /**
             * Asks to apply the tone when the current track's file has been downloaded; otherwise
             * it offers to download that track first, and onPostExecute offers the pending tone
             * once the download finishes.
             */
            void setringToneprepare(int sura,final int toneType)
            {   File SDCardRoot = Environment.getExternalStorageDirectory();
                // The tone type is kept in the holder so that a download started from this dialog
                // can apply the tone when it finishes. Setting a tone or answering NO resets it to 0.
                MediaPlayerHolderValues.tone=toneType;
	            String [] temp = currentTrack_URL[sura].toString().split("/");
	            String filename = temp[temp.length - 1];
            	String urlF=SDCardRoot.getAbsolutePath() + "/" + downloadFolder + "/" + filename;
            	File audioFile=new File(urlF);
            	 String title = "";
                 String message = "";
                 if(audioFile.exists()) {	 if(urlF != ""){	 
                 if(toneType == -1){
                	  title = "RingTone";
                	  message = "Do you want to put the current file as a ring tone?";
                 }
                 else if(toneType == -2){
                	 title = "AlarmTone";
                	  message = "Do you want to put the current file as an alarm tone?";
                 }else if(toneType == -3){
                	 title = "Notification Tone";
                	  message = "Do you want to put the current file as an notification tone?";
                 }
                AlertDialog.Builder alert = new AlertDialog.Builder(MediaPlayerActivity.this);
                alert.setIcon(null).setTitle(title).setMessage(message)
                    .setPositiveButton("YES", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Applies the tone to currentTrack, using the code held in
                    // MediaPlayerHolderValues.tone, and then clears the pending request.
                    setRingTone(currentTrack,MediaPlayerHolderValues.tone);
                    MediaPlayerHolderValues.tone=0;
                }
            }).setNegativeButton("NO", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int which) {MediaPlayerHolderValues.tone=0;}
                    }).show();
                
                 }}else { new AlertDialog.Builder(this) 
                 .setMessage("You must download the file before setting it as tone\n Do you want to download the current file?") 
              .setPositiveButton("YES", new DialogInterface.OnClickListener() { 
                    // Uses the same id mapping as the menu's download item before calling
                    // DownloadSura.
                    public void onClick(DialogInterface dialog, int which)
                     {if(MediaPlayerHolderValues.typeID==3){MediaPlayerHolderValues.track=TracksDataSource.trackID[DownloadedDataSource.downldTrackID[currentTrack]];}
                      else if(MediaPlayerHolderValues.typeID==2){MediaPlayerHolderValues.track=TracksDataSource.trackID[FaivorteDataSource.favTrackID[currentTrack]];}else{MediaPlayerHolderValues.track=currentTrack;}
                      DownloadSura(MediaPlayerHolderValues.track);
                        }})
                     .setNegativeButton("NO", new DialogInterface.OnClickListener() { 
                    public void onClick(DialogInterface dialog, int which) 
                        { MediaPlayerHolderValues.tone=0;
                     }})
                     .show();
           	                }}
	 
	 /**
	  * Performs the same MediaStore registration as setRingTone, but for a given file path such as
	  * the one just downloaded, taking the title from currentTrack_Title[sura]. The pending tone
	  * is cleared on success, on a missing file and on any exception.
	  */
	 public void setdownloadRingTone(int sura,String urif,int toneType){	 
		 
	   try{ 
	  	File audioFile = new File(urif);
	  	if(audioFile.exists()){
	  	String Title="";
	  	 
	  	 if (urif != "") {
	  		 ContentValues values = new ContentValues();
	  		 if(toneType==-1) {	 Title=currentTrack_Title[sura]+"R";	 
	  		              values.put(MediaStore.MediaColumns.DATA, audioFile.getAbsolutePath());
	                         values.put(MediaStore.MediaColumns.TITLE, Title);
	                         values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg"); 
	            	          values.put(MediaStore.MediaColumns.SIZE, audioFile.length());
	             	          values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
	             	          values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
	            	          values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
	           	          values.put(MediaStore.Audio.Media.IS_ALARM, false);
	           	          values.put(MediaStore.Audio.Media.IS_MUSIC, false);
	            	          }
	  		 else if(toneType==-2) 
	                {	 Title=currentTrack_Title[sura]+"M";			
	   		          
	   		          values.put(MediaStore.MediaColumns.DATA, audioFile.getAbsolutePath());
	   		          values.put(MediaStore.MediaColumns.TITLE,Title);
	   		          values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg"); 
	   		          values.put(MediaStore.MediaColumns.SIZE, audioFile.length());
	   		          values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
	   		          values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
	   		          values.put(MediaStore.Audio.Media.IS_NOTIFICATION, false);
	   		          values.put(MediaStore.Audio.Media.IS_ALARM, true);
	   		          values.put(MediaStore.Audio.Media.IS_MUSIC, false);
	   				
	   			}
	  		 else if(toneType==-3) 
	  	        {	 Title=currentTrack_Title[sura]+"N";		
	  	             
	  	             values.put(MediaStore.MediaColumns.DATA, audioFile.getAbsolutePath());
	  	             values.put(MediaStore.MediaColumns.TITLE,currentTrack_Title[sura]+"N");
	  	             values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/ogg"); 
	  	             values.put(MediaStore.MediaColumns.SIZE, audioFile.length());
	  	             values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
	  	             values.put(MediaStore.Audio.Media.IS_RINGTONE, false);
	  		         values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
	  		         values.put(MediaStore.Audio.Media.IS_ALARM, false);
	  		         values.put(MediaStore.Audio.Media.IS_MUSIC, false);
	  		
	  		}
	   	          Uri uri = MediaStore.Audio.Media.getContentUriForPath(audioFile.getAbsolutePath());
			
                getContentResolver().delete(uri, MediaStore.MediaColumns.TITLE + "=?", new String[]{Title}); 
	   	          Uri newUri = this.getApplicationContext().getContentResolver().insert(uri, values);
	           if(toneType==-1)
	           {
	           RingtoneManager.setActualDefaultRingtoneUri(this.getApplicationContext(), RingtoneManager.TYPE_RINGTONE, newUri);
	           Toast.makeText(getApplicationContext(), "The file has been set as ringtone",
	   					Toast.LENGTH_SHORT).show();}
	           else if  (toneType==-2)
	           {
	           RingtoneManager.setActualDefaultRingtoneUri(this.getApplicationContext(), RingtoneManager.TYPE_ALARM, newUri);
	           Toast.makeText(getApplicationContext(), "The file has been set as alarmtone",
	   					Toast.LENGTH_SHORT).show();
	                }
	           else if  (toneType==-3)
	           {
	           RingtoneManager.setActualDefaultRingtoneUri(this.getApplicationContext(), RingtoneManager.TYPE_NOTIFICATION, newUri);
	           Toast.makeText(getApplicationContext(), "The file has been set as notification tone",
	   					Toast.LENGTH_SHORT).show();
	                }
	                                  }MediaPlayerHolderValues.tone=0;}else{ Toast.makeText(getApplicationContext(), "Error download the file please try again",
					Toast.LENGTH_SHORT).show(); MediaPlayerHolderValues.tone=0;}}catch(Exception e){MediaPlayerHolderValues.tone=0; Toast.makeText(getApplicationContext(), "Error download the file please try again",
							Toast.LENGTH_SHORT).show();} 
	} 
	/***********************************************************************************************************/
		 void interstitial_Load(){
			 // Paces the interstitial by loadad. Calls made while loadad is 0, 4 or 8 start a
			 // countdown, 50 s for the first and 10 s otherwise, whose end advances loadad and
			 // shows the ad if it has loaded. Other calls only advance loadad, and from 9 on no
			 // countdown starts. Since loadad changes only when a countdown ends, calls made
			 // during a countdown see the same value.
			 int x=10000;
			 if(loadad == 0)x=50000;
			 // show the interstitial only on some of the calls
			 if(loadad % 4 == 0 && loadad < 9){
				 // Ticks every 5 ms with an empty onTick; only onFinish does any work.
				 new CountDownTimer(x,5) {

					     public void onTick(long millisUntilFinished) {
					     }

					     public void onFinish() {
						    loadad++;
						   if (interstitial.isLoaded()) {
							  interstitial.show();}
					      }
					    }.start(); 
				  
			 }
			 else loadad++;
	 }

	/**
	 * The buttons use the anonymous listeners set in initUIComponents rather than this method.
	 */
	@Override
	public void onClick(View v) {
	} 
      
}

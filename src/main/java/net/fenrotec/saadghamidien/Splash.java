/*
 * Fills the track and favourite tables into the data sources' static arrays, after an optional
 * download from a JSON service that rebuilds three track tables. DownloadTask runs SyncSounds in
 * the background, then repeats the table reads init performs. init alone is used when
 * MySQLiteHelper reports no update is due. Both paths close this screen and, unless isFromUpdate
 * is set at that moment, start MainActivity. Back opens a confirmation that skips ahead.
 */
package net.fenrotec.saadghamidien;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;

import java.net.MalformedURLException;
import java.net.URL;

import net.fenrotec.saadghamidien.db.FaivorteDataSource;
import net.fenrotec.saadghamidien.db.MySQLiteHelper;
import net.fenrotec.saadghamidien.db.TracksDataSource;
import net.fenrotec.saadghamidien.helperclasses.TextViewPlus;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry screen. It either syncs tracks from the server first or loads the cached tables, then
 * opens MainActivity. isFromUpdate makes it sync even when the tables are fresh; the sync clears it.
 */
public class Splash extends Activity {
	Activity activity;
	/**
	 * Delay in milliseconds before init's posted runnable moves on.
	 */
	private static final long SPLASH_DISPLAY_LENGTH = 2000;
	public static String[] articles;
	private FaivorteDataSource faivorteDataSource;
	private static TracksDataSource tracksDataSource;
	MySQLiteHelper helper;
	int myProgress = 0;
	/**
	 * Static so the static changeStatus can reach it; onCreate sets it, and changeStatus depends
	 * on that.
	 */
	private static TextViewPlus loadStatus;
	/**
	 * Only 3 is assigned in this class, and changeStatus shows it as "Preparing".
	 */
	public static Integer currentStatus = 3;
	public static boolean isFromUpdate = false;
	private DownloadTask downloadTask;
	/**
	 * Created with the activity on the main thread, so runnables posted from the sync run there.
	 */
	private final Handler handler = new Handler();
	/**
	 * Set by SyncSounds on a parse or runtime error, so onPostExecute leaves moving on to the
	 * error dialog's OK button.
	 */
	private boolean syncFailed = false;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash);

		loadStatus = (TextViewPlus) findViewById(R.id.load_status);

		faivorteDataSource = new FaivorteDataSource(this);
		tracksDataSource = new TracksDataSource(this);
		helper = new MySQLiteHelper(this);

		
		if (helper.isUpdateRequiredforEStory() == true || isFromUpdate == true) {
		
			downloadTask = (DownloadTask) new DownloadTask().execute();
		} else {
			init();
		}
		
	}
/**
 * Sets isFromUpdate so the sync does not start MainActivity when it ends, then starts a new
 * DownloadTask.
 */
public void update(Context context){
	isFromUpdate = true;
	faivorteDataSource = new FaivorteDataSource(this);
	tracksDataSource = new TracksDataSource(context);
	new DownloadTask().execute();
}
	/**
	 * Value 3 shows "Preparing"; any other value clears the text.
	 */
	public static void changeStatus() {

		switch (currentStatus) {
		case 3:
			loadStatus.setText("Preparing");
			break;
		
		
		default:
			loadStatus.setText("");
		}

	}



	/**
	 * Reads favourites first, then the three track tables, each bracketed by open and close,
	 * before scheduling the move on.
	 */
	private void init() {

		faivorteDataSource.open();
		faivorteDataSource.getAllFavorites();
		faivorteDataSource.close();
		
		tracksDataSource.open();
		tracksDataSource.getAllTracks();
		tracksDataSource.getAllTracks_Tab2();
		tracksDataSource.getAllTracks_Tab3();
		tracksDataSource.close();
		
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				
				Splash.this.finish();
				// isFromUpdate is read when the runnable runs, two seconds later, not when it is
				// posted.
				if(!isFromUpdate){
				Intent mainIntent = new Intent(Splash.this,
						MainActivity.class);
				Splash.this.startActivity(mainIntent); 
				}
			}
			
		}, SPLASH_DISPLAY_LENGTH);
	}

	/**
	 * Same ending as init's runnable without the delay; onPostExecute or the error dialog's OK
	 * calls it.
	 */
	private void AsynfinilizeMethod() {
		
		if(!isFromUpdate){
		Intent i = new Intent(this, MainActivity.class);
		startActivity(i);
	}
		finish();
	}



	// Download sounds -----------------------------------------------------

	private void SyncSounds() {
		try {
			currentStatus = 3;

			URL individualsURL = new URL(
					"http://apps.maker.example/files/gxb/gxb.php?ins=21&type=audio");

			JSONArray jArray = RestJsonClient.connect(individualsURL.toString());
			// Tables are cleared only when the server returns at least one item, so an empty array
			// keeps the old tracks. A null result throws at length() and reaches the
			// RuntimeException handler.
			if (jArray.length() > 0) {
				tracksDataSource.truncateTracks();
				tracksDataSource.truncateTracks_tab2();
				tracksDataSource.truncateTracks_tab3();
			}

			tracksDataSource.open();
			if (jArray != null && jArray.length() > 0) {
				for (int catIndex = 0; catIndex < jArray.length(); catIndex++) {

					JSONObject catObject = jArray.getJSONObject(catIndex);
					String currentCategoryID = catObject.getString("id");
					// A non-numeric id throws NumberFormatException, which reaches the error
					// handler.
					int catI = Integer.valueOf(currentCategoryID);

					if (catObject.isNull("files") == false) {
						if(catObject.getJSONArray("files").length()>0){
						JSONArray j = catObject.getJSONArray("files");
						 for (int k = 0; k < j.length(); k++) {
							 JSONObject track = j.getJSONObject(k);
							 // Only categories 38, 131 and 132 are stored, in the main, second and
							 // third tables. Files of other categories are skipped. k is the
							 // file's position within its category.
							 if(catI == 38){
								 String name = track.getString("name_en");
								 // Drops the first three characters: "abcdef" becomes "def". A
								 // name shorter than three characters throws, and the error
								 // handler runs.
								 name = name.substring(3);
								 String rewaya;
								 // A case-insensitive match of name_fr against the fixed string
								 // gives "Makeah"; anything else gives "Madinah".
								 if(track.getString("name_fr").compareToIgnoreCase("مكية")==0)
									 rewaya = "Makeah";
								 else
									 rewaya = "Madinah";
								
                              tracksDataSource.insertTrack(name,	track.getString("path"), track.getString("name_in"), rewaya, 1, k);
                              
							 }else if(catI == 131){
									String name = track.getString("name_en");
								 tracksDataSource.insertTrack_Tab2(name, track.getString("path"), 2, k);
							 }else if(catI == 132){
									String name = track.getString("name_en");
									tracksDataSource.insertTrack_Tab3(name, track.getString("path"), 3, k);
								 }
						 }
						}
						
						
					}

				}
				// Reached only when every item parsed and the response was non-empty, so a failed
				// sync does not record an update.
				helper.changeLastUpdate();
				
				

			}

			isFromUpdate = false;

		} catch (JSONException | RuntimeException e) {
			// This runs on the background thread from doInBackground, so the dialog is shown on the
			// main thread. The task then leaves the splash up, and OK moves on.
			syncFailed = true;
			handler.post(new Runnable() { public void run() {
			new AlertDialog.Builder(Splash.this)
			.setTitle("An error occurred during File Reading")
			.setMessage("\n Please make sure you have a valid internet connection")
			.setNeutralButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) { AsynfinilizeMethod(); }
			}).show(); }});
		} catch (MalformedURLException ignore) {

		} finally {

			// Clears the flag and closes the tracks source on every path, including errors.
			isFromUpdate = false;
			tracksDataSource.close();
		}

	}
	


	/**
	 * Asks before leaving; No only closes the dialog.
	 */
	private void confirmExit() {
		new AlertDialog.Builder(Splash.this)
		.setIcon(android.R.drawable.ic_dialog_alert)
		.setTitle("Cancellation")
		.setMessage(
				"Stop the current process and move on to the main screen")
		.setNegativeButton("No", null)
		.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				
				
				// Stops a running sync, loads the cached tables and drops the delayed start of
				// MainActivity, which is started right away instead.
				if (downloadTask != null)
					downloadTask.cancel(true);
				init();
				handler.removeCallbacksAndMessages(null);
				Intent i = new Intent(Splash.this, MainActivity.class);
				startActivity(i);
				Splash.this.finish();

			}

		}).show();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result  = false;
		// Returning true consumes Back, so the activity does not close until Yes is pressed.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			result =  true;
		} else {
			result =  super.onKeyDown(keyCode, event);
		}
		return result ;
	}



	public class DownloadTask extends AsyncTask<Void, Void, Boolean> {

		ProgressDialog progress =  null;
		Handler myHandle = null;


		@Override
		protected void onPostExecute(final Boolean result) {
			
			// After a failure, the dialog's OK calls AsynfinilizeMethod, so it runs once either
			// way.
			if (!syncFailed)
				AsynfinilizeMethod();
		}

		@Override
		protected void onProgressUpdate(final Void... values) {
			super.onProgressUpdate(values);

		}

		@Override
		protected void onPreExecute() {

			// Built in onPreExecute on the main thread, so changeStatus updates loadStatus on the
			// UI thread when doInBackground sends messages.
			myHandle = new Handler() {

				public void handleMessage(Message msg) {

					changeStatus();
				}
			};

		}

		@Override
		protected Boolean doInBackground(final Void... params) {
			try {
				// Each message runs changeStatus; currentStatus stays 3, so each shows
				// "Preparing".
				myHandle.sendMessage(myHandle.obtainMessage());
				myHandle.sendMessage(myHandle.obtainMessage());

				SyncSounds();
				myHandle.sendMessage(myHandle.obtainMessage());

				// Runs even after a failed sync and reads whatever the tables then hold.
				tracksDataSource.open();
				tracksDataSource.getAllTracks();
				tracksDataSource.getAllTracks_Tab2();
				tracksDataSource.getAllTracks_Tab3();
				tracksDataSource.close();

		
				faivorteDataSource.open();
				faivorteDataSource.getAllFavorites();
				faivorteDataSource.close();
				
				
			} catch (Exception ex) {

			}
			// Exceptions are swallowed and true is always returned; onPostExecute uses only
			// syncFailed.
			return true;
		}



	}

}

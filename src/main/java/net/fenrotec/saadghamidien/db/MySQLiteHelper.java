/*
 * Defines the SQLite schema shared by the data sources: six tables for tracks in three lists, a
 * meta key-value table, downloads and favourites, plus the create statements the data sources
 * reuse when they rebuild a table. SQLiteOpenHelper calls onCreate on a new database file and
 * onUpgrade when DATABASE_VERSION differs from the stored one. The meta table's last_update row
 * drives the update checks: onCreate seeds it with a seconds count from currentTimeStamp(),
 * isUpdateRequired compares it with the current count, and changeLastUpdate overwrites it with the
 * marker -55 that isUpdateRequiredforEStory tests for. Each check and changeLastUpdate open the
 * database and close it themselves.
 */
package net.fenrotec.saadghamidien.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.Calendar;

public class MySQLiteHelper extends SQLiteOpenHelper {
	public static final String TABLE_SOUND = "sound";
	public static final String SOUND_COLUMN_ID = "_id";
	public static final String SOUND_COLUMN_TITLE = "title";
	public static final String SOUND_COLUMN_URL = "url";
	public static final String SOUND_COLUMN_SIZE = "size";
	public static final String SOUND_COLUMN_MANUALLYID = "manid";
	public static final String SOUND_COLUMN_TYPE = "type";
	public static final String SOUND_COLUMN_CATEGORY = "category";
	
	public static final String TABLE_SOUND_TAB2 = "sound_tab2";
	public static final String SOUND_TAB2_COLUMN_ID = "_id";
	public static final String SOUND_TAB2_COLUMN_TITLE = "title";
	public static final String SOUND_TAB2_COLUMN_URL = "url";
	public static final String SOUND_TAB2_COLUMN_MANUALLYID = "manid";
	public static final String SOUND_TAB2_COLUMN_CATEGORY = "category";
	
	public static final String TABLE_SOUND_TAB3 = "sound_tab3";
	public static final String SOUND_TAB3_COLUMN_ID = "_id";
	public static final String SOUND_TAB3_COLUMN_TITLE = "title";
	public static final String SOUND_TAB3_COLUMN_URL = "url";
	public static final String SOUND_TAB3_COLUMN_MANUALLYID = "manid";
	public static final String SOUND_TAB3_COLUMN_CATEGORY = "category";
	
	public static final String TABLE_META = "meta";
	public static final String META_COLUMN_ID = "_id";
	public static final String META_COLUMN_NAME = "item_name";
	public static final String META_COLUMN_VALUE = "item_value";
	
	public static final String TABLE_DOWNLOADED = "downloaded";
	public static final String DOWNLOADED_COLUMN_ID = "_id";
	public static final String DOWNLOADED_COLUMN_TITLE = "title";
	public static final String DOWNLOADED_COLUMN_URL = "url";
	public static final String DOWNLOADED_COLUMN_MANUALLYID = "manid";
	public static final String DOWNLOADED_COLUMN_CATID = "catid";
	
	public static final String TABLE_FAVORITE = "favorite";
	public static final String FAVORITE_COLUMN_ID = "_id";
	public static final String FAVORITE_COLUMN_TITLE = "title";
	public static final String FAVORITE_COLUMN_URL = "url";
	public static final String FAVORITE_COLUMN_MANUALLYID = "manid";
	public static final String FAVORITE_COLUMN_CATID = "catid";
	public static final String FAVORITE_COLUMN_ISDELETED = "isdeleted";
	
	
	private static final String DATABASE_NAME = "xbghamdien.db";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file; raising it runs
	 * onUpgrade on existing installs.
	 */
	private static final int DATABASE_VERSION = 11;

	// Database creation sql statement
	public static final String SOUND_TABLE_CREATE = "create table " + TABLE_SOUND
			+ "(" + SOUND_COLUMN_ID + " integer primary key autoincrement, "
			+ SOUND_COLUMN_TITLE + " text null, " 
			+ SOUND_COLUMN_URL + " text not null, "
			+ SOUND_COLUMN_SIZE + " integer not null, "
			+ SOUND_COLUMN_TYPE + " text not null, "
			+ SOUND_COLUMN_CATEGORY + " integer not null, "
			+ SOUND_COLUMN_MANUALLYID + " integer null"
			+ ");";

	public static final String SOUND_TAB2_TABLE_CREATE = "create table " + TABLE_SOUND_TAB2
			+ "(" + SOUND_TAB2_COLUMN_ID + " integer primary key autoincrement, "
			+ SOUND_TAB2_COLUMN_TITLE + " text null, " 
			+ SOUND_TAB2_COLUMN_URL + " text not null, "
			+ SOUND_TAB2_COLUMN_CATEGORY + " integer not null, "
			+ SOUND_TAB2_COLUMN_MANUALLYID + " integer null"
			+ ");";
	
	public static final String SOUND_TAB3_TABLE_CREATE = "create table " + TABLE_SOUND_TAB3
			+ "(" + SOUND_TAB3_COLUMN_ID + " integer primary key autoincrement, "
			+ SOUND_TAB3_COLUMN_TITLE + " text null, " 
			+ SOUND_TAB3_COLUMN_URL + " text not null, "
			+ SOUND_TAB3_COLUMN_CATEGORY + " integer not null, "
			+ SOUND_TAB3_COLUMN_MANUALLYID + " integer null"
			+ ");";
	
	public static final String META_TABLE_CREATE = "create table " + TABLE_META
			+ "(" + META_COLUMN_ID + " integer primary key autoincrement, "
			+ META_COLUMN_NAME + " text null, " 
			+ META_COLUMN_VALUE + " text not null"
			
			+ ");";
	
	/**
	 * DownloadedDataSource.truncateDownloaded also runs this to rebuild the table, so a change
	 * here applies to both creation and truncation.
	 */
	public static final String DOWNLOADED_TABLE_CREATE = "create table " + TABLE_DOWNLOADED
			+ "(" + DOWNLOADED_COLUMN_ID + " integer primary key autoincrement, "
			+ DOWNLOADED_COLUMN_TITLE + " text null, " 
			+ DOWNLOADED_COLUMN_URL + " text not null, "
			+ DOWNLOADED_COLUMN_MANUALLYID + " integer null , "
			+  DOWNLOADED_COLUMN_CATID + " integer null "
			+ ");";
	
	/**
	 * FaivorteDataSource.truncateFavorite reuses this statement, so the table it recreates always
	 * matches the one onCreate builds.
	 */
	public static final String FAVORITE_TABLE_CREATE = "create table " + TABLE_FAVORITE
			+ "(" + FAVORITE_COLUMN_ID + " integer primary key autoincrement, "
			+ FAVORITE_COLUMN_TITLE + " text null, " 
			+ FAVORITE_COLUMN_URL + " text not null, "
			+ FAVORITE_COLUMN_MANUALLYID + " integer null , "
			+ FAVORITE_COLUMN_CATID + " integer null "
			+ ");";
	
	public static boolean successedupdatedatfirsttime=false;
	
	 
	/**
	 * An instance field, so the timestamp is taken when the helper is constructed, not when
	 * onCreate runs; only onCreate executes this insert.
	 */
	public final String META_DEFAULT_RECORD = "insert into "+TABLE_META
			+" ("+META_COLUMN_NAME+","+META_COLUMN_VALUE+") VALUES ('last_update','"
			+currentTimeStamp()+"');";
	
	public MySQLiteHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}
	/**
	 * Day-of-year, hour, minute and second folded into one seconds count, e.g. day 2 at 03:04:05
	 * gives 2*86400 + 3*3600 + 4*60 + 5 = 183845.
	 */
	public static int currentTimeStamp(){
        Calendar c = Calendar.getInstance(); 
        int d= c.get(Calendar.DAY_OF_YEAR);
        int h= c.get(Calendar.HOUR_OF_DAY);
        int m= c.get(Calendar.MINUTE);
        int s= c.get(Calendar.SECOND);
        return (d*24*60*60)+(h*60*60)+(m*60)+s	;		
	}

	/**
	 * Runs once, when the database file is first created: builds all six tables, then adds the
	 * single last_update row to meta.
	 */
	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(SOUND_TABLE_CREATE);
		database.execSQL(SOUND_TAB2_TABLE_CREATE);
		database.execSQL(SOUND_TAB3_TABLE_CREATE);
		database.execSQL(META_TABLE_CREATE);
		database.execSQL(DOWNLOADED_TABLE_CREATE);
		database.execSQL(FAVORITE_TABLE_CREATE);
		// creating last update row
		database.execSQL(META_DEFAULT_RECORD);
		
	}

	/**
	 * Drops all six tables and rebuilds them through onCreate, so every stored track, download and
	 * favourite is lost on a version change, and last_update is seeded afresh.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SOUND);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SOUND_TAB2);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_SOUND_TAB3);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVORITE);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_DOWNLOADED);
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_META);
		onCreate(db);
	}
	
	// check last update time
	
	public boolean isUpdateRequired(){
		// True when a last_update value is more than 86400 seconds (one day) behind
		// currentTimeStamp(), or less than 10 seconds behind; e.g. stored 183845 and now 270300
		// gives 86455, so true. False when no such row exists.
		boolean res=false;
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor c= database.query(TABLE_META,new String[]{META_COLUMN_VALUE}, META_COLUMN_NAME+"='last_update'",null,null,null,null);
		c.moveToFirst();
		int j = 0;
		while (!c.isAfterLast()) {
			
			// Integer.valueOf throws NumberFormatException if the stored text is not an integer.
			int myNumber = Integer.valueOf(c.getString(0));
			Log.e("currentTimeStamp()-lastUpdate", String.valueOf(currentTimeStamp()-myNumber));
			int difference = currentTimeStamp()-myNumber;
			// After changeLastUpdate the stored -55 makes the difference now + 55, and now is at
			// least 86400 since day-of-year starts at 1, so this is then always true.
			if(difference>86400 || difference<10  )
              res= true;
			
			
			c.moveToNext();
			j++;
		}
		
		c.close();
		// Closes this helper's database; a later call gets a fresh handle through
		// getWritableDatabase.
		close();
		return res;
	}
	
	public boolean isUpdateRequiredforEStory(){
		// True when any last_update row holds a value other than -55; false once changeLastUpdate
		// has written -55 or when no row exists.
		boolean res=false;
		SQLiteDatabase database = this.getWritableDatabase();
		Cursor c= database.query(TABLE_META,new String[]{META_COLUMN_VALUE}, META_COLUMN_NAME+"='last_update'",null,null,null,null);
		c.moveToFirst();
		int j = 0;
		while (!c.isAfterLast()) {
			
			int myNumber = Integer.valueOf(c.getString(0));
			if(myNumber!=-55  )
              res= true;
			
			
			c.moveToNext();
			j++;
		}
		
		c.close();
		close();
		return res;
	}
	
	/**
	 * Replaces the stored timestamp with -55, the value isUpdateRequiredforEStory looks for.
	 */
	public void changeLastUpdate(){
		SQLiteDatabase database = this.getWritableDatabase();
		database.execSQL("UPDATE "+ MySQLiteHelper.TABLE_META+" SET "+ MySQLiteHelper.META_COLUMN_VALUE 
				+" = -55 WHERE "
				+ MySQLiteHelper.META_COLUMN_NAME +" = 'last_update'");
		
		database.close();
		
	}
	
	
	
	
}

/*
 * Stores track lists for three tabs in the sound, sound_tab2 and sound_tab3 tables and reads them
 * back into public static parallel arrays. Callers construct with a Context and call open(), then
 * insert rows, read a whole table with the getAllTracks variants, or look up a track's category.
 * Each reader replaces its own set of arrays for every instance and also sets a static per-tab
 * number. The truncate methods open and close the helper themselves and rebuild one table empty.
 */
package net.fenrotec.saadghamidien.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class TracksDataSource {
	// Database fields
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	/**
	 * media, urls, size, type and trackID are parallel by index and filled only by getAllTracks
	 * from the sound table.
	 */
	public static String[] media=new String[]{};
	public static String[] urls=new String[]{};
	public static int[] size=new int[]{};
	/**
	 * media_tab2, urls_tab2 and trackID2 come from getAllTracks_Tab2; the tab3 arrays below are
	 * filled the same way by getAllTracks_Tab3.
	 */
	public static String[] media_tab2=new String[]{};
	public static String[] urls_tab2=new String[]{};
	public static int[] trackID=new int[]{};
	public static String[] type=new String[]{};
	/**
	 * getAllTracks sets this to 1, and the tab2 and tab3 readers set the two below to 2 and 3,
	 * each only when its table has at least one row.
	 */
	public static int categoryparentInerstedID;
	public static int[] trackID2=new int[]{};
	
	public static String[] media_tab3=new String[]{};
	public static String[] urls_tab3=new String[]{};
	public static int[] trackID3=new int[]{};
	public static int categoryparentInerstedID2;
	public static int categoryparentInerstedID3;
	public static final String TABLE_SOUND_TAB3 = "sound_tab3";
	public TracksDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	/**
	 * Leaves dbHelper null, so open(), close() and the truncate methods need an instance built
	 * with a Context.
	 */
	public TracksDataSource()
	{}
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * size is stored from a String; insert returns the row id or -1 on failure, e.g. a null url,
	 * type or size, which the sound table declares not null.
	 */
	public long insertTrack(String title,String url,String size,String type,int category,int trID) {
		ContentValues values = new ContentValues();
		values.put(MySQLiteHelper.SOUND_COLUMN_TITLE, title);
		values.put(MySQLiteHelper.SOUND_COLUMN_URL, url);
		values.put(MySQLiteHelper.SOUND_COLUMN_SIZE, size);
		values.put(MySQLiteHelper.SOUND_COLUMN_TYPE, type);
		values.put(MySQLiteHelper.SOUND_COLUMN_CATEGORY, category);
		values.put(MySQLiteHelper.SOUND_COLUMN_MANUALLYID, trID);
		long insertId = database.insert(MySQLiteHelper.TABLE_SOUND, null,
				values);

		return insertId;
	}
	
	/**
	 * Uses the sound table's column constants; their strings equal the sound_tab2 column names.
	 * sound_tab2 has no size or type column, so none is written.
	 */
	public long insertTrack_Tab2(String title,String url,int category,int trID) {
		ContentValues values = new ContentValues();
		values.put(MySQLiteHelper.SOUND_COLUMN_TITLE, title);
		values.put(MySQLiteHelper.SOUND_COLUMN_URL, url);
		
		values.put(MySQLiteHelper.SOUND_COLUMN_CATEGORY, category);
		values.put(MySQLiteHelper.SOUND_COLUMN_MANUALLYID, trID);
		long insertId = database.insert(MySQLiteHelper.TABLE_SOUND_TAB2, null,
				values);

		return insertId;
	}
	/**
	 * Drops and recreates the table empty; the helper is left closed, so call open() before
	 * further data calls.
	 */
	public void truncateTracks()
	{
		open();
		database.execSQL("DROP TABLE "+MySQLiteHelper.TABLE_SOUND);
        database.execSQL(MySQLiteHelper.SOUND_TABLE_CREATE);
		close();
	}
	public void truncateTracks_tab2()
	{
		open();
		database.execSQL("DROP TABLE "+MySQLiteHelper.TABLE_SOUND_TAB2);
        database.execSQL(MySQLiteHelper.SOUND_TAB2_TABLE_CREATE);
		close();
	}
	
	public String[] getAllTracks() {
		
		Cursor allRecords = database.query(MySQLiteHelper.TABLE_SOUND, 
                new String[] {MySQLiteHelper.SOUND_COLUMN_TITLE, MySQLiteHelper.SOUND_COLUMN_URL, 
                MySQLiteHelper.SOUND_COLUMN_SIZE,MySQLiteHelper.SOUND_COLUMN_TYPE,MySQLiteHelper.SOUND_COLUMN_CATEGORY,MySQLiteHelper.SOUND_COLUMN_MANUALLYID }, null, null, null, null, null);
    
        // Arrays are sized from the row count; an empty table gives zero-length arrays and leaves
        // categoryparentInerstedID unchanged.
        media = new String[allRecords.getCount()]; 
        urls = new String[allRecords.getCount()]; 
        size = new int[allRecords.getCount()]; 
        trackID=new int[allRecords.getCount()];
        type=new String[allRecords.getCount()];
        int j=0;
        allRecords.moveToFirst();
         while (!allRecords.isAfterLast()) {
        	 media[j]=allRecords.getString(0);
        	 urls[j]=allRecords.getString(1);
        	 size[j]=allRecords.getInt(2);
        	 categoryparentInerstedID=1;
        	 type[j]=allRecords.getString(3);
        	 // Index 5 is manid in the six-column projection above.
        	 trackID[j]=allRecords.getInt(5);
             allRecords.moveToNext();
             j++;
         }
    
        // Make sure to close the cursor
        allRecords.close();
        return media;
	}
	
	public String[] getAllTracks_Tab2() {
		
		Cursor allRecords = database.query(MySQLiteHelper.TABLE_SOUND_TAB2, 
                new String[] {MySQLiteHelper.SOUND_COLUMN_TITLE, MySQLiteHelper.SOUND_COLUMN_URL, 
                MySQLiteHelper.SOUND_COLUMN_CATEGORY,MySQLiteHelper.SOUND_COLUMN_MANUALLYID }, null, null, null, null, null);
    
        // Only the tab2 arrays are replaced; the sound-table arrays keep their last content.
        media_tab2 = new String[allRecords.getCount()]; 
        urls_tab2 = new String[allRecords.getCount()]; 
       
        trackID2=new int[allRecords.getCount()];
       
        int j=0;
        allRecords.moveToFirst();
         while (!allRecords.isAfterLast()) {
        	 media_tab2[j]=allRecords.getString(0);
        	 urls_tab2[j]=allRecords.getString(1);
        	
        	 categoryparentInerstedID2=2;
        	
        	 // Index 3 is manid in this four-column projection.
        	 trackID2[j]=allRecords.getInt(3);
            
        	 allRecords.moveToNext();
        	 j++;
         }
    
        // Make sure to close the cursor
        allRecords.close();
        return media_tab2;
	}
	
	/**
	 * Same column mapping as insertTrack_Tab2, written into sound_tab3; returns the row id or -1.
	 */
	public long insertTrack_Tab3(String title,String url,int category,int trID) {
		ContentValues values = new ContentValues();
		values.put(MySQLiteHelper.SOUND_COLUMN_TITLE, title);
		values.put(MySQLiteHelper.SOUND_COLUMN_URL, url);
		
		values.put(MySQLiteHelper.SOUND_COLUMN_CATEGORY, category);
		values.put(MySQLiteHelper.SOUND_COLUMN_MANUALLYID, trID);
		long insertId = database.insert(MySQLiteHelper.TABLE_SOUND_TAB3, null,
				values);

		return insertId;
	}
	/**
	 * Rebuilds sound_tab3 empty from the helper's create statement; the helper is closed
	 * afterwards, so open() must be called again.
	 */
	public void truncateTracks_tab3()
	{
		open();
		database.execSQL("DROP TABLE "+MySQLiteHelper.TABLE_SOUND_TAB3);
        database.execSQL(MySQLiteHelper.SOUND_TAB3_TABLE_CREATE);
		close();
	}

	/**
	 * Fills only the tab3 arrays, reading title, url and manid at indices 0, 1 and 3.
	 */
	public String[] getAllTracks_Tab3() {
		
		Cursor allRecords = database.query(MySQLiteHelper.TABLE_SOUND_TAB3, 
                new String[] {MySQLiteHelper.SOUND_COLUMN_TITLE, MySQLiteHelper.SOUND_COLUMN_URL, 
                MySQLiteHelper.SOUND_COLUMN_CATEGORY,MySQLiteHelper.SOUND_COLUMN_MANUALLYID }, null, null, null, null, null);
    
        media_tab3 = new String[allRecords.getCount()]; 
        urls_tab3 = new String[allRecords.getCount()]; 
       
        trackID3=new int[allRecords.getCount()];
       
        int j=0;
        allRecords.moveToFirst();
         while (!allRecords.isAfterLast()) {
        	 media_tab3[j]=allRecords.getString(0);
        	 urls_tab3[j]=allRecords.getString(1);
        	
        	 categoryparentInerstedID3=3;
        	
        	 trackID3[j]=allRecords.getInt(3);
            
        	 allRecords.moveToNext();
        	 j++;
         }
    
        // Make sure to close the cursor
        allRecords.close();
        return media_tab3;
	}
	
	/**
	 * Searches the sound table only; returns the category of the first row whose manid equals
	 * trackID, or -1 when none matches, e.g. an id found only in sound_tab2 still gives -1.
	 */
	public int getCategory(int trackID){
		int returncat=-1;
		
		Cursor cursor= database.query(MySQLiteHelper.TABLE_SOUND, new String[] {MySQLiteHelper.SOUND_COLUMN_CATEGORY}, 
                MySQLiteHelper.SOUND_COLUMN_MANUALLYID + "=" + trackID, null, null, null, null);
		
		if(cursor.getCount()>0){
			cursor.moveToFirst();
            returncat=cursor.getInt(0);
		}
		cursor.close();
		return returncat;
	}
}

/*
 * Keeps the list of downloaded tracks in the "downloaded" SQLite table, one row per track holding
 * a title, url, track id and category id. A caller builds the source with a Context, calls open()
 * to get a writable database, then inserts, deletes, checks or lists rows, and finally calls
 * close(). The two list methods copy every matching row into four public static parallel arrays.
 * Those arrays share one index, are shared by every instance, and are replaced as a whole by each
 * list call.
 */
package net.fenrotec.saadghamidien.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class DownloadedDataSource {
	// Database fields
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	/**
	 * Entry j here, in downldUrls, in downldTrackID and in downldCatID all come from the same row;
	 * all four start empty, so readers see length 0 before any list call.
	 */
	public static String[] downldMedia=new String[]{};
	public static String[] downldUrls=new String[]{};
    public static int[] downldTrackID=new int[]{};
    public static int[] downldCatID=new int[]{};
	public DownloadedDataSource(Context context) {
		
		dbHelper = new MySQLiteHelper(context);
	}

	/**
	 * Must run before any insert, delete, exist or list call, because only this sets the database
	 * field those methods use.
	 */
	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Returns the new row id, or -1 when SQLiteDatabase.insert fails, for example on a null url,
	 * which the table declares not null.
	 */
	public long insertDownloadeeTrack(String title,String url,int trID,int caID) {
		ContentValues values = new ContentValues();
		values.put(MySQLiteHelper.DOWNLOADED_COLUMN_TITLE, title);
		values.put(MySQLiteHelper.DOWNLOADED_COLUMN_URL, url);
		values.put(MySQLiteHelper.DOWNLOADED_COLUMN_MANUALLYID, trID);
        values.put(MySQLiteHelper.DOWNLOADED_COLUMN_CATID, caID);
        long insertId = database.insert(MySQLiteHelper.TABLE_DOWNLOADED, null,
                values);

        return insertId;
	}
	/**
	 * Drops the table and recreates it from the helper's create statement, so it comes back empty;
	 * it opens and closes by itself, leaving the helper closed, so call open() again before
	 * further queries.
	 */
	public void truncateDownloaded()
	{
		open();
		database.execSQL("DROP TABLE "+MySQLiteHelper.TABLE_DOWNLOADED );
        database.execSQL(MySQLiteHelper.DOWNLOADED_TABLE_CREATE);
		close();
	}
	
	/**
	 * A row goes only when both ids match; the result is true when at least one row was removed.
	 */
	public boolean deleteDownloadedItem(int trackID,int cat) {

		return database.delete(MySQLiteHelper.TABLE_DOWNLOADED, MySQLiteHelper.DOWNLOADED_COLUMN_MANUALLYID
			+ "=" + trackID+" AND "+MySQLiteHelper.DOWNLOADED_COLUMN_CATID+"="+cat, null) > 0;
	}
	
	/**
	 * True when some row has both ids, e.g. (5, 2) matches a row saved with trID 5 and caID 2 but
	 * not one saved with caID 3.
	 */
	public boolean isDOWNLOADEDItemExist (int trackID,int catid){
		
		Cursor cursor= database.query(MySQLiteHelper.TABLE_DOWNLOADED, new String[] {MySQLiteHelper.DOWNLOADED_COLUMN_TITLE}, 
                MySQLiteHelper.DOWNLOADED_COLUMN_MANUALLYID + "=" + trackID+" AND "+ MySQLiteHelper.DOWNLOADED_COLUMN_CATID+"="+catid, null, null, null, null);
		
		if(cursor.getCount()>0)
		{
			cursor.close();
			return true;
		}
		else
		{
			cursor.close();
			return false;
		}
			
	}
	public boolean returnCorresbandingTrackindex(String iurl){
		// a null url never matches a stored row
		if(iurl==null)
			return false;
		// The url is a bound argument, so it is compared as an exact string.
		Cursor allRecords = database.query(MySQLiteHelper.TABLE_DOWNLOADED, 
              new String[] {MySQLiteHelper.DOWNLOADED_COLUMN_TITLE }, MySQLiteHelper.DOWNLOADED_COLUMN_URL +"=?", new String[] {iurl}, null, null, null);
    
	        if(allRecords.getCount()>0)
	        {
	            allRecords.close();
	            return true;
	        }
	        else
	        {
	            allRecords.close();
	            return false;
	        }
		
	}
	
	public String[] getAllDOWNLOADEDs() {
		
		// Any exception from the query or the loop is ignored; the arrays then keep what they held
		// before, or a partly filled new set if the failure came mid-loop.
		try{
			// No filter; the projection order title, url, track id, category id is what the
			// indices 0 to 3 below rely on.
			Cursor allRecords = database.query(MySQLiteHelper.TABLE_DOWNLOADED, 
	                new String[] {MySQLiteHelper.DOWNLOADED_COLUMN_TITLE, MySQLiteHelper.DOWNLOADED_COLUMN_URL,MySQLiteHelper.DOWNLOADED_COLUMN_MANUALLYID,MySQLiteHelper.DOWNLOADED_COLUMN_CATID }, null, null, null, null, null);
		
		
	        // Sized from the row count, so an empty table gives four zero-length arrays.
	        downldMedia = new String[allRecords.getCount()]; 
	        downldUrls = new String[allRecords.getCount()]; 
	        downldTrackID = new int[allRecords.getCount()]; 
	        downldCatID = new int[allRecords.getCount()]; 
	        int j=0;
	        allRecords.moveToFirst();
	         while (!allRecords.isAfterLast()) {
	        	 downldMedia[j]=allRecords.getString(0);
	        	 downldUrls[j]=allRecords.getString(1);
	        	 downldTrackID[j]=allRecords.getInt(2);
	        	 downldCatID[j]=allRecords.getInt(3);
	             allRecords.moveToNext();
	             j++;
	         }
	    
	        // Make sure to close the cursor
	        allRecords.close();
		}catch(Exception ex){
			
		}
	        
	    
	
	return downldMedia;		
	}

	public String[] getAllDOWNLOADEDs(int category) {
		
		// Filters on catid; this projection puts category id at index 2 and track id at index 3,
		// the reverse of the unfiltered overload, hence getInt(3) for track id and getInt(2) for
		// category.
		Cursor allRecords = database.query(MySQLiteHelper.TABLE_DOWNLOADED, 
                new String[] {MySQLiteHelper.DOWNLOADED_COLUMN_TITLE, MySQLiteHelper.DOWNLOADED_COLUMN_URL,MySQLiteHelper.DOWNLOADED_COLUMN_CATID,MySQLiteHelper.DOWNLOADED_COLUMN_MANUALLYID }, MySQLiteHelper.DOWNLOADED_COLUMN_CATID+"="+category, null, null, null, null);
	
		
        // These are the same static arrays the unfiltered overload fills, so whichever list call
        // ran last decides their content.
        downldMedia = new String[allRecords.getCount()]; 
        downldUrls = new String[allRecords.getCount()]; 
        downldTrackID = new int[allRecords.getCount()]; 
        downldCatID = new int[allRecords.getCount()]; 
        int j=0;
        allRecords.moveToFirst();
         while (!allRecords.isAfterLast()) {
        	 downldMedia[j]=allRecords.getString(0);
        	 downldUrls[j]=allRecords.getString(1);
        	 downldTrackID[j]=allRecords.getInt(3);
        	 downldCatID[j]=allRecords.getInt(2);
             allRecords.moveToNext();
             j++;
         }
    
        // Make sure to close the cursor
        allRecords.close();
        
	return downldMedia;		
	}
	
}

/*
 * Keeps the user's favourite tracks in the "favorite" SQLite table, one row per track with title,
 * url, track id and category id. After open() supplies a writable database, callers insert,
 * delete, test for and list rows, then call close(). Listing copies rows into public static
 * parallel arrays: one set for the whole table and a separate set for a single category, so both
 * lists can be held at once. Each list call replaces its own set for every instance.
 */
package net.fenrotec.saadghamidien.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class FaivorteDataSource {
	// Database fields
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	/**
	 * Filled by getAllFavorites(int); entry j of favMedia, favUrls, favTrackID and favCatID come
	 * from the same row.
	 */
	public static String[] favMedia=new String[]{};
	public static String[] favUrls=new String[]{};
	public static int[] favTrackID=new int[]{};
	public static int[] favCatID=new int[]{};
	
	
	/**
	 * Filled by getAllFavorites() with every favourite row, kept apart from the per-category
	 * arrays above.
	 */
	public static String[] favallMedia=new String[]{};
	public static String[] favallUrls=new String[]{};
	public static int[] favallTrackID=new int[]{};
	public static int[] favallCatID=new int[]{};
	
	public FaivorteDataSource(Context context) {
		
		dbHelper = new MySQLiteHelper(context);
	}

	/**
	 * Required before any other data call, since only this assigns the database field.
	 */
	public void open() throws SQLException {
		
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Returns the new row id, or -1 when the insert fails, for example when url is null against
	 * the not-null column.
	 */
	public long insertFaviroteTrack(String title, String url, int trID,
			int caID) {
		ContentValues values = new ContentValues();
		values.put(MySQLiteHelper.FAVORITE_COLUMN_TITLE, title);
		values.put(MySQLiteHelper.FAVORITE_COLUMN_URL, url);
		values.put(MySQLiteHelper.FAVORITE_COLUMN_MANUALLYID, trID);
		values.put(MySQLiteHelper.FAVORITE_COLUMN_CATID, caID);
		long insertId = database.insert(MySQLiteHelper.TABLE_FAVORITE, null,
				values);

		return insertId;
	}

	/**
	 * Empties the table by dropping and recreating it; the helper is closed afterwards, so open()
	 * must be called again before using this source.
	 */
	public void truncateFavorite() {
		open();
		database.execSQL("DROP TABLE " + MySQLiteHelper.TABLE_FAVORITE);
		database.execSQL(MySQLiteHelper.FAVORITE_TABLE_CREATE);
		close();
	}

	/**
	 * Both the track id and the category must match; true when at least one row was deleted.
	 */
	public boolean deleteFavoriteItem(int trackID,int cat) {

		return database.delete(MySQLiteHelper.TABLE_FAVORITE,
				MySQLiteHelper.FAVORITE_COLUMN_MANUALLYID + "=" + trackID+" AND "+MySQLiteHelper.FAVORITE_COLUMN_CATID+"="+cat, null) > 0;
	}

	/**
	 * Checks the pair, not the track id alone: track 7 saved under category 1 is not found when
	 * asked with category 2.
	 */
	public boolean isFavoriteItemExist(int trackID,int cat) {

		Cursor cursor = database.query(MySQLiteHelper.TABLE_FAVORITE,
				new String[] { MySQLiteHelper.FAVORITE_COLUMN_TITLE },
				MySQLiteHelper.FAVORITE_COLUMN_MANUALLYID + "=" + trackID+" AND "+MySQLiteHelper.FAVORITE_COLUMN_CATID+"="+cat,
				null, null, null, null);

		if (cursor.getCount() > 0) {
			cursor.close();
			return true;
		} else {
			cursor.close();
			return false;
		}

	}

	public boolean returnCorresbandingTrackindex(String iurl) {
		// a null url never matches a stored row
		if (iurl == null)
			return false;
		// Matches the url exactly through a bound argument; true if any favourite row has it.
		Cursor allRecords = database.query(MySQLiteHelper.TABLE_FAVORITE,
				new String[] { MySQLiteHelper.FAVORITE_COLUMN_TITLE },
				MySQLiteHelper.FAVORITE_COLUMN_URL + "=?", new String[] { iurl }, null,
				null, null);

		if (allRecords.getCount() > 0) {
			allRecords.close();
			return true;
		} else {
			allRecords.close();
			return false;
		}

	}

	public String[] getAllFavorites() {

		// Any exception while querying or reading is swallowed, and favallMedia is then returned
		// as it stood, either from an earlier call or partly filled.
		try {
			Cursor allRecords = database.query(MySQLiteHelper.TABLE_FAVORITE,
					new String[] { MySQLiteHelper.FAVORITE_COLUMN_TITLE,
							MySQLiteHelper.FAVORITE_COLUMN_URL,
							MySQLiteHelper.FAVORITE_COLUMN_MANUALLYID,
							MySQLiteHelper.FAVORITE_COLUMN_CATID }, null, null,
					null, null, null);

			// Sized by the row count, so an empty table yields zero-length arrays.
			favallMedia = new String[allRecords.getCount()];
			favallUrls = new String[allRecords.getCount()];
			favallTrackID = new int[allRecords.getCount()];
			favallCatID = new int[allRecords.getCount()];
			int j = 0;
			allRecords.moveToFirst();
			while (!allRecords.isAfterLast()) {
				favallMedia[j] = allRecords.getString(0);
				favallUrls[j] = allRecords.getString(1);
				favallTrackID[j] = allRecords.getInt(2);
				favallCatID[j] = allRecords.getInt(3);
				allRecords.moveToNext();
				j++;
			}

			// Make sure to close the cursor
			allRecords.close();
		} catch (Exception ex) {

		}

		return favallMedia;
	}

	public String[] getAllFavorites(int category) {

		// Only rows whose catid equals category are read; columns arrive as title, url, track id,
		// category id, matching indices 0 to 3 below.
		Cursor allRecords = database.query(MySQLiteHelper.TABLE_FAVORITE,
				new String[] { MySQLiteHelper.FAVORITE_COLUMN_TITLE,
						MySQLiteHelper.FAVORITE_COLUMN_URL,
						MySQLiteHelper.FAVORITE_COLUMN_MANUALLYID,
						MySQLiteHelper.FAVORITE_COLUMN_CATID },
				MySQLiteHelper.FAVORITE_COLUMN_CATID + "=" + category, null,
				null, null, null);

		// Replaces only the per-category arrays; the favall arrays are left as they were.
		favMedia = new String[allRecords.getCount()];
		favUrls = new String[allRecords.getCount()];
		favTrackID = new int[allRecords.getCount()];
		favCatID = new int[allRecords.getCount()];
		int j = 0;
		allRecords.moveToFirst();
		while (!allRecords.isAfterLast()) {
			favMedia[j] = allRecords.getString(0);
			favUrls[j] = allRecords.getString(1);
			favTrackID[j] = allRecords.getInt(2);
			favCatID[j] = allRecords.getInt(3);
			allRecords.moveToNext();
			j++;
		}

		// Make sure to close the cursor
		allRecords.close();

		return favMedia;
	}

}

package net.fenrotec.saadghamidien;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The host's part: Robolectric has no media provider, so the tests register this one for the
 * media authority. It keeps the entries inserted into it, so they can be read back.
 */
public class MediaProvider extends ContentProvider {
	/**
	 * Kept in insertion order; package-visible so tests can read the entries directly.
	 */
	final Map<Long, ContentValues> entries = new LinkedHashMap<Long, ContentValues>();
	private long lastId;

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		// Stores a copy, so later changes to the caller's values leave it unchanged. Ids start at
		// 1.
		entries.put(++lastId, new ContentValues(values));
		return ContentUris.withAppendedId(uri, lastId);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		int before = entries.size();
		// Removes every entry whose TITLE equals args[0]; the selection text is not read, and args
		// must hold at least one value.
		entries.values().removeIf(entry -> args[0].equals(entry.getAsString(MediaStore.MediaColumns.TITLE)));
		return before - entries.size();
	}

	@Override
	public String getType(Uri uri) {
		// The uri must end in an id this provider handed out; otherwise get returns null and this
		// throws.
		return entries.get(ContentUris.parseId(uri)).getAsString(MediaStore.MediaColumns.MIME_TYPE);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}

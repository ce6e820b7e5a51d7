/*
 * Serves search suggestions. query takes the typed text from the URI's last path segment, asks
 * DataStore for the best matching arts and returns them as rows of id, title and the id again as
 * intent extra data. The insert, update, delete and getType methods do nothing.
 */
package com.ixneria.NameThat.commons.providers;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.util.Log;

import com.ixneria.NameThat.commons.beans.Art;
import com.ixneria.NameThat.data.DataStore;

import java.util.ArrayList;

public class LearnSuggestionProvider extends ContentProvider {

	private static final String TAG = "LearnSuggestionProvider";
	public static final int QUERY_MATCH_ITEMS = 4;
	private static final String[] QUERY_SUGGESTION_COLUMNS = {
			"_ID",
			SearchManager.SUGGEST_COLUMN_TEXT_1,
			SearchManager.SUGGEST_COLUMN_INTENT_EXTRA_DATA };

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public boolean onCreate() {
		return false;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		String query = Uri.decode(uri.getLastPathSegment());
		MatrixCursor retCursor = new MatrixCursor(QUERY_SUGGESTION_COLUMNS);
		// Fewer than 3 characters yields an empty cursor, not null.
		if (query != null && query.length() >= 3) {
			Log.d(TAG, "Query:" + query);
			DataStore ds = DataStore.getInstance(getContext());

			// Art.findText compares against lowercased titles and info.
			ArrayList<Art> arts = ds.searchItems(query.toLowerCase(), QUERY_MATCH_ITEMS);
			// Rows come in the order searchItems returns them, best score first, and the third
			// column carries the art id for the suggestion's intent.
			for (Art art : arts) {
				retCursor.addRow(new String[] { art.id,art.title,
						art.id });
			}
		}
		return retCursor;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		return 0;
	}

}

/*
 * Turns server JSON into lists of string maps and stores such rows in three SQLite tables,
 * country, state and city, each keyed by id with the whole row kept as JSON text. parseData builds
 * the rows, cacheRows writes them, and getRowCount reads a table's size. Both database methods
 * close the helper when done, so each call opens the database afresh.
 */
package com.alrinia.caching;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Turns server data into rows and keeps downloaded lists in the SQLite cache.
 */
public class IjoomerCaching extends SQLiteOpenHelper {

	private static final String DATABASE = "ijoomer_cache.db";

	private static final String PREFERENCES = "IjoomerCache";

	public IjoomerCaching(Context context) {
		super(context, DATABASE, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Runs only when the database file is first created, and every table gets the same two
		// columns: the id and the row's JSON.
		for (String list : new String[] { "country", "state", "city" }) {
			db.execSQL("CREATE TABLE " + list + " (id TEXT PRIMARY KEY, data TEXT)");
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	public static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * One row per object; nested arrays and objects stay as their JSON text.
	 */
	public ArrayList<HashMap<String, String>> parseData(JSONArray data) {
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < data.length(); i++) {
			// optJSONObject gives null for elements that are not objects, such as numbers or
			// strings, so those are skipped rather than added as empty rows.
			JSONObject item = data.optJSONObject(i);
			if (item != null) {
				rows.add(parseData(item).get(0));
			}
		}
		return rows;
	}

	public ArrayList<HashMap<String, String>> parseData(JSONObject data) {
		HashMap<String, String> row = new HashMap<String, String>();
		Iterator<String> keys = data.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			// String.valueOf turns every value into text, so numbers lose their type and a JSON
			// null becomes the text "null".
			row.put(key, String.valueOf(data.opt(key)));
		}
		ArrayList<HashMap<String, String>> rows = new ArrayList<HashMap<String, String>>();
		rows.add(row);
		return rows;
	}

	/**
	 * Stores the rows in the named list (country, state or city), keyed by their "id".
	 */
	public void cacheRows(String list, ArrayList<HashMap<String, String>> rows) {
		SQLiteDatabase db = getWritableDatabase();
		for (HashMap<String, String> row : rows) {
			ContentValues values = new ContentValues();
			values.put("id", row.get("id"));
			values.put("data", new JSONObject(row).toString());
			// CONFLICT_REPLACE drops an existing row with the same id first, so caching a list
			// again updates its rows instead of failing.
			db.insertWithOnConflict(list, null, values, SQLiteDatabase.CONFLICT_REPLACE);
		}
		close();
	}

	public int getRowCount(String list) {
		Cursor cursor = getReadableDatabase().rawQuery("SELECT COUNT(*) FROM " + list, null);
		try {
			cursor.moveToFirst();
			// COUNT(*) always yields exactly one row, so column 0 of the first row is the count,
			// which is 0 for an empty table.
			return cursor.getInt(0);
		} finally {
			cursor.close();
			close();
		}
	}
}

/*
 * Fetches countries, states and cities through getList. getList sends a page number and pageLimit,
 * stores a successful answer's rows in the cache table named after the list, and then passes the
 * answer on to the caller's listener. Countries and states are always asked for as page 1. Cities
 * advance cityPage after each success, and hasNextPage compares cityPage with totalPageCount,
 * which is worked out from the answer's total.
 */
package com.alrinia.library;

import android.content.Context;

import com.alrinia.caching.IjoomerCaching;
import com.alrinia.weservice.IjoomerWebService;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

/**
 * Countries, states and cities, downloaded page by page into the SQLite cache.
 */
public class ApplicationDataProvider extends IjoomerWebService {

	/**
	 * Page size sent with every later request.
	 */
	private int pageLimit = 20;
	private int cityPage = 1;
	/**
	 * Zero until the first city answer, so hasNextPage is false before any city call (1 <= 0).
	 */
	private int totalPageCount;
	private boolean calling;

	public ApplicationDataProvider(Context context) {
		super(context);
	}

	public void setPageLimit(int pageLimit) {
		this.pageLimit = pageLimit;
	}

	public boolean isCountryDataExists() {
		// True once the local country table holds at least one row.
		return new IjoomerCaching(mContext).getRowCount("country") > 0;
	}

	public boolean isStateDataExists() {
		return new IjoomerCaching(mContext).getRowCount("state") > 0;
	}

	public boolean isCityDataExists() {
		return new IjoomerCaching(mContext).getRowCount("city") > 0;
	}

	public void getCountryList(WebCallListener target) {
		getList("getCountryList", "country", 1, target);
	}

	public void getStateList(WebCallListener target) {
		getList("getStateList", "state", 1, target);
	}

	/**
	 * Downloads the next page of cities.
	 */
	public void getCityList(WebCallListener target) {
		getList("getCityList", "city", cityPage, target);
	}

	public boolean isCalling() {
		return calling;
	}

	public boolean hasNextPage() {
		// After page 3 of 3 has loaded, cityPage is 4 and this returns false.
		return cityPage <= totalPageCount;
	}

	public int getTotalPageCount() {
		return totalPageCount;
	}

	private void getList(final String task, final String list, int page, final WebCallListener target) {
		// Stays true from the request until its answer arrives, whether that answer succeeds or
		// fails.
		calling = true;
		callWebService(task, taskData("pageNO", page, "pageLimit", pageLimit), new WebCallListener() {

			@Override
			public void onProgressUpdate(int percentComplete) {
				target.onProgressUpdate(percentComplete);
			}

			@Override
			public void onCallComplete(int statusCode, String statusText, ArrayList<HashMap<String, String>> data, Object response) {
				calling = false;
				if (statusCode == 200 && data != null) {
					new IjoomerCaching(mContext).cacheRows(list, data);
					if (list.equals("city")) {
						JSONObject answer = (JSONObject) response;
						// Uses the answer's page size, falls back to pageLimit, and is kept at
						// least 1 so the division below never divides by zero.
						int limit = Math.max(1, answer.optInt("pageLimit", pageLimit));
						// Rounds up: a total of 45 with a limit of 20 gives (45 + 19) / 20 = 3
						// pages.
						totalPageCount = (answer.optInt("total") + limit - 1) / limit;
						cityPage++;
					}
				}
				// The caller hears every outcome, whether or not rows were cached.
				target.onCallComplete(statusCode, statusText, data, response);
			}
		});
	}
}

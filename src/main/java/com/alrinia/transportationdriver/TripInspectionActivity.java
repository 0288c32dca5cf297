/*
 * A fragment that lists trip inspection actions read from a string array resource and opens a
 * screen for the one the user taps. Taps on rows 0, 1 and 2 each start
 * StudentsConnectAdminActivity with a JSON string under "IN_OBJ" whose IN_TYPE picks create trip,
 * view report or view alert. initComponents finds the views that prepareViews and
 * setActionListeners use, so it has to run before them.
 */
package com.alrinia.transportationdriver;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.smart.framework.SmartActivity;
import com.smart.framework.SmartFragment;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.src.StudentsConnectAdminActivity;
import com.alrinia.src.StudentsConnectUserFragment;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TripInspectionActivity extends SmartFragment {

	/**
	 * Starts as an empty string, so a fragment built with the no-argument constructor shows an
	 * empty caption until prepareViews replaces it.
	 */
	private String CAPTION = "";
	private IjoomerTextView txtTitle, textBack, title;
	private ListView menuList;
	private LinearLayout webadvertise;
	private StudentsConnectUserFragment userFragment;
	/**
	 * JSON key for each entry that getSidebarJsonArray builds.
	 */
	private String ITEMCAPTION = "itemcaption";


	/**
	 * The system makes the fragment with this one when it recreates the screen.
	 */
	public TripInspectionActivity() {
	}

	/**
	 * The caption is kept only in this field and not in the fragment arguments, so a fragment
	 * rebuilt through the empty constructor comes back with an empty caption.
	 */
	public TripInspectionActivity(String caption){
		CAPTION = caption;
	}

	@Override
	public int setLayoutId() {
		return R.layout.trip_inspection_act;
	}

	@Override
	public View setLayoutView() {
		return null;
	}

	@Override
	public void initComponents(View currentView) {
		// txtTitle and title below both look up R.id.txtMenuItemCaption, so they refer to the same
		// view.
		txtTitle = (IjoomerTextView) currentView
				.findViewById(R.id.txtMenuItemCaption);
		txtTitle.setText(CAPTION);
		textBack = (IjoomerTextView) currentView.findViewById(R.id.txtBack);
		textBack.setVisibility(View.VISIBLE);
		title = (IjoomerTextView) currentView
				.findViewById(R.id.txtMenuItemCaption);
		menuList = (ListView) currentView.findViewById(R.id.lstMenu);
	};

	@Override
	public void prepareViews(View currentView) {
		// Because title is the same view as txtTitle, this replaces the caption set in
		// initComponents with the fixed trip inspection label.
		title.setText(getString(R.string.lbl_trip_inspection));
		prepareList();
		AdView mAdView = (AdView) currentView.findViewById(R.id.adView);
		// Loads an ad from a default request into the ad view in the layout.
		mAdView.loadAd(new AdRequest.Builder().build());
	};

	@Override
	public void setActionListeners(View currentView) {
		textBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Finishes the host activity as a whole rather than removing only this fragment.
				getActivity().finish();
			}
		});
	};

	/**
	 * Copies the resource array into a list in resource order, so a row's position in the array is
	 * the position the click handler below tests.
	 */
	private void prepareList() {
		final ArrayList<String> headers = new ArrayList<>();
		String[] headersArray = getResources().getStringArray(R.array.trip_inspection_items);
		for (String str : headersArray) {
			headers.add(str);
		}
		menuList.setAdapter(new TripInspectionAdapter(getActivity(), headers));
		menuList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				try {
					// Position 0 opens create trip, 1 view report and 2 view alert. A fourth entry
					// in the array would still show as a row, but tapping it does nothing because
					// no branch matches.
					if (position == 0) {
						JSONObject jsonObject = new JSONObject();
						// The drawable resource ids go into the JSON as plain ints, which the
						// receiving screen can read back as numbers.
						jsonObject.put("tab", R.drawable.admin_tab);
						jsonObject.put("tab_active", R.drawable.admin_tab_active);
						jsonObject.put("itemcaption","Admin");
						jsonObject.put("IN_TYPE", ConstantCodes.FRAGMENT_CREATE_TRIP);
						jsonObject.put("CAPTION", getString(R.string.create_trip_item));
						((SmartActivity)getActivity()).loadNew(StudentsConnectAdminActivity.class,
								getActivity(), false,"IN_OBJ",
								jsonObject.toString());
					}else if (position == 1) {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("tab", R.drawable.admin_tab);
						jsonObject.put("tab_active", R.drawable.admin_tab_active);
						jsonObject.put("itemcaption","Admin");
						jsonObject.put("IN_TYPE", ConstantCodes.FRAGMENT_VIEW_REPORT);
						jsonObject.put("CAPTION", getString(R.string.view_report));
						((SmartActivity)getActivity()).loadNew(StudentsConnectAdminActivity.class,
								getActivity(), false,"IN_OBJ",
								jsonObject.toString());
					}else if (position == 2) {
						JSONObject jsonObject = new JSONObject();
						jsonObject.put("tab", R.drawable.admin_tab);
						jsonObject.put("tab_active", R.drawable.admin_tab_active);
						jsonObject.put("itemcaption","Admin");
						jsonObject.put("IN_TYPE", ConstantCodes.FRAGMENT_VIEW_ALERT);
						jsonObject.put("CAPTION", getString(R.string.view_alert));
						((SmartActivity)getActivity()).loadNew(StudentsConnectAdminActivity.class,
								getActivity(), false,"IN_OBJ",
								jsonObject.toString());
					}
				}catch (Exception e){

				}
			}
		});
	}

	/**
	 * Builds one object per entry of the admin_item array, such as {"itemcaption": "<entry>"}, in
	 * array order. On any exception the trace is printed and the array built so far is returned.
	 */
	private JSONArray getSidebarJsonArray() {
		JSONArray jsonArray = new JSONArray();
		String[] tabBarCaptionArray = getResources().getStringArray(R.array.admin_item);
		try {
			for (int i = 0; i < tabBarCaptionArray.length; i++) {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put(ITEMCAPTION, tabBarCaptionArray[i]);
				jsonArray.put(jsonObject);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArray;
	}
}

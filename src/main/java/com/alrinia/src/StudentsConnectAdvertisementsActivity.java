/*
 * Lists advertisements handed in by the calling screen, under a notification message rendered as
 * HTML. initComponents reads both intent extras before finding views, and prepareViews turns each
 * advertisement map into a list item and binds it through an adapter. Tapping an advertisement's
 * link opens StudentsConnectWebviewClient with that link, and the back text closes the screen.
 */
package com.alrinia.src;

import android.content.Intent;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ListView;

import com.smart.framework.ItemView;
import com.smart.framework.SmartListAdapterWithHolder;
import com.smart.framework.SmartListItem;
import com.alrinia.common.classes.ViewHolder;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class StudentsConnectAdvertisementsActivity extends
		StudentsConnectMasterActivity {
	private IjoomerTextView txtBack, txtMessage;
	/**
	 * Parsed from the IN_NOTIFICATIONS string extra; its messageForNotification field becomes the
	 * header text.
	 */
	private JSONObject IN_NOTIFICATIONS;
	/**
	 * Each map is one advertisement keyed by SCAAP_AD_TITLE, SCAAP_AD_MSG and SCAAP_AD_URL.
	 */
	private ArrayList<HashMap<String, String>> IN_ADVERTISEMENTS;
	private ListView listAdvertisements;

	private SmartListAdapterWithHolder listAdapter;
	private ArrayList<SmartListItem> listData = new ArrayList<SmartListItem>();

	@Override
	public int setLayoutId() {
		return R.layout.students_connect_advertisements_list;
	}

	@Override
	public void initComponents() {
		// Runs first because prepareViews reads the two fields it sets.
		getIntentData();

		txtBack = (IjoomerTextView) findViewById(R.id.txtBack);
		txtMessage = (IjoomerTextView) findViewById(R.id.txtMessage);

		listAdvertisements = (ListView) findViewById(R.id.lstAdvertisements);
	}

	@Override
	public void prepareViews() {
		// If the message can't be read, the catch also skips building the list and setting the
		// adapter.
		try {
			txtMessage.setText(Html.fromHtml(IN_NOTIFICATIONS
					.getString("messageForNotification")));

			prepareList(IN_ADVERTISEMENTS, false);

			listAdapter = getUserListAdapter();

			listAdvertisements.setAdapter(listAdapter);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void setActionListeners() {

		txtBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

	}

	private void getIntentData() {
		try {
			// If this string fails to parse, the advertisements extra below is never read and
			// stays null.
			IN_NOTIFICATIONS = new JSONObject(
					getIntent().getStringExtra("IN_NOTIFICATIONS"));
			IN_ADVERTISEMENTS = (ArrayList<HashMap<String, String>>) getIntent()
					.getSerializableExtra("IN_ADVERTISEMENTS");
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Wraps each advertisement map as the single value of a list item and appends it to listData,
	 * the list the adapter shows.
	 */
	public void prepareList(
			final ArrayList<HashMap<String, String>> advertisements,
			final boolean isDownDirection) {

		// A null or empty list leaves listData untouched, so the adapter has no rows to show.
		if (advertisements != null && advertisements.size() > 0) {
			for (HashMap<String, String> obj : advertisements) {

				SmartListItem item = new SmartListItem();
				item.setItemLayout(R.layout.students_connect_advertisements_item);
				ArrayList<Object> objValues = new ArrayList<Object>();
				objValues.add(obj);
				item.setValues(objValues);
				listData.add(item);

			}
		} else {
			return;
		}

	}

	private SmartListAdapterWithHolder getUserListAdapter() {
		return new SmartListAdapterWithHolder(
				this, R.layout.students_connect_advertisements_item, listData,
				new ItemView() {

					@Override
					public View setItemView(final int position,
							View baseView, SmartListItem curItem) {

						return null;
					}

					@Override
					public View setItemView(int position, View baseView,
							SmartListItem curItem, final ViewHolder holder) {
						holder.txtAdvTitle = (IjoomerTextView) baseView
								.findViewById(R.id.txtadvTitle);
						holder.txtAdvMessage = (IjoomerTextView) baseView
								.findViewById(R.id.txtadvDisc);
						holder.txtAdvUrl = (IjoomerTextView) baseView
								.findViewById(R.id.txtadvurl);

						// The same map stored by prepareList, read by the three keys below.
						final HashMap<String, String> obj = (HashMap<String, String>) curItem
								.getValues().get(0);

						holder.txtAdvTitle.setText(obj.get("SCAAP_AD_TITLE"));
						holder.txtAdvMessage.setText(obj.get("SCAAP_AD_MSG"));

						// A missing, empty or literal "null" link hides the link.
						if (!TextUtils.isEmpty(obj.get("SCAAP_AD_URL")) && !obj.get("SCAAP_AD_URL")
								.equalsIgnoreCase("null")) {
							holder.txtAdvUrl.setVisibility(View.VISIBLE);
							// Colours the whole link blue from index 0 to the link's length, e.g.
							// 0 to 19 for a 19-character link.
							Spannable spantxt = new SpannableString(
									obj.get("SCAAP_AD_URL"));
							spantxt.setSpan(new ForegroundColorSpan(Color.BLUE), 0,obj.get("SCAAP_AD_URL").length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							holder.txtAdvUrl.setText(spantxt);

						} else {
							holder.txtAdvUrl.setVisibility(View.GONE);
						}

						// The click reads the link back from the text view rather than from the
						// map.
						holder.txtAdvUrl.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								Intent intent = new Intent(
										StudentsConnectAdvertisementsActivity.this,
										StudentsConnectWebviewClient.class);
								// getText returns the spanned text; toString drops the colour span
								// and leaves the plain link.
								intent.putExtra("url", holder.txtAdvUrl
										.getText().toString());
								startActivity(intent);
							}
						});

						return baseView;
					}

				});

	}

}

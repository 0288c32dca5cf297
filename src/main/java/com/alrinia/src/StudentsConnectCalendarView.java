/*
 * Shows a month grid of calendar entries passed in through the launching intent and lets the user
 * move between months. GetCalendarData parses the intent's JSON into event, holiday and
 * announcement lists and indexes every entry by its "date" string in allDateData, while the
 * adapter receives those lists and the shared month calendar. Tapping a day shows a dialog of that
 * date's descriptions; tapping a spill-over day or swiping horizontally changes month, and
 * refreshCalendar then rebuilds the grid. IS_INITIAL keeps the queued calendarUpdater from
 * replacing the adapter until the data has been parsed.
 */
package com.alrinia.src;

import android.content.Context;
import android.os.Handler;
import android.text.format.DateFormat;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.smart.framework.CustomAlertNeutral;
import com.alrinia.caching.IjoomerCaching;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class StudentsConnectCalendarView extends StudentsConnectMasterActivity
{
	/**
	 * month is the displayed month; the adapter is given this same object, and setNextMonth and
	 * setPreviousMonth change it in place before each refresh.
	 */
	public GregorianCalendar month, itemmonth;
	public ArrayList<String> items;
	public StudentsConnectCalendarAdapter adapter;
	public Handler handler;
	private GridView gridview;
	private IjoomerCaching caching;
	private GestureDetector gestureDetector;
	private Context mContext;
	
	private IjoomerTextView txtback, dttitle;

	// CALENDAR DATA
	private ArrayList<HashMap<String, String>> EVENTS = null,HOLIDAYS = null,ANNOUNCEMENT = null,	CALENDAR=null;
	/**
	 * Maps a date string, in the form the adapter's dayString entries use, to every entry on that
	 * day; filled once in GetCalendarData and read on each tap.
	 */
	private HashMap<String, ArrayList<HashMap<String, String>>> allDateData = new HashMap<String, ArrayList<HashMap<String, String>>>();

	// INITIAL DATA
	private boolean IS_INITIAL = true;
	@Override
	public int setLayoutId()
	{

		mContext = this;
		return R.layout.students_connect_calendar;
	}
	@Override
	public void initComponents()
	{
		caching=new IjoomerCaching(StudentsConnectCalendarView.this);
		txtback=(IjoomerTextView) findViewById(R.id.txtBack);
		
		// Changes the default locale for the whole process, not only this screen, so later
		// default-locale formatting uses US conventions.
		Locale.setDefault(Locale.US);

		month = (GregorianCalendar) GregorianCalendar.getInstance();
		itemmonth = (GregorianCalendar) month.clone();

		items = new ArrayList<String>();

		gridview = (GridView) findViewById(R.id.gridview);
		// The lists are still null at this point, so this first adapter has no entries;
		// GetCalendarData replaces it once parsing succeeds.
		adapter = new StudentsConnectCalendarAdapter(mContext, month, EVENTS, ANNOUNCEMENT, HOLIDAYS);
		gridview.setAdapter(adapter);

		handler = new Handler();
		// The runnable is queued rather than run, so it executes after initComponents returns; if
		// parsing succeeded by then, IS_INITIAL is false and it builds another adapter for month.
		handler.post(calendarUpdater);

		dttitle = (IjoomerTextView) findViewById(R.id.title);
		dttitle.setText(DateFormat.format("MMMM yyyy", month));
		
		gestureDetector=new GestureDetector(new GestureListener());
		
		GetCalendarData();
	}
	@Override
	public void prepareViews()
	{
		
	}
	@Override
	public void setActionListeners()
	{
		txtback.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		gridview.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Returning false lets the grid still handle the event, so item clicks keep
				// working alongside swipe detection.
				gestureDetector.onTouchEvent(event);
				return false;

			}
		});
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// dayString is a static list on the adapter, indexed by grid position.
				String selectedGridDate = StudentsConnectCalendarAdapter.dayString.get(position);
				// Takes the third dash-separated part as the day and strips leading zeros, so "07"
				// gives 7.
				String gridvalueString = selectedGridDate.split("-")[2].replaceFirst("^0*", "");
				int gridvalue = Integer.parseInt(gridvalueString);
				System.out.println("DATA" + selectedGridDate);
				if (allDateData.containsKey(selectedGridDate))
				{
					ArrayList<HashMap<String, String>> data = allDateData.get(selectedGridDate);
					String msg = "";
					for (int i = 0; i < data.size(); i++)
					{
						// Each entry's description is followed by a newline, in the order the
						// entries are stored for that date.
						msg = msg + data.get(i).get("description") + "\n";
					}

					IjoomerUtilities.getCustomCalendarDialog(data, msg, getString(R.string.ok), R.layout.ijoomer_calendar_dialog, new CustomAlertNeutral()
					{

						@Override
						public void NeutralMethod()
						{
							
						}
					});

				}
				// a day of the previous or next month shown in the grid switches to that month
				if ((gridvalue > 10) && (position < 8))
				{
					// Example: day 30 at position 3 belongs to the previous month's tail, and day
					// 2 at position 35 to the next month's head.
					setPreviousMonth();
					refreshCalendar();
				}
				else if ((gridvalue < 7) && (position > 28))
				{
					setNextMonth();
					refreshCalendar();
				}

			}
		});
	}

	protected void setNextMonth()
	{
		// December, the maximum MONTH, wraps to January of the next year on day 1; any other month
		// only increments MONTH and keeps the day of month.
		if (month.get(GregorianCalendar.MONTH) == month.getActualMaximum(GregorianCalendar.MONTH))
		{
			month.set((month.get(GregorianCalendar.YEAR) + 1), month.getActualMinimum(GregorianCalendar.MONTH), 1);
		}
		else
		{
			month.set(GregorianCalendar.MONTH, month.get(GregorianCalendar.MONTH) + 1);
		}

	}

	protected void setPreviousMonth()
	{
		// January wraps to December of the previous year on day 1; otherwise only MONTH is
		// decremented.
		if (month.get(GregorianCalendar.MONTH) == month.getActualMinimum(GregorianCalendar.MONTH))
		{
			month.set((month.get(GregorianCalendar.YEAR) - 1), month.getActualMaximum(GregorianCalendar.MONTH), 1);
		}
		else
		{
			month.set(GregorianCalendar.MONTH, month.get(GregorianCalendar.MONTH) - 1);
		}

	}

	public void refreshCalendar()
	{
		TextView title = (TextView) findViewById(R.id.title);

		adapter.refreshDays();
		adapter.notifyDataSetChanged();
		// The queued calendarUpdater then swaps in a new adapter built for the changed month,
		// because IS_INITIAL is false once the data has loaded.
		handler.post(calendarUpdater);

		title.setText(android.text.format.DateFormat.format("MMMM yyyy", month));

	}

	public Runnable calendarUpdater = new Runnable()
	{

		@Override
		public void run()
		{
			items.clear();
			adapter.notifyDataSetChanged();
			// ---------------------LOAD FRESH DATA

			if (!IS_INITIAL)
			{
				// Skipped while IS_INITIAL is true, which leaves the adapter from initComponents
				// in place.
				adapter = new StudentsConnectCalendarAdapter(mContext, month, EVENTS, ANNOUNCEMENT, HOLIDAYS);
				gridview.setAdapter(adapter);
			}

		}
	};

	private final class GestureListener extends GestureDetector.SimpleOnGestureListener
	{
		private static final int SWIPE_THRESHOLD = 100;
		private static final int SWIPE_VELOCITY_THRESHOLD = 100;

		@Override
		public boolean onDown(MotionEvent e)
		{
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
		{
			boolean result = false;
			try
			{
				float diffY = e2.getY() - e1.getY();
				float diffX = e2.getX() - e1.getX();
				// Only horizontal flings count: the X distance must exceed the Y distance, and
				// both the X distance and X velocity must exceed 100.
				if (Math.abs(diffX) > Math.abs(diffY))
				{
					if (Math.abs(diffX) > SWIPE_THRESHOLD && Math.abs(velocityX) > SWIPE_VELOCITY_THRESHOLD)
					{
						// A finger moving right (positive diffX) goes back a month; moving left
						// goes forward.
						if (diffX > 0)
						{
							setPreviousMonth();
							refreshCalendar();
						}
						else
						{
							setNextMonth();
							refreshCalendar();
						}
					}
				}
			}
			catch (Exception exception)
			{
				exception.printStackTrace();
			}
			return result;
		}
	}

	// ==============GET DATA FROM INTENT
	private void GetCalendarData()
	{
		try
		{
			
			// Expects a HashMap extra whose "calendar" value is a JSON object string; a missing
			// key or a parse failure lands in the catch below and leaves the empty initial
			// adapter.
			HashMap<String, String> calendarData = (HashMap<String, String>) getIntent().getSerializableExtra("IN_CALENDARDATA");
		CALENDAR=caching.parseData(new JSONObject(calendarData.get("calendar")));

		// Only the first parsed calendar row is read; its "event", "holiday" and "announcement"
		// values are JSON array strings.
		EVENTS = caching.parseData(new JSONArray(CALENDAR.get(0).get("event")));

		HOLIDAYS = caching.parseData(new JSONArray(CALENDAR.get(0).get("holiday")));

		ANNOUNCEMENT = caching.parseData(new JSONArray(CALENDAR.get(0).get("announcement")));

		// Each entry goes first in a new list followed by the entries already stored for its date,
		// so the last processed come first: announcements, then holidays, then events. Example:
		// event E and holiday H on one date give [H, E].
		for (int i = 0; i < EVENTS.size(); i++)
		{
			ArrayList<HashMap<String, String>> row = new ArrayList<HashMap<String, String>>();
			row.add(EVENTS.get(i));
			if (allDateData.containsKey(EVENTS.get(i).get("date")))
			{
				ArrayList<HashMap<String, String>> alreadyData = allDateData.get(EVENTS.get(i).get("date"));
				for (int j = 0; j < alreadyData.size(); j++)
				{
					row.add(alreadyData.get(j));
				}

			}
			allDateData.put(EVENTS.get(i).get("date"), row);
		}
		for (int i = 0; i < HOLIDAYS.size(); i++)
		{
			ArrayList<HashMap<String, String>> row = new ArrayList<HashMap<String, String>>();
			row.add(HOLIDAYS.get(i));
			if (allDateData.containsKey(HOLIDAYS.get(i).get("date")))
			{
				ArrayList<HashMap<String, String>> alreadyData = allDateData.get(HOLIDAYS.get(i).get("date"));
				for (int j = 0; j < alreadyData.size(); j++)
				{
					row.add(alreadyData.get(j));
				}

			}
			allDateData.put(HOLIDAYS.get(i).get("date"), row);
		}
		for (int i = 0; i < ANNOUNCEMENT.size(); i++)
		{
			ArrayList<HashMap<String, String>> row = new ArrayList<HashMap<String, String>>();
			row.add(ANNOUNCEMENT.get(i));
			if (allDateData.containsKey(ANNOUNCEMENT.get(i).get("date")))
			{
				ArrayList<HashMap<String, String>> alreadyData = allDateData.get(ANNOUNCEMENT.get(i).get("date"));
				for (int j = 0; j < alreadyData.size(); j++)
				{
					row.add(alreadyData.get(j));
				}

			}
			allDateData.put(ANNOUNCEMENT.get(i).get("date"), row);
		}

		adapter = new StudentsConnectCalendarAdapter(mContext, month, EVENTS, ANNOUNCEMENT, HOLIDAYS);
		adapter.notifyDataSetChanged();
		gridview.setAdapter(adapter);
		// Cleared only after the data adapter is set, so from here on calendarUpdater rebuilds the
		// adapter on each refresh.
		IS_INITIAL = false;
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}

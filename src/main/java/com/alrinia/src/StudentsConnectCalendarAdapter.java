package com.alrinia.src;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.alrinia.dubaitaxi.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

/**
 * Month grid of the calendar screen: whole weeks from Sunday, the days of the neighbouring months
 * greyed, days that have events, announcements or holidays marked.
 */
public class StudentsConnectCalendarAdapter extends BaseAdapter
{
	// one "yyyy-MM-dd" entry per grid cell, the format of the calendar items' "date"
	public static ArrayList<String> dayString = new ArrayList<String>();

	private Context mContext;
	private GregorianCalendar month;
	/**
	 * Holds the items' "date" strings as given; only exact "yyyy-MM-dd" matches mark a cell.
	 */
	private HashSet<String> markedDays = new HashSet<String>();
	private SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

	/**
	 * month is the screen's own calendar: it is set to the 1st here and read again by
	 * refreshDays. Any of the lists may be null.
	 */
	public StudentsConnectCalendarAdapter(Context context, GregorianCalendar month, ArrayList<HashMap<String, String>> events, ArrayList<HashMap<String, String>> announcements, ArrayList<HashMap<String, String>> holidays)
	{
		this.mContext = context;
		this.month = month;
		month.set(GregorianCalendar.DAY_OF_MONTH, 1);
		addMarks(events);
		addMarks(announcements);
		addMarks(holidays);
		refreshDays();
	}

	private void addMarks(ArrayList<HashMap<String, String>> items)
	{
		if (items != null)
		{
			for (HashMap<String, String> item : items)
			{
				markedDays.add(item.get("date"));
			}
		}
	}

	/**
	 * Fills dayString for the month: the grid starts on the Sunday before the 1st (a week
	 * earlier when the 1st is a Sunday, so the first cell is always of the month before) and
	 * ends with the week of the last day. The screen changes the month on a tap of a day
	 * above 10 in the first row or below 7 in the last one, which only neighbours can be.
	 */
	public void refreshDays()
	{
		// dayString is static and replaced rather than cleared, so every adapter instance and the
		// screen read the grid built last.
		dayString = new ArrayList<String>();
		// Works on a clone so that moving back to the grid's first Sunday leaves month on the 1st.
		GregorianCalendar day = (GregorianCalendar) month.clone();
		day.set(GregorianCalendar.DAY_OF_MONTH, 1);
		int before = day.get(GregorianCalendar.DAY_OF_WEEK) - GregorianCalendar.SUNDAY;
		// A Sunday 1st would otherwise start the grid on the 1st, so a full week of the month
		// before is put in front.
		before = before == 0 ? 7 : before;
		day.add(GregorianCalendar.DATE, -before);
		// Rounds up to whole weeks. A 31-day month starting on a Wednesday gives before = 3 and (3
		// + 31 + 6) / 7 * 7 = 35 cells. A 30-day month starting on a Sunday gives before = 7 and
		// (7 + 30 + 6) / 7 * 7 = 42 cells.
		int cells = (before + month.getActualMaximum(GregorianCalendar.DAY_OF_MONTH) + 6) / 7 * 7;
		for (int i = 0; i < cells; i++)
		{
			dayString.add(df.format(day.getTime()));
			day.add(GregorianCalendar.DATE, 1);
		}
	}

	@Override
	public int getCount()
	{
		return dayString.size();
	}

	@Override
	public Object getItem(int position)
	{
		return dayString.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View v = convertView;
		if (v == null)
		{
			v = LayoutInflater.from(mContext).inflate(R.layout.students_connect_calendar_item, parent, false);
		}
		String date = dayString.get(position);
		TextView dayView = (TextView) v.findViewById(R.id.date);
		// Shows the day without its leading zero: "05" becomes "5", "10" stays "10".
		dayView.setText(date.split("-")[2].replaceFirst("^0*", ""));
		// days of the previous or next month are greyed
		boolean inMonth = date.startsWith(df.format(month.getTime()).substring(0, 8));
		// inMonth compares the "yyyy-MM-" prefix, the first 8 characters, of the cell with that of
		// month.
		dayView.setTextColor(mContext.getResources().getColor(inMonth ? R.color.txt_color : R.color.txt_gray));
		v.findViewById(R.id.view_marker).setVisibility(markedDays.contains(date) ? View.VISIBLE : View.INVISIBLE);
		return v;
	}
}

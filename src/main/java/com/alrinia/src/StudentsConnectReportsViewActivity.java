/*
 * Displays a report as a table built in code from the rows handed over in the launching intent.
 * setLayoutId reads the serializable report list into a field, and initComponents finds the back
 * label and the container. prepareViews then passes the list to createTable, which turns each map
 * into one horizontal row of six equal-width cells and appends the finished table to the
 * container. The first map is drawn as the header row, and the back label closes the activity. The
 * view, tab, header and footer hooks of IjoomerSuperMaster return null or 0.
 */
package com.alrinia.src;

import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TableLayout;

import com.alrinia.common.classes.IjoomerSuperMaster;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class StudentsConnectReportsViewActivity extends IjoomerSuperMaster  {
	
	private IjoomerTextView textBack;
	private LinearLayout reportLayout;
	/**
	 * Report rows keyed by column name; the first entry supplies the header captions. It must be
	 * non-null before createTable runs, because createTable calls size() on it.
	 */
	private ArrayList<HashMap<String,String>> report;
	
	@SuppressWarnings("unchecked")
	@Override
	public int setLayoutId() {
		// The extra is read here, so the field is set whenever the layout id is requested. A
		// missing extra leaves it null, and the unchecked cast assumes a list of string maps.
		report = (ArrayList<HashMap<String,String>>)getIntent().getSerializableExtra("report");
		return R.layout.students_connect_report_view;
	}

	/**
	 * Returning null here and from the tab hooks below, and 0 from the id hooks, supplies no
	 * custom view, tab items, divider, header or footer to the base class.
	 */
	@Override
	public View setLayoutView() {
		return null;
	}

	@Override
	public String[] setTabItemNames() {
		return null;
	}

	@Override
	public int[] setTabItemOnDrawables() {
		return null;
	}

	@Override
	public int[] setTabItemOffDrawables() {
		return null;
	}

	@Override
	public int[] setTabItemPressDrawables() {
		return null;
	}

	@Override
	public int setTabItemLayoutId() {
		return 0;
	}

	@Override
	public int setTabBarDividerResId() {
		return 0;
	}

	@Override
	public int setHeaderLayoutId() {
		return 0;
	}

	@Override
	public int setFooterLayoutId() {
		return 0;
	}

	@Override
	public void initComponents() {
		textBack = (IjoomerTextView)findViewById(R.id.txtBack);
		// The container is a LinearLayout; createTable adds the generated table to it as a child.
		reportLayout = (LinearLayout)findViewById(R.id.report_table);
		
	}

	@Override
	public void prepareViews() {
		// Building the table needs both report, from setLayoutId, and reportLayout, from
		// initComponents.
		createTable(report);
	}

	@Override
	public void setActionListeners() {
		textBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Going back only finishes this activity; nothing is returned to the caller.
				StudentsConnectReportsViewActivity.this.finish();
			}
		});
		
	}

	@SuppressWarnings({ "deprecation", "rawtypes" })
	private void createTable(ArrayList<HashMap<String, String>> data){
		System.out.println("DATA"+data);
		// Each call creates one TableLayout and appends it, so a second call would add another
		// table below the first.
		TableLayout table = new TableLayout(this);
		TableLayout.LayoutParams tableParams = 
				new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
		// The margins are 10 pixels above and below the table, with none at the sides.
		tableParams.setMargins(0, 10, 0, 10);
		table.setLayoutParams(tableParams);
		
		HashMap<String,String> value;
		// Each map becomes one row. A list of three maps gives one header row and two data rows,
		// and an empty list attaches a table with no rows.
		for(int i=0;i<data.size(); i++){
			value = data.get(i);
			LinearLayout row = new LinearLayout(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 5, 0, 0);
			row.setLayoutParams(params);
			row.setOrientation(LinearLayout.HORIZONTAL);
			// Width 0 with weight 1.0 splits the row evenly, giving each of the six cells one
			// sixth. The same params object is shared by every cell in the row.
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
			// Index 0 is styled as the header, with the table_header background and h3 text; later
			// rows use table_cell and h2. Both branches read STUDENT_NAME, SUBJECT_GRADE,
			// TEACHER_USER_ID, SUBJECT_NAME, START_TIME and END_TIME in that order, so header and
			// data columns line up.
			if(i==0){
				IjoomerTextView studentName = new IjoomerTextView(this);
				studentName.setLayoutParams(textParams);
				studentName.setPadding(5, 10, 5, 10);
				studentName.setBackgroundResource(R.drawable.table_header);
				studentName.setGravity(Gravity.CENTER);
				studentName.setTextAppearance(this, R.style.ijoomer_textview_dark_h3);
				studentName.setText(value.get("STUDENT_NAME"));
				row.addView(studentName);
				
				IjoomerTextView subjectGrade = new IjoomerTextView(this);
				subjectGrade.setLayoutParams(textParams);
				subjectGrade.setPadding(5, 10, 5, 10);
				subjectGrade.setBackgroundResource(R.drawable.table_header);
				subjectGrade.setGravity(Gravity.CENTER);
				subjectGrade.setTextAppearance(this, R.style.ijoomer_textview_dark_h3);
				subjectGrade.setText(value.get("SUBJECT_GRADE"));
				row.addView(subjectGrade);
				
				IjoomerTextView teacherUserId = new IjoomerTextView(this);
				teacherUserId.setLayoutParams(textParams);
				teacherUserId.setPadding(5, 10, 5, 10);
				teacherUserId.setBackgroundResource(R.drawable.table_header);
				teacherUserId.setGravity(Gravity.CENTER);
				teacherUserId.setTextAppearance(this, R.style.ijoomer_textview_dark_h3);
				teacherUserId.setText(value.get("TEACHER_USER_ID"));
				row.addView(teacherUserId);
				IjoomerTextView subjectName = new IjoomerTextView(this);
				subjectName.setLayoutParams(textParams);
				subjectName.setPadding(5, 10, 5, 10);
				subjectName.setBackgroundResource(R.drawable.table_header);
				subjectName.setGravity(Gravity.CENTER);
				subjectName.setTextAppearance(this, R.style.ijoomer_textview_dark_h3);
				subjectName.setText(value.get("SUBJECT_NAME"));
				row.addView(subjectName);
				
				IjoomerTextView startTime = new IjoomerTextView(this);
				startTime.setLayoutParams(textParams);
				startTime.setPadding(5, 10, 5, 10);
				startTime.setBackgroundResource(R.drawable.table_header);
				startTime.setGravity(Gravity.CENTER);
				startTime.setTextAppearance(this, R.style.ijoomer_textview_dark_h3);
				startTime.setText(value.get("START_TIME"));
				row.addView(startTime);
				
				IjoomerTextView endTime = new IjoomerTextView(this);
				endTime.setLayoutParams(textParams);
				endTime.setPadding(5, 10, 5, 10);
				endTime.setBackgroundResource(R.drawable.table_header);
				endTime.setGravity(Gravity.CENTER);
				endTime.setTextAppearance(this, R.style.ijoomer_textview_dark_h3);
				endTime.setText(value.get("END_TIME"));
				row.addView(endTime);
				
			}else{
				IjoomerTextView studentName = new IjoomerTextView(this);
				studentName.setLayoutParams(textParams);
				studentName.setPadding(5, 10, 5, 10);
				studentName.setBackgroundResource(R.drawable.table_cell);
				studentName.setGravity(Gravity.CENTER);
				studentName.setTextAppearance(this, R.style.ijoomer_textview_dark_h2);
				studentName.setText(value.get("STUDENT_NAME"));
				row.addView(studentName);
				
				IjoomerTextView subjectGrade = new IjoomerTextView(this);
				subjectGrade.setLayoutParams(textParams);
				subjectGrade.setPadding(5, 10, 5, 10);
				subjectGrade.setBackgroundResource(R.drawable.table_cell);
				subjectGrade.setGravity(Gravity.CENTER);
				subjectGrade.setTextAppearance(this, R.style.ijoomer_textview_dark_h2);
				subjectGrade.setText(value.get("SUBJECT_GRADE"));
				row.addView(subjectGrade);
				
				IjoomerTextView teacherUserId = new IjoomerTextView(this);
				teacherUserId.setLayoutParams(textParams);
				teacherUserId.setPadding(5, 10, 5, 10);
				teacherUserId.setBackgroundResource(R.drawable.table_cell);
				teacherUserId.setGravity(Gravity.CENTER);
				teacherUserId.setTextAppearance(this, R.style.ijoomer_textview_dark_h2);
				teacherUserId.setText(value.get("TEACHER_USER_ID"));
				row.addView(teacherUserId);
				
				IjoomerTextView subjectName = new IjoomerTextView(this);
				subjectName.setLayoutParams(textParams);
				subjectName.setPadding(5, 10, 5, 10);
				subjectName.setBackgroundResource(R.drawable.table_cell);
				subjectName.setGravity(Gravity.CENTER);
				subjectName.setTextAppearance(this, R.style.ijoomer_textview_dark_h2);
				subjectName.setText(value.get("SUBJECT_NAME"));
				row.addView(subjectName);
				
				IjoomerTextView startTime = new IjoomerTextView(this);
				startTime.setLayoutParams(textParams);
				startTime.setPadding(5, 10, 5, 10);
				startTime.setBackgroundResource(R.drawable.table_cell);
				startTime.setGravity(Gravity.CENTER);
				startTime.setTextAppearance(this, R.style.ijoomer_textview_dark_h2);
				startTime.setText(value.get("START_TIME"));
				row.addView(startTime);
				
				IjoomerTextView endTime = new IjoomerTextView(this);
				endTime.setLayoutParams(textParams);
				endTime.setPadding(5, 10, 5, 10);
				endTime.setBackgroundResource(R.drawable.table_cell);
				endTime.setGravity(Gravity.CENTER);
				endTime.setTextAppearance(this, R.style.ijoomer_textview_dark_h2);
				endTime.setText(value.get("END_TIME"));
				row.addView(endTime);
			}
			
			// The row is added to the table only after all six cells are in place.
			table.addView(row);
		}
		// The table is attached once, after the loop, so all rows appear together.
		reportLayout.addView(table);	
	}

	/**
	 * Radio group changes are ignored on this screen.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		
	}

}

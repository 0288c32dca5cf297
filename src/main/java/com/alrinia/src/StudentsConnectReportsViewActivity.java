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

/**
 * Shows the rows passed in the "report" extra as a table. The tab, header and footer hooks return
 * null or 0; only the layout and the table are supplied.
 */
@SuppressWarnings("deprecation")
public class StudentsConnectReportsViewActivity extends IjoomerSuperMaster  {
	
	private IjoomerTextView textBack;
	private LinearLayout reportLayout;
	private ArrayList<HashMap<String,String>> report;
	
	@SuppressWarnings("unchecked")
	@Override
	public int setLayoutId() {
		// The extra must hold an ArrayList of HashMap<String,String>. Only the list type is
		// checked at this cast, so a wrong element type fails later, when createTable calls
		// data.get(i). Filling report here rather than in initComponents means prepareViews
		// depends on this method having run first.
		report = (ArrayList<HashMap<String,String>>)getIntent().getSerializableExtra("report");
		return R.layout.students_connect_report_view;
	}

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
		reportLayout = (LinearLayout)findViewById(R.id.report_table);
		
	}

	@Override
	public void prepareViews() {
		createTable(report);
	}

	@Override
	public void setActionListeners() {
		textBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				// Closes this screen and returns to the one that started it.
				StudentsConnectReportsViewActivity.this.finish();
			}
		});
		
	}

	@SuppressWarnings({ "deprecation", "rawtypes" })
	private void createTable(ArrayList<HashMap<String, String>> data){
		System.out.println("DATA"+data);
		TableLayout table = new TableLayout(this);
		TableLayout.LayoutParams tableParams = 
				new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
		// These margins and the paddings below are in pixels, not dp.
		tableParams.setMargins(0, 10, 0, 10);
		table.setLayoutParams(tableParams);
		
		HashMap<String,String> value;
		for(int i=0;i<data.size(); i++){
			value = data.get(i);
			// Each row is a horizontal LinearLayout, not a TableRow. TableLayout does not measure
			// these into shared columns, so cells line up only because every row has the same six
			// weighted cells in the same order.
			LinearLayout rows = new LinearLayout(this);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(0, 5, 0, 0);
			rows.setLayoutParams(params);
			rows.setOrientation(LinearLayout.HORIZONTAL);
			// A width of 0 with weight 1 splits the row evenly among its six cells. For example, a
			// 600 px row gives each cell 100 px, whatever its text length.
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
			// The first map is drawn as the header row, with the table_header background and the
			// h3 style. Its values are read with the same six keys as the data rows, so that map
			// must carry the column titles.
			if(i==0){
				// The column order is STUDENT_NAME, SUBJECT_GRADE, TEACHER_USER_ID, SUBJECT_NAME,
				// START_TIME, END_TIME. The else branch must repeat this order or the columns stop
				// matching the header.
				IjoomerTextView STUDENT_NAME = new IjoomerTextView(this);
				STUDENT_NAME.setLayoutParams(textParams);
				STUDENT_NAME.setPadding(5, 10, 5, 10);
				STUDENT_NAME.setBackgroundResource(R.drawable.table_header);
				STUDENT_NAME.setGravity(Gravity.CENTER);
				STUDENT_NAME.setTextAppearance(this, R.style.ijoomer_textview_dark_h3);
				STUDENT_NAME.setText(value.get("STUDENT_NAME"));
				rows.addView(STUDENT_NAME);
				
				IjoomerTextView SUBJECT_GRADE = new IjoomerTextView(this);
				SUBJECT_GRADE.setLayoutParams(textParams);
				SUBJECT_GRADE.setPadding(5, 10, 5, 10);
				SUBJECT_GRADE.setBackgroundResource(R.drawable.table_header);
				SUBJECT_GRADE.setGravity(Gravity.CENTER);
				SUBJECT_GRADE.setTextAppearance(this, R.style.ijoomer_textview_dark_h3);
				SUBJECT_GRADE.setText(value.get("SUBJECT_GRADE"));
				rows.addView(SUBJECT_GRADE);
				
				IjoomerTextView TEACHER_USER_ID = new IjoomerTextView(this);
				TEACHER_USER_ID.setLayoutParams(textParams);
				TEACHER_USER_ID.setPadding(5, 10, 5, 10);
				TEACHER_USER_ID.setBackgroundResource(R.drawable.table_header);
				TEACHER_USER_ID.setGravity(Gravity.CENTER);
				TEACHER_USER_ID.setTextAppearance(this, R.style.ijoomer_textview_dark_h3);
				TEACHER_USER_ID.setText(value.get("TEACHER_USER_ID"));
				rows.addView(TEACHER_USER_ID);
				IjoomerTextView SUBJECT_NAME = new IjoomerTextView(this);
				SUBJECT_NAME.setLayoutParams(textParams);
				SUBJECT_NAME.setPadding(5, 10, 5, 10);
				SUBJECT_NAME.setBackgroundResource(R.drawable.table_header);
				SUBJECT_NAME.setGravity(Gravity.CENTER);
				SUBJECT_NAME.setTextAppearance(this, R.style.ijoomer_textview_dark_h3);
				SUBJECT_NAME.setText(value.get("SUBJECT_NAME"));
				rows.addView(SUBJECT_NAME);
				
				IjoomerTextView START_TIME = new IjoomerTextView(this);
				START_TIME.setLayoutParams(textParams);
				START_TIME.setPadding(5, 10, 5, 10);
				START_TIME.setBackgroundResource(R.drawable.table_header);
				START_TIME.setGravity(Gravity.CENTER);
				START_TIME.setTextAppearance(this, R.style.ijoomer_textview_dark_h3);
				START_TIME.setText(value.get("START_TIME"));
				rows.addView(START_TIME);
				
				IjoomerTextView END_TIME = new IjoomerTextView(this);
				END_TIME.setLayoutParams(textParams);
				END_TIME.setPadding(5, 10, 5, 10);
				END_TIME.setBackgroundResource(R.drawable.table_header);
				END_TIME.setGravity(Gravity.CENTER);
				END_TIME.setTextAppearance(this, R.style.ijoomer_textview_dark_h3);
				END_TIME.setText(value.get("END_TIME"));
				rows.addView(END_TIME);
				
			}else{
				IjoomerTextView STUDENT_NAME = new IjoomerTextView(this);
				STUDENT_NAME.setLayoutParams(textParams);
				STUDENT_NAME.setPadding(5, 10, 5, 10);
				STUDENT_NAME.setBackgroundResource(R.drawable.table_cell);
				STUDENT_NAME.setGravity(Gravity.CENTER);
				STUDENT_NAME.setTextAppearance(this, R.style.ijoomer_textview_dark_h2);
				STUDENT_NAME.setText(value.get("STUDENT_NAME"));
				rows.addView(STUDENT_NAME);
				
				IjoomerTextView SUBJECT_GRADE = new IjoomerTextView(this);
				SUBJECT_GRADE.setLayoutParams(textParams);
				SUBJECT_GRADE.setPadding(5, 10, 5, 10);
				SUBJECT_GRADE.setBackgroundResource(R.drawable.table_cell);
				SUBJECT_GRADE.setGravity(Gravity.CENTER);
				SUBJECT_GRADE.setTextAppearance(this, R.style.ijoomer_textview_dark_h2);
				SUBJECT_GRADE.setText(value.get("SUBJECT_GRADE"));
				rows.addView(SUBJECT_GRADE);
				
				IjoomerTextView TEACHER_USER_ID = new IjoomerTextView(this);
				TEACHER_USER_ID.setLayoutParams(textParams);
				TEACHER_USER_ID.setPadding(5, 10, 5, 10);
				TEACHER_USER_ID.setBackgroundResource(R.drawable.table_cell);
				TEACHER_USER_ID.setGravity(Gravity.CENTER);
				TEACHER_USER_ID.setTextAppearance(this, R.style.ijoomer_textview_dark_h2);
				TEACHER_USER_ID.setText(value.get("TEACHER_USER_ID"));
				rows.addView(TEACHER_USER_ID);
				
				IjoomerTextView SUBJECT_NAME = new IjoomerTextView(this);
				SUBJECT_NAME.setLayoutParams(textParams);
				SUBJECT_NAME.setPadding(5, 10, 5, 10);
				SUBJECT_NAME.setBackgroundResource(R.drawable.table_cell);
				SUBJECT_NAME.setGravity(Gravity.CENTER);
				SUBJECT_NAME.setTextAppearance(this, R.style.ijoomer_textview_dark_h2);
				SUBJECT_NAME.setText(value.get("SUBJECT_NAME"));
				rows.addView(SUBJECT_NAME);
				
				IjoomerTextView START_TIME = new IjoomerTextView(this);
				START_TIME.setLayoutParams(textParams);
				START_TIME.setPadding(5, 10, 5, 10);
				START_TIME.setBackgroundResource(R.drawable.table_cell);
				START_TIME.setGravity(Gravity.CENTER);
				START_TIME.setTextAppearance(this, R.style.ijoomer_textview_dark_h2);
				START_TIME.setText(value.get("START_TIME"));
				rows.addView(START_TIME);
				
				IjoomerTextView END_TIME = new IjoomerTextView(this);
				END_TIME.setLayoutParams(textParams);
				END_TIME.setPadding(5, 10, 5, 10);
				END_TIME.setBackgroundResource(R.drawable.table_cell);
				END_TIME.setGravity(Gravity.CENTER);
				END_TIME.setTextAppearance(this, R.style.ijoomer_textview_dark_h2);
				END_TIME.setText(value.get("END_TIME"));
				rows.addView(END_TIME);
			}
			
			table.addView(rows);
		}
		reportLayout.addView(table);	
	}

	@Override
	public void onCheckedChanged(RadioGroup arg0, int arg1) {
		
	}

}

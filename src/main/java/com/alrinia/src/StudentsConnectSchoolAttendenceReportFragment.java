/*
 * Loads the school and student choices for one report, lets the user pick a student, a school and
 * a date range, then asks the server for an attendance report and opens the returned address in a
 * web view screen. GetReportData runs once from initComponents and fills the schools and students
 * lists and their spinners in the same order. GenerateReport later reads those lists by spinner
 * position to get the ids it sends, so it relies on that fetch having succeeded first. The
 * clickable labels only open the spinners and mirror their current choice as text.
 */
package com.alrinia.src;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Spinner;

import com.smart.framework.CustomAlertNeutral;
import com.smart.framework.SmartFragment;
import com.alrinia.caching.IjoomerCaching;
import com.alrinia.common.classes.IjoomerUtilities;
import com.alrinia.common.classes.IjoomerWebviewClient;
import com.alrinia.common.configuration.IjoomerApplicationConfiguration;
import com.alrinia.custom.interfaces.CustomDateClickListner;
import com.alrinia.customviews.IjoomerButton;
import com.alrinia.customviews.IjoomerTextView;
import com.alrinia.dubaitaxi.R;
import com.alrinia.library.ReportsDataProvider;
import com.alrinia.weservice.WebCallListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Attendance report ui handling and all action listener
 *
 */
public class StudentsConnectSchoolAttendenceReportFragment extends SmartFragment {

    /**
     * Keys into each parsed school or student map: CAPTION is the text shown in a spinner and
     * VALUE is the id sent when generating the report.
     */
    private final String VALUE = "value", CAPTION = "caption";
    private IjoomerCaching caching;
    /**
     * Stays empty when the no-argument constructor is used, so a recreated fragment requests its
     * core data with an empty report id.
     */
    private String REPORT_ID = "";
    private ReportsDataProvider reportsDataProvider;
    private IjoomerTextView txtBack, edtFrom, edtTo, select_school, select_student;
    private Spinner spinner_schools;
    private Spinner spinner_students;
    private IjoomerButton btnGenerate;
    /**
     * Parallel to the schools spinner's entries: index i here backs spinner position i, which
     * GenerateReport depends on.
     */
    private ArrayList<HashMap<String, String>> schools;
    private ArrayList<HashMap<String, String>> students;

    /**
     * The system makes the fragment with this one when it recreates the screen.
     */
    public StudentsConnectSchoolAttendenceReportFragment() {
    }

    /**
     * Paramterized constructor
     *
     * @param reportid
     */
    public StudentsConnectSchoolAttendenceReportFragment(String reportid) {
        // The id is used twice, once to fetch the spinner data and again when generating the
        // report.
        REPORT_ID = reportid;
    }

    /**
     * Set resource layout id from XML to inflate
     *
     * @return Layout resource id
     */
    @Override
    public int setLayoutId() {
        return R.layout.school_attendence_report_view;
    }

    /**
     * Set resource layout object
     *
     * @return Layout resource object
     */

    @Override
    public View setLayoutView() {
        return null;
    }

    /**
     * Initialize all view components of view (set object of all view's declared in layout) and other core/global components which helps to
     * webservice calling and data caching.
     *
     * @param mView - inflated (this) view from method onCreateView
     */
    @Override
    public void initComponents(View mView) {

        // Both helpers take the host activity, so they can only be built once the fragment is
        // attached.
        caching = new IjoomerCaching(getActivity());
        reportsDataProvider = new ReportsDataProvider(getActivity());
        txtBack = (IjoomerTextView) mView.findViewById(R.id.txtBack);
        /* school */
        select_school = (IjoomerTextView) mView.findViewById(R.id.select_school);
        select_student = (IjoomerTextView) mView.findViewById(R.id.select_student);
        spinner_schools = (Spinner) mView.findViewById(R.id.schools_spinner);
        spinner_students = (Spinner) mView.findViewById(R.id.students_spinner);
        edtFrom = (IjoomerTextView) mView.findViewById(R.id.edtFromTime);
        // Both ends of the range start as the current date in the shared date-time format, so the
        // user only edits the ends they want changed.
        edtFrom.setText(getCurrentDate(IjoomerApplicationConfiguration.sdateTimeFormat));
        edtTo = (IjoomerTextView) mView.findViewById(R.id.edtToTime);
        edtTo.setText(getCurrentDate(IjoomerApplicationConfiguration.sdateTimeFormat));
        btnGenerate = (IjoomerButton) mView.findViewById(R.id.btnGenerate);
        // The request is asynchronous: the spinners stay empty until its callback runs, and
        // listeners are attached later in setActionListeners.
        GetReportData(REPORT_ID);

    }

    /**
     * Prepare view objects by settings some default values or operations etc.
     *
     * @param mView - inflated (this) view from method onCreateView
     */
    @Override
    public void prepareViews(View mView) {

    }

    /**
     * Sets view listeners and action listeners handling
     *
     * @param mView - inflated (this) view from method onCreateView
     */
    @Override
    public void setActionListeners(View mView) {
        // The label stands in for the spinner: tapping it opens the spinner's own dropdown, and
        // the item listener below writes the choice back into the label.
        select_school.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinner_schools.performClick();
            }
        });
        select_student.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinner_students.performClick();
            }
        });
        edtFrom.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The picker opens on the field's current text, and the picked value is written
                // back in the same format, so the text stays parseable by the next picker and is
                // sent as is in GenerateReport.
                IjoomerUtilities.getDateTimeDialog(
                        IjoomerApplicationConfiguration.sdateTimeFormat,
                        edtFrom.getText().toString(), new CustomDateClickListner() {

                            @Override
                            public void onClick(String value,
                                                Calendar calendar) {
                                edtFrom.setText(value);
                            }
                        });

            }
        });
        edtTo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                IjoomerUtilities.getDateTimeDialog(
                        IjoomerApplicationConfiguration.sdateTimeFormat,
                        edtTo.getText().toString(), new CustomDateClickListner() {

                            @Override
                            public void onClick(String value,
                                                Calendar calendar) {
                                edtTo.setText(value);
                            }
                        });

            }
        });
        spinner_schools.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Position 0 counts as no choice and clears the label. For example, with captions
                // at positions 0, 1 and 2, picking 2 shows its caption while picking 0 blanks the
                // label.
                if (pos > 0) {
                    select_school.setText(spinner_schools.getSelectedItem().toString());
                } else {
                    select_school.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinner_students.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                if (pos > 0) {
                    select_student.setText(spinner_students.getSelectedItem().toString());
                } else {
                    select_student.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Back closes the whole host activity, not just this fragment.
        txtBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                getActivity().finish();

            }
        });
        btnGenerate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean validationFlag = true;
                // Only the student choice is checked. A student at position 0, or none while the
                // list is not loaded, counts as nothing selected.
                if (spinner_students.getSelectedItemPosition() <= 0) {
                    validationFlag = false;
                }
                if (validationFlag) {
                    // The report type and extra arguments are sent empty from this screen.
                    GenerateReport(REPORT_ID, "", "");
                } else {
                    /**
                     * Ask the user to select a student first
                     */
                    IjoomerUtilities.getCustomOkDialog(getString(R.string.school_attendance_report_title),
                            getString(R.string.plz_select_student),
                            getString(R.string.ok), R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {
                                @Override
                                public void NeutralMethod() {
                                }
                            });

                }

            }
        });
    }

    /**
     * Get Report data from server and bind schools and students list to spinner
     *
     * @param report_id
     */
    private void GetReportData(String report_id) {
        // The loading dialog's bar follows the request's progress updates.
        final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_sending_request));
        reportsDataProvider.getReportCoreData(report_id, new WebCallListener() {

            @Override
            public void onProgressUpdate(int progressCount) {
                proSeekBar.setProgress(progressCount);

            }

            @Override
            public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> records, Object extraData) {
                try {
                    // Any other code leaves both spinners without an adapter, so the selected
                    // student position stays at -1 and Generate keeps asking for a student.
                    if (responseCode == 200) {
                        ((StudentsConnectMasterActivity) getActivity()).updateHeader(reportsDataProvider.getNotificationData());
                        // The first record's "school" field holds JSON array text. Each parsed
                        // entry becomes a map that is read by CAPTION here and by VALUE in
                        // GenerateReport.
                        schools = caching.parseData(new JSONArray(records.get(0).get("school")));
                        ArrayList<String> schools_list = new ArrayList<String>();
                        // Captions are added in list order, so spinner position i always shows
                        // schools.get(i).
                        for (int i = 0; i < schools.size(); i++) {
                            schools_list.add(schools.get(i).get(CAPTION));
                        }
                        spinner_schools.setAdapter(IjoomerUtilities.getSpinnerAdapter(schools_list));

                        // Built exactly like the schools, from the same first record's "student"
                        // field.
                        students = caching.parseData(new JSONArray(records.get(0).get("student")));
                        ArrayList<String> students_list = new ArrayList<String>();
                        for (int i = 0; i < students.size(); i++) {
                            students_list.add(students.get(i).get(CAPTION));
                        }
                        spinner_students.setAdapter(IjoomerUtilities.getSpinnerAdapter(students_list));
                    }
                } catch (Exception e) {

                }
            }
        });

    }

    /**
     * Get Generate Report and open it to webview
     *
     * @param report_id
     * @param rType
     * @param args
     */
    private void GenerateReport(String report_id, String rType, String args) {
        final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_sending_request));
        // The ids are looked up by each spinner's current position in the lists built by
        // GetReportData. The dates go as the displayed strings, in the shared date-time format.
        reportsDataProvider.GenerateAttendanceReport(report_id, students.get(spinner_students.getSelectedItemPosition()).get(VALUE),
                schools.get(spinner_schools.getSelectedItemPosition()).get(VALUE),
                edtFrom.getText().toString(), edtTo.getText().toString(), rType, args,
                new WebCallListener() {

                    @Override
                    public void onProgressUpdate(int progressCount) {
                        proSeekBar.setProgress(progressCount);

                    }

                    @Override
                    public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> records, Object extraData) {
                        // A non-200 response opens nothing and shows no message.
                        if (responseCode == 200) {
                            try {
                                // The web view screen receives its tab icons and caption as a JSON
                                // string under "IN_OBJ", and the report address from the first
                                // record's "record" field.
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("tab", R.drawable.reports_tab);
                                jsonObject.put("tab_active", R.drawable.reports_tab_active);
                                jsonObject.put("itemcaption", "Reports");
                                Intent intent = new Intent(getActivity(), IjoomerWebviewClient.class);
                                intent.putExtra("IN_OBJ", jsonObject.toString());
                                intent.putExtra("url", records.get(0).get("record"));
                                intent.putExtra("title", getString(R.string.school_attendance_report_title));
                                getActivity().startActivity(intent);
                            } catch (Exception e) {

                            }

                        }

                    }
                });

    }
}

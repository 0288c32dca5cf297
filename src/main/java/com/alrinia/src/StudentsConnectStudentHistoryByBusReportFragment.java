/*
 * Drives a report screen where the user picks a school, one of its buses and, when that bus has
 * any, a tag, plus a from and a to date-time, then asks the server for a history report. At setup
 * it fetches a nested list into CORE_DATA: each school entry holds its vehicles as a JSON array
 * string, and each vehicle holds its tags the same way. Spinner positions match those list indexes
 * one to one, so each listener re-parses the JSON of the current school or bus and reads by
 * position. Generate sends the chosen ids and dates and, on a 200 reply, opens the returned record
 * URL in a web view.
 */
package com.alrinia.src;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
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

public class StudentsConnectStudentHistoryByBusReportFragment extends SmartFragment {

    /**
     * The select_* labels sit over the spinners: tapping a label opens its spinner, and choosing a
     * non-empty entry copies that entry's text into the label.
     */
    private IjoomerTextView txtBack, select_school, select_bus, select_tag, edtFromTime, edtToTime;
    private IjoomerCaching caching;
    private ReportsDataProvider reportsDataProvider;
    private LinearLayout tagsLayout;
    private View tags_divider;
    private Spinner spinner_schools;
    private Spinner spinner_buses;
    private Spinner spinner_tags;
    /**
     * Parsed school list from the core-data call, read for "caption", "value" and "vehicles"; it
     * stays null until that call returns 200, and every lookup in the listeners assumes it has
     * loaded.
     */
    private ArrayList<HashMap<String, String>> CORE_DATA;
    private IjoomerButton btnGenerate;
    /**
     * Sent both with the core-data request and as the "reportID" field of Generate; it stays empty
     * when the no-argument constructor is used.
     */
    private String REPORT_ID = "";

    /**
     * The system makes the fragment with this one when it recreates the screen.
     */
    public StudentsConnectStudentHistoryByBusReportFragment() {
    }

    public StudentsConnectStudentHistoryByBusReportFragment(String reportid) {
        REPORT_ID = reportid;
    }

    @Override
    public int setLayoutId() {
        return R.layout.students_history_by_bus_view;
    }

    @Override
    public View setLayoutView() {
        return null;
    }

    @Override
    public void initComponents(View currentView) {
        // caching turns the nested JSON array strings into lists of maps throughout, and
        // reportsDataProvider makes both server calls.
        caching = new IjoomerCaching(getActivity());
        reportsDataProvider = new ReportsDataProvider(getActivity());

        txtBack = (IjoomerTextView) currentView.findViewById(R.id.txtBack);

        select_school = (IjoomerTextView) currentView.findViewById(R.id.select_school);
        select_bus = (IjoomerTextView) currentView.findViewById(R.id.select_bus);
        select_tag = (IjoomerTextView) currentView.findViewById(R.id.select_tag);

        spinner_schools = (Spinner) currentView.findViewById(R.id.schools_spinner);
        spinner_buses = (Spinner) currentView.findViewById(R.id.buses_spinner);
        tagsLayout = (LinearLayout) currentView.findViewById(R.id.tagsLayout);
        tags_divider = currentView.findViewById(R.id.tags_divider);
        spinner_tags = (Spinner) currentView.findViewById(R.id.tags_spinner);

        edtFromTime = (IjoomerTextView) currentView.findViewById(R.id.edtFromTime);
        // Both date fields start at the current date-time in sdateTimeFormat, the same format
        // handed to the picker dialogs; Generate sends their text as "fdt" and "tdt".
        edtFromTime.setText(getCurrentDate(IjoomerApplicationConfiguration.sdateTimeFormat));

        edtToTime = (IjoomerTextView) currentView.findViewById(R.id.edtToTime);
        edtToTime.setText(getCurrentDate(IjoomerApplicationConfiguration.sdateTimeFormat));

        btnGenerate = (IjoomerButton) currentView.findViewById(R.id.btnGenerate);

        // The spinners get adapters only in this request's callback, so until it returns the
        // pickers are empty and Generate fails its bus check.
        GetReportData(REPORT_ID);
    }

    @Override
    public void prepareViews(View currentView) {
    }

    @Override
    public void setActionListeners(View currentView) {

        // Each label passes its tap to the matching spinner, so the dropdown opens from the label.
        select_school.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                spinner_schools.performClick();
            }
        });

        select_bus.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                spinner_buses.performClick();
            }
        });

        select_tag.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                spinner_tags.performClick();
            }
        });

        edtFromTime.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                // The picker is seeded with the field's current text, and whatever value it
                // reports replaces that text.
                IjoomerUtilities.getDateTimeDialog(IjoomerApplicationConfiguration.sdateTimeFormat, edtFromTime.getText().toString(), new CustomDateClickListner() {

                    @Override
                    public void onClick(String value, Calendar cal) {
                        edtFromTime.setText(value);

                    }
                });
            }
        });
        edtToTime.setOnClickListener(new View.OnClickListener() {

            public void onClick(View view) {
                IjoomerUtilities.getDateTimeDialog(IjoomerApplicationConfiguration.sdateTimeFormat, edtToTime.getText().toString(), new CustomDateClickListner() {

                    @Override
                    public void onClick(String value, Calendar cal) {
                        edtToTime.setText(value);

                    }
                });
            }
        });

        // Position 0 of each spinner is the empty "nothing selected" entry
        spinner_schools.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    select_school.setText(spinner_schools.getSelectedItem().toString());
                    try {
                        // The chosen school's vehicles JSON is parsed and each "captions" value
                        // becomes a bus entry, so bus position i is vehicles index i; for example,
                        // vehicles [A, B] give A at position 0 and B at position 1.
                        ArrayList<HashMap<String, String>> vehicles = caching.parseData(new JSONArray(CORE_DATA.get(position).get("vehicles")));
                        ArrayList<String> buses_list = new ArrayList<String>();
                        if (vehicles != null && vehicles.size() > 0) {
                            for (int i = 0; i < vehicles.size(); i++) {
                                buses_list.add(vehicles.get(i).get("captions"));
                            }
                        }
                        spinner_buses.setAdapter(IjoomerUtilities.getSpinnerAdapter(buses_list));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Going back to the empty entry clears the label and brings back that entry's
                    // bus list, the one Generate then reads.
                    select_school.setText("");
                    try {
                        ArrayList<String> buses_list = new ArrayList<String>();
                        for (HashMap<String, String> vehicle : caching.parseData(new JSONArray(CORE_DATA.get(0).get("vehicles")))) {
                            buses_list.add(vehicle.get("captions"));
                        }
                        spinner_buses.setAdapter(IjoomerUtilities.getSpinnerAdapter(buses_list));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner_buses.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position > 0) {
                    select_bus.setText(spinner_buses.getSelectedItem().toString());
                    try {
                        // Vehicles are parsed again from the selected school rather than kept, and
                        // the bus position indexes straight into them to reach that bus's "tags"
                        // JSON.
                        ArrayList<HashMap<String, String>> vehicles = caching.parseData(new JSONArray(CORE_DATA.get(spinner_schools.getSelectedItemPosition())
                                .get("vehicles")));
                        ArrayList<HashMap<String, String>> tags = caching.parseData(new JSONArray(vehicles.get(position).get("tags")));
                        ArrayList<String> tags_list = new ArrayList<String>();

                        // The tag row shows only when the first tag entry has fields; otherwise
                        // it hides and the tag list stays empty.
                        if (tags != null && tags.size() > 0 && tags.get(0).size() > 0) {
                            tags_divider.setVisibility(View.VISIBLE);
                            tagsLayout.setVisibility(View.VISIBLE);
                            for (int i = 0; i < tags.size(); i++) {
                                // Tag position i is tags index i, which is the lookup Generate
                                // relies on.
                                tags_list.add(tags.get(i).get("captions"));
                            }
                        } else {
                            tags_divider.setVisibility(View.GONE);
                            tagsLayout.setVisibility(View.GONE);
                        }

                        // The tag adapter is replaced on both paths, so a bus without tags leaves
                        // an empty tag spinner, which Generate does not read while the row is
                        // hidden.
                        spinner_tags.setAdapter(IjoomerUtilities.getSpinnerAdapter(tags_list));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    // Only the label is cleared; the tag spinner and tag row keep what the last
                    // non-empty bus set.
                    select_bus.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinner_tags.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // As with the other spinners, position 0 counts as no tag and blanks the label.
                if (position > 0) {
                    select_tag.setText(spinner_tags.getSelectedItem().toString());
                } else {
                    select_tag.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        txtBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Back closes the whole host activity, not only this fragment.
                getActivity().finish();
            }
        });

        btnGenerate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean validationFlag = true;

                // Only the bus is checked: position 0 is the empty entry, and -1 means the spinner
                // has no adapter or items yet. School and tag may stay at position 0.
                if (spinner_buses.getSelectedItemPosition() <= 0) {
                    validationFlag = false;
                }

                if (validationFlag) {
                    try {
                        // With the school spinner at position 0 this reads entry 0's buses, the
                        // same list the school listener restores for that position.
                        ArrayList<HashMap<String, String>> vehicles = caching.parseData(new JSONArray(CORE_DATA.get(spinner_schools.getSelectedItemPosition())
                                .get("vehicles")));
                        // A tag id is sent only while the tag row is visible; otherwise "tid"
                        // goes out as an empty string.
                        if (tagsLayout.getVisibility() == View.VISIBLE) {
                            ArrayList<HashMap<String, String>> tags = caching.parseData(new JSONArray(vehicles.get(spinner_buses.getSelectedItemPosition())
                                    .get("tags")));

                            // Example: bus position 2 and tag position 1 send vehicles[2]'s
                            // "value" as vid and its "captions" as vtext, and tags[1]'s "value" as
                            // tid; with the tag spinner at 0, tags[0]'s value is sent.
                            GenerateReport(CORE_DATA.get(spinner_schools.getSelectedItemPosition()).get("value"), vehicles.get(
                                    spinner_buses.getSelectedItemPosition()).get("value"),
                                    vehicles.get(spinner_buses.getSelectedItemPosition()).get("captions"), tags.get(spinner_tags
                                            .getSelectedItemPosition())
                                            .get("value"));
                        } else {
                            GenerateReport(CORE_DATA.get(spinner_schools.getSelectedItemPosition()).get("value"), vehicles.get(
                                    spinner_buses.getSelectedItemPosition()).get("value"),
                                    vehicles.get(spinner_buses.getSelectedItemPosition()).get("captions"), "");

                        }

                    } catch (Exception e) {
                    }
                } else {
                    // Shown when no bus is chosen; its OK handler does nothing, so the form keeps
                    // its entries.
                    IjoomerUtilities.getCustomOkDialog(getString(R.string.student_history_by_bus_title), getString(R.string.plz_select_bus_tags),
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
     * Builds the request from REPORT_ID, the vehicle id and caption, the tag id and the two date
     * texts exactly as shown, then posts it through the provider.
     */
    private void GenerateReport(String school_id, String vehicle_id, String vehicle_captions, String tag_id) {

        HashMap<String, String> submitdata = new HashMap<>();
        submitdata.put("reportID", REPORT_ID);
        submitdata.put("vid", vehicle_id);
        submitdata.put("vtext", vehicle_captions);
        submitdata.put("tid", tag_id);
        submitdata.put("fdt", edtFromTime.getText().toString());
        submitdata.put("tdt", edtToTime.getText().toString());

        // The loading dialog's progress bar follows onProgressUpdate from the web call.
        final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_sending_request));

        reportsDataProvider.GenerateHistoryReport(submitdata, new WebCallListener() {

            @Override
            public void onProgressUpdate(int progressCount) {
                proSeekBar.setProgress(progressCount);
            }

            @Override
            public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object extra) {
                // Only a 200 reply acts; on any other code, or an exception while building the
                // intent, the screen stays as it is and no message appears.
                if (responseCode == 200) {

                    try {
                        // IN_OBJ carries drawable resource ids and a caption for the web view's
                        // tab, while the report itself is the URL in the first row's "record"
                        // field.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("tab", R.drawable.reports_tab);
                        jsonObject.put("tab_active", R.drawable.reports_tab_active);
                        jsonObject.put("itemcaption", "Reports");
                        Intent intent = new Intent(getActivity(), IjoomerWebviewClient.class);
                        intent.putExtra("IN_OBJ", jsonObject.toString());
                        intent.putExtra("url", data.get(0).get("record"));
                        intent.putExtra("title", getString(R.string.student_history_by_bus_title));
                        getActivity().startActivity(intent);
                    } catch (Exception e) {

                    }
                }
            }
        });

    }

    private void GetReportData(String report_id) {
        // As in GenerateReport, the dialog's progress follows the call's progress updates.
        final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_sending_request));
        reportsDataProvider.getHistoryReportCoreData(report_id, new WebCallListener() {

            @Override
            public void onProgressUpdate(int progressCount) {
                proSeekBar.setProgress(progressCount);
            }

            @Override
            public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object extra) {
                try {
                    // On 200 the host is cast to StudentsConnectMasterActivity for its header
                    // update, then the first row's "data" field, a JSON array string, is parsed
                    // into CORE_DATA.
                    if (responseCode == 200) {
                        ((StudentsConnectMasterActivity) getActivity()).updateHeader(reportsDataProvider.getNotificationData());
                        CORE_DATA = caching.parseData(new JSONArray(data.get(0).get("data")));

                        ArrayList<String> schools_list = new ArrayList<String>();
                        for (int i = 0; i < CORE_DATA.size(); i++) {
                            // Schools are captioned by "caption", while vehicles and tags use
                            // "captions"; school position i is CORE_DATA index i, so three entries
                            // give three items.
                            schools_list.add(CORE_DATA.get(i).get("caption"));
                        }
                        spinner_schools.setAdapter(IjoomerUtilities.getSpinnerAdapter(schools_list));

                        // The bus list starts from entry 0, the entry that school position 0
                        // stands for.
                        ArrayList<HashMap<String, String>> vehicles = caching.parseData(new JSONArray(CORE_DATA.get(0).get("vehicles")));

                        ArrayList<String> buses_list = new ArrayList<String>();
                        if (vehicles != null && vehicles.size() > 0) {
                            for (int i = 0; i < vehicles.size(); i++) {
                                buses_list.add(vehicles.get(i).get("captions"));
                            }
                        }
                        spinner_buses.setAdapter(IjoomerUtilities.getSpinnerAdapter(buses_list));

                    }
                } catch (Exception e) {
                    // A parse or cast failure is only printed, and the spinners keep whatever
                    // adapters they already had.
                    e.printStackTrace();
                }
            }
        });
    }
}

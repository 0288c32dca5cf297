/*
 * Lets the user pick a school, one of its buses and a from and to time, then requests a
 * status-by-bus report and opens the returned URL in a web view. GetReportData loads CORE_DATA,
 * where each school entry's "caption" fills the school spinner and its "vehicles" field holds a
 * JSON array of buses. Choosing a school fills the bus spinner from that entry. Generate then
 * finds the chosen school and bus by spinner position in those same lists, so spinner order must
 * match list order. Position 0 in both spinners counts as no choice.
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

public class StudentsConnectStudentStatusByBusReportFragment extends SmartFragment {
    /**
     * Sent to both the core data load and the report request; the constructor that takes reportid
     * sets it.
     */
    private String REPORT_ID = "";
    /**
     * This label and select_bus are tappable labels that open their spinner and show its chosen
     * item.
     */
    private IjoomerTextView select_school;
    private IjoomerTextView select_bus;
    private Spinner spinner_schools;
    private Spinner spinner_buses;
    private ReportsDataProvider reportsDataProvider;
    private IjoomerTextView edtFromTime;
    private IjoomerTextView edtToTime;
    private IjoomerTextView txtBack;
    private IjoomerButton btnGenerate;

    // report data block
    private ArrayList<HashMap<String, String>> CORE_DATA;
    /**
     * Used here only for parseData, which turns a JSONArray into a list of string maps.
     */
    private IjoomerCaching caching;

    /**
     * The system makes the fragment with this one when it recreates the screen.
     */
    public StudentsConnectStudentStatusByBusReportFragment() {
    }

    public StudentsConnectStudentStatusByBusReportFragment(String reportid) {
        REPORT_ID = reportid;
    }

    @Override
    public int setLayoutId() {
        return R.layout.students_status_by_bus_view;
    }

    @Override
    public View setLayoutView() {
        return null;
    }

    @Override
    public void initComponents(View currentView) {
        caching = new IjoomerCaching(getActivity());
        reportsDataProvider = new ReportsDataProvider(getActivity());
        txtBack = (IjoomerTextView) currentView.findViewById(R.id.txtBack);
        select_school = (IjoomerTextView) currentView.findViewById(R.id.select_school);
        select_bus = (IjoomerTextView) currentView.findViewById(R.id.select_bus);
        spinner_schools = (Spinner) currentView.findViewById(R.id.schools_spinner);
        spinner_buses = (Spinner) currentView.findViewById(R.id.buses_spinner);
        edtFromTime = (IjoomerTextView) currentView.findViewById(R.id.edtFromTime);
        // Both times start as the current date in sdateTimeFormat, the format the date-time
        // dialogs also use, so a report can be generated without touching either field.
        edtFromTime.setText(getCurrentDate(IjoomerApplicationConfiguration.sdateTimeFormat));
        edtToTime = (IjoomerTextView) currentView.findViewById(R.id.edtToTime);
        edtToTime.setText(getCurrentDate(IjoomerApplicationConfiguration.sdateTimeFormat));
        btnGenerate = (IjoomerButton) currentView.findViewById(R.id.btnGenerate);

        GetReportData(REPORT_ID);
    }

    @Override
    public void prepareViews(View currentView) {

    }

    @Override
    public void setActionListeners(View currentView) {
        // A tap on the label opens the spinner's own selection list.
        select_school.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                spinner_schools.performClick();
            }
        });

        select_bus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                spinner_buses.performClick();

            }
        });

        edtFromTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog opens at the field's current text and writes the picked value back in
                // sdateTimeFormat. The field's text is what GenerateReport sends as fdt, and the
                // To field below is sent as tdt.
                IjoomerUtilities.getDateTimeDialog(IjoomerApplicationConfiguration.sdateTimeFormat, edtFromTime.getText().toString(), new CustomDateClickListner() {

                    @Override
                    public void onClick(String value, Calendar calendar) {
                        edtFromTime.setText(value);
                    }
                });
            }
        });

        edtToTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IjoomerUtilities.getDateTimeDialog(IjoomerApplicationConfiguration.sdateTimeFormat, edtToTime.getText().toString(), new CustomDateClickListner() {

                    @Override
                    public void onClick(String value, Calendar calendar) {
                        edtToTime.setText(value);
                    }
                });
            }
        });

        spinner_schools.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // pos indexes CORE_DATA directly, so the school spinner must keep CORE_DATA order.
                // Position 0 clears the label and brings back that entry's bus list.
                if (pos > 0) {
                    select_school.setText(spinner_schools.getSelectedItem().toString());

                    try {
                        // The school's buses are kept as a JSON string under "vehicles" and are
                        // parsed again on each selection. For example, picking position 2 lists
                        // the "captions" of CORE_DATA entry 2's vehicles in their stored order. A
                        // parse failure is printed and leaves the previous bus adapter in place.
                        ArrayList<HashMap<String, String>> vehicles = caching.parseData(new JSONArray(CORE_DATA.get(pos).get("vehicles")));
                        System.out.println("DATA" + vehicles);
                        ArrayList<String> buses_list = new ArrayList<String>();
                        if (vehicles != null && vehicles.size() > 0) {
                            for (int i = 0; i < vehicles.size(); i++) {
                                buses_list.add(vehicles.get(i).get("captions"));
                            }
                        }
                        // Replacing the adapter swaps the bus choices for this school's list, so
                        // bus positions now index this entry's vehicles.
                        spinner_buses.setAdapter(IjoomerUtilities.getSpinnerAdapter(buses_list));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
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
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Position 0 clears the bus label, which matches the Generate check that rejects
                // position 0 and below.
                if (pos > 0) {
                    select_bus.setText(spinner_buses.getSelectedItem().toString());
                } else {
                    select_bus.setText("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btnGenerate.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                boolean validationFlag = true;

                // getSelectedItemPosition returns 0 for the first entry and -1 when nothing is
                // selected. Both fail here and show the select-bus dialog instead of a request.
                if (spinner_buses.getSelectedItemPosition() <= 0) {
                    validationFlag = false;
                }

                if (validationFlag) {

                    try {
                        // Both spinner positions index the lists directly. School position 2 with
                        // bus position 1 reads CORE_DATA entry 2, parses its vehicles, and passes
                        // vehicle 1's "value" as the vehicle id and its "captions" as the text.
                        // Any exception here, such as a position past the end of a list, is
                        // dropped and no request is sent.
                        ArrayList<HashMap<String, String>> vehicles = caching.parseData(new JSONArray(CORE_DATA.get(spinner_schools.getSelectedItemPosition()).get("vehicles")));

                        GenerateReport(CORE_DATA.get(spinner_schools.getSelectedItemPosition()).get("value"), vehicles.get(spinner_buses.getSelectedItemPosition()).get("value"), vehicles.get(spinner_buses.getSelectedItemPosition()).get("captions"));
                    } catch (Exception e) {

                    }

                } else {
                    IjoomerUtilities.getCustomOkDialog(getString(R.string.student_status_by_bus_title), getString(R.string.plz_select_bus_tags), getString(R.string.ok), R.layout.ijoomer_ok_dialog, new CustomAlertNeutral() {

                        @Override
                        public void NeutralMethod() {
                        }
                    });
                }
            }
        });

        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });
    }

    /**
     * Builds the request from REPORT_ID, the vehicle id and caption, and both time fields exactly
     * as displayed, under the keys reportID, vid, vtext, fdt and tdt.
     */
    private void GenerateReport(String school_id, String vehicle_id, final String vehicle_captions) {
        HashMap<String, String> submitdata = new HashMap<String, String>();
        submitdata.put("reportID", REPORT_ID);
        submitdata.put("vid", vehicle_id);
        submitdata.put("vtext", vehicle_captions);
        submitdata.put("fdt", edtFromTime.getText().toString());
        submitdata.put("tdt", edtToTime.getText().toString());

        final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_sending_request));

        reportsDataProvider.GenerateStatusReport(submitdata, new WebCallListener() {

            @Override
            public void onProgressUpdate(int progressCount) {
                proSeekBar.setProgress(progressCount);
            }

            @Override
            public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object response) {
                // Only code 200 leads on to the web view.
                if (responseCode == 200) {
                    try {
                        final JSONObject jsonObject = new JSONObject();
                        // These IN_OBJ extras give the web view screen the reports tab icons and
                        // caption.
                        jsonObject.put("tab", R.drawable.reports_tab);
                        jsonObject.put("tab_active", R.drawable.reports_tab_active);
                        jsonObject.put("itemcaption", "Reports");

                        Intent intent = new Intent(getActivity(), IjoomerWebviewClient.class);

                        intent.putExtra("IN_OBJ", jsonObject.toString());
                        // The URL comes from "record" in the first row. Empty data throws inside
                        // the try, so no viewer opens.
                        intent.putExtra("url", data.get(0).get("record"));
                        intent.putExtra("title", getString(R.string.student_status_by_bus_title));

                        getActivity().startActivity(intent);

                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    /**
     * Loads the school and bus data for report_id. The first row's "data" field is a JSON array
     * string, parsed into CORE_DATA entries that carry "caption", "value" and "vehicles". Spinner
     * positions later index CORE_DATA, so the school list below is built from it in the same
     * order.
     */
    private void GetReportData(String report_id) {
        final SeekBar proSeekBar = IjoomerUtilities.getLoadingDialog(getString(R.string.dialog_loading_sending_request));

        reportsDataProvider.getHistoryReportCoreData(report_id, new WebCallListener() {

            @Override
            public void onProgressUpdate(int progressCount) {
                proSeekBar.setProgress(progressCount);
            }

            @Override
            public void onCallComplete(int responseCode, String errorMessage, ArrayList<HashMap<String, String>> data, Object response) {

                // responseCode is not checked. Any failure reading data is caught and printed,
                // and the spinners stay unfilled.
                try {
                    ((StudentsConnectMasterActivity) (getActivity())).updateHeader(reportsDataProvider.getNotificationData());

                    CORE_DATA = caching.parseData(new JSONArray(data.get(0).get("data")));

                    ArrayList<String> schools_list = new ArrayList<String>();

                    for (int i = 0; i < CORE_DATA.size(); i++) {
                        schools_list.add(CORE_DATA.get(i).get("caption"));
                    }

                    // Spinner position i now shows the caption of CORE_DATA entry i, which the
                    // selection listener and Generate rely on.
                    spinner_schools.setAdapter(IjoomerUtilities.getSpinnerAdapter(schools_list));

                    // Prefills the buses from entry 0 because the school spinner starts at
                    // position 0.
                    ArrayList<HashMap<String, String>> vehicles = caching.parseData(new JSONArray(CORE_DATA.get(0).get("vehicles")));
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
            }
        });
    }
}

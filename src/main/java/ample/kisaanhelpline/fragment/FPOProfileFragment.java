/*
 * Edits the FPO record of the logged-in user: its name, licence numbers, registration number and
 * date, and business activity. onCreateView finds the fields and attaches the date-picker and
 * submit listeners. It then loads the stored values into the form from the FPO_profile_data
 * endpoint. Submitting posts the edited fields with the stored user id to that same endpoint and,
 * when the reply's status is true, returns to the profile screen through MainActivity. The from*
 * fields hold the picker's current choice and are shared by the dialog's opening and its callback.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class FPOProfileFragment extends Fragment {
    private Activity activity;
    private ProgressDialog progress;
    /**
     * Starting values for the picker. Each pick overwrites them, so the dialog reopens at the last
     * chosen date. fromMonth is kept zero-based, as DatePicker reports it.
     */
    private int fromYear = 1997;
    private int fromMonth = 1;
    private int fromDay = 1;
    private AppBase base;
    private EditText etFPOName, etSeedLicenseNo, etRegistrationNumber, etRegistrationDate,
            etPesticideLicecnseNo, etFertilizerLicecnseNo, etBusinessActivity;

    private TextInputLayout tilFPOName, tilSeedLicenseNo, tilRegistrationNumber, tilRegistrationDate,
            tilPesticideNo, tilBusinessActivity, tilFertilizerLicenseNo;

    /**
     * One listener shared by every picker opened from the registration date field.
     */
    private DatePickerDialog.OnDateSetListener fromPickerListener = new DatePickerDialog.OnDateSetListener() {


        // Called when the user sets a date; writes it as yyyy-MM-dd.
        @Override
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {


            fromYear = selectedYear;
            fromMonth = selectedMonth;
            fromDay = selectedDay;

            String strMonth, strDate;

            // DatePicker months are zero-based, so the shown month is fromMonth + 1 and needs a
            // leading zero only while that is below 10, which means fromMonth up to 8. Example:
            // month 2 and day 5 give "-03-05"; month 11 and day 25 give "-12-25".
            if (fromMonth < 9)
                strMonth = "0" + (fromMonth + 1);
            else
                strMonth = "" + (fromMonth + 1);

            // The day is already one-based, so it is padded just when it is below 10, such as 5
            // becoming "05".
            if (fromDay < 10)
                strDate = "0" + (fromDay);
            else
                strDate = "" + (fromDay);

            etRegistrationDate.setText(new StringBuilder()
                    .append(fromYear).append("-").append(strMonth)
                    .append("-").append(strDate));

        }
    };
    private Button btnSubmit;

    public FPOProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_fpo_profile, container, false);
        activity = getActivity();
        // A plain ProgressDialog that is handed to the HTTP client for both the load and the
        // submit.
        progress = new ProgressDialog(activity);
        // Must run first: both the listeners and the load use the views that initComponents finds.
        initComponents(view);
        initListeners();
        // The load fills the fields once the reply arrives, so it overwrites anything typed or
        // picked before then.
        loadFPOProfile();
        return view;
    }


    private void initListeners() {
        etRegistrationDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Opens at the last stored year, month and day; the chosen date comes back through
                // fromPickerListener.
                new DatePickerDialog(getActivity(), fromPickerListener, fromYear, fromMonth,
                        fromDay).show();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the FPO name is required; the other fields may be sent empty.
                if (isValid()) {


                    HashMap<String, String> map = new HashMap<>();
                    // These keys match the ones loadFPOProfile reads back from "user_data", so a
                    // saved value shows up on the next load.
                    map.put("FPO_name", etFPOName.getText().toString());
                    map.put("seed_license_no", etSeedLicenseNo.getText().toString());
                    map.put("registration_no", etRegistrationNumber.getText().toString());
                    map.put("registration_date", etRegistrationDate.getText().toString());
                    map.put("pesticide_license_no", etPesticideLicecnseNo.getText().toString());
                    map.put("fertilizer_license_no", etFertilizerLicecnseNo.getText().toString());
                    map.put("business_activity", etBusinessActivity.getText().toString());
                    // Concatenating with "" turns a null stored id into the text "null".
                    map.put("user_id", "" + SPUser.getString(activity, "user_id"));

                    CustomHttpClient client = new CustomHttpClient(activity);
                    client.executeHttp("https://www.farm-service.example/app_controller/FPO_profile_data", map, progress,
                            new CustomHttpClient.OnSuccess() {
                                @Override
                                public void onSucess(String response) {
                                    try {
                                        JSONObject jObj = new JSONObject(response);
                                        // A refused update shows the server's message and keeps the
                                        // form open.
                                        if (!jObj.optBoolean("status")) {
                                            Toast.makeText(activity, jObj.optString("message"), Toast.LENGTH_LONG).show();
                                            return;
                                        }
                                        // A status of true counts as success: a confirmation toast
                                        // is shown, then the app moves on to the profile screen.
                                        Toast.makeText(activity, "FPO Information Updated Successfully", Toast.LENGTH_LONG).show();

                                        // Navigation happens only when the host is a MainActivity.
                                        if (activity instanceof MainActivity) {
                                            ((MainActivity) activity).changeFragment(OTTFragment.MY_PROFILE, null);
                                        }
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }, null, CustomHttpClient.Method.POST);
                }
            }
        });
    }

    private void initComponents(View view) {
        base = new AppBase(activity, view);

        etFPOName = base.getEditText(R.id.etFPOProfileFPOName);
        etSeedLicenseNo = base.getEditText(R.id.etFPOProfileSeedLicenseNo);
        etRegistrationNumber = base.getEditText(R.id.etFPOProfileRegistrationNumber);
        etRegistrationDate = base.getEditText(R.id.etFPOProfileRegistrationDate);
        etPesticideLicecnseNo = base.getEditText(R.id.etFPOProfilePesticideLicenseNo);
        etBusinessActivity = base.getEditText(R.id.etFPOProfileBusinessActivty);
        etFertilizerLicecnseNo = base.getEditText(R.id.etFPOProfileFertilizerLicenseNo);

        tilFPOName = base.getTextInputView(R.id.tilFPOProfileFPOName);
        tilSeedLicenseNo = base.getTextInputView(R.id.tilFPOProfileSeedLicenseNo);
        tilFertilizerLicenseNo = base.getTextInputView(R.id.tilFPOProfileFertilizerLicenseNo);
        tilRegistrationNumber = base.getTextInputView(R.id.tilFPOProfileRegistrationNumber);
        tilRegistrationDate = base.getTextInputView(R.id.tilFPOProfileRegistrationDate);
        tilPesticideNo = base.getTextInputView(R.id.tilFPOProfilePesticideLicenseNo);
        tilBusinessActivity = base.getTextInputView(R.id.tilFPOProfileBusinessActivty);

        btnSubmit = base.getButton(R.id.btnFPOProfileBusinessSubmit);
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("FPO Info");
        }

    }

    void loadFPOProfile() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", "" + SPUser.getString(activity, "user_id"));

        CustomHttpClient client = new CustomHttpClient(activity);
        // Same endpoint as the submit, but this request sends only the user id.
        client.executeHttp("https://www.farm-service.example/app_controller/FPO_profile_data", map, progress,
                new CustomHttpClient.OnSuccess() {
                    @Override
                    public void onSucess(String response) {
                        try {
                            JSONObject jObj = new JSONObject(response);
                            // If "user_data" is missing, the next line throws; the broad catch
                            // logs it and the form stays empty. Missing keys inside it become
                            // empty text through optString.
                            JSONObject jUser = jObj.optJSONObject("user_data");

                            etFPOName.setText(jUser.optString("FPO_name"));
                            etSeedLicenseNo.setText(jUser.optString("seed_license_no"));
                            etRegistrationNumber.setText(jUser.optString("registration_no"));
                            etRegistrationDate.setText(jUser.optString("registration_date"));
                            etPesticideLicecnseNo.setText(jUser.optString("pesticide_license_no"));
                            etFertilizerLicecnseNo.setText(jUser.optString("fertilizer_license_no"));
                            etBusinessActivity.setText(jUser.optString("business_activity"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, null, CustomHttpClient.Method.POST);
    }

    /**
     * Only the FPO name is checked; its error text comes from the enter_resource_institution
     * string resource.
     */
    protected boolean isValid() {
        boolean valid = true;
        // A name that is blank after trimming fails the check.
        if (etFPOName.getText().toString().trim().equals("")) {
            base.setError(tilFPOName, getString(R.string.enter_resource_institution));
            valid = false;
        }
        return valid;
    }
}

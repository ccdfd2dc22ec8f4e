/*
 * Shows an editable profile for an agro extension department and saves it back to the server.
 * onCreateView builds the progress dialog and finds the views, wires the submit button, and then
 * posts the stored user_id to the agro_extension_profile endpoint. It fills the seven text fields
 * from the reply's user_data object. On submit, isValid checks every field, and only if none is
 * blank are the values posted to the same endpoint with user_id and id from SPUser. After a
 * successful save a toast is shown and a MainActivity host switches to the profile screen.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

import org.json.JSONObject;

public class AgroExtensionProfileFragment extends Fragment {

    /**
     * Host activity, captured in onCreateView. It is the context for the dialog, the HTTP client
     * and the SPUser lookups, and it is checked against MainActivity before any header or
     * navigation call.
     */
    private Activity activity;

    /**
     * Inputs for the seven profile values. Each is filled from the server on load and read back on
     * submit under its request key.
     */
    private EditText etDeptName;
    private EditText etContact;
    private EditText etFoundationDate;
    private EditText etEmail;
    private EditText etResearchArea;
    private EditText etAddress;
    private EditText etShortDesc;


    /**
     * Wrappers around the inputs above, used only as the targets of isValid's error messages.
     */
    private TextInputLayout tilDeptName;
    private TextInputLayout tilContact;
    private TextInputLayout tilFoundationDate;
    private TextInputLayout tilEmail;
    private TextInputLayout tilResearchArea;
    private TextInputLayout tilAddress;
    private TextInputLayout tilShortDesc;

    private Button btnSubmit;

    /**
     * Passed to every CustomHttpClient call here. It is created before initComponents, so it
     * exists before the initial load starts.
     */
    private MyCustomProgressDialog progress;
    /**
     * Finds views inside the inflated layout. It is built in initComponents and reused by isValid
     * to set field errors.
     */
    private AppBase base;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_extension_profile,
                container, false);
        activity = getActivity();
        progress = new MyCustomProgressDialog(activity);
        initComponents(view);
        // The views and listener must be in place before the load, because the load's callback
        // writes into the EditText fields.
        initListeners();

        loadAgroExtensionInfo();
        return view;
    }

    private void initListeners() {

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Nothing is sent unless every field passes; by this point isValid has already
                // marked each blank one.
                if (isValid()) {
                    HashMap<String, String> params = new HashMap<String, String>();
                    // Text is sent as typed, without the trim that isValid applies, so leading or
                    // trailing spaces reach the server.
                    params.put("department_address", etAddress.getText().toString());
                    params.put("department_contact", etContact.getText().toString());
                    params.put("department_name", etDeptName.getText().toString());
                    params.put("sort_desc", etShortDesc.getText().toString());
                    params.put("founded_on", etFoundationDate.getText().toString());
                    params.put("department_email", etEmail.getText().toString());
                    params.put("research", etResearchArea.getText().toString());
                    // String concatenation turns a null preference into the literal text "null",
                    // so the map never holds a null value.
                    params.put("user_id", "" + SPUser.getString(activity, "user_id"));
                    params.put("id", "" + SPUser.getString(activity, "id"));

                    CustomHttpClient http = new CustomHttpClient(activity);
                    http.executeHttp("https://www.agromarket.example/app_controller/agro_extension_profile", params, progress, new CustomHttpClient.OnSuccess() {
                        @Override
                        public void onSucess(String s) {
                            Toast.makeText(activity, "Agro Extension info updated succesfully", Toast.LENGTH_LONG).show();
                            // Navigation happens only in a MainActivity host; in any other host
                            // the toast is the only visible result.
                            if (activity instanceof MainActivity) {
                                ((MainActivity) activity).changeFragment(OTTFragment.MY_PROFILE, null);
                            }
                        }
                    }, null, CustomHttpClient.Method.POST);
                }
            }
        });
    }

    private void initComponents(View view) {

        base = new AppBase(activity, view);

        etDeptName = base.getEditText(R.id.et_extension_dept);
        etContact = base.getEditText(R.id.et_extension_contact);
        etFoundationDate = base.getEditText(R.id.et_extension_foundation_date);
        etResearchArea = base.getEditText(R.id.et_extension_research_area);
        etEmail = base.getEditText(R.id.et_extension_email);
        etAddress = base.getEditText(R.id.et_extension_address);
        etShortDesc = base.getEditText(R.id.et_extension_short_desc);

        tilDeptName = base.getTextInputView(R.id.til_extension_dept);
        tilContact = base.getTextInputView(R.id.til_extension_contact);
        tilFoundationDate = base.getTextInputView(R.id.til_extension_foundation_date);
        tilResearchArea = base.getTextInputView(R.id.til_extension_research_area);
        tilEmail = base.getTextInputView(R.id.til_extension_email);
        tilAddress = base.getTextInputView(R.id.til_extension_address);
        tilShortDesc = base.getTextInputView(R.id.til_extension_short_desc);

        btnSubmit=base.getButton(R.id.btn_extension_update);

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Agro Extension Info");
        }
    }


    /**
     * Posts only user_id to the same endpoint used for saving and treats the reply as the current
     * profile. Each field is set with optString, so a missing key leaves that field empty instead
     * of throwing.
     */
    void loadAgroExtensionInfo() {

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SPUser.getString(activity, "user_id") + "");

        CustomHttpClient http = new CustomHttpClient(activity);
        http.executeHttp("https://www.agromarket.example/app_controller/agro_extension_profile", params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {

                try {
                    JSONObject jResponse = new JSONObject(response);

                    // If user_data is absent this is null, and the first setText call throws. The
                    // catch below logs the exception and the fields keep whatever they held.
                    JSONObject jUserData = jResponse.optJSONObject("user_data");

                    etDeptName.setText(jUserData.optString("department_name"));
                    etAddress.setText(jUserData.optString("department_address"));
                    etContact.setText(jUserData.optString("department_contact"));
                    etEmail.setText(jUserData.optString("department_email"));
                    etFoundationDate.setText(jUserData.optString("founded_on"));
                    etResearchArea.setText(jUserData.optString("research_area"));
                    etShortDesc.setText(jUserData.optString("sort_desc"));


                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }


    /**
     * Runs all seven checks without stopping at the first failure, so the user sees an error on
     * every blank field at once. A value of only spaces counts as blank: for example, "   " trims
     * to "". Returns true only when no check fired.
     */
    protected boolean isValid() {
        boolean isValid = true;

        // Dept Name
        if (etDeptName.getText().toString().trim().equals("")) {
            isValid = false;
            base.setError(tilDeptName, "Department Name Required");
        }

        // Address
        if (etAddress.getText().toString().trim().equals("")) {
            isValid = false;
            base.setError(tilAddress, "Address Required");
        }

        // Short desc
        if (etShortDesc.getText().toString().trim().equals("")) {
            isValid = false;
            base.setError(tilShortDesc, "Short Description Required");
        }

        // E-mail
        if (etEmail.getText().toString().trim().equals("")) {
            isValid = false;
            base.setError(tilEmail, "Email Required");
        }

        // Contact
        if (etContact.getText().toString().trim().equals("")) {
            isValid = false;
            base.setError(tilContact, "Contact Required");
        }

        // Research Area
        if (etResearchArea.getText().toString().trim().equals("")) {
            isValid = false;
            base.setError(tilResearchArea, "Research Area Required");
        }

        // Foundation Date
        if (etFoundationDate.getText().toString().trim().equals("")) {
            isValid = false;
            base.setError(tilFoundationDate, "Foundation Date Required");
        }

        return isValid;
    }
}

/*
 * Collects a name, phone, email and message in a contact form and posts them, with the stored user
 * id, to the contact endpoint. onCreateView finds the views and then wires the listeners. isValid
 * gates the submit button, and a successful reply reveals a success panel. Tapping that panel
 * takes the app back to the home screen. The fragment only sets its header or navigates when its
 * host is a MainActivity.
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
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

public class ContactUsFragment extends Fragment {
    /**
     * Host activity cached in onCreateView; it is also the context for AppBase, the progress
     * dialog and each HTTP client.
     */
    private Activity activity;
    private AppBase base;
    private ProgressDialog progress;
    private EditText etName, etPhone, etEmail, etText;
    private TextInputLayout tilName, tilPhone, tilEmail, tilText;
    private Button btnSubmit;
    private RelativeLayout rlSuccess;

    public ContactUsFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_contact_us, container, false);
        // Must be set before initComponents, which hands it to AppBase and to the progress dialog.
        activity = getActivity();
        initComponents(view);
        // Runs after initComponents because the listeners attach to the button and panel that
        // method finds.
        initListener();
        return view;
    }

    private void initComponents(View view) {
        base = new AppBase(activity, view);

        etName = base.getEditText(R.id.et_contact_us_name);
        etPhone = base.getEditText(R.id.et_contact_us_phone);
        etText = base.getEditText(R.id.et_contact_us_text);
        etEmail = base.getEditText(R.id.et_contact_us_email);

        tilName = base.getTextInputView(R.id.til_contact_name);
        tilPhone = base.getTextInputView(R.id.til_contact_phone);
        tilText = base.getTextInputView(R.id.til_contact_text);
        tilEmail = base.getTextInputView(R.id.til_contact_email);

        btnSubmit = base.getButton(R.id.btn_contact_us_submit);
        rlSuccess = view.findViewById(R.id.rl_success);

        // Not cancelable, so the user cannot dismiss it while a request is pending; it is handed
        // to the HTTP client on submit.
        progress = new MyCustomProgressDialog(activity);
        progress.setCancelable(false);
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Contact Us");
        }
    }


    private void initListener() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four fields are checked before anything is sent; if any check fails, no
                // request is made and the errors stay on the form.
                if (isValid()) {

                    HashMap<String, String> map = new HashMap<>();
                    // Concatenating with "" turns a null stored id into the text "null" rather
                    // than putting a null value in the map.
                    map.put("user_id", "" + SPUser.getString(activity, "user_id"));
                    // The values are sent untrimmed, although validation looks at the trimmed
                    // text.
                    map.put("name", etName.getText().toString());
                    map.put("email", etEmail.getText().toString());
                    map.put("phone", etPhone.getText().toString());
                    map.put("message", etText.getText().toString());

                    CustomHttpClient client = new CustomHttpClient(activity);
                    // No failure callback is passed, so when the request fails the success panel
                    // stays hidden.
                    client.executeHttp("https://www.farm-service.example/app_controller/contact_us", map, progress,
                            new CustomHttpClient.OnSuccess() {
                                @Override
                                public void onSucess(String response) {
                                    rlSuccess.setVisibility(View.VISIBLE);
                                }
                            }, null, CustomHttpClient.Method.POST);
                }
            }
        });

        // The success panel also acts as the way back to the home screen once the message is sent.
        rlSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.HOME, null);
                }
            }
        });
    }

    /**
     * Every check runs, so all blank fields show their errors at once instead of stopping at the
     * first one.
     */
    protected boolean isValid() {
        boolean valid = true;

        if (etName.getText().toString().trim().equals("")) {
            base.setError(tilName, getString(R.string.name_required));
            valid = false;
        }

        if (etPhone.getText().toString().trim().equals("")) {
            base.setError(tilPhone, getString(R.string.mobile_required));
            valid = false;
        } else if (etPhone.getText().toString().trim().length() != 10) {
            base.setError(tilPhone, getString(R.string.mobile_invalid));
            valid = false;
        }

        // The email is only checked for being non-blank; its format is not checked.
        if (etEmail.getText().toString().trim().equals("")) {
            base.setError(tilEmail, "Please enter valid email");
            valid = false;
        }

        if (etText.getText().toString().trim().equals("")) {
            base.setError(tilText, "Please enter your query");
            valid = false;
        }

        return valid;
    }

}

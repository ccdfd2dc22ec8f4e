/*
 * Collects a mobile number during the entry flow and, once it passes a ten-character check, posts
 * it together with the stored user id. On success it moves EntryActivity to the forgot-password
 * screen. onCreateView inflates the layout, binds the field and button, and locates the
 * TextInputLayout that wraps the field so validation errors can be shown on it. The click handler
 * runs validation and then the request.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.EntryActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

public class PhoneNumberFragment extends Fragment {
    private EditText etMobile, etPhoneNo;
    private TextInputLayout tilMobile;
    private Button btnContinue;
    private Activity activity;
    private ProgressDialog progress;
    private AppBase base;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_phone_number, container, false);
        activity=getActivity();
        initComponents(view);
        initListener();
        return view;
    }

    private void initComponents(View view) {
        base=new AppBase(activity,view);
        etMobile =base.getEditText(R.id.et_pone_phone_no);
        btnContinue =base.getButton(R.id.btn_phone_continue);
        // The wrapper is found by walking up from the EditText instead of by id; if no
        // TextInputLayout encloses it, tilMobile ends up null.
        tilMobile = findInputLayout(etMobile);
        progress = new MyCustomProgressDialog(activity);
        // With cancel turned off, the back key cannot dismiss the dialog while the request runs.
        progress.setCancelable(false);

    }

    private TextInputLayout findInputLayout(View view) {
        ViewParent parent = view.getParent();
        // Climbs ViewParent links until a TextInputLayout or the top of the hierarchy is reached;
        // at the top, parent is null and the cast returns null.
        while (parent != null && !(parent instanceof TextInputLayout)) {
            parent = parent.getParent();
        }
        return (TextInputLayout) parent;
    }

    private void initListener() {
        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isValid()) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("mobile_no", etMobile.getText().toString());
                    // Appending an empty string turns a missing stored id into the text "null"
                    // rather than a null entry.
                    params.put("user_id", SPUser.getString(activity, "user_id") + "");
                    // Only the success path navigates, and the response body is not inspected; no
                    // failure handler is passed.
                    new CustomHttpClient(activity).executeHttp("", params, progress, new CustomHttpClient.OnSuccess() {
                        @Override
                        public void onSucess(String response) {
                            if (activity instanceof EntryActivity) {
                                ((EntryActivity) activity).changeFragment(OTTFragment.FORGOT_PASSWORD, null);
                            }
                        }
                    }, null, CustomHttpClient.Method.POST);
                }
            }
        });
    }

    protected boolean isValid() {
        boolean validation = true;
        if (etMobile.getText().toString().trim().equals("")) {
            validation = false;
            base.setError(tilMobile, getString(R.string.mobile_required));
        }
        // The two checks run independently. Blank input fails both (its length is 0), so the
        // invalid-number message is set after the required one; " 12345 " trims to five characters
        // and gets only the invalid message.
        if (etMobile.getText().toString().trim().length()!=10) {
            validation = false;
            base.setError(tilMobile, getString(R.string.mobile_invalide));
        }

        return validation;
    }
}

/*
 * Collects a mobile number or login id, posts it to the forget-password endpoint on submit, and
 * then sends the host EntryActivity back to the login screen. onCreateView must call
 * initComponents before initListener, because the click handler uses the field, the error layout
 * and the progress dialog that initComponents builds. isValid decides whether the request is sent
 * at all, and the body of the server reply is never inspected.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.activity.EntryActivity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.andexert.library.RippleView;
import com.google.android.material.textfield.TextInputLayout;

import java.util.HashMap;

public class ForgotPasswordFragment extends Fragment {

    private Activity activity;
    private Button btnSubmit;
    private EditText etMobile;
    private TextInputLayout tilMobile;
    private AppBase base;
    private ProgressDialog progress;
    private RippleView rippleForgot;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_forgot_password, container, false);
        activity = getActivity();
        initComponents(v);
        initListener();


        return v;
    }

    private void initComponents(View v) {
        base = new AppBase(activity, v);
        etMobile = base.getEditText(R.id.et_forget_password_user_info);
        tilMobile = base.getTextInputView(R.id.til_forgot_password_mobile);
        // The progress dialog is made non-cancelable, so a back press cannot dismiss it while the
        // request is in flight.
        progress = new MyCustomProgressDialog(activity);
        progress.setCancelable(false);
        rippleForgot = (RippleView) v.findViewById(R.id.btn_forgot_password_submit);
    }

    private void initListener() {
        rippleForgot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a non-blank entry is sent. The text goes out as typed, untrimmed, under
                // "login_id", and no failure callback is given.
                if (isValid()) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("login_id", etMobile.getText().toString());
                    new CustomHttpClient(activity).executeHttp("https://www.farm-portal.example/app_controller/forget_password", params, progress, new CustomHttpClient.OnSuccess() {
                        @Override
                        public void onSucess(String responce) {
                            // Every success callback returns to login, whatever the reply says.
                            // Under any host other than EntryActivity the success does nothing.
                            if (activity instanceof EntryActivity) {
                                ((EntryActivity) activity).changeFragment(OTTFragment.LOGIN, null);
                            }
                        }
                    }, null, CustomHttpClient.Method.POST);

                }
            }
        });
    }

    protected boolean isValid() {
        boolean flag = true;

        // Trimming makes an entry of only spaces count as empty, which sets the mobile-required
        // error. Any other entry passes, since there is no length or format check.
        if (etMobile.getText().toString().trim().equals("")) {
            flag = false;
            base.setError(tilMobile, getString(R.string.mobile_required));
        }

        return flag;
    }

}

/*
 * Runs a three-step sign-up screen in which personal details, other farming details and crop
 * details each sit in one LinearLayout, and only one is visible at a time. On creation it starts
 * requests for professions, countries and crops. Picking a country or state in a dialog starts the
 * next request for states or districts, and each response replaces the list that the matching
 * picker reads. The signup ripple moves the flow on: registerUser posts the personal data, stores
 * the returned user fields in SPUser and shows the other-details section, after which
 * FarmingDetail and cropDetail post using the user_id that registerUser saved. The skip text jumps
 * from other details to crops, or from crops straight to MainActivity.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.EmailChecker;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.EntryActivity;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.adapter.CountryAdapter;
import ample.kisaanhelpline.adapter.DistrinctAdapter;
import ample.kisaanhelpline.adapter.MultipleCheckBoxCropAdapter;
import ample.kisaanhelpline.adapter.ProfessionAdapter;
import ample.kisaanhelpline.adapter.StateAdapter;
import ample.kisaanhelpline.pojo.CountryPojo;
import ample.kisaanhelpline.pojo.Crops;
import ample.kisaanhelpline.pojo.DistrictPojo;
import ample.kisaanhelpline.pojo.ProfessionPojo;
import ample.kisaanhelpline.pojo.StatePojo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.google.android.material.textfield.TextInputLayout;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Form state lives in fields shared by the click listeners and the asynchronous response
 * callbacks, so whatever a callback writes is what the next click reads.
 */
public class SignUpFragment extends Fragment {
    private Activity activity;
    private AppBase base;
    /**
     * The profession, country, state and district fields are pickers, not free text: clicking one
     * opens a dialog, and the chosen item's value or object is kept in the field's tag.
     */
    private EditText etName, etLastName, etMobile, etEmail, etPassword, etCity, etProfession, etRefer, etCountry, etState, etDistrict;
    private EditText etLandSize, etEducation, etMandi, etTractor, etOrganicArea, etInOrganicArea, etYear, etCrop;
    /**
     * Holds "male" or "female"; initListeners sets it from the radio state and the radio clicks
     * update it later.
     */
    private String gender;
    private TextInputLayout tilName, tilLastName, tilMobile, tilEmail, tilProfession, tilCity, tilCountry, tilState, tilDistrict;
    private RadioButton rbMale, rbFemale, rbNormal, rbSmart;
    private LinearLayout llCrop, llOther, llPersonal;
    /**
     * loadCountry replaces this list with a new one, and the country picker reads the field each
     * time it opens, so a picker opened before the response arrives shows the initial empty list.
     */
    private ArrayList<CountryPojo> alCountry = new ArrayList<>();
    private CountryAdapter adapter;
    private ArrayList<ProfessionPojo> alProfession = new ArrayList<>();
    private ArrayList<StatePojo> alState = new ArrayList<>();
    private ArrayList<DistrictPojo> alDistrict = new ArrayList<>();
    /**
     * country, state and district hold the last items picked in the dialogs; registerUser reads
     * their ids, sending "0" when district is null.
     */
    private CountryPojo country;
    private StatePojo state;
    private DistrictPojo district;
    private String[] list = new String[]{"Student", "Kisaan", "Labour", "Agro Expert"};
    private Button btnSignup, btnLogin;
    private TextView btnSkip;
    private RippleView rippleSignup, rippleLogin;
    private ProgressDialog dialog, progress;
    /**
     * refarralCode starts empty and is replaced from the fragment arguments; phoneType holds
     * "NORMAL" or "SMART" and is sent by FarmingDetail.
     */
    private String refarralCode = "", phoneType = "";
    /**
     * Stays null until loadCrops parses a response, and the crop dialog's adapter is built from
     * whatever it holds at that moment.
     */
    private ArrayList<Crops> alCrops;
    /**
     * Holds the option values checked in the crop dialog; cropDetail sends its toString form, so
     * values 3 and 7 go out as "[3, 7]".
     */
    private  ArrayList<String> cropArrayList = new ArrayList<>();


    public SignUpFragment() {
        // Required empty public constructor
    }


    /**
     * The order matters: activity is captured first because initComponents and the SPUser reads
     * use it, and initComponents creates the shared progress dialog that all three load calls pass
     * to CustomHttpClient. The three loads are started one after another without waiting for each
     * other.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_sign_up, container, false);
        activity = getActivity();
        initComponents(view);
        initListeners();
        loadProfession();
        loadCountry();
        loadCrops();
        return view;
    }

    private void initComponents(View view) {
        // The empty default is replaced only when arguments exist, and then by whatever the bundle
        // holds under refarralCode, which is null if that key is absent.
        Bundle bundle = getArguments();
        if (bundle != null) {
            refarralCode = bundle.getString("refarralCode");
        }
        base = new AppBase(activity, view);
        etName = base.getEditText(R.id.et_sign_up_name);
        etLastName = base.getEditText(R.id.et_sign_up_lastname);
        etMobile = base.getEditText(R.id.et_sign_up_phone_no);
        // The mobile field is prefilled from the value stored under mobile_no, so a number entered
        // on an earlier screen carries over.
        etMobile.setText(SPUser.getString(activity, "mobile_no"));
        etEmail = base.getEditText(R.id.et_sign_up_email);
        etCity = base.getEditText(R.id.et_sign_up_city);
        etProfession = base.getEditText(R.id.et_sign_up_profession);
        etCountry = base.getEditText(R.id.et_sign_up_country);
        etState = base.getEditText(R.id.et_sign_up_state);
        etDistrict = base.getEditText(R.id.et_sign_up_district);
        etRefer = base.getEditText(R.id.et_sign_up_refer);
        etPassword = base.getEditText(R.id.et_sign_up_password);
        etLandSize = base.getEditText(R.id.etFarmerRegistrationLand);
        etEducation = base.getEditText(R.id.etFarmerRegistrationEducation);
        etMandi = base.getEditText(R.id.etFarmerRegistrationMandi);
        etTractor = base.getEditText(R.id.etFarmerRegistrationTractor);
        etCrop = base.getEditText(R.id.etFarmerRegistrationCrops);
        etOrganicArea = base.getEditText(R.id.etFarmerRegistrationOrganicArea);
        etInOrganicArea = base.getEditText(R.id.etFarmerRegistrationInOrganicArea);
        etYear = base.getEditText(R.id.etFarmerRegistrationYear);

        tilName = base.getTextInputView(R.id.til_signup_name);
        tilLastName = base.getTextInputView(R.id.til_signup_lastname);
        tilMobile = base.getTextInputView(R.id.til_signup_mobile);
        tilEmail = base.getTextInputView(R.id.til_signup_email);
        tilProfession = base.getTextInputView(R.id.til_signup_profession);
        tilCity = base.getTextInputView(R.id.til_signup_city);
        tilCountry = base.getTextInputView(R.id.til_signup_country);
        tilState = base.getTextInputView(R.id.til_signup_state);
        tilDistrict = base.getTextInputView(R.id.til_signup_district);

        rbMale = base.getRadioButton(R.id.rbFarmerRegstrationMale);
        rbFemale = base.getRadioButton(R.id.rbFarmerRegstrationFemale);
        rbSmart = base.getRadioButton(R.id.rbFarmerRegstrationSmartPhone);
        rbNormal = base.getRadioButton(R.id.rbFarmerRegstrationNormalPhone);

        btnSignup = base.getButton(R.id.btnSignup);
        btnSkip = base.getBoldTextView(R.id.btnSignupSkip);

        // One progress dialog is shared by every request in this fragment; setCancelable(false)
        // stops a back press from dismissing it while it is showing.
        progress = new MyCustomProgressDialog(activity);
        progress.setCancelable(false);

        rippleSignup = (RippleView) view.findViewById(R.id.btn_sign_up_signup);
        rippleLogin = (RippleView) view.findViewById(R.id.btn_sign_up_login);

        // These three sections are the steps of the flow, and the signup click decides what to do
        // by checking which one is visible.
        llPersonal = (LinearLayout) view.findViewById(R.id.ll_personal_detail);
        llOther = (LinearLayout) view.findViewById(R.id.ll_other_detail);
        llCrop = (LinearLayout) view.findViewById(R.id.ll_crop_detail);
    }

    private void initListeners() {

        // The stored name, email, city and profession text are put in the fields before the
        // listeners are wired; the profession tag is set separately in loadProfession.
        etName.setText(SPUser.getString(activity, "user_name"));
        etEmail.setText(SPUser.getString(activity, "email"));
        etCity.setText(SPUser.getString(activity, "city"));
        etProfession.setText(SPUser.getString(activity, "profession"));
        rippleSignup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The branches are checked in order personal, other, crop, and only the first
                // visible section is acted on. In the personal step nothing switches here, because
                // registerUser changes sections only in its success callback. In the other step
                // the UI moves to crops before FarmingDetail's request is answered.
                if (llPersonal.getVisibility() == View.VISIBLE) {
                    registerUser();
                }else if(llOther.getVisibility() == View.VISIBLE){
                    llOther.setVisibility(View.GONE);
                    llCrop.setVisibility(View.VISIBLE);
                    llPersonal.setVisibility(View.GONE);
                    btnSkip.setVisibility(View.VISIBLE);
                    // The button label becomes Submit for the last step, where the next click
                    // calls cropDetail.
                    btnSignup.setText("Submit");
                    FarmingDetail();
                } else if(llCrop.getVisibility() == View.VISIBLE){
                    btnSkip.setVisibility(View.VISIBLE);
                   cropDetail();
                }
            }
        });

        btnSkip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Skipping from other details shows the crop section without calling
                // FarmingDetail; skipping from crops opens MainActivity and finishes the host
                // activity without calling cropDetail.
                if(llOther.getVisibility() == View.VISIBLE) {
                    llOther.setVisibility(View.GONE);
                    llCrop.setVisibility(View.VISIBLE);
                    llPersonal.setVisibility(View.GONE);
                    btnSkip.setVisibility(View.VISIBLE);
                    btnSignup.setText("Submit");
                } else if(llCrop.getVisibility() == View.VISIBLE) {
                    btnSkip.setVisibility(View.VISIBLE);
                    startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                }
            }
        });

        rippleLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login link only acts when the host is an EntryActivity; in any other host
                // the click does nothing.
                if (activity instanceof EntryActivity)
                    ((EntryActivity) activity).changeFragment(OTTFragment.LOGIN, null);
            }
        });

        etCrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showCropDialog();
            }
        });

        // The starting gender is read from the radio state once at setup, so "female" is the value
        // whenever rbMale is not checked, even if neither button is checked.
        if (rbMale.isChecked()) {
            gender = "male";
        } else {
            gender = "female";
        }
        rbMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = "male";
            }
        });

        rbFemale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gender = "female";
            }
        });

        // Likewise phoneType starts as "SMART" unless rbNormal is checked at setup, and later
        // radio clicks overwrite it.
        if (rbNormal.isChecked()) {
            phoneType = "NORMAL";
        } else {
            phoneType = "SMART";
        }

        rbNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneType = "NORMAL";
            }
        });

        rbSmart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                phoneType = "SMART";
            }
        });

        etProfession.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A title-less dialog lists alProfession. The content view is set before
                // findViewById so the ListView can be found, and the list is read at click time,
                // so it reflects the latest loadProfession result.
                final Dialog builder = new Dialog(activity);
                builder.requestWindowFeature(Window.FEATURE_NO_TITLE);
                builder.setContentView(R.layout.custom_role_spinner);
                builder.show();

                ListView lv = (ListView) builder.findViewById(R.id.spinneritemlist);
                lv.setAdapter(new ProfessionAdapter(activity, alProfession, new ProfessionAdapter.Click() {
                    @Override
                    public void clicked(int pisition) {
                        // The display text goes into the field and the profession's value into the
                        // tag; registerUser sends the tag, not the text.
                        etProfession.setText(alProfession.get(pisition).getProfession());
                        etProfession.setTag(alProfession.get(pisition).getValue());
                        builder.dismiss();
                    }
                }));
            }
        });
        etCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A single-choice dialog opens with no preselected row (-1), so any tap on a row
                // counts as a selection.
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext(), R.style.AlertDialogStyle);
                builder.setTitle("Select Country");
                CountryAdapter adaptor = new CountryAdapter(activity, activity, alCountry);
                builder.setSingleChoiceItems(adaptor, -1,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                etCountry.setText(alCountry.get(item).getCountry_name());
                                // The whole CountryPojo is kept both in the tag and in the country
                                // field; registerUser reads its id from the field.
                                etCountry.setTag(alCountry.get(item));
                                country = alCountry.get(item);
                                // State and district text are cleared so that isValid asks for
                                // them again after the country changes.
                                etState.setText("");
                                etDistrict.setText("");
                                // The district field is shown only when the country name equals
                                // India ignoring case, which matches the India-only district check
                                // in isValid.
                                if (alCountry.get(item).getCountry_name().equalsIgnoreCase("India"))
                                    etDistrict.setVisibility(View.VISIBLE);
                                else
                                    etDistrict.setVisibility(View.GONE);
                                // loadState runs after country is assigned, so the request carries
                                // the id of the country just picked.
                                loadState();
                                dialog.dismiss();

                            }
                        });
                builder.show();

            }
        });

        etState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext(), R.style.AlertDialogStyle);
                builder.setTitle("Select State");
                StateAdapter adaptor = new StateAdapter(activity, activity, alState);
                builder.setSingleChoiceItems(adaptor, -1,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                etState.setText(alState.get(item).getState_name());
                                etState.setTag(alState.get(item));
                                // The picked state is stored before loadDistrict runs, so that
                                // request uses this state's id.
                                state = alState.get(item);
                                loadDistrict();
                                dialog.dismiss();

                            }
                        });
                builder.show();
            }
        });

        etDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(v.getContext(), R.style.AlertDialogStyle);
                builder.setTitle("Select District");
                DistrinctAdapter adaptor = new DistrinctAdapter(activity, activity, alDistrict);
                builder.setSingleChoiceItems(adaptor, -1,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int item) {
                                etDistrict.setText(alDistrict.get(item).getDist_name());
                                etDistrict.setTag(alDistrict.get(item));
                                // Picking a district only stores it; nothing further is loaded.
                                district = alDistrict.get(item);
                                dialog.dismiss();

                            }
                        });
                builder.show();
            }
        });
    }

    private void showCropDialog() {
        final Dialog dialog = new Dialog(activity);
        // Feature id 1 is Window.FEATURE_NO_TITLE, the same feature the profession dialog requests
        // by name.
        dialog.requestWindowFeature(1);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.crop_list_dialog);
        // The adapter is built from alCrops as it is at this moment, so the dialog reflects only a
        // crop list that loadCrops has already parsed.
        final MultipleCheckBoxCropAdapter multipleCheckBoxCropAdapter = new MultipleCheckBoxCropAdapter(activity, alCrops);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, RecyclerView.VERTICAL, false);
        RecyclerView recyclerView = dialog.findViewById(R.id.rvCropList);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(multipleCheckBoxCropAdapter);
        TextView tvCropDialogSubmit = dialog.findViewById(R.id.tvCropDialogSubmit);
        tvCropDialogSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The list is cleared first, so submitting the dialog a second time replaces the
                // earlier options, matching the latest selection that etCrop shows.
                cropArrayList.clear();
                cropArrayList.addAll(multipleCheckBoxCropAdapter.getChckedOptions());
                // The checked names list prints as "[Wheat, Rice]"; removing both brackets leaves
                // "Wheat, Rice" for the field, while the values go to cropArrayList.
                etCrop.setText(multipleCheckBoxCropAdapter.getChckedName().toString().replace("[", "").replace("]", ""));
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    /**
     * Posts with no parameters and parses the "data" array into alCrops with Gson. If "data" is
     * absent, optJSONArray returns null and toString throws; the catch prints the error and
     * alCrops keeps its previous value.
     */
    private void loadCrops() {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://www.agriservice.example/app_mandi_controller/crop_list";
        new CustomHttpClient(activity).executeHttp(url, params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    TypeToken<List<Crops>> tokenLiked = new TypeToken<List<Crops>>() {
                    };
                    alCrops = new Gson().fromJson(object.optJSONArray("data").toString(), tokenLiked.getType());

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }

    /**
     * Sends nothing unless isValid passes; the request runs asynchronously, and all of the saving
     * and switching happens in its callback.
     */
    void registerUser() {
        if (isValid()) {
            HashMap<String, String> params = new HashMap<>();
            // First and last names are sent as one field joined by a space, so "A" and "B" become
            // "A B".
            params.put("name", etName.getText().toString() + " " + etLastName.getText().toString());
            params.put("mobile", etMobile.getText().toString());
            params.put("email", etEmail.getText().toString());
            // The profession is sent as the tag value, which isValid has already required to be
            // non-null.
            params.put("profession", etProfession.getTag().toString());
            // isValid checks the country and state text, and the pickers set that text in the same
            // step as these fields, so a filled field means a picked item.
            params.put("country", country.getId() + "");
            params.put("ajax_state", state.getId() + "");
            // A district is only picked for India; without one, "0" is sent.
            params.put("ajax_distict", district == null ? "0" : district.getId() + "");
            params.put("city", etCity.getText().toString());
            params.put("gender", gender);
            params.put("refer_code", refarralCode);
            // The Firebase instance token is sent so the server can address this device.
            params.put("gcm_id", FirebaseInstanceId.getInstance().getToken());
            String url = "https://www.agriservice.example/app_controller/user_register";
            new CustomHttpClient(activity).executeHttp(url, params, progress, new CustomHttpClient.OnSuccess() {
                @Override
                public void onSucess(String response) {
                    try {

                        JSONObject object = new JSONObject(response);
                        // If user_data is missing, optJSONObject returns null and the next line
                        // throws; the catch leaves the personal section visible, so the user stays
                        // on the first step.
                        JSONObject object1 = object.optJSONObject("user_data");
                        // user_id is saved here and later read by FarmingDetail and cropDetail for
                        // their requests.
                        SPUser.setString(activity, "user_id", object1.optLong("user_id") + "");
                        SPUser.setString(activity, "user_name", object1.optString("name"));
                        SPUser.setString(activity, "mobile_no", object1.optString("business_phone"));
                        SPUser.setString(activity, "email", object1.optString("user_email"));
                        SPUser.setString(activity, "gender", object1.optString("gender"));
                        SPUser.setString(activity, "local_address", object1.optString("local_address"));
                        SPUser.setString(activity, "city", object1.optString("city"));
                        SPUser.setString(activity, "zip_code", object1.optString("zip_code"));
                        SPUser.setString(activity, "profession", object1.optString("user_roles"));
                        SPUser.setString(activity, "image", object1.optString("image"));
                        SPUser.setString(activity, "fk_country_id", object1.optString("fk_country_id"));
                        SPUser.setString(activity, "fk_state_id", object1.optString("fk_state_id"));
                        SPUser.setString(activity, "mobile_no", object1.optString("user_name"));
                        SPUser.setString(activity, "distict", object1.optString("distict"));
                        SPUser.setString(activity, "", object1.optString("state"));
                        SPUser.setString(activity, "FPO_name", object1.optString("FPO_name"));
                        // The move to the other-details step happens only after the response has
                        // been parsed and stored.
                        llOther.setVisibility(View.VISIBLE);
                        llCrop.setVisibility(View.GONE);
                        llPersonal.setVisibility(View.GONE);
                        btnSkip.setVisibility(View.VISIBLE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }, null, CustomHttpClient.Method.POST);

        }
    }

    /**
     * Sends the crop step for the stored user_id with the season fixed to "kharif", the crop
     * values as a list string, and the area and year texts unchecked.
     */
    private void cropDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SPUser.getString(activity, "user_id"));
        params.put("season", "kharif");
        params.put("crops", cropArrayList.toString());
        params.put("organic_area", etOrganicArea.getText().toString());
        params.put("inorganic_area", etInOrganicArea.getText().toString());
        params.put("no_of_year", etYear.getText().toString());
        String url1 = "https://www.agriservice.example/app_controller/crop_data_proceed";
        new CustomHttpClient(activity).executeHttp(url1, params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject object1 = object.optJSONObject("user_data");
                    // MainActivity opens only if the response parses as JSON; otherwise the
                    // exception is printed and the user stays on the crop step.
                    startActivity(new Intent(activity, MainActivity.class));
                    activity.finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }

    /**
     * Posts the farming fields and phoneType for the stored user_id; the click handler has already
     * shown the crop section, and the callback only sets the same visibility again.
     */
    private void FarmingDetail() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SPUser.getString(activity, "user_id"));
        params.put("education", etEducation.getText().toString());
        params.put("mandi", etMandi.getText().toString());
        params.put("land_size", etLandSize.getText().toString());
        params.put("no_of_tractor", etTractor.getText().toString());
        params.put("phone_type", phoneType);
        String url1 = "https://www.agriservice.example/app_controller/update_other_detail_process";
        new CustomHttpClient(activity).executeHttp(url1, params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    JSONObject object1 = object.optJSONObject("user_data");
                    llOther.setVisibility(View.GONE);
                    llCrop.setVisibility(View.VISIBLE);
                    llPersonal.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }

    /**
     * Name, last name and mobile form an else-if chain, so only the first failure among them gets
     * an error. The later checks are independent, so several fields can be flagged at once. With
     * an empty name and an empty city, for example, the name and city errors show while the last
     * name and mobile are not checked.
     */
    protected boolean isValid() {
        boolean flag = true;
        if (etName.getText().toString().trim().equals("")) {
            base.setError(tilName, getString(R.string.name_required));
            flag = false;
        } else if (etLastName.getText().toString().trim().equals("")) {
            base.setError(tilLastName, getString(R.string.last_name_required));
            flag = false;
        } else if (etMobile.getText().toString().trim().equals("")) {
            base.setError(tilMobile, getString(R.string.mobile_required));
            flag = false;
        } else if (!validMobile()) {
            base.setError(tilMobile, getString(R.string.mobile_invalid));
            flag = false;
        }
        // Profession needs both text and a tag; the tag comes from the picker or from
        // loadProfession's default, so it stays null only if neither has run.
        if (etProfession.getText().toString().trim().equals("") || etProfession.getTag() == null) {
            base.setError(tilProfession, getString(R.string.profession_required));
            flag = false;
        }
        if (etCountry.getText().toString().trim().equals("")) {
            base.setError(tilCountry, getString(R.string.country_required));
            flag = false;
        }
        if (etState.getText().toString().trim().equals("")) {
            base.setError(tilState, getString(R.string.state_required));
            flag = false;
        }
        // District is required only for India
        if (etCountry.getText().toString().equalsIgnoreCase("India") && etDistrict.getText().toString().trim().equals("")) {
            base.setError(tilDistrict, getString(R.string.district_required));
            flag = false;
        }
        if (etCity.getText().toString().trim().equals("")) {
            base.setError(tilCity, getString(R.string.city_required));
            flag = false;
        }
        return flag;
    }

    /**
     * For India a trimmed number of at most 13 characters passes: "+919876543210" has 13 and
     * passes, while 14 characters fail. For any other country the number always passes.
     */
    private boolean validMobile() {
        if (etCountry.getText().toString().equalsIgnoreCase("India") && etMobile.getText().toString().trim().length() <= 13)
            return true;

        return !etCountry.getText().toString().equalsIgnoreCase("India");
    }

    private boolean validEmail() {
        // For India an empty email is accepted and a non-empty one must pass EmailChecker; for
        // other countries EmailChecker alone decides, so an empty email passes only if
        // EmailChecker accepts it.
        if (etCountry.getText().toString().equalsIgnoreCase("India")) {
            if (etEmail.getText().toString().trim().equals("")) {
                return true;
            } else if (EmailChecker.isValid(etEmail.getText().toString()))
                return true;
            else
                return false;
        } else {
            if (EmailChecker.isValid(etEmail.getText().toString()))
                return true;
            else
                return false;
        }
    }

    private boolean validDistrict() {
        // Returns true only for a non-India country with an empty district; India always gives
        // false, whatever the district.
        if (!etCountry.getText().toString().equalsIgnoreCase("India") && etDistrict.getText().toString().trim().equals("")) {
            return true;
        }
        return false;
    }

    /**
     * Parses "country_data" into alCountry and also stores the response's top-level id and
     * country_name in SPUser; optString turns a missing key into an empty string.
     */
    void loadCountry() {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://www.agriservice.example/app_controller/get_all_country";
        new CustomHttpClient(activity).executeHttp(url, params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    TypeToken<List<CountryPojo>> tokenLiked = new TypeToken<List<CountryPojo>>() {
                    };
                    alCountry = new Gson().fromJson(object.optJSONArray("country_data").toString(), tokenLiked.getType());
                    SPUser.setString(activity, "fk_country_id", object.optString("id"));
                    SPUser.setString(activity, "country_name", object.optString("country_name"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }

    void loadProfession() {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://www.agriservice.example/app_controller/get_all_profession";
        new CustomHttpClient(activity).executeHttp(url, params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    TypeToken<List<ProfessionPojo>> tokenLiked = new TypeToken<List<ProfessionPojo>>() {
                    };
                    alProfession = new Gson().fromJson(object.optJSONArray("data").toString(), tokenLiked.getType());
                    // The tag takes the profession picked on the OTP screen; the first
                    // profession's value is the default only when none is stored.
                    String value = SPUser.getString(activity, SPUser.PROFESSION_VALUE);
                    // With a stored value the ternary never calls alProfession.get(0). With
                    // nothing stored and an empty list, get(0) throws, the catch prints it, the
                    // tag stays null, and isValid then reports that a profession is required.
                    etProfession.setTag(value.equals("") ? alProfession.get(0).getValue() : value);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }


    /**
     * Its only caller is the country picker, which sets country first, so the fallback countryid
     * "1" is sent only if country is still null.
     */
    void loadState() {

        HashMap<String, String> params = new HashMap<>();
        if (country != null)
            params.put("countryid", country.getId() + "");
        else
            params.put("countryid", 1 + "");


        String url = "https://www.agriservice.example/app_controller/get_statebycountryid";
        new CustomHttpClient(activity).executeHttp(url, params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    TypeToken<List<StatePojo>> tokenLiked = new TypeToken<List<StatePojo>>() {
                    };
                    // This replaces alState with a new list, and the state picker reads it on its
                    // next opening; a missing "state_data" key throws, leaving the previous list.
                    alState = new Gson().fromJson(object.optJSONArray("state_data").toString(), tokenLiked.getType());
                    // The response's top-level id is stored under fk_state_id, or an empty string
                    // when absent.
                    SPUser.setString(activity, "fk_state_id", object.optString("id"));
                    SPUser.setString(activity, "state_name", object.optString("country_name"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }

    /**
     * Its only caller is the state picker, which sets state first; otherwise the fallback stateid
     * "1" is sent.
     */
    void loadDistrict() {
        HashMap<String, String> params = new HashMap<>();
        if (state != null)
            params.put("stateid", state.getId() + "");
        else
            params.put("stateid", 1 + "");
        String url = "https://www.agriservice.example/app_controller/get_distictbystateid";
        new CustomHttpClient(activity).executeHttp(url, params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    TypeToken<List<DistrictPojo>> tokenLiked = new TypeToken<List<DistrictPojo>>() {
                    };
                    // The district list is read from the "distict_data" key, spelled that way, and
                    // replaces alDistrict for the district picker.
                    alDistrict = new Gson().fromJson(object.optJSONArray("distict_data").toString(), tokenLiked.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }


    /**
     * Shows a message about where the password is delivered; the Ok handler is empty, and tapping
     * the button closes the dialog.
     */
    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.AlertDialogStyle);
        builder.setMessage("For Indian user, Password will be send on Mobile.\nFor other country, Password will be send on Registered Email");
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.show();
    }

}

/*
 * Lets an agro expert view and edit profile details. On creation it binds the form and wires the
 * pickers, then requests the FAQ category list and the saved profile from the server; the profile
 * reply fills the fields and catId. Field, experience and category are chosen in single-choice
 * dialogs that write the choice into their text boxes, and the category dialog also stores its id
 * in catId. Submit runs isValid and, if it passes, posts the form values, the stored user ids and
 * catId to the profile endpoint, then shows the profile screen.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.faq.FaqCategoryAdapter;
import ample.kisaanhelpline.faq.FaqCategoryPojo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AgroExpertInfoFragment extends Fragment {
    /**
     * Each TextInputLayout wraps the EditText of the same name and is where isValid shows that
     * field's error.
     */
    private TextInputLayout tilQualification, tilExperiance, tilField, tilResearch, tilCateory;
    private EditText etQualification, etfield, etExperiance, etResearch, etCategory;
    /**
     * Choices for the field dialog; the tapped index is read back from this same array.
     */
    private String[] list = {"Fertilizer", "Pesticide", "Vegetables", "Seeds", "Irrigation", "Flowering & Planting",
            "Horticulture", "Gardening", "Oils & Extracts", "Machinery & Equipment"};
    /**
     * Labels for the experience dialog, sent to the server exactly as shown.
     */
    private String[] listExp = {"0-1", "1-3", "3-5", "5-10", "10-15", "15-20", "20-30", "30-50"};

    private AppBase base;
    private ProgressDialog progress;
    private Button btnSubmit;
    private Activity activity;
    /**
     * Stays null until loadCategory succeeds; the category dialog builds its adapter from this
     * list and indexes it with the tapped position.
     */
    private ArrayList<FaqCategoryPojo> alCategory;
    /**
     * Set from the saved profile's faq_suggestion or from the category dialog, and sent back as
     * faq_suggestion; null if neither has run.
     */
    private String catId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agro_expert_info, container, false);
        // Captured before initComponents because AppBase, the dialogs and the HTTP clients all use
        // this activity.
        this.activity = getActivity();
        initComponents(view);
        initListeners();
        // loadCategory fills alCategory for the category dialog; loadAgroInfo prefills the form
        // and catId.
        loadCategory();
        loadAgroInfo();
        return view;
    }

    private void initListeners() {
        etfield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder bld1 = new AlertDialog.Builder(view.getContext());
                bld1.setTitle("Select Your Field");
                final ArrayAdapter<String> aa = new ArrayAdapter<String>(activity, R.layout.spinnertext, list);
                // -1 opens the list with nothing preselected; choosing an item fills the box and
                // closes the dialog.
                bld1.setSingleChoiceItems(aa, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        etfield.setText(list[which]);
                        dialog.dismiss();
                    }
                });
                bld1.show();
            }
        });

        etExperiance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder bld1 = new AlertDialog.Builder(view.getContext());
                bld1.setTitle("Select Your Experiance");
                final ArrayAdapter<String> aa = new ArrayAdapter<String>(activity, R.layout.spinnertext, listExp);
                bld1.setSingleChoiceItems(aa, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        etExperiance.setText(listExp[which]);
                        dialog.dismiss();
                    }
                });
                bld1.show();
            }
        });
        etCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
                dialog.setTitle("Select Category");
                FaqCategoryAdapter categoryAdapter = new FaqCategoryAdapter(activity, activity, alCategory);
                dialog.setSingleChoiceItems(categoryAdapter, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // which indexes alCategory because the adapter was built over the same
                        // list, so the id and name always come from one entry.
                        catId = alCategory.get(which).getId();
                        etCategory.setText(alCategory.get(which).getCategoryName());
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isValid checks only qualification, field and experience; research and category
                // are sent as entered.
                if (isValid()) {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("qualification", etQualification.getText().toString());
                    params.put("working_area", etfield.getText().toString());
                    params.put("research", etResearch.getText().toString());
                    params.put("experience", etExperiance.getText().toString());
                    // Prefixing "" turns a missing preference into the text "null" instead of a
                    // null map value.
                    params.put("user_id", "" + SPUser.getString(activity, "user_id"));
                    params.put("id", "" + SPUser.getString(activity, "id"));
                    // catId comes from the loaded profile or from the category dialog.
                    params.put("faq_suggestion", catId);

                    CustomHttpClient httpClient = new CustomHttpClient(activity);
                    // Same endpoint as loadAgroInfo; this request adds the form values, and on
                    // success shows a toast and switches to the profile screen.
                    httpClient.executeHttp("https://www.agrodesk.example/app_controller/agro_expert_profile", params, progress, new CustomHttpClient.OnSuccess() {
                        @Override
                        public void onSucess(String result) {
                            Toast.makeText(activity, "Agro Expert info updated succesfully", Toast.LENGTH_LONG).show();
                            // Hosts other than MainActivity get only the toast.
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
        // AppBase looks widgets up inside the inflated view by id.
        base = new AppBase(activity, view);
        etQualification = base.getEditText(R.id.et_agro_expert_info_qualification);
        etfield = base.getEditText(R.id.et_agro_expert_info_field);
        etCategory = base.getEditText(R.id.et_agro_expert_category);
        etResearch = base.getEditText(R.id.et_agro_expert_info_research);
        etExperiance = base.getEditText(R.id.et_agro_expert_info_experiance);
        tilQualification = base.getTextInputView(R.id.til_agro_expert_info_qualification);
        tilExperiance = base.getTextInputView(R.id.til_agro_expert_info_experiance);
        tilField = base.getTextInputView(R.id.til_agro_expert_info_field);
        tilCateory = base.getTextInputView(R.id.til_agro_expert_category);
        tilResearch = base.getTextInputView(R.id.til_agro_expert_info_research);
        btnSubmit = base.getButton(R.id.btn_agro_expert_info_submit);
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Agro Expert Info");
        }
    }

    void loadCategory() {
        HashMap<String, String> params = new HashMap<>();
        CustomHttpClient httpClient = new CustomHttpClient(activity);
        // Sends an empty parameter map and no progress dialog, so the list loads without blocking
        // the form.
        httpClient.executeHttp("https://www.agrodesk.example/app_controller/get_faq_category", params, null, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // TypeToken keeps the generic List<FaqCategoryPojo> type, which Gson needs to
                    // build FaqCategoryPojo items instead of plain maps.
                    Type token = new TypeToken<List<FaqCategoryPojo>>() {
                    }.getType();
                    alCategory = new Gson().fromJson(jsonObject.getJSONArray("data").toString(), token);
                } catch (JSONException e) {
                    // On a parse failure, alCategory keeps its earlier value.
                    e.printStackTrace();
                }

            }
        }, null, CustomHttpClient.Method.POST);
    }

    void loadAgroInfo() {

        HashMap<String, String> params = new HashMap<>();
        // Only user_id is sent, which is what distinguishes this read from the submit request to
        // the same endpoint.
        params.put("user_id", "" + SPUser.getString(activity, "user_id"));
        CustomHttpClient httpClient = new CustomHttpClient(activity);
        httpClient.executeHttp("https://www.agrodesk.example/app_controller/agro_expert_profile", params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // optJSONObject gives null when user_data is absent; the next line then
                    // throws, the catch absorbs it, and the form stays empty.
                    object = object.optJSONObject("user_data");
                    // optString returns an empty string for a missing key, so absent values leave
                    // the box blank.
                    etQualification.setText(object.optString("qualification"));
                    etfield.setText(object.optString("working_area"));
                    etCategory.setText(object.optString("category_name"));
                    // Keeping the saved id means a resubmit without opening the category dialog
                    // sends the same category back.
                    catId = object.optString("faq_suggestion");
                    etResearch.setText(object.optString("research"));
                    etExperiance.setText(object.optString("experience"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }

    /**
     * Every check runs without returning early, so all empty required fields show their errors at
     * once; for example, a qualification of "  " trims to "" and is flagged.
     */
    protected boolean isValid() {
        boolean validSTate = true;
        if (etQualification.getText().toString().trim().equals("")) {
            validSTate = false;
            base.setError(tilQualification, getString(R.string.qualification_required));
        }

        if (etfield.getText().toString().trim().equals("")) {
            validSTate = false;
            base.setError(tilField, getString(R.string.field_required));
        }

        if (etExperiance.getText().toString().trim().equals("")) {
            validSTate = false;
            base.setError(tilExperiance, getString(R.string.experiance_required));
        }


        return validSTate;
    }
}

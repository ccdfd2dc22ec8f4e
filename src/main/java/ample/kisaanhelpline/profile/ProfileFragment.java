/*
 * Shows and edits a farmer's profile. It fetches the country and crop lists and then the saved
 * user record, fills every form field from that record, and posts the edited form back as a
 * multipart request, with a cropped photo if one was chosen. Loading runs as a chain of callbacks:
 * countries, then crops, then user details, then the saved country loads its states, and the
 * matching state loads its districts. The ids countryId, stateId and distictId are shared by that
 * chain, the pickers and the update task. Each picker therefore updates the id together with the
 * text it shows. A photo goes from the gallery or camera into a temporary file, then through the
 * crop screen, and the crop output path is what gets uploaded.
 */
package ample.kisaanhelpline.profile;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.InternalStorageContentProvider;
import ample.kisaanhelpline.Util.MultipartUtility;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.Util.ShowOkDialogs;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.adapter.CountryAdapter;
import ample.kisaanhelpline.adapter.DistrinctAdapter;
import ample.kisaanhelpline.adapter.MultipleCheckBoxCropAdapter;
import ample.kisaanhelpline.adapter.StateAdapter;
import ample.kisaanhelpline.pojo.CountryPojo;
import ample.kisaanhelpline.pojo.Crops;
import ample.kisaanhelpline.pojo.DistrictPojo;
import ample.kisaanhelpline.pojo.StatePojo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.andexert.library.RippleView;
import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yalantis.ucrop.UCrop;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every network callback and AsyncTask result step here writes into this fragment's fields and
 * views. The form therefore fills in piece by piece after onCreateView has returned.
 */
public class ProfileFragment extends Fragment {
    private EditText etMobile, etName, etEmail, etpassword, etDOB, etGender, etLocalAddress, etCountry, etState, etDistrict,
            etCity, etOfficeAddress, etZipCode, etOrganicArea, etInOrganicArea, etYearsInOrganicFarming, etNoOfTractors, etEducation,
            etMandi, etCrops, etLandSize, etBusinessPhone;
    private RadioButton rbSmart, rbNormal;
    private CheckBox cbRabi, cbKharif, cbZaid, cbNotificationSubs, cbEmailSubs;
    private Button btnTakePic, btnUpdate, btnHeader;
    private RippleView rvProfile, rvProfileUpdate;
    private CircleImageView userImage;
    private ImageView ivCamera;
    private AQuery aq;
    private AppBase base;
    private ProgressDialog progress;
    private Activity activity;
    private String phoneType;


    /**
     * These ids hold the current location choice. They start at 0, are set from the user record or
     * the pickers, and are sent as numbers in the update form.
     */
    public long countryId, distictId;
    private long stateId;
    /**
     * userId is filled only from the user-detail response. An update sent before that response
     * arrives carries 0.
     */
    private long userId;
    private String reply;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";

    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;


    /**
     * The camera writes into this file, and gallery images are copied into it. Either way, this
     * file is what goes to the crop screen.
     */
    private File mFileTemp;
    private CountryPojo country;
    private StatePojo state;
    int day, year, month;
    final Calendar c = Calendar.getInstance();

    private ArrayList<CountryPojo> alCountry = new ArrayList<>();
    private ArrayList<StatePojo> alState = new ArrayList<>();
    private ArrayList<DistrictPojo> alDistrict = new ArrayList<>();
    /**
     * selectedImagePath stays null until a photo is picked. Once it is set, the update request
     * attaches that file.
     */
    private String selectedImagePath;
    /**
     * DatePickerDialog months are zero-based, so fromMonth 1 first opens the picker on 1 February
     * 1997. After a pick, these fields keep the last chosen date, so reopening the picker starts
     * there.
     */
    private int fromYear = 1997, fromMonth = 1, fromDay = 1;
    /**
     * alCropChecked holds the full crop list from the server. It feeds the crop dialog's adapter
     * and maps saved crop ids to their names.
     */
    private ArrayList<Crops> alCropChecked = new ArrayList<Crops>();
    private MultipleCheckBoxCropAdapter cropAdapter;
    /**
     * cropArrayList holds the selected crop entries. Its toString() form is what the update sends
     * as crops.
     */
    private ArrayList<String> cropArrayList = new ArrayList<>();


    public ProfileFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_profile, container, false);

        // The activity is cached before anything else, because the helpers, dialogs and HTTP
        // clients below all take it.
        activity = getActivity();

        // Views must be looked up before listeners attach to them. loadCountry only starts the
        // asynchronous loading chain, so the fields fill after this method returns.
        initComponents(view);
        initListener();
        loadCountry();

        // The temp photo goes on external storage when it is mounted, otherwise in the app's
        // private files directory. takePicture makes the same check to choose which URI to hand to
        // the camera.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), TEMP_PHOTO_FILE_NAME);
        } else {
            mFileTemp = new File(activity.getFilesDir(), TEMP_PHOTO_FILE_NAME);
        }
        // The list is reset to empty here and replaced when the crop-list response arrives.
        // Opening the crop dialog before then shows no crops.
        alCropChecked = new ArrayList<>();

        return view;
    }

    private void initComponents(View view) {

        // Most inputs are fetched through AppBase helpers bound to this view; the rest use
        // findViewById directly.
        base = new AppBase(activity, view);
        userImage = (CircleImageView) view.findViewById(R.id.iv_profile_pic);
        ivCamera = (ImageView) view.findViewById(R.id.iv_camera);
        etMobile = base.getEditText(R.id.et_profile_mobile);
        etName = base.getEditText(R.id.et_profile_name);
        etEmail = base.getEditText(R.id.et_profile_email);
        etBusinessPhone = base.getEditText(R.id.et_profile_business_phone);
        etpassword = base.getEditText(R.id.et_profile_password);
        etGender = base.getEditText(R.id.et_profile_gender);
        etDOB = base.getEditText(R.id.et_profile_dob);
        etLocalAddress = base.getEditText(R.id.et_profile_local_address);
        etOfficeAddress = base.getEditText(R.id.et_profile_office_address);
        etCountry = base.getEditText(R.id.et_profile_country);
        etState = base.getEditText(R.id.et_profile_state);
        etDistrict = base.getEditText(R.id.et_profile_district);
        etCity = base.getEditText(R.id.et_profile_city);
        etZipCode = base.getEditText(R.id.et_profile_pin_code);
        etNoOfTractors = base.getEditText(R.id.etProfileNoOfTractors);
        etEducation = base.getEditText(R.id.etProfileEducation);
        etMandi = base.getEditText(R.id.etProfileMandi);
        etCrops = base.getEditText(R.id.etProfileCrops);
        etOrganicArea = base.getEditText(R.id.etProfileOrganicArea);
        etInOrganicArea = base.getEditText(R.id.etProfileInOrganicArea);
        etYearsInOrganicFarming = base.getEditText(R.id.etProfileYear);

        etLandSize = base.getEditText(R.id.etProfileLandSize);

        rbSmart = base.getRadioButton(R.id.rbProfileSmartPhone);
        rbNormal = base.getRadioButton(R.id.rbProfileNormalPhone);

        // Seasons are checkboxes, so several can be chosen at once; the update joins them into one
        // comma-separated value.
        cbRabi = (CheckBox) view.findViewById(R.id.rbProfileRabi);
        cbKharif = (CheckBox) view.findViewById(R.id.rbProfileKharif);
        cbZaid = (CheckBox) view.findViewById(R.id.rbProfileZaid);

        rvProfile = (RippleView) view.findViewById(R.id.rv_profile_pic);
        rvProfileUpdate = (RippleView) view.findViewById(R.id.rv_profile_update);

        cbEmailSubs = (CheckBox) view.findViewById(R.id.cb_profile_email_subscription);
        cbNotificationSubs = (CheckBox) view.findViewById(R.id.cb_profile_notification);


        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);

        // This non-cancelable dialog is shared by the crop-list request and the user-detail task.
        progress = new MyCustomProgressDialog(activity);
        progress.setCancelable(false);

        // The header title is set only when the host activity is a MainActivity.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Profile");
        }
    }

    /**
     * Resolves a content URI to a file path by reading the DATA column of the first row. A null
     * URI gives null, and when the query returns no cursor it falls back to the URI's own path.
     */
    public String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.managedQuery(uri, projection, null, null, null);
        if (cursor != null) {
            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        return uri.getPath();
    }

    private void initListener() {

        // The crops field is filled only through the multi-select dialog, not by typing.
        etCrops.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCropDialog();
            }
        });
        ivCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item order must match the switch below: index 0 opens the gallery and index
                // 1 opens the camera.
                final CharSequence[] items = {"Gallery", "Camera"};
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Upload photo from");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                openGallery();
                                break;
                            case 1:
                                takePicture();
                                break;
                        }
                    }
                });
                builder.show();
            }
        });

        etGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CharSequence[] items = {"Male", "Female"};

// Creating and Building the Dialog
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Select Gender");
                builder.setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                etGender.setText("Male");
                                break;
                            case 1:
                                etGender.setText("Female");
                        }
                    }
                });
                builder.show();
            }
        });

        etDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens at the last chosen date rather than today.
                new DatePickerDialog(getActivity(), fromPickerListener, fromYear, fromMonth, fromDay).show();
            }
        });
        etCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Select Country");
                // A checked index of -1 means no entry is preselected. Tapping an entry applies it
                // and closes the dialog, and picking a country also reloads the states.
                builder.setSingleChoiceItems(new CountryAdapter(activity, activity, alCountry), -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setCountryByIndex(which);
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        etState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Select State");
                builder.setSingleChoiceItems(new StateAdapter(activity, activity, alState), -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setStateByIndex(which);
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        etDistrict.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("Select District");
                builder.setSingleChoiceItems(new DistrinctAdapter(activity, activity, alDistrict), -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        setDistrictByIndex(which);
                        dialog.dismiss();
                    }
                });
                builder.show();
            }
        });
        rvProfileUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the name is required; every other field is sent as typed, including empty
                // ones.
                String name = etName.getText().toString();
                if (name.equals("")) {
                    Toast.makeText(activity, "Please Enter Name", Toast.LENGTH_SHORT).show();
                } else {
                    new UpdateProfileTask().execute();
                }

            }
        });
        // The starting phoneType follows the radio state from the layout. Clicks then overwrite
        // it, and restoring the user record sets both the radio and the string.
        if (rbNormal.isChecked()) {
            phoneType = "NORMAL";
        } else {
            phoneType = "SMART";
        }
        rbNormal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneType = "NORMAL";
            }
        });
        rbSmart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                phoneType = "SMART";
            }
        });

    }

    /**
     * Fills the country field and stores the entry in the field's tag and in country. loadState
     * reads country for its countryid parameter, so country must be set before that call. The
     * index must lie within alCountry.
     */
    private void setCountryByIndex(int which) {
        etCountry.setText(alCountry.get(which).getCountry_name());
        SPUser.setString(activity, "cointry_id", alCountry.get(which).getCountry_name());
        etCountry.setTag(alCountry.get(which));
        countryId = alCountry.get(which).getId();
        country = alCountry.get(which);
        loadState();
    }

    /**
     * A linear search by id. With no match, for example id 0 for a user with no country saved,
     * nothing changes and no state list is requested.
     */
    private void setCountry(long cid) {
        for (int i = 0; i < alCountry.size(); i++) {
            if (alCountry.get(i).getId() == cid) {
                setCountryByIndex(i);
                break;
            }
        }
    }

    /**
     * Runs after each state list arrives and selects the entry whose id equals stateId. That
     * continues the chain to districts; with no match, the state field stays as it was.
     */
    private void setState() {
        for (int i = 0; i < alState.size(); i++) {
            if (alState.get(i).getId() == stateId) {
                setStateByIndex(i);
                break;
            }
        }
    }

    /**
     * stateId is compared before it is overwritten. Picking a different state clears the district,
     * while reselecting the same id, as the restore chain does, keeps the saved distictId for
     * setDistrinct. Example: with stateId 5, picking state 7 sets distictId to 0, blanks the
     * district field and loads the districts of state 7.
     */
    private void setStateByIndex(int which) {
        etState.setText(alState.get(which).getState_name());
        SPUser.setString(activity, "", alState.get(which).getState_name());
        etState.setTag(alState.get(which));
        if (stateId != alState.get(which).getId()) {
            distictId = 0;
            etDistrict.setText("");
            etDistrict.setTag(null);
        }
        stateId = alState.get(which).getId();
        state = alState.get(which);
        // loadDistrict reads state for its stateid parameter, so state has to be assigned first.
        loadDistrict();
    }

    /**
     * Runs after each district list arrives and selects the entry matching distictId. After a
     * state change that id is 0, which matches nothing, so the district field stays blank.
     */
    private void setDistrinct() {

        for (int i = 0; i < alDistrict.size(); i++) {
            if (alDistrict.get(i).getId() == distictId) {
                setDistrictByIndex(i);
                break;
            }
        }
    }

    /**
     * District is the last level, so choosing one triggers no further loading.
     */
    private void setDistrictByIndex(int which) {
        etDistrict.setText(alDistrict.get(which).getDist_name());
        etDistrict.setTag(alDistrict.get(which));
        distictId = alDistrict.get(which).getId();
    }



    /**
     * Asks a camera app to write the full-size image to a URI for mFileTemp. The result comes back
     * to onActivityResult under REQUEST_CODE_TAKE_PICTURE, which hands the file to the crop
     * screen.
     */
    private void takePicture() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        try {
            Uri mImageCaptureUri = null;
            String state = Environment.getExternalStorageState();
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                // The authority string must match a FileProvider declared for the app, because the
                // camera app writes through this URI.
                mImageCaptureUri = FileProvider.getUriForFile(activity, "ample.kisaanhelpline.provider", mFileTemp);

            } else {
                // When external storage is not mounted, the camera output goes through
                // InternalStorageContentProvider instead.
                mImageCaptureUri = InternalStorageContentProvider.CONTENT_URI;
            }
            intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", true);

            // If no app handles the capture intent, the exception is caught and no request starts.
            startActivityForResult(intent, REQUEST_CODE_TAKE_PICTURE);
        } catch (ActivityNotFoundException e) {
        }
    }

    /**
     * Lets the user pick any image. onActivityResult copies the returned content into mFileTemp
     * before cropping.
     */
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    /**
     * Crop output always goes to the same cache file, so each crop overwrites the previous one.
     * Starting the crop with this fragment makes the result arrive here under UCrop.REQUEST_CROP,
     * fixed to a 4:3 aspect ratio.
     */
    private void startCropActivity(Uri uri) {
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(activity.getCacheDir(), "a.jpg")));

        uCrop = advancedConfig(uCrop);

        uCrop.withAspectRatio(4, 3);
        uCrop.start(activity, ProfileFragment.this);
    }

    /**
     * Applies the app's dark primary colour to the crop screen's toolbar, status bar and active
     * widgets.
     */
    private UCrop advancedConfig(UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();


        options.setToolbarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        options.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        options.setActiveWidgetColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));

        return uCrop.withOptions(options);
    }

    /**
     * Handles three request codes: the crop result, the gallery pick and the camera capture. The
     * first two feed into the crop, and the crop sets the upload path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Bitmap bitmap = null;
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);


            // The cropped file's path is what UpdateProfileTask uploads.
            selectedImagePath = resultUri.getPath();

            BitmapFactory.Options options = new BitmapFactory.Options();
            // inSampleSize 8 divides each dimension by 8, so a 4000x3000 crop previews as 500x375
            // with 1/64 of the pixels. The upload still sends the full cropped file.
            options.inSampleSize = 8;
            bitmap = BitmapFactory.decodeFile(selectedImagePath, options);
            userImage.setImageBitmap(bitmap);


        } else if (requestCode == REQUEST_CODE_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {

                try {
                    // The picked content is copied into mFileTemp so the crop library gets a plain
                    // file URI. Both streams are closed once the copy finishes.
                    InputStream inputStream = activity.getContentResolver().openInputStream(data.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                    copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();


                    startCropActivity(Uri.fromFile(mFileTemp));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // selectedImagePath is set before cropping starts. If the crop does not finish
                    // with RESULT_OK, the next update uploads the uncropped capture.
                    selectedImagePath = mFileTemp.getPath();

                    startCropActivity(Uri.fromFile(new File(selectedImagePath)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode != Activity.RESULT_CANCELED) {
                Toast.makeText(activity, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
            super.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Copies in 1024-byte chunks until read returns -1. For example, 2500 bytes are written as
     * 1024, 1024 and 452. Neither stream is closed here; the caller closes them.
     */
    public static void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * The second step of the loading chain. It shows the shared progress dialog, starts the
     * user-detail task, and then parses the crop list into alCropChecked.
     */
    private void loadCrops() {
        String url = "https://www.agriportal.example/app_mandi_controller/crop_list";
        HashMap<String, String> params = new HashMap<>();
        CustomHttpClient m = new CustomHttpClient(activity);
        m.executeHttp(url, params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                // The detail task starts before the parse below. Its result step, which maps saved
                // crop ids through alCropChecked, runs only after its own network request
                // completes.
                new getUserDetailTask().execute();
                try {
                    JSONObject json = new JSONObject(response);
                    alCropChecked = new Gson().fromJson(json.optJSONArray("data").toString(), new TypeToken<List<Crops>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }, null, CustomHttpClient.Method.POST);

    }

    /**
     * Builds a fresh adapter over alCropChecked each time it opens. It reuses a task dialog layout
     * whose start and end checkboxes and remarks field are hidden.
     */
    void showCropDialog() {

        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);
        dialog.setContentView(R.layout.multiple_crop_dialog);

        cropAdapter = new MultipleCheckBoxCropAdapter(activity, alCropChecked);
        LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);


        RecyclerView rvTask = (RecyclerView) dialog.findViewById(R.id.rvTask);

        rvTask.setLayoutManager(llm);
        rvTask.setAdapter(cropAdapter);
        TextView tvSubmit, tvTitle;
        CheckBox cbStart, cbEnd;
        EditText etRemarks;
        tvSubmit = (TextView) dialog.findViewById(R.id.tvTaskDialogSubmit);
        tvTitle = (TextView) dialog.findViewById(R.id.tvTaskDialogTitle);
        cbStart = (CheckBox) dialog.findViewById(R.id.cbTaskDayStart);
        cbEnd = (CheckBox) dialog.findViewById(R.id.cbTaskDayEnd);
        etRemarks = (EditText) dialog.findViewById(R.id.etTaskRemarks);

        tvTitle.setText(getString(R.string.select_crops));
        cbStart.setVisibility(View.GONE);
        cbEnd.setVisibility(View.GONE);
        etRemarks.setVisibility(View.GONE);

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submit replaces cropArrayList with the checked options and shows the checked
                // names without brackets. For example, a list toString of "[Wheat, Rice]" becomes
                // "Wheat, Rice". Dismissing the dialog without submitting keeps the previous
                // selection.
                cropArrayList.clear();
                cropArrayList.addAll(cropAdapter.getChckedOptions());
                etCrops.setText(cropAdapter.getChckedName().toString().replace("[", "").replace("]", ""));
                dialog.dismiss();
            }
        });

        dialog.show();

    }

    /**
     * The first step of the loading chain, run without a progress dialog.
     */
    void loadCountry() {
        String url = "https://www.agriportal.example/app_controller/get_all_country";
        HashMap<String, String> params = new HashMap<>();
        CustomHttpClient m = new CustomHttpClient(activity);
        m.executeHttp(url, params, null, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    alCountry = new Gson().fromJson(json.optJSONArray("country_data").toString(), new TypeToken<List<CountryPojo>>() {
                    }.getType());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This call sits outside the try block, so a malformed country response still
                // continues to loadCrops, with alCountry left unchanged.
                loadCrops();
            }

        }, null, CustomHttpClient.Method.POST);

    }

    /**
     * Requests the states for the selected country, or for countryid "1" when none is chosen yet.
     * It then reselects the state matching stateId.
     */
    void loadState() {
        String url = "https://www.agriportal.example/app_controller/get_statebycountryid";
        HashMap<String, String> params = new HashMap<>();

        if (country != null)
            params.put("countryid", country.getId() + "");
        else
            params.put("countryid", "1");

        CustomHttpClient m = new CustomHttpClient(activity);
        m.executeHttp(url, params, null, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    alState = new Gson().fromJson(json.optJSONArray("state_data").toString(), new TypeToken<List<StatePojo>>() {
                    }.getType());
                    // setState runs only when the parse succeeded. On a parse error the previous
                    // state list and selection stay.
                    setState();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, null, CustomHttpClient.Method.POST);

    }

    /**
     * Requests the districts for the selected state, or for stateid "1" when none is set. It then
     * reselects the district matching distictId.
     */
    void loadDistrict() {
        String url = "https://www.agriportal.example/app_controller/get_distictbystateid";
        HashMap<String, String> params = new HashMap<>();
        if (state != null)
            params.put("stateid", state.getId() + "");
        else
            params.put("stateid", "1");

        CustomHttpClient m = new CustomHttpClient(activity);
        m.executeHttp(url, params, null, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject json = new JSONObject(response);
                    alDistrict = new Gson().fromJson(json.optJSONArray("distict_data").toString(), new TypeToken<List<DistrictPojo>>() {
                    }.getType());
                    setDistrinct();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, null, CustomHttpClient.Method.POST);

    }

    /**
     * A dialog fragment that opens on today's date and writes the picked date into etDOB as
     * yyyy-MM-dd. That is the same format fromPickerListener produces.
     */
    public class DatePickerFragment extends DialogFragment
            implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            Calendar cal = Calendar.getInstance();
            // Calendar.set takes the picker's zero-based month unchanged, and SimpleDateFormat
            // adds one and zero-pads when formatting.
            cal.set(year, month, day);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            sdf.format(cal.getTime());
            etDOB.setText(sdf.format(cal.getTime()));
        }
    }

    /**
     * The listener behind the date-of-birth field. It remembers the pick for the next time the
     * picker opens and builds yyyy-MM-dd by hand.
     */
    private DatePickerDialog.OnDateSetListener fromPickerListener
            = new DatePickerDialog.OnDateSetListener() {

        // when dialog box is closed, below method will be called.
        public void onDateSet(DatePicker view, int selectedYear,
                              int selectedMonth, int selectedDay) {
            fromYear = selectedYear;
            fromMonth = selectedMonth;
            fromDay = selectedDay;

            String month = "";

            // The picker's month is zero-based, so one is added. Values 0 to 8 (January to
            // September) get a leading zero, for example 2 becomes "03" and 9 becomes "10". Days
            // below 10 are padded the same way, so year 1997, month 2, day 5 gives "1997-03-05".
            if (fromMonth < 9) {
                month = "0" + (fromMonth + 1);
            } else {
                month = (fromMonth + 1) + "";
            }
            String day = fromDay < 10 ? "0" + fromDay : fromDay + "";

            etDOB.setText(new StringBuilder().append(fromYear)
                    .append("-").append(month).append("-")
                    .append(day));

        }
    };

    /**
     * Reads the form, posts it as multipart form data, and on a true status restarts MainActivity
     * and finishes the current activity.
     */
    private class UpdateProfileTask extends AsyncTask<Void, Void, Void> {
        private String name, email, mobile, password, dob, gender, localAddress, businessAddress, city, zipCode, businessPhone;
        private boolean isEmailSubs, isNotification;
        private String reply;
        private ProgressDialog dialog;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Its own non-cancelable "Loading..." dialog stays up for the whole request, so the
            // form cannot be edited mid-upload.
            dialog = new ProgressDialog(activity);
            dialog.setCancelable(false);
            dialog.setMessage("Loading...");
            dialog.show();
            // These fields are read on the UI thread before the background step runs.
            name = etName.getText().toString();
            email = etEmail.getText().toString();
            mobile = etMobile.getText().toString();
            businessPhone = etBusinessPhone.getText().toString();
            password = etpassword.getText().toString();
            dob = etDOB.getText().toString();
            gender = etGender.getText().toString();
            localAddress = etLocalAddress.getText().toString();
            businessAddress = etOfficeAddress.getText().toString();
            city = etCity.getText().toString();
            zipCode = etZipCode.getText().toString();
            isNotification = cbNotificationSubs.isChecked();
            isEmailSubs = cbEmailSubs.isChecked();

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String url = "https://www.agriportal.example/app_controller/my_profile_new";

                MultipartUtility m = new MultipartUtility(url, "UTF-8");
                m.addFormField("user_id", userId + "");
                m.addFormField("name", name);
                m.addFormField("email", email);
                m.addFormField("business_phone", businessPhone);
                m.addFormField("password", password);
                m.addFormField("DOB", dob);
                m.addFormField("gender", gender);
                m.addFormField("local_address", localAddress);
                m.addFormField("business_address", businessAddress);
                // The location ids go as decimal text, with 0 for any level left unset.
                m.addFormField("country", countryId + "");
                m.addFormField("ajax_state", stateId + "");
                m.addFormField("ajax_distict", distictId + "");
                m.addFormField("city", city);
                m.addFormField("zip_code", zipCode);
                m.addFormField("is_email", isEmailSubs + "");
                m.addFormField("is_notification", isNotification + "");
                // With quoted ids such as "3" and "7", toString() gives ["3", "7"]. That is the
                // form the restore step in getUserDetailTask strips and splits.
                m.addFormField("crops", cropArrayList.toString()+ "");
                m.addFormField("no_of_tractor", "" + etNoOfTractors.getText().toString());
                m.addFormField("mandi", "" + etMandi.getText().toString());
                m.addFormField("education", "" + etEducation.getText().toString());
                m.addFormField("organic_area", "" + etOrganicArea.getText().toString());
                m.addFormField("inorganic_area", "" + etInOrganicArea.getText().toString());
                m.addFormField("no_of_year", "" + etYearsInOrganicFarming.getText().toString());
                m.addFormField("land_size", etLandSize.getText().toString());
                m.addFormField("phone_type", phoneType);
                m.addFormField("business_address", etOfficeAddress.getText().toString());
                // Checked seasons are joined with commas: Rabi and Zaid give "Rabi,Zaid", and none
                // gives an empty string. The restore step looks for each name as a substring.
                String season = "";
                if (cbRabi.isChecked()) {
                    season = "Rabi";
                }
                if (cbKharif.isChecked()) {
                    season += (season.isEmpty() ? "" : ",") + "Kharif";
                }
                if (cbZaid.isChecked()) {
                    season += (season.isEmpty() ? "" : ",") + "Zaid";
                }
                m.addFormField("season", season);

                // A file part is added only when a photo was chosen, and the image_status flag
                // goes with it.
                if (selectedImagePath != null) {
                    m.addFormField("image_status", "true");
                    m.addFilePart("file", selectedImagePath);
                }

                // finish returns the response body. Any exception in this block sets reply to
                // null, which triggers the network error toast.
                reply = m.finish();
                Log.e("responseRegistration", reply);


            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("httpUser Exception", ex.toString());
                reply = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // A status of "true" (any case) shows the message and reopens MainActivity. A status
            // of "false" shows only the message, and any other status shows nothing.
            dialog.dismiss();
            if (reply == null) {
                Toast.makeText(activity, "Error in network", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject jo = new JSONObject(reply);
                    if (jo.getString("status").equalsIgnoreCase("true")) {
                        Toast.makeText(activity,  jo.getString("message"), Toast.LENGTH_LONG).show();
                        startActivity(new Intent(activity,MainActivity.class));
                        activity.finish();
                    } else if (jo.getString("status").equalsIgnoreCase("false")) {
                        Toast.makeText(activity, jo.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }


        }
    }

    /**
     * The last step of the loading chain. It posts the stored user_id, fills the whole form from
     * user_data, and starts the location chain.
     */
    private class getUserDetailTask extends AsyncTask<Void, Void, Void> {
        private String reply;


        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // This uses the same progress dialog that loadCrops passes to its request.
            progress.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                String url = "https://www.agriportal.example/app_controller/get_user_details";
                MultipartUtility m = new MultipartUtility(url, "UTF-8");
                m.addFormField("user_id", "" + SPUser.getString(activity, "user_id"));
                reply = m.finish();

            } catch (IOException ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            progress.dismiss();
            try {

                if (reply == null) {

                    Toast.makeText(activity, "Error in network", Toast.LENGTH_LONG).show();
                } else {
                    JSONObject jo = new JSONObject(reply);
                    // optBoolean is true for a JSON true or the string "true". Anything else shows
                    // the server message in an OK dialog.
                    if (jo.optBoolean("status")) {

                        if (!jo.optString("message").equals("")) {
                            Toast.makeText(activity, jo.getString("message"), Toast.LENGTH_LONG).show();
                        }

                        JSONObject jK = jo.optJSONObject("user_data");
                        // Kept for UpdateProfileTask, which sends it as user_id.
                        userId = jK.optLong("user_id");

                        aq = new AQuery(activity);

                        // An empty image name shows the default user icon. Either way, the name is
                        // stored through SPUser.
                        if (!jK.optString("image").isEmpty()) {
                            ImageLoader.Load(activity, "https://www.agriportal.example/kisaanpicture/" + jK.optString("image"), userImage);
                        } else {
                            userImage.setImageResource(R.mipmap.user);
                        }
                        SPUser.setString(activity, "image", jK.optString("image"));

                        // A missing or empty name is replaced in the field and in storage by the
                        // placeholder "KH User".
                        if (!jK.optString("name").isEmpty()) {
                            etName.setText(jK.optString("name"));
                            SPUser.setString(activity, "user_name", jK.optString("name"));
                        } else {
                            etName.setText("KH User");
                            SPUser.setString(activity, "user_name", "KH User");
                        }

                        etEmail.setText(jK.optString("user_email"));
                        etMobile.setText(jK.optString("mobile"));
                        etBusinessPhone.setText(jK.optString("business_phone"));
                        etpassword.setText(jK.optString("password"));
                        etDOB.setText(jK.optString("DOB"));
                        etGender.setText(jK.optString("gender"));
                        etLocalAddress.setText(jK.optString("local_address"));
                        etOfficeAddress.setText(jK.optString("business_address"));
                        // All three ids are assigned before setCountry. The chain setCountry,
                        // loadState, setState, loadDistrict, setDistrinct can then find the saved
                        // values, each step waiting on its own response.
                        countryId = jK.optLong("fk_country_id");
                        stateId = jK.optLong("fk_state_id");
                        distictId = jK.optLong("fk_distict_id");
                        setCountry(countryId);
                        etCity.setText(jK.optString("city"));
                        etZipCode.setText(jK.optString("zip_code"));
                        // Only the value 1 checks each box; any other value, including a missing
                        // key, unchecks it.
                        cbEmailSubs.setChecked(jK.optInt("is_email_update") == 1 ? true : false);
                        cbNotificationSubs.setChecked(jK.optInt("is_notification_update") == 1 ? true : false);
                        etNoOfTractors.setText(jK.optString("no_of_tractor"));
                        etEducation.setText(jK.optString("education"));
                        etMandi.setText(jK.optString("mandi"));
                        etLandSize.setText(jK.optString("land_size"));
                        etOfficeAddress.setText(jK.optString("business_address"));
                        // Any phone_type other than "SMART", including a missing one, counts as
                        // NORMAL.
                        if (jK.optString("phone_type").equals("SMART")) {
                            rbSmart.setChecked(true);
                            phoneType = "SMART";
                        } else {
                            rbNormal.setChecked(true);
                            phoneType = "NORMAL";
                        }

                        // Only the first farming_data entry is used. Its fields stay blank when
                        // the array is empty.
                        if (jK.optJSONArray("farming_data").length() != 0) {
                            etOrganicArea.setText(jK.optJSONArray("farming_data").optJSONObject(0).optString("organic_area"));
                            etInOrganicArea.setText(jK.optJSONArray("farming_data").optJSONObject(0).optString("inorganic_area"));
                            etYearsInOrganicFarming.setText(jK.optJSONArray("farming_data").optJSONObject(0).optString("no_of_year"));

                            // Each season is found by substring, so "Rabi,Zaid" checks Rabi and
                            // Zaid. Boxes are only ever set here, never cleared.
                            if(jK.optJSONArray("farming_data").optJSONObject(0).optString("season").contains("Rabi")){
                                cbRabi.setChecked(true);
                            }
                            if(jK.optJSONArray("farming_data").optJSONObject(0).optString("season").contains("Kharif")){
                                cbKharif.setChecked(true);
                            }
                            if(jK.optJSONArray("farming_data").optJSONObject(0).optString("season").contains("Zaid")){
                                cbZaid.setChecked(true);
                            }
                            // Parses the stored crop list, for example ["3","7"]: removing
                            // brackets and quotes gives 3,7, which splits into 3 and 7. Ids are
                            // then compared by exact string equality, so an item with a space
                            // after a comma would match nothing.
                            String crops=jK.optJSONArray("farming_data").optJSONObject(0).optString("crops").replace("[","").replace("]","");
                            crops = crops.replace("\"","");
                            ArrayList<String> fixedLenghtList =new ArrayList<>(Arrays.asList(crops.split(",")));

                            System.out.println("list " + fixedLenghtList.toString());
                            ArrayList<String> isChecked = new ArrayList<>();

                            // Each known crop whose id appears in the saved list contributes its
                            // name for display and its quoted id to cropArrayList. That is the
                            // same form the update sends back. Entries are appended to whatever
                            // cropArrayList already holds.
                            for (int i=0;i<alCropChecked.size();i++) {
                                for (int j = 0; j < fixedLenghtList.size(); j++) {
                                    if(alCropChecked.get(i).getId().equals(fixedLenghtList.get(j))) {
                                        isChecked.add(alCropChecked.get(i).getName());
                                        cropArrayList.add("\"" + alCropChecked.get(i).getId() + "\"");
                                    }
                                }
                            }
                            // The matched names are joined with ", " once the brackets of the
                            // list's toString() are removed.
                            String crops1 = isChecked.toString().replace("[","").replace("]","");
                            etCrops.setText(crops1);

                        }
                    } else {
                        ShowOkDialogs.show("Agri Portal", jo.getString("message"), activity, false);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

}

/*
 * Shows a form for listing a farm product and posts it to the server as a multipart request.
 * onCreateView wires the views, attaches the listeners, and starts two network loads. The
 * category/type load fills alCategory and alType, which the two picker dialogs read when tapped.
 * Image picking runs the camera or the gallery, then sends the result through a crop screen whose
 * output path becomes selectedImagePath and the image field's text. Submit runs isValid first;
 * only when it passes does AddAgroProduct start. That task reads the form on the UI thread,
 * uploads in the background, and routes the user by the reply's status.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.Common;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MultipartUtility;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.adapter.ProfessionAdapter;
import ample.kisaanhelpline.pojo.ProfessionPojo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all form state in fields shared between the listeners, the activity-result callback and
 * the upload task, so they must be set before any of those can run.
 */
public class AddAgroProductFragment extends Fragment {

    /**
     * Captured in onCreateView and used as the context for every dialog, request and toast,
     * including from the background upload.
     */
    private Activity activity;
    private Button btnSubmit;
    private AppBase base;
    private EditText etArea, etVariety, etCategory, etType, etPrice, etProductionTime, etDescription, etImage, etProduction, etProductName, etQuantity,etUnit, etStartDate,etEndDate;
    private TextInputLayout tilArea, tilVariety, tilCategory, tilType, tilPrice, tilProductionTime, tilDescription, tilImage, tilProduction,tilProductName, tilQuantity,tilUnit, tilStartDate,tilEndDate;
    /**
     * Options for the production-status dialog; the chosen string is sent as-is in the
     * prduction_status form field.
     */
    private String[] listProduction = {"Ready Production", "Under Production"};
    /**
     * Options for the area dialog, written verbatim into etArea; that field is hidden in
     * initComponents.
     */
    private String[] listArea = {"0.5 - 1.0 acre", "1 - 2 acre", "2 - 3 acre", "3 - 4 acre", "4 - 5 acre", "5 - 6 acre",
            "6 -7 acre", "8 - 9 acre", "9 - 10 acre", "10 - 11 acre", "11 - 12 acre", "12 - 13 acre", "13 - 14 acre",
            "14 - 15 acre", "15 - 16 acre", "16 - 17 acre", "17 - 18 acre", "18 - 19 acre", "19 - 20 acre"};
    /**
     * Options for the unit dialog; the chosen string is what AddAgroProduct submits as units.
     */
    private String[] listUnit = {"Grams","Kilogram","Tons","Liter","Foot","Cartons","Packets","Pieces"};

    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult; CAPTURE also
     * selects the only branch of getOutputMediaFile that returns a file.
     */
    public static final int BROWSE = 1, CAPTURE = 2;
    /**
     * Set from the capture URI or the crop output; AddAgroProduct attaches it as the file part
     * only when it is non-null.
     */
    private String selectedImagePath;
    /**
     * Kept in a field because the camera is told to write to this URI, and onActivityResult needs
     * it afterwards to start the crop.
     */
    private Uri fileUri;
    /**
     * Shared by loadAgroInfo's request and by AddAgroProduct, which shows it in onPreExecute and
     * dismisses it in onPostExecute.
     */
    private ProgressDialog progress;
    /**
     * Position matters: index 0 labels the camera button and index 1 the browse button and chooser
     * title, and those methods read by index.
     */
    private ArrayList<String> alImageSelection;

    /**
     * Last picked date in day-month-year form, overwritten by whichever date picker was used last.
     */
    String date_time="";
    /**
     * Today's date, refreshed each time a date picker opens, so the picker starts on the current
     * day.
     */
    int mYear;
    int mMonth;
    int mDay;

    /**
     * Replaced wholesale when loadCategory_Type succeeds; until then they are empty, so a picker
     * opened before the reply shows no rows.
     */
    private ArrayList<ProfessionPojo> alCategory = new ArrayList<>(),
            alType = new ArrayList<>();


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_add_agro_product, container, false);
        activity = getActivity();
        // initComponents must run first: initListeners dereferences the EditText fields that it
        // assigns.
        initComponents(view);
        initListeners();
        // Two requests are started back to back, and nothing here orders their replies.
        loadAgroInfo();
        loadCategory_Type();
        return view;
    }



    /**
     * Each picker field gets the same setup: typing is disabled, and both a click and a focus gain
     * open its chooser, because the first tap on an unfocused field only gives it focus.
     */
    private void initListeners() {
        // A null key listener stops keyboard input while the field stays focusable and clickable,
        // so only the dialog can fill it.
        etArea.setKeyListener(null);
        etArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.hideKeyboard(v);
                selectArea();
            }
        });
        // Hides the keyboard on both focus gain and loss, but opens the dialog only on gain.
        etArea.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Common.hideKeyboard(v);
                if (hasFocus)
                    selectArea();
            }
        });

        etProduction.setKeyListener(null);
        etProduction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.hideKeyboard(v);
                selectProductionTime();
            }
        });
        etProduction.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Common.hideKeyboard(v);
                if (hasFocus)
                    selectProductionTime();
            }
        });

        etUnit.setKeyListener(null);
        etUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.hideKeyboard(v);
                selectUnit();
            }
        });
        etUnit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Common.hideKeyboard(v);
                if (hasFocus)
                    selectUnit();
            }
        });

        // The date fields are hidden in initComponents, but their listeners are still attached.
        etStartDate.setKeyListener(null);
        etStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.hideKeyboard(v);
                startDate();
            }
        });

        etStartDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Common.hideKeyboard(v);
                if (hasFocus)
                    startDate();
            }
        });

        etEndDate.setKeyListener(null);
        etEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.hideKeyboard(v);
                endDate();
            }
        });

        etEndDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Common.hideKeyboard(v);
                if (hasFocus)
                    endDate();
            }
        });

        // Same read-only pattern; the image field is filled only by the crop result in
        // onActivityResult.
        etImage.setKeyListener(null);
        etImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.hideKeyboard(v);
                uploadImage();
            }
        });
        etImage.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Common.hideKeyboard(v);
                if (hasFocus)
                    uploadImage();
            }
        });
        // A new AddAgroProduct is created for each accepted tap, because an AsyncTask instance can
        // run only once.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isValid()) {
                    new AddAgroProduct().execute();
                }
            }
        });

    }

    /**
     * Opens a single-choice list with nothing preselected (-1); tapping a row writes its string
     * and dismisses the dialog, so no confirm button is needed.
     */
    private void selectArea() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select your " + "Area of Farming");
        builder.setSingleChoiceItems(new ArrayAdapter(activity, R.layout.spinnertext, listArea), -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                etArea.setText(listArea[which]);
                dialog.dismiss();

            }
        });
        builder.show();
    }

    /**
     * Same single-choice pattern, filling the production-status field from listProduction.
     */
    private void selectProductionTime() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Production");
        builder.setSingleChoiceItems(new ArrayAdapter(activity, R.layout.spinnertext, listProduction), -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                etProduction.setText(listProduction[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }
    /**
     * Same pattern for the packaging unit, filling etUnit from listUnit.
     */
    private void selectUnit() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Select your " + "Packaging");
        builder.setSingleChoiceItems(new ArrayAdapter(activity, R.layout.spinnertext, listUnit), -1, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                etUnit.setText(listUnit[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }


    private void initComponents(View view) {
        // Every view lookup below goes through AppBase, built on this fragment's root view.
        base = new AppBase(activity, view);
        progress = new MyCustomProgressDialog(activity);
        etProductName = base.getEditText(R.id.et_agro_product_name);
        etProductionTime = base.getEditText(R.id.et_agro_product_production_time);
        etDescription = base.getEditText(R.id.et_agro_product_description);
        etPrice = base.getEditText(R.id.et_agro_product_price);
        etImage = base.getEditText(R.id.et_agro_product_image);
        etProduction = base.getEditText(R.id.et_agro_product_production);
        etPrice = base.getEditText(R.id.et_agro_product_price);
        etUnit = base.getEditText(R.id.et_agro_product_unit);
        etArea = base.getEditText(R.id.et_agro_product_area);
        etVariety = base.getEditText(R.id.et_agro_product_variety);
        etQuantity= base.getEditText(R.id.et_agro_product_quantity);
        etStartDate= base.getEditText(R.id.et_agro_product_start_time);
        etEndDate= base.getEditText(R.id.et_agro_product_end_time);
        etCategory = base.getEditText(R.id.et_agro_product_cat);

        etType = base.getEditText(R.id.et_agro_product_type);
        tilProductName = base.getTextInputView(R.id.til_agro_product_name);
        tilCategory = base.getTextInputView(R.id.til_agro_product_cat);
        tilVariety = base.getTextInputView(R.id.til_agro_product_variety);
        tilType = base.getTextInputView(R.id.til_agro_product_type);
        tilDescription = base.getTextInputView(R.id.til_agro_product_description);
        tilArea = base.getTextInputView(R.id.til_agro_product_area);
        tilPrice = base.getTextInputView(R.id.til_agro_product_price);
        tilQuantity= base.getTextInputView(R.id.til_agro_product_quantity);
        tilUnit= base.getTextInputView(R.id.til_agro_product_unit);
        tilProductionTime = base.getTextInputView(R.id.til_agro_product_production_time);
        tilEndDate = base.getTextInputView(R.id.til_agro_product_end_time);
        tilStartDate= base.getTextInputView(R.id.til_agro_product_start_time);
        tilImage = base.getTextInputView(R.id.til_agro_product_image);
        tilProduction = base.getTextInputView(R.id.til_agro_product_production);
        btnSubmit = base.getButton(R.id.btn_agro_product_submit);

        // The category picker builds a title-less Dialog on each tap and lists alCategory through
        // ProfessionAdapter. It reads the field as it stands when the dialog opens.
        etCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog spinnerDialog = new Dialog(activity);
                spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                spinnerDialog.setContentView(R.layout.custom_role_spinner);
                spinnerDialog.show();
                ListView listView = spinnerDialog.findViewById(R.id.spinneritemlist);
                listView.setAdapter(new ProfessionAdapter(activity, alCategory, new ProfessionAdapter.Click() {
                    @Override
                    public void clicked(int position) {
                        etCategory.setText(alCategory.get(position).getProfession());
                        // The tag holds the server value while the text shows the label; isValid
                        // checks this tag, and AddAgroProduct posts it as crop_cetegory.
                        etCategory.setTag(alCategory.get(position).getValue());
                        spinnerDialog.dismiss();
                    }
                }));
            }
        });

        // The type picker mirrors the category picker over alType; its tag is posted as crop_type.
        etType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog spinnerDialog = new Dialog(activity);
                spinnerDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                spinnerDialog.setContentView(R.layout.custom_role_spinner);
                spinnerDialog.show();
                ListView listView = spinnerDialog.findViewById(R.id.spinneritemlist);
                listView.setAdapter(new ProfessionAdapter(activity, alType, new ProfessionAdapter.Click() {
                    @Override
                    public void clicked(int position) {
                        etType.setText(alType.get(position).getProfession());
                        etType.setTag(alType.get(position).getValue());
                        spinnerDialog.dismiss();
                    }
                }));
            }
        });

        // Insertion order fixes the indices used by uploadImage and browse: 0 is camera, 1 is
        // browse.
        alImageSelection = new ArrayList<>();
        alImageSelection.add("Camera");
        alImageSelection.add("Browse");

        // The header is set only when the host is MainActivity; other hosts keep their own title.
        if (activity instanceof MainActivity)
            ((MainActivity) activity).setHeader("Add Agro Product");

        // Hides production time, area and both dates, covering each wrapper layout and its
        // EditText; none of these values are read by AddAgroProduct.
        tilProductionTime.setVisibility(View.GONE);
        tilArea.setVisibility(View.GONE);
        tilStartDate.setVisibility(View.GONE);
        tilEndDate.setVisibility(View.GONE);
        etProductionTime.setVisibility(View.GONE);
        etArea.setVisibility(View.GONE);
        etStartDate.setVisibility(View.GONE);
        etEndDate.setVisibility(View.GONE);

    }

    /**
     * Posts an empty parameter map with no progress dialog, then parses the "category" and "type"
     * arrays into ProfessionPojo lists. If the JSON is bad, both lists keep their earlier
     * contents. If only "type" is missing, alCategory is already replaced when the JSONException
     * stops the second assignment.
     */
    void loadCategory_Type() {
        HashMap<String, String> params = new HashMap<>();

        new CustomHttpClient(activity).executeHttp("https://www.agroapp.example/app_mandi_controller/crop_category_type", params, null, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String json) {
                try {
                    JSONObject jo = new JSONObject(json);
                    // The TypeToken keeps the generic List<ProfessionPojo> type, which erasure
                    // would otherwise lose, so Gson builds ProfessionPojo elements and not maps.
                    alCategory = new Gson().fromJson(jo.getJSONArray("category").toString(), new TypeToken<List<ProfessionPojo>>() {
                    }.getType());
                    alType = new Gson().fromJson(jo.getJSONArray("type").toString(), new TypeToken<List<ProfessionPojo>>() {
                    }.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }

    /**
     * A two-button dialog titled from the upload_receipt string: the negative button starts the
     * camera and the positive button starts the gallery. Both dismiss the dialog after launching.
     */
    private void uploadImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.upload_receipt));
        builder.setNegativeButton(alImageSelection.get(0), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                captureImage();
                dialog.dismiss();

            }
        });
        builder.setPositiveButton(alImageSelection.get(1), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                browse();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Picks any image type through a chooser titled "Browse"; the result comes back with
     * requestCode BROWSE. An exception while launching is only logged.
     */
    public void browse() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        try {
            intent.putExtra("return-data", true);
            startActivityForResult(
                    Intent.createChooser(intent, alImageSelection.get(1)),
                    BROWSE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the target file URI first and passes it as EXTRA_OUTPUT so the camera writes the
     * photo there. Any failure, including in building the URI, is caught and the camera is not
     * started.
     */
    public void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            fileUri = getOutputMediaFileUri(CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            intent.putExtra("return-data", true);
            startActivityForResult(intent, CAPTURE);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The authority string must match the FileProvider declared for the app, or getUriForFile
     * rejects the file.
     */
    public Uri getOutputMediaFileUri(int type) {
        return FileProvider.getUriForFile(activity, "ample.kisaanhelpline.provider", getOutputMediaFile(type));
    }

    /**
     * Uses a kisaan_helpline folder under the public Pictures directory, creating it when absent.
     * Returns null if that creation fails or if type is not CAPTURE. A photo taken at 14:05:09
     * gets a name ending in _140509.jpg.
     */
    private static File getOutputMediaFile(int type) {
        Log.e("before directory", "yes");
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                "kisaan_helpline");
        if (!mediaStorageDir.exists()) {
            Log.e("storage directory", "yes");
            if (!mediaStorageDir.mkdirs()) {
                Log.d("kisaan_helpline", "Oops! Failed create " + "kisaan_helpline"
                        + " directory");
                return null;
            }
        }
        // The timestamp uses the default locale and second resolution, so it is the only part of
        // the name that changes between captures.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == CAPTURE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }
        return mediaFile;
    }

    /**
     * There are three paths. A crop result is checked first, and on OK its output path becomes
     * selectedImagePath and the field text. An OK camera result goes to the crop screen, while a
     * camera result that is neither OK nor cancelled shows a toast. An OK gallery result is
     * resolved to a file and cropped. Request codes not matched here go to the superclass.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A non-OK crop result fails this test and is then compared against CAPTURE and BROWSE.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            selectedImagePath = resultUri.getPath();
            etImage.setText(selectedImagePath);
        } else if (requestCode == CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Set before cropping so a path exists even without a crop result; a
                    // successful crop replaces it with the cropped file's path.
                    selectedImagePath = fileUri.getPath();
                    startCropActivity(fileUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (resultCode != Activity.RESULT_CANCELED)
                Toast.makeText(activity,
                        "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();

        } else if (requestCode == BROWSE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri mImageCaptureUri = null;
                try {
                    mImageCaptureUri = data.getData();
                    // When getPath returns null, new File(null) throws a NullPointerException, and
                    // the catch below crops the content URI itself.
                    startCropActivity(Uri.fromFile(new File(getPath(mImageCaptureUri))));
                } catch (Exception e) {
                    e.printStackTrace();
                    // Without a usable file path, the picked content URI goes to the crop screen
                    // as it is.
                    if (mImageCaptureUri != null)
                        startCropActivity(mImageCaptureUri);
                }
            }
        } else
            super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * The crop output always goes to a.jpg in the app cache, so each crop overwrites the last one.
     * A 16:16 ratio is square. Passing this fragment routes the result to its onActivityResult
     * under UCrop.REQUEST_CROP.
     */
    private void startCropActivity(Uri uri) {
        UCrop uCrop = advancedConfig(UCrop.of(uri, Uri.fromFile(new File(activity.getCacheDir(), "a.jpg"))));
        uCrop.withAspectRatio(16, 16);
        uCrop.start(activity, this);
    }

    /**
     * Applies one theme colour to the crop screen's toolbar, status bar and active controls, then
     * returns the same builder with those options.
     */
    private UCrop advancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        options.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        options.setActiveWidgetColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        return uCrop.withOptions(options);
    }

    /**
     * Asks MediaStore for the DATA column of the URI, with the cursor's lifecycle managed by the
     * activity. If the query gives no cursor it falls back to the URI's own path, and a null URI
     * returns null.
     */
    public String getPath(Uri uri) {
        if (uri == null)
            return null;
        String[] projection = {MediaStore.Images.Media.DATA};
        Cursor cursor = activity.managedQuery(uri, projection, null, null, null);

        if (cursor != null) {
            int column_index =
                    cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Reads only the first row, since one picked URI maps to a single media entry.
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        return uri.getPath();
    }

    /**
     * Opens a picker set to today. The display text is day-month-year and the tag is
     * year-month-day, both without zero padding. monthOfYear is zero-based, so picking day 5 with
     * month index 2 in year Y shows 5-3-Y and tags Y-3-5.
     */
    private void startDate() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day
// date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // set day of month , month and year value in the edit text
                        date_time = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        etStartDate.setText(date_time);
                        etStartDate.setTag(year+"-"+(monthOfYear + 1)+"-"+dayOfMonth+"");
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }

    /**
     * Same as startDate, but fills etEndDate and its tag.
     */
    private void endDate() {
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR); // current year
        mMonth = c.get(Calendar.MONTH); // current month
        mDay = c.get(Calendar.DAY_OF_MONTH); // current day
// date picker dialog
        DatePickerDialog datePickerDialog = new DatePickerDialog(activity,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // set day of month , month and year value in the edit text
                        date_time = dayOfMonth + "-" + (monthOfYear + 1) + "-" + year;
                        etEndDate.setText(date_time);
                        etEndDate.setTag(year+"-"+(monthOfYear + 1)+"-"+dayOfMonth+"");
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();

    }

    /**
     * Posts the stored user_id with the shared progress dialog and parses the reply's user_data
     * object. String concatenation turns a null stored id into the text "null" instead of
     * throwing.
     */
    void loadAgroInfo() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SPUser.getString(activity, "user_id") + "");
        new CustomHttpClient(activity).executeHttp("https://www.agroapp.example/app_controller/agro_expert_profile", params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String json) {
                try {
                    JSONObject jo = new JSONObject(json);

                    // optJSONObject returns null, without throwing, when user_data is missing or
                    // is not an object.
                    jo = jo.optJSONObject("user_data");

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }, null, CustomHttpClient.Method.POST);
    }

    /**
     * Fields are checked in order, and only the first empty one gets an error; later fields are
     * not checked on that tap. Category and type must have been picked; variety and description
     * are never checked here.
     */
    protected boolean isValid() {
        // Trimming makes whitespace-only input count as empty, so "   " fails the same as "".
        if (etProductName.getText().toString().trim().equals("")) {
            base.setError(tilProductName, getString(R.string.product_name_required));
        } else if (etProduction.getText().toString().trim().equals("")) {
            base.setError(tilProduction, getString(R.string.production_status_required));
        } else if (etImage.getText().toString().trim().equals("")) {
            base.setError(tilImage, getString(R.string.production_image_required));
        } else if (etPrice.getText().toString().trim().equals("")) {
            base.setError(tilPrice, getString(R.string.production_price_required));
        } else if (etQuantity.getText().toString().trim().equals("")) {
            base.setError(tilQuantity, getString(R.string.product_quantity_required));
        } else if (etUnit.getText().toString().trim().equals("")) {
            base.setError(tilUnit, getString(R.string.unit_required));
        } else if (etCategory.getTag() == null) {
            base.setError(tilCategory, getString(R.string.category_required));
        } else if (etType.getTag() == null) {
            base.setError(tilType, getString(R.string.type_required));
        } else
            return true;
        return false;
    }

    /**
     * Runs the upload: onPreExecute snapshots fields on the UI thread and shows progress,
     * doInBackground sends the multipart request, and onPostExecute handles the reply back on the
     * UI thread.
     */
    private class AddAgroProduct extends AsyncTask<Void, Void, Void> {

        /**
         * reply holds the server's response string, or null after any exception during the upload.
         */
        private String description, quantity, price, prductionStatus, productName, units, landArea, productionTime, productionStartDate, productionEndDate,reply;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();
            // These are read here on the UI thread; variety and the category/type tags are read
            // directly from the views inside doInBackground.
            productName = etProductName.getText().toString();
            price = etPrice.getText().toString();
            prductionStatus = etProduction.getText().toString();
            quantity= etQuantity.getText().toString();
            description = etDescription.getText().toString();
            units= etUnit.getText().toString();

        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                // Form field names are sent exactly as written, spelling included, since the
                // server matches them by name.
                MultipartUtility multipart = new MultipartUtility("https://www.agroapp.example/crop_farmer/add_product", "UTF-8");
                multipart.addFormField("user_id", SPUser.getString(activity, "user_id"));
                multipart.addFormField("product_name", productName);
                multipart.addFormField("price", price);
                // isValid has already required both tags to be non-null, so toString() here has a
                // value to read.
                multipart.addFormField("crop_cetegory", etCategory.getTag().toString());
                multipart.addFormField("crop_type", etType.getTag().toString());
                multipart.addFormField("crop_variety", etVariety.getText().toString());
                multipart.addFormField("quantity", quantity);
                multipart.addFormField("description", description);
                multipart.addFormField("prduction_status", prductionStatus);
                multipart.addFormField("units", units);
                // The file part is added only when a path exists; the other fields are sent
                // regardless.
                if (selectedImagePath != null) {
                    multipart.addFilePart("file", selectedImagePath);
                }
                reply = multipart.finish();
                Log.e("responseRegistration", reply);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("httpUser Exception", e.toString());
                // Any failure while building or sending the request ends up here, so onPostExecute
                // shows the network error toast.
                reply = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progress.dismiss();
            // status is compared as text. optString gives "" when the key is missing, so neither
            // branch runs and the user sees nothing.
            if (reply == null) {
                Toast.makeText(activity, "Error in network", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(reply);
                    if (jsonObject.optString("status").equals("true")) {
                        // If message is missing, getString throws, and the catch skips both the
                        // toast and the navigation.
                        Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        // On success, MainActivity swaps to the screen selected by
                        // OTTFragment.FARMER_PRODUCT; other hosts stay on this form.
                        if (activity instanceof MainActivity)
                            ((MainActivity) activity).changeFragment(OTTFragment.FARMER_PRODUCT, null);
                    } else if (jsonObject.optString("status").equals("false")) {
                        Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        // On "false", a broadcast with action "kill" is sent before MainActivity
                        // is started again as a new activity.
                        Intent intent = new Intent("kill");
                        activity.sendBroadcast(intent);
                        activity.startActivity(new Intent(activity, MainActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }
            }
        }
    }
}

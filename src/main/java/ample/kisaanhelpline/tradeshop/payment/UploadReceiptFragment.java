/*
 * Collects a payment receipt (amount, bank, payment mode, deposit date, optional remark and
 * referral code, and a photo) and posts it as a multipart form to one of two server endpoints. The
 * fragment arguments pick the mode: a non-empty order id makes it an order receipt, otherwise the
 * bundle's type is used and magazine and training ids are sent with it. The photo comes from the
 * camera or a picker, and either way passes through UCrop, whose output path fills the receipt
 * field and is the file uploaded. Submission runs only after isValid passes, on one of two
 * AsyncTasks that show the progress dialog, send the form and react to the server's status.
 */
package ample.kisaanhelpline.tradeshop.payment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.Common;
import ample.kisaanhelpline.Util.MultipartUtility;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.database.CartOperation;
import ample.kisaanhelpline.fragment.OTTFragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Fragment;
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.android.material.textfield.TextInputLayout;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadReceiptFragment extends Fragment {

    /**
     * Request code for the camera intent; also passed as the type to getOutputMediaFileUri, where
     * only this value produces a file.
     */
    public static final int CAPTURE = 2;
    /**
     * Request code for the gallery picker, matched in onActivityResult.
     */
    public static final int BROWSE = 1;
    private Activity activity;
    private MyCustomProgressDialog progress;
    private AppBase base;
    private EditText etAmount, etBankNAme, etDepositDate, etPaymentMode, etReceipt, etRemark, etReferral;
    private TextInputLayout tilAmount, tilBankNAme, tilDepositDate, tilPaymentMode, tilReceipt, tilReferral;
    private Button btnSubmit;
    /**
     * URI of the file the camera writes into; set in captureImage and read back when the CAPTURE
     * result arrives, so it must still hold that value then.
     */
    private Uri fileUri;
    /**
     * Labels for the image source dialog: index 0 is the camera button, index 1 the browse button
     * and the chooser title.
     */
    private ArrayList<String> alImageSelection;
    /**
     * Local path of the image to upload; the cropped output replaces it when UCrop returns, and
     * the file part is added only when it is non-null.
     */
    private String selectedImagePath;
    /**
     * "order" sends the form to the order endpoint and empties the cart on success; any other
     * value goes to the general endpoint with the referral code.
     */
    private String receptType;
    private String orferId, price;
    private String magazineId, trainingPackageId, trainingJoinId;
    /**
     * Choices shown in the payment mode dialog; the chosen entry is copied verbatim into the field
     * and sent as paymant_mode.
     */
    private String[] list = {"Cash", "Cheque", "NEFT", "RTGS", "IMPS", "OTHER"};
    /**
     * Stores the picked date in year, month and day, which the upload tasks send later, and shows
     * it in the field as day-month-year with two-digit day and month.
     */
    private DatePickerDialog.OnDateSetListener fromPickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(final DatePicker datepicker, int year, int month, int day) {
            UploadReceiptFragment.this.year = year;
            UploadReceiptFragment.this.month = month;
            UploadReceiptFragment.this.day = day;
            String sm = "";
            String sd = "";
            // Month is zero-based, so indexes 0 to 8 are months 1 to 9 and need a leading zero;
            // index 8 gives "09", index 9 gives "10".
            if (UploadReceiptFragment.this.month < 9) {
                sm = "0" + (UploadReceiptFragment.this.month + 1);
            }
            else {
                sm = "" + (UploadReceiptFragment.this.month + 1);
            }
            // Example: month index 2 and day 5 display as "05-03-" followed by the year.
            if (UploadReceiptFragment.this.day < 10) {
                sd = "0" + UploadReceiptFragment.this.day;
            }
            else {
                sd = "" + UploadReceiptFragment.this.day;
            }
            etDepositDate.setText(sd + "-" + (sm) + "-" + UploadReceiptFragment.this.year);
        }
    };
    /**
     * Month is zero-based, as in Calendar and DatePicker. These start at today and seed the
     * picker; the date field is filled only by the picker, so once validation passes they hold the
     * chosen date.
     */
    private int year, month, day;

    public UploadReceiptFragment() {
        // Required empty public constructor
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_upload_receipt, container, false);
        activity = getActivity();
        // The header is set only when the host is MainActivity; other hosts keep their own title.
        if (activity instanceof MainActivity)
            ((MainActivity) activity).setHeader("Upload Reciept");
        initComponents(view);
        initListner();
        return view;
    }

    private void initComponents(View view) {
        base = new AppBase(activity, view);
        progress = new MyCustomProgressDialog(activity);
        progress.setCancelable(false);
        etAmount = base.getEditText(R.id.et_upload_receipt_amount);
        etBankNAme = base.getEditText(R.id.et_upload_receipt_bank);
        etDepositDate = base.getEditText(R.id.et_upload_receipt_deposite_date);
        etPaymentMode = base.getEditText(R.id.et_upload_receipt_payment_mode);
        etReceipt = base.getEditText(R.id.et_upload_receipt_upload);
        etRemark = base.getEditText(R.id.et_upload_receipt_remark);
        etReferral = base.getEditText(R.id.et_upload_receipt_refer_code);
        tilAmount = base.getTextInputView(R.id.til_upload_receipt_amount);
        tilReferral = base.getTextInputView(R.id.til_upload_receipt_refer_code);
        tilBankNAme = base.getTextInputView(R.id.til_upload_receipt_bank);
        tilDepositDate = base.getTextInputView(R.id.til_upload_receipt_deposite_date);
        tilPaymentMode = base.getTextInputView(R.id.til_upload_receipt_payment_mode);
        tilReceipt = base.getTextInputView(R.id.til_upload_receipt_upload);
        btnSubmit = base.getButton(R.id.btn_upload_receipt_submit);
        // Seeds the date picker with today so it opens on the current day.
        Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        alImageSelection = new ArrayList<>();
        alImageSelection.add("Camera");
        alImageSelection.add("Browse");
        // With no arguments, the ids, price and type stay unset.
        Bundle bundle = getArguments();
        if (null != bundle) {
            orferId = bundle.getString("order_id", "");
            // An order id takes priority; only without one is the bundle's type used.
            if (!orferId.isEmpty())
                receptType = "order";
            else
                receptType = bundle.getString("type", "");
            magazineId = bundle.getString("magazine_id", "");
            trainingJoinId = bundle.getString("join_id", "");
            trainingPackageId = bundle.getString("schedule_id", "");
            price = bundle.getString("price", "");
            // A price passed in fixes the amount: it is shown and the field is disabled so it
            // cannot be changed.
            if (!price.isEmpty()) {
                etAmount.setText(price);
                etAmount.setEnabled(false);
            }
        }
        // The referral code is shown only for non-order receipts, matching that only
        // UploadReceiptTask sends refer_code.
        if (!receptType.equals("order"))
            tilReferral.setVisibility(View.VISIBLE);
    }

    private void initListner() {
        // Removing the key listener stops typing, so the picker is the only way to fill the field;
        // the click and focus listeners both open it so the first tap, which may only give focus,
        // still shows the dialog.
        etDepositDate.setKeyListener(null);
        etDepositDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.hideKeyboard(v);
                selectDate();
            }
        });
        etDepositDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Common.hideKeyboard(v);
                if (hasFocus)
                    selectDate();
            }
        });
        // Same pattern as the date field: selection only through the dialog.
        etPaymentMode.setKeyListener(null);
        etPaymentMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.hideKeyboard(v);
                selectPaymentMode();
            }
        });
        etPaymentMode.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Common.hideKeyboard(v);
                if (hasFocus)
                    selectPaymentMode();
            }
        });
        // The receipt field is filled only from onActivityResult after a crop; tapping or focusing
        // it opens the source dialog.
        etReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Common.hideKeyboard(v);
                uploadImage();
            }
        });
        etReceipt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Common.hideKeyboard(v);
                if (hasFocus)
                    uploadImage();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every required field must be non-empty before anything is sent; the receipt type
                // chooses which task and endpoint run.
                if (isValid()) {
                    if (receptType.equals("order"))
                        new UploadOrderReceiptTask().execute();
                    else
                        new UploadReceiptTask().execute();
                }
            }
        });
    }

    /*
     * Method to show the date picker dialog
     */
    @SuppressLint("NewApi")
    private void selectDate() {
        // The picker opens on the stored date, so after a pick it reopens on that choice.
        DatePickerDialog fromDatePickerDialog = new DatePickerDialog(activity, fromPickerListener, year, month, day);
        LinearLayout ll = new LinearLayout(activity.getApplicationContext());
        // An empty layout as custom title replaces the dialog's default title.
        fromDatePickerDialog.setCustomTitle(ll);
        try {
            // Caps the picker one second before now, so today stays selectable and no later day
            // is.
            fromDatePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis() - 1000);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        fromDatePickerDialog.show();
    }

    private void selectPaymentMode() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        final ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(activity, R.layout.spinnertext, list);
        // -1 means no item starts checked; tapping one clears any shown error, fills the field and
        // closes the dialog.
        builder.setSingleChoiceItems(arrayAdapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                etPaymentMode.setError(null);
                etPaymentMode.setText(list[which]);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void uploadImage() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(activity.getString(R.string.upload_receipt));
        // Camera is the negative button and Browse the positive one; each closes the dialog after
        // starting its intent.
        builder.setNegativeButton(alImageSelection.get(0), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                captureImage();
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(alImageSelection.get(1), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                browse();
                dialog.dismiss();
            }
        });
        builder.show();
    }

    public void browse() {
        Intent photoPickerIntent = new Intent();
        photoPickerIntent.setType("image/*");
        photoPickerIntent.setAction(Intent.ACTION_PICK);
        try {
            photoPickerIntent.putExtra("return-data", true);
            startActivityForResult(Intent.createChooser(photoPickerIntent, alImageSelection.get(1)), BROWSE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void captureImage() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A null URI means the pictures folder could not be created, so the camera is not
        // launched.
        fileUri = getOutputMediaFileUri(CAPTURE);
        if (fileUri == null) {
            Toast.makeText(activity, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            return;
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        intent.putExtra("return-data", true);
        // Lets the camera app use the FileProvider URI it was given as output.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            intent.putExtra("return-data", true);
            startActivityForResult(intent, CAPTURE);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public Uri getOutputMediaFileUri(int type) {
        File mediaFile = getOutputMediaFile(type);
        if (mediaFile == null)
            return null;
        // FileProvider.getUriForFile needs this authority to match a provider declared for the app
        // and covering the file's folder, otherwise it throws.
        return FileProvider.getUriForFile(activity, "ample.kisaanhelpline.provider", mediaFile);
    }

    /**
     * returning image file
     */
    private static File getOutputMediaFile(int type) {
        // External sdcard location
        Log.e("before directory", "yes");
        // Create the storage directory if it does not exist
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "kisaan_helpline");
        // The app's folder under the public Pictures directory is created on first use; if that
        // fails, null stops the capture.
        if (!mediaStorageDir.exists()) {
            Log.e("storage directory", "yes");
            if (!mediaStorageDir.mkdirs()) {
                Log.d("kisaan_helpline", "Oops! Failed create "
                        + "kisaan_helpline" + " directory");
                return null;
            }
        }
        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss",
                Locale.getDefault()).format(new Date());
        File mediaFile = null;
        // Any type other than CAPTURE returns null.
        if (type == CAPTURE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator
                    + "IMG_" + timeStamp + ".jpg");
        }
        return mediaFile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // The crop result is checked first because UCrop reports under its own request code; its
        // output path becomes the upload path and the text that satisfies validation.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(intent);
            selectedImagePath = resultUri.getPath();
            etReceipt.setText(selectedImagePath);
        } else if (requestCode == CAPTURE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Provisional path; it is replaced by the cropped file's path when UCrop
                    // returns.
                    selectedImagePath = fileUri.getPath();
                    startCropActivity(fileUri);

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else if (resultCode != Activity.RESULT_CANCELED) {
                Toast.makeText(activity, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }
        } else if (requestCode == BROWSE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    Uri selectedImageUri = intent.getData();
                    // The picked content URI is resolved to a file path and wrapped as a file URI
                    // before it is handed to UCrop. Without a path, the content URI is used as is.
                    String path = getPath(selectedImageUri);
                    startCropActivity(path != null ? Uri.fromFile(new File(path)) : selectedImageUri);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            // Unmatched request codes, including a cancelled crop, go to the superclass.
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    private void startCropActivity(Uri uri) {
        // Every crop writes to the same cache file, a.jpg, so a new crop replaces the previous
        // one.
        UCrop uCrop = advancedConfig(UCrop.of(uri, Uri.fromFile(new File(activity.getCacheDir(), "a.jpg"))));
        // Fixes the crop frame at 16:9.
        uCrop.withAspectRatio(16, 9);
        // Starting with the fragment sends the crop result to this fragment's onActivityResult
        // rather than only to the activity.
        uCrop.start(activity, UploadReceiptFragment.this);
    }

    /**
     * Applies the primary dark colour to the crop screen's toolbar, status bar and active widgets.
     */
    private UCrop advancedConfig(@NonNull UCrop uCrop) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        options.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        options.setActiveWidgetColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        return uCrop.withOptions(options);
    }

    /**
     * Returns the file path for a content URI via the MediaStore DATA column, or null for a null
     * URI.
     */
    public String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }
        // try to retrieve the image from the media store first
        // this will only work for images selected from gallery
        String[] projection = {MediaStore.Images.Media.DATA};
        // managedQuery returns a cursor tied to the activity's lifecycle.
        Cursor cursor = activity.managedQuery(uri, projection, null, null,
                null);
        if (cursor != null) {
            int column_index = cursor
                    .getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            // Reads the first row, assuming the picked URI names one image.
            cursor.moveToFirst();
            return cursor.getString(column_index);
        }
        // this is our fallback here
        return uri.getPath();
    }

    /**
     * this method is used to validate.
     *
     * @return everytime it gives either true or false
     */
    protected boolean isValid() {
        // All checks run without stopping early, so every empty required field shows its error at
        // once; remark and referral code are optional.
        boolean flag = true;
        if (etAmount.getText().toString().trim().equals("")) {
            base.setError(tilAmount, getString(R.string.amount_required));
            flag = false;
        }
        if (etBankNAme.getText().toString().trim().equals("")) {
            base.setError(tilBankNAme, getString(R.string.bank_required));
            flag = false;
        }
        if (etPaymentMode.getText().toString().trim().equals("")) {
            base.setError(tilPaymentMode, getString(R.string.select_payment_mode));
            flag = false;
        }
        if (etDepositDate.getText().toString().trim().equals("")) {
            base.setError(tilDepositDate, getString(R.string.date_required));
            flag = false;
        }
        if (etReceipt.getText().toString().trim().equals("")) {
            base.setError(tilReceipt, getString(R.string.image_required));
            flag = false;
        }
        return flag;
    }

    /**
     * AsnycTask class to send request to server
     */
    private class UploadOrderReceiptTask extends AsyncTask<Void, Void, Void> {
        /**
         * Form values are copied in onPreExecute, which runs on the main thread before
         * doInBackground.
         */
        private String amount, bankName, paymentMode, date, remark;
        private String reply;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();
            amount = etAmount.getText().toString();
            bankName = etBankNAme.getText().toString();
            paymentMode = etPaymentMode.getText().toString();
            date = etDepositDate.getText().toString();
            remark = etRemark.getText().toString();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String charset = "UTF-8";
                MultipartUtility multipart = new MultipartUtility("https://www.farm-portal.example/shopapp/upload_transaction_receipt", charset);
                multipart.addFormField("amount", amount);
                multipart.addFormField("bank_name", bankName);
                // The user id comes from SPUser's stored preferences, not from the form.
                multipart.addFormField("user_id", SPUser.getString(activity, "user_id"));
                multipart.addFormField("paymant_mode", paymentMode);
                // The date is built from the picker fields, not the display text, and is unpadded:
                // month index 2 and day 5 give the year followed by "-3-5".
                multipart.addFormField("deposit_date", year + "-" + (month+1) + "-" + day);
                multipart.addFormField("order_id", orferId);
                multipart.addFormField("type", receptType);
                multipart.addFormField("remark", remark);

                // The file part is attached only when a path was set by the camera or crop flow.
                if (selectedImagePath != null)
                    multipart.addFilePart("file", selectedImagePath);
                // finish returns the server's reply; any exception sets reply to null, which
                // onPostExecute reports as a network error.
                reply = multipart.finish();
                Log.e("responseRegistration", reply);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("httpUser Exception", ex.toString());
                reply = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progress.dismiss();
            if (reply == null) {
                Toast.makeText(activity, "Error in network", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(reply);
                    /**
                     * Checking status
                     */
                    if (jsonObject.optString("status").equals("true")) {
                        if (receptType.equals("order"))
                            new CartOperation(activity).empty();
                        Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        if (activity instanceof MainActivity)
                            ((MainActivity) activity).changeFragment(OTTFragment.TRADE_CATEGORY, null);
                    }
                    else if (jsonObject.optString("status").equals("false")) {
                        Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        Intent broadcastIntent = new Intent("kill");
                        activity.sendBroadcast(broadcastIntent);
                        activity.startActivity(new Intent(activity, MainActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Same flow as the order task, but it posts magazine and training join ids and the referral
     * code to the general endpoint and returns to the home screen on success.
     */
    private class UploadReceiptTask extends AsyncTask<Void, Void, Void> {
        private String amount, bankName, paymentMode, date, remark;
        private String reply;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.show();
            amount = etAmount.getText().toString();
            bankName = etBankNAme.getText().toString();
            paymentMode = etPaymentMode.getText().toString();
            date = etDepositDate.getText().toString();
            remark = etRemark.getText().toString();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                String charset = "UTF-8";
                MultipartUtility multipart = new MultipartUtility("https://www.farm-portal.example/app_controller/upload_transaction_receipt", charset);
                // Ids missing from the arguments default to empty strings, so both fields are
                // always sent.
                multipart.addFormField("magazine_id", magazineId);
                multipart.addFormField("subscribe_id", trainingJoinId);
                multipart.addFormField("amount", amount);
                multipart.addFormField("bank_name", bankName);
                multipart.addFormField("user_id", SPUser.getString(activity, "user_id"));
                multipart.addFormField("paymant_mode", paymentMode);
                multipart.addFormField("deposit_date", year + "-" + (month+1) + "-" + day);
                multipart.addFormField("type", receptType);
                multipart.addFormField("remark", remark);
                // The referral code is sent as typed, empty when not entered.
                multipart.addFormField("refer_code", etReferral.getText().toString());

                if (selectedImagePath != null)
                    multipart.addFilePart("file", selectedImagePath);
                reply = multipart.finish();
                Log.e("responseRegistration", reply);
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e("httpUser Exception", ex.toString());
                reply = null;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            progress.dismiss();
            if (reply == null) {
                Toast.makeText(activity, "Error in network", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(reply);
                    /**
                     * Checking status
                     */
                    if (jsonObject.optString("status").equals("true")) {
                        Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        if (activity instanceof MainActivity)
                            ((MainActivity) activity).changeFragment(OTTFragment.HOME, null);
                    }
                    else if (jsonObject.optString("status").equals("false")) {
                        Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                        Intent broadcastIntent = new Intent("kill");
                        activity.sendBroadcast(broadcastIntent);
                        activity.startActivity(new Intent(activity, MainActivity.class));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}

/*
 * Builds a form for posting a research article: title, description, a category chosen from a list
 * loaded from the server, and an optional image taken with the camera or picked from the gallery.
 * A picked or captured image passes through a uCrop step, and its local path is kept in
 * selectedImagePath, which the upload reads later. On submit, UploadArticle sends the fields and
 * any image as a multipart POST on a background thread and shows the server's message. When opened
 * with a true "edit" argument, the title and description of an existing article are first fetched
 * and filled in.
 */
package ample.kisaanhelpline.postresearch;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MultipartUtility;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.adapter.ArticleCategoryAdapter;
import ample.kisaanhelpline.pojo.ArticleCategoryPojo;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class PostResearchArticle extends Fragment {

    private Activity activity;
    private AppBase base;
    Button btnAddImage;
    ImageView ivArticle;
    private Button btnSubmit;
    private EditText etTitle, etDesc, etCategory;
    /**
     * Request codes for startActivityForResult, so onActivityResult can tell a gallery pick (1)
     * from a camera capture (2). The crop result comes back under UCrop.REQUEST_CROP instead.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;
    public static final int REQUEST_CODE_CROP_IMAGE = 0x3;
    public static final String TEMP_PHOTO_FILE_NAME = "temp_photo.jpg";
    /**
     * File the camera writes into. getOutputMediaFileUri sets it just before capture, and
     * onActivityResult reads it back. It is set to null when the directory cannot be created.
     */
    private File mFileTemp;
    /**
     * Type values for getOutputMediaFile. Only CAPTURE produces a file; any other type returns
     * null.
     */
    public static final int BROWSE = 1;
    public static final int CAPTURE = 2;
    /**
     * Chooser labels: index 0 is the camera and index 1 is browse. The list is filled in
     * initListeners, which runs when the view is created, before any button can reach uploadImage
     * or browse.
     */
    private ArrayList<String> alImageSelection;
    /**
     * Content URI for mFileTemp. It is passed to the camera as EXTRA_OUTPUT and then to the crop
     * step as its source.
     */
    private Uri fileUri;
    private ProgressDialog progress;
    /**
     * Starts empty and is replaced whenever loadCategory gets a response. The category dialog's
     * adapter and its click handler both index into this list.
     */
    private ArrayList<ArticleCategoryPojo> alCategory = new ArrayList<>();
    /**
     * Local path of the image to upload. While it is null, no image part is sent. After a
     * successful crop it points at the cropped file.
     */
    private String selectedImagePath;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_post_research_article, container, false);
        // Kept before onViewCreated runs, because initComponents and every request below use this
        // activity as their context.
        activity = getActivity();

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Views must be looked up before initListeners attaches handlers to them.
        initComponents(view);
        initListeners();
    }

    private void initListeners() {
        alImageSelection = new ArrayList<>();
        alImageSelection.add("Camera");
        alImageSelection.add("Browse");
        // The request runs asynchronously. Each click builds its dialog from whatever alCategory
        // holds at that moment, so it lists the latest response received.
        loadCategory();
        // Opened from a row's Edit (EDIT_POST_RESEARCH): the article stored under edit_id fills
        // the form.
        if (getArguments() != null && getArguments().getBoolean("edit")) {
            getResearchArticle();
        }
        etCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                AlertDialog.Builder alertDialog = new AlertDialog.Builder(view.getContext(), R.style.AlertDialogStyle);
                alertDialog.setTitle("Select Category");
                ArticleCategoryAdapter articleCategoryAdapter = new ArticleCategoryAdapter(activity, activity, alCategory);
                // -1 leaves no item checked when the dialog opens.
                alertDialog.setSingleChoiceItems(articleCategoryAdapter, -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        etCategory.setText(alCategory.get(i).getNews_name());
                        // The tag holds the category id. The submit check and the upload's
                        // news_cat_id field both read it.
                        etCategory.setTag(alCategory.get(i).getId());
                        dialogInterface.dismiss();


                    }

                });

                alertDialog.show();
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The upload sends the picked category's id, so a category must be chosen first.
                if (etCategory.getTag() == null) {
                    etCategory.setError("Please select category");
                    return;
                }
                // Each click starts a new task. The task reads the title and description on the UI
                // thread in onPreExecute.
                new UploadArticle().execute();

            }
        });

    }


    /**
     * Posts an empty form to the category endpoint and uses Gson to turn the news_category_data
     * array into ArticleCategoryPojo objects. If the JSON cannot be parsed, the exception is
     * printed and the previous list stays in place.
     */
    void loadCategory() {
        HashMap<String, String> hashMap = new HashMap<>();
        new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/app_news_controller/get_all_newscat_details", hashMap, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jSonObject = new JSONObject(result);
                    Gson gson = new Gson();
                    alCategory = gson.fromJson(jSonObject.getJSONArray("news_category_data").toString(), new TypeToken<List<ArticleCategoryPojo>>() {
                    }.getType());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }

    /**
     * Asks the server for one article using the user_id and edit_id stored in SPUser, then copies
     * news_title and description from the reply's article_list object into the form. Any exception
     * is caught and printed, which leaves the fields unchanged.
     */
    void getResearchArticle() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", "" + SPUser.getString(activity, "user_id"));
        hashMap.put("edit_id", "" + SPUser.getString(activity, "edit_id"));
        new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/app_news_controller/post_research_article", hashMap, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jSonObject = new JSONObject(result).optJSONObject("article_list");
                    etTitle.setText("" + jSonObject.optString("news_title"));
                    etDesc.setText("" + jSonObject.optString("description"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }

    private void initComponents(View view) {
        base = new AppBase(activity, view);
        ivArticle = (ImageView) getActivity().findViewById(R.id.iv_post_research);

        btnAddImage = (Button) base.getButton(R.id.btn_post_research_pic);
        etTitle = (EditText) base.getEditText(R.id.et_post_research_title);
        etCategory = (EditText) base.getEditText(R.id.et_post_research_article_category);
        etDesc = (EditText) base.getEditText(R.id.et_post_research_desc);
        btnSubmit = (Button) base.getButton(R.id.btn_post_research_submit);
        // The header is set only when the host is MainActivity.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Post Research Article");
        }
        btnAddImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uploadImage();
            }
        });
    }

    /**
     * Offers two sources. The negative button (label 0) starts a camera capture and the positive
     * button (label 1) opens the gallery; each closes the dialog after starting its activity.
     */
    private void uploadImage() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
        alertDialog.setTitle(activity.getString(R.string.upload_receipt));
        alertDialog.setNegativeButton(alImageSelection.get(0), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                captureImage();
                dialog.dismiss();
            }
        });
        alertDialog.setPositiveButton(alImageSelection.get(1), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                browse();
                dialog.dismiss();
            }
        });
        alertDialog.show();
    }

    public void browse() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_PICK);
        try {
            intent.putExtra("return-data", true);
            startActivityForResult(Intent.createChooser(intent, alImageSelection.get(1)), REQUEST_CODE_GALLERY);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    public void captureImage() {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The target URI must exist before the camera starts. Without it the user sees a toast and
        // the camera is never launched.
        fileUri = getOutputMediaFileUri(CAPTURE);
        if (fileUri == null) {
            Toast.makeText(activity, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            return;
        }
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        cameraIntent.putExtra("return-data", true);
        // Grants the receiving camera app read access to the FileProvider URI.
        cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            cameraIntent.putExtra("return-data", true);
            startActivityForResult(cameraIntent, REQUEST_CODE_TAKE_PICTURE);
        } catch (ActivityNotFoundException ane) {
            ane.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Creates the target File and wraps it in a content URI for the given provider authority.
     * FileProvider.getUriForFile throws if no provider with that authority covers the file's
     * directory.
     */
    public Uri getOutputMediaFileUri(int type) {
        mFileTemp = getOutputMediaFile(type);
        if (mFileTemp == null) {
            return null;
        }
        Uri uri = FileProvider.getUriForFile(activity, "ample.kisaanhelpline.provider", mFileTemp);
        return uri;
    }

    /**
     * Returns a new file inside a subfolder of the public Pictures directory, creating the folder
     * if needed. It returns null when the folder cannot be created or the type is not CAPTURE.
     */
    private static File getOutputMediaFile(int type) {
        // To be safe, you should check that the SDCard is mounted
        // using Environment.getExternalStorageState() before doing this.
        Log.e("before directory", "yes");

        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), "kisaan_helpline");
        // This location works best if you want the created images to be shared
        // between applications and persist after your app has been uninstalled.
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            Log.e("storage directory", "yes");
            if (!mediaStorageDir.mkdirs()) {
                Log.d("kisaan_helpline", "Oops! Failed create kisaan_helpline directory");
                return null;
            }
        }

        // Create a media file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        File mediaFile;
        if (type == CAPTURE) {
            mediaFile = new File(mediaStorageDir.getPath() + File.separator + "IMG_" + timeStamp + ".jpg");
        } else {
            return null;
        }
        return mediaFile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            // The cropped file replaces the earlier path, so the crop output is what gets
            // uploaded.
            selectedImagePath = resultUri.getPath();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Decodes at one eighth of the width and height for the preview; for example, a
            // 4000x2240 crop is shown as 500x280. The full file is still what gets uploaded.
            options.inSampleSize = 8;
            final Bitmap bitmap = BitmapFactory.decodeFile(selectedImagePath, options);
            ivArticle.setImageBitmap(bitmap);
        } else if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // The raw photo's path is stored before cropping, so if the crop is never
                    // completed, the uncropped capture is still uploaded.
                    selectedImagePath = mFileTemp.getPath();
                    startCropActivity(fileUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (resultCode != Activity.RESULT_CANCELED) {
                Toast.makeText(activity, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show();
            }

        } else if (requestCode == REQUEST_CODE_GALLERY) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // getPath tries to turn the picked URI into a local file path.
                    Uri personalImageUri = data.getData();
                    // Without a file path, the picked content URI goes to the crop screen as it is.
                    String strUrl = getPath(personalImageUri);
                    startCropActivity(strUrl != null ? Uri.fromFile(new File(strUrl)) : personalImageUri);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else
            super.onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Crop output always goes to a.jpg in the cache directory, so each crop overwrites the one
     * before, and the aspect ratio is fixed at 16:9. Starting with this fragment sends the result
     * to this fragment's onActivityResult.
     */
    private void startCropActivity(Uri fileUri) {
        UCrop of = UCrop.of(fileUri, Uri.fromFile(new File(activity.getCacheDir(), "a.jpg")));
        of = advancedConfig(of);
        of.withAspectRatio(16, 9);
        of.start(activity, this);

    }

    /**
     * Applies colorPrimaryDark to the crop screen's toolbar, status bar and active widgets, and
     * returns the builder with these options attached.
     */
    private UCrop advancedConfig(UCrop of) {
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        options.setStatusBarColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        options.setActiveWidgetColor(ContextCompat.getColor(activity, R.color.colorPrimaryDark));
        return of.withOptions(options);
    }

    /**
     * Reads the MediaStore DATA column for the URI. When the query returns no cursor, it falls
     * back to the URI's own path. A null column value makes the caller crop the content URI
     * directly, and an exception from the query propagates to the caller's catch.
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


    /**
     * Does the network upload away from the UI thread. A non-cancelable progress dialog blocks the
     * form until onPostExecute closes it.
     */
    private class UploadArticle extends AsyncTask<Void, Void, Void> {
        private ProgressDialog dialog;
        String title, desc;
        String reply;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Loading...");
            dialog.setCancelable(false);
            dialog.show();
            // The text fields are read on the UI thread before the background work starts.
            title = etTitle.getText().toString();
            desc = etDesc.getText().toString();
        }

        @Override
        protected Void doInBackground(Void... voids) {
            try {
                String charset = "UTF-8";
                MultipartUtility multipart = new MultipartUtility("https://www.agriportal.example/app_news_controller/post_research_article", charset);
                multipart.addFormField("user_id", "" + SPUser.getString(getActivity(), "user_id"));
                multipart.addFormField("title", "" + title);
                // The submit handler starts this task only after a category tag has been set.
                multipart.addFormField("news_cat_id", "" + etCategory.getTag().toString());
                multipart.addFormField("desc", "" + desc);
                // The image_status flag and the file part are sent only together; without a path
                // the request carries text fields only.
                if (selectedImagePath != null) {
                    multipart.addFormField("image_status", "true");
                    multipart.addFilePart("image", selectedImagePath);
                }
                // reply keeps what finish() returns. Any exception sets it to null, and
                // onPostExecute reports that as a network error.
                reply = multipart.finish();
                Log.e("responseRegistration", reply);
            } catch (Exception e) {
                e.printStackTrace();
                reply = null;
                Log.e("httpUser Exception", e.toString());
            }
            return null;
        }

        /**
         * Shows the server's message when status is "true" or "false", ignoring case. Any other
         * status shows nothing, and unparsable JSON is only printed.
         */
        protected void onPostExecute(final Void unused) {
            super.onPostExecute(unused);
            dialog.dismiss();
            if (reply == null) {
                Toast.makeText(getActivity(), "Error in network", Toast.LENGTH_LONG).show();
            } else {
                try {
                    JSONObject jSonObject = new JSONObject(reply);
                    if (jSonObject.getString("status").equalsIgnoreCase("true")) {
                        Toast.makeText(getActivity(), jSonObject.getString("message"), Toast.LENGTH_LONG).show();
                    } else if (jSonObject.getString("status").equalsIgnoreCase("false")) {
                        Toast.makeText(getActivity(), jSonObject.getString("message"), Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}

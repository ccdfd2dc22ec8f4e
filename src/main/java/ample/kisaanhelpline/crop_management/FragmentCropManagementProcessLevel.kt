/*
 * Provides the screen for adding or editing one process-level entry of a crop-management record
 * and sending it to the server as a multipart form. When the view is created, it first requests
 * the crop list. initComponents then reads the arguments, fills the form from the chosen
 * processLevelData entry when editing, and wires up the date picker, the Yes/No choice dialogs and
 * the image pickers. Images come from the camera or a gallery pick and pass through a uCrop step,
 * and the resulting path is kept in selectedImagePath for upload. UploadProcessLevel posts the
 * form fields plus that image; on a true status it rebuilds the record around the returned level
 * and restarts FragmentCropManagement in view mode.
 */
package ample.kisaanhelpline.crop_management

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.MultipartUtility
import ample.kisaanhelpline.Util.OTTItemClickListener
import ample.kisaanhelpline.adapter.TypeAdapter
import ample.kisaanhelpline.pojo.Crops

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.yalantis.ucrop.UCrop

import java.io.File
import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements OTTItemClickListener with an empty handler. All state lives in the fields below,
 * which the dialogs, the activity results and the upload task all read and write.
 */
class FragmentCropManagementProcessLevel : Fragment(), OTTItemClickListener {
    /**
     * Date shown in the picker. initComponents sets it to today and the picker listener overwrites
     * it, so the dialog reopens on the last chosen date. fromMonth is zero-based, as Calendar
     * gives it.
     */
    private var fromYear: Int = 0
    private var fromMonth: Int = 0
    private var fromDay: Int = 0

    /**
     * Replaced by loadCrops with the parsed server list; it stays empty if the reply cannot be
     * parsed.
     */
    private var alCrops = ArrayList<Crops>()

    /**
     * Read from the fragment arguments. fromEdit together with a non-empty processLevelData list
     * switches both the form and the upload into edit mode for the entry at pos.
     */
    private var fromEdit: Boolean = false
    private var isView: Boolean = false
    /**
     * The crop-management record passed in as a Serializable argument. While it is null there is
     * no record, and submitting is refused.
     */
    private var jsonObject: MyCropManagementPojo? = null
    /**
     * The level being edited (processLevelData[pos]) or, after a successful upload, the first
     * level returned by the server.
     */
    private var data: ProcessLevelData? = null
    private var pos: Int = 0
    /**
     * Created in initComponents and shown for the whole upload task.
     */
    private var progress: ProgressDialog? = null

    /**
     * Holds the two choices Yes and No, shared by the disease, water and fertilizer dialogs; each
     * initComponents call adds them again.
     */
    private var alCropDisease = ArrayList<String>()
    /**
     * Labels for the image source dialog: index 0 is the camera button, and index 1 is both the
     * browse button and the chooser title.
     */
    private var alImageSelection: ArrayList<String>? = null
    /**
     * Content Uri of the file the camera writes to. It is used both as the crop source and to show
     * the captured bitmap.
     */
    private var fileUri: Uri? = null
    /**
     * File path behind fileUri, copied into selectedImagePath when the capture succeeds.
     */
    private var capturedImagePath: String? = null
    /**
     * Path attached as the crop_condition_image file part. After a capture it holds the raw photo
     * until a crop result replaces it with the cropped file; after a gallery pick only the crop
     * result sets it.
     */
    private var selectedImagePath: String? = null
    /**
     * Request codes for startActivityForResult. CAPTURE also selects the only file type that
     * getOutputMediaFile builds.
     */
    val BROWSE: Int = 1
    val CAPTURE: Int = 2

    private var fragment = ""

    /**
     * Stores the picked date and writes it as yyyy-MM-dd, padding month and day to two digits. The
     * same text is later sent as updated_date[].
     */
    private val fromPickerListener = DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->

        fromYear = year
        fromMonth = monthOfYear
        fromDay = dayOfMonth
        var monthFrom = "${fromMonth + 1}"

        // monthOfYear is zero-based, so an index below 9 is a single-digit month: index 2 becomes
        // 03, while index 9 becomes 10 without padding.
        if (fromMonth < 9) {
            monthFrom = "0${fromMonth + 1}"
        }
        var dayFrom = "$fromDay"
        // A day of 5 becomes 05, which keeps the day part at two digits.
        if (fromDay < 10) {
            dayFrom = "0$fromDay"
        }
        view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelUpdateDate).setText("$fromYear-$monthFrom-$dayFrom")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_crop_management_process_level, container, false)
    }

    /**
     * The crop request is started before initComponents, and its reply arrives later through the
     * callback.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadCrops()
        initComponents()
    }

    /**
     * Posts an empty parameter map to the crop list endpoint and parses the data array of the JSON
     * reply with Gson into Crops objects, replacing alCrops. A JSONException is printed and leaves
     * alCrops unchanged.
     */
    private fun loadCrops() {
        val nameValuePairs = HashMap<String, String>()
        val cl = CustomHttpClient(activity)
        cl.executeHttp("https://agri-portal.example/app_mandi_controller/crop_list", nameValuePairs, progress as AlertDialog?, {
            try {
                var crops: ArrayList<Crops>
                val json = JSONObject(it)
                val gson = Gson()
                // The anonymous TypeToken subclass keeps the generic List<Crops> type for Gson,
                // which a plain class literal would lose.
                val arrayType = object : TypeToken<List<Crops>>() {

                }.type
                crops = gson.fromJson(json.getJSONArray("data").toString(), arrayType) as ArrayList<Crops>
                alCrops = crops

            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }, null, CustomHttpClient.Method.POST)
    }

    /**
     * Must run after the view exists, since every step reaches widgets through view!!. It reads
     * the arguments, fills the form, then attaches click handlers; nothing here contacts the
     * server until Submit is pressed.
     */
    fun initComponents() {

        alImageSelection = ArrayList()
        alImageSelection!!.add("Camera")
        alImageSelection!!.add("Browse")

        // Seeds the picker with today's date so its first opening shows the current day.
        val calander = Calendar.getInstance()
        fromYear = calander.get(Calendar.YEAR)
        fromMonth = calander.get(Calendar.MONTH)
        fromDay = calander.get(Calendar.DAY_OF_MONTH)

        progress = ProgressDialog(activity)
        progress!!.setMessage("Please wait...")
        progress!!.setCancelable(false)

        // Missing keys fall back to false and 0, and jsonObject stays null when no record was
        // passed.
        if (arguments != null) {
            fromEdit = arguments!!.getBoolean("fromEdit")
            isView = arguments!!.getBoolean("isView", false)
            pos = arguments!!.getInt("pos")

            if (arguments!!.getSerializable("jsonObject") != null) {
                jsonObject = arguments!!.getSerializable("jsonObject") as MyCropManagementPojo
            }
        }

        // Editing requires jsonObject, since it is dereferenced here; setData then loads the entry
        // at pos.
        if (fromEdit && jsonObject!!.processLevelData!!.isNotEmpty()) {
            setData()
        }

        // Any passed record hides the add layout and shows the edit layout with the crop name and
        // variety, whether or not fromEdit is set.
        if (jsonObject != null) {
            view!!.findViewById<LinearLayout>(R.id.llProcessAdd).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.llProcessEdit).visibility = View.VISIBLE

            view!!.findViewById<TextView>(R.id.tvProcessCropName).text = jsonObject!!.cropName
            view!!.findViewById<TextView>(R.id.tvProcessCropVariety).text = jsonObject!!.cropVariety

            view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelCropName).setText(jsonObject!!.cropName)
            view!!.findViewById<EditText>(R.id.etProcessLevelCropVariety).setText(jsonObject!!.cropVariety)
        }

        alCropDisease.add("Yes")
        alCropDisease.add("No")

        // Opens the picker on the current from date; the chosen value comes back through
        // fromPickerListener.
        view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelUpdateDate).setOnClickListener {
            val dpdFrom = DatePickerDialog(activity!!, fromPickerListener, fromYear, fromMonth, fromDay)
            dpdFrom.show()
        }

        // Single-choice dialog with no preselected item (-1). The tapped index picks Yes or No
        // from alCropDisease and closes the dialog.
        view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelCropDisis).setOnClickListener {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle("Any Crop Disease")
            builder.setSingleChoiceItems(TypeAdapter(activity, activity, alCropDisease), -1) { dialog, which ->
                view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelCropDisis).setText(alCropDisease[which])
                dialog.dismiss()
            }
            builder.show()
        }

        // Uses the same Yes/No list and pattern as the disease field, writing into the water-need
        // field.
        view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelWaterNeed).setOnClickListener {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle("Water Need")
            builder.setSingleChoiceItems(TypeAdapter(activity, activity, alCropDisease), -1) { dialog, which ->
                view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelWaterNeed).setText(alCropDisease[which])
                dialog.dismiss()
            }
            builder.show()
        }

        // Uses the same Yes/No list again, writing into the fertilizer-need field.
        view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelNeedOfFertilizers).setOnClickListener {
            val builder = AlertDialog.Builder(activity)
            builder.setTitle("Need of Fertilizers")
            builder.setSingleChoiceItems(TypeAdapter(activity, activity, alCropDisease), -1) { dialog, which ->
                view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelNeedOfFertilizers).setText(alCropDisease[which])
                dialog.dismiss()
            }
            builder.show()
        }

        view!!.findViewById<Button>(R.id.etCropManagementProcessLevelImage).setOnClickListener {
            uploadImage()
        }

        // A new crop's later levels belong to the record that the initial level creates.
        view!!.findViewById<Button>(R.id.btnProcessLevelSubmit).setOnClickListener {
            // The upload needs jsonObject for cm_id and the crop id, so without a record only a
            // hint is shown.
            if (jsonObject == null) {
                Toast.makeText(activity, R.string.cm_save_initial_level_first, Toast.LENGTH_LONG).show()
            } else {
                UploadProcessLevel().execute()
            }
        }
    }

    /**
     * Copies the entry at pos into the form; pos must be inside processLevelData, or the index
     * throws. Each ProcessLevelData value lands in the field that UploadProcessLevel later sends
     * under the matching name.
     */
    private fun setData() {
        data = jsonObject!!.processLevelData!![pos]

        view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelCropName).setText(jsonObject!!.cropName)
        view!!.findViewById<EditText>(R.id.etProcessLevelCropVariety).setText(jsonObject!!.cropVariety)
        view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelFertilizerName).setText(data!!.fertilizer_name)
        view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelNeedOfFertilizers).setText(data!!.fertilizers_need)
        view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelCropDisis).setText(data!!.crop_disease)
        view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelUpdateDate).setText(data!!.update_date)
        view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelDisisName).setText(data!!.disease_name)
        view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelWaterNeed).setText(data!!.water_supply)
        view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelSolution).setText(data!!.disease_solution)
        view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelOtherComment).setText(data!!.description)
        view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelApproxExpenses).setText(data!!.approx_expenses)
    }

    /**
     * The negative button starts the camera capture and the positive button the gallery browse.
     * Both dismiss the dialog after the intent is launched.
     */
    private fun uploadImage() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(activity!!.getString(R.string.upload_receipt))
        builder.setNegativeButton(alImageSelection!![0]) { dialog, id ->
            captureImage()
            dialog.dismiss()
        }
        builder.setPositiveButton(alImageSelection!![1]) { dialog, id ->
            browse()
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * Starts a gallery pick wrapped in a chooser, whose result returns with request code BROWSE.
     * Any exception while starting it is only printed.
     */
    fun browse() {
        val getIntent = Intent()
        getIntent.type = "image/*"
        getIntent.action = Intent.ACTION_PICK
        try {
            getIntent.putExtra("return-data", true)
            startActivityForResult(Intent.createChooser(getIntent, alImageSelection!![1]), BROWSE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Asks the camera to write the photo to a FileProvider Uri instead of returning it, and the
     * read-permission flag lets the camera app use that Uri. If building the Uri throws, the
     * exception is printed and no camera opens.
     */
    fun captureImage() {
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra("return-data", true)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        try {
            fileUri = getOutputMediaFileUri(CAPTURE)
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
            intent.putExtra("return-data", true)
            startActivityForResult(intent, CAPTURE)
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Records the file's path in capturedImagePath as a side effect, then wraps the file in a
     * content Uri under the app's provider authority. A null file makes the !! throw, which
     * captureImage catches.
     */
    fun getOutputMediaFileUri(type: Int): Uri {
        val mediaFile = getOutputMediaFile(type)!!
        capturedImagePath = mediaFile.path
        val readPath = FileProvider.getUriForFile(activity!!, "ample.kisaanhelpline.provider",
                mediaFile)
        return readPath
    }

    /**
     * Builds a jpg name in a kisaan_helpline folder under the public Pictures directory, creating
     * the folder if needed. It returns null when the folder cannot be made or type is not CAPTURE,
     * and it does not create the file itself.
     */
    private fun getOutputMediaFile(type: Int): File? {
        Log.e("before directory", "yes")
        val mediaStorageDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "kisaan_helpline")
        if (!mediaStorageDir.exists()) {
            Log.e("storage directory", "yes")
            if (!mediaStorageDir.mkdirs()) {
                Log.d("kisaan_helpline", "Oops! Failed create kisaan_helpline directory")
                return null
            }
        }
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        var mediaFile: File? = null
        if (type == CAPTURE) {
            mediaFile = File(mediaStorageDir.path + File.separator
                    + "IMG_" + timeStamp + ".jpg")
        }
        return mediaFile
    }

    /**
     * Handles three results: a finished crop, a camera capture and a gallery pick. Camera and
     * gallery results both lead to startCropActivity, whose result comes back here as
     * UCrop.REQUEST_CROP and sets the final selectedImagePath and preview.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // The crop output is the file Uri given in startCropActivity, so its path is the
            // cached a.jpg.
            val resultUri = UCrop.getOutput(data!!)
            selectedImagePath = resultUri!!.path
            view!!.findViewById<ImageView>(R.id.ivProcessCropCondition).visibility = View.VISIBLE
            val bitmap: Bitmap
            bitmap = MediaStore.Images.Media.getBitmap(activity!!.contentResolver, resultUri)
            view!!.findViewById<ImageView>(R.id.ivProcessCropCondition).setImageBitmap(bitmap)
        } else {
            // A cancelled capture does nothing, while any other non-OK result shows a failure
            // toast.
            if (requestCode == CAPTURE) {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // The uncropped photo stays selected if the crop is abandoned, since only
                        // a successful crop result overwrites selectedImagePath.
                        selectedImagePath = capturedImagePath
                        // The crop screen is launched first, and the full photo is previewed in
                        // the meantime.
                        startCropActivity(fileUri!!)
                        view!!.findViewById<ImageView>(R.id.ivProcessCropCondition).visibility = View.VISIBLE
                        val bitmap: Bitmap
                        bitmap = MediaStore.Images.Media.getBitmap(activity!!.contentResolver, fileUri)
                        view!!.findViewById<ImageView>(R.id.ivProcessCropCondition).setImageBitmap(bitmap)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                } else if (resultCode == Activity.RESULT_CANCELED) {
                } else {
                    Toast.makeText(activity, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show()
                }

            } else if (requestCode == BROWSE) {
                if (resultCode == Activity.RESULT_OK) {
                    try {
                        // The picked content Uri is turned into a file path and back into a file
                        // Uri before cropping; without a path the content Uri itself is cropped.
                        val selectedImageUri = getPath(data!!.data)
                        val uri = if (selectedImageUri != null) Uri.fromFile(File(selectedImageUri)) else data.data!!
                        startCropActivity(uri)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
            } else {
                super.onActivityResult(requestCode, resultCode, data)
            }
        }
    }

    override fun onItemClick(item: Any) {

    }

    /**
     * Crops at a 16:9 ratio into a fixed a.jpg in the cache directory, so each crop overwrites the
     * last one. Passing this fragment routes the result to its onActivityResult.
     */
    private fun startCropActivity(sourceUri: Uri) {
        val uCrop = UCrop.of(sourceUri, Uri.fromFile(File(activity!!.cacheDir, "a.jpg")))
        val crop1 = advancedConfig(uCrop)
        crop1.withAspectRatio(16f, 9f)
        crop1.start(activity!!, this)
    }

    /**
     * Applies the app's colours to the crop screen.
     *
     * @param uCrop - ucrop builder instance
     * @return - ucrop builder instance
     */
    private fun advancedConfig(uCrop: UCrop): UCrop {
        // Only colours are set; every other crop option keeps the uCrop default.
        val options = UCrop.Options()

        options.setToolbarColor(ContextCompat.getColor(activity!!, R.color.colorPrimaryDark))
        options.setStatusBarColor(ContextCompat.getColor(activity!!, R.color.colorPrimaryDark))
        options.setActiveWidgetColor(ContextCompat.getColor(activity!!, R.color.colorPrimaryDark))

        return uCrop.withOptions(options)
    }


    /**
     * Looks up the MediaStore DATA column for the Uri and returns the first row's value. With no
     * cursor it falls back to the Uri's own path, and a null Uri gives null.
     */
    fun getPath(uri: Uri?): String? {
        if (uri == null) {
            return null
        }

        // try to retrieve the image from the media store first
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = activity!!.managedQuery(uri, projection, null, null, null)
        if (cursor != null) {
            val column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            // Only the first row is read, since a picked image Uri names a single item.
            cursor.moveToFirst()
            return cursor.getString(column_index)
        }
        // this is our fallback here
        return uri.path
    }

    /**
     * Runs the multipart upload off the main thread: onPreExecute shows the progress dialog,
     * doInBackground fills reply, and onPostExecute dismisses the dialog and acts on reply. A null
     * reply marks any failure while sending.
     */
    internal inner class UploadProcessLevel : AsyncTask<Void, Void, Void>() {
        private var reply: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            progress!!.show()
        }


        override fun doInBackground(vararg p0: Void?): Void? {

            try {
                val multipart = MultipartUtility("https://agri-portal.example/app_controller/cm_process_level", "UTF-8")

                // Each field name ends in [] but carries one value, so the request describes a
                // single level of the record identified by cm_id.
                multipart.addFormField("cm_id", jsonObject!!.id.toString())
                multipart.addFormField("crop_name[]", jsonObject!!.cropId)
                multipart.addFormField("updated_date[]", view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelUpdateDate).text.toString())
                multipart.addFormField("water_supply[]", view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelWaterNeed).text.toString())
                multipart.addFormField("fertilizers_need[]", view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelNeedOfFertilizers).text.toString())
                multipart.addFormField("fertilizer_name[]", view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelFertilizerName).text.toString())
                multipart.addFormField("description[]", view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelOtherComment).text.toString())
                multipart.addFormField("approx_expenses[]", view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelApproxExpenses).text.toString())
                multipart.addFormField("crop_disease[]", view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelCropDisis).text.toString())
                multipart.addFormField("disease_name[]", view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelDisisName).text.toString())
                multipart.addFormField("disease_solution[]", view!!.findViewById<EditText>(R.id.etCropManagementProcessLevelSolution).text.toString())

                // Editing sends the existing pl_id and the stored image URL, while a new level
                // sends an empty pl_id and no URL.
                if (fromEdit && jsonObject!!.processLevelData!!.isNotEmpty()) {
                    multipart.addFormField("pl_id[]", jsonObject!!.processLevelData!![pos].pl_id)
                    multipart.addFormField("crop_condition_image_url[]", jsonObject!!.processLevelData!![pos].crop_condition_image)
                } else {
                    multipart.addFormField("pl_id[]", "")
                }

                // The image part is added only when a capture or crop has set a path, so the form
                // can be sent without a file.
                if (selectedImagePath != null) {
                    multipart.addFilePart("crop_condition_image[]", selectedImagePath!!)
                }

                // finish returns the server reply; any exception above is logged and leaves reply
                // null.
                reply = multipart.finish()
                Log.e("responseRegistration", reply.toString())

            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("httpUser Exception", e.toString())
                reply = null
            }

            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            progress!!.dismiss()

            // A null reply shows a network error. Otherwise the status flag decides between
            // handling the returned data and only showing the server message.
            if (reply == null) {
                Toast.makeText(activity, "Error in network", Toast.LENGTH_LONG).show()
            } else {
                try {
                    val jsonObj = JSONObject(reply)
                    if (jsonObj.optBoolean("status")) {
                        Toast.makeText(activity, jsonObj.getString("message"), Toast.LENGTH_LONG).show()

                        var processLevelArray: ArrayList<ProcessLevelData>
                        val gson = Gson()
                        val arrayType = object : TypeToken<List<ProcessLevelData>>() {

                        }.type
                        // Only the first returned level is kept. processLevelData is replaced by a
                        // one-item list, so the record passed on holds just this level at index 0.
                        processLevelArray = gson.fromJson(jsonObj.optJSONArray("data").toString(), arrayType) as ArrayList<ProcessLevelData>

                        data = processLevelArray[0]
                        jsonObject!!.processLevelData = java.util.ArrayList()
                        jsonObject!!.processLevelData!!.add(0, data!!)

                        // Starts FragmentCropManagement in view mode on the process section at pos
                        // 0 with the updated record, clearing the activities above it, then
                        // finishes the current activity.
                        val shortListVendor = Intent(activity, FragmentCropManagement::class.java)
                        shortListVendor.putExtra("fromEdit", fromEdit)
                        shortListVendor.putExtra("jsonObject", jsonObject as Serializable)
                        shortListVendor.putExtra("isView", true)
                        shortListVendor.putExtra("fragment", "process")
                        shortListVendor.putExtra("pos", 0)
                        shortListVendor.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        shortListVendor.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity!!.startActivity(shortListVendor)
                        activity!!.finish()

                    } else if (!jsonObj.optBoolean("status")) {
                        Toast.makeText(activity, jsonObj.getString("message"), Toast.LENGTH_LONG).show()
                    }
                } catch (e: JSONException) {
                    // A reply that is not valid JSON is only printed, and no message is shown.
                    e.printStackTrace()
                }
            }
        }
    }
}

package ample.kisaanhelpline.crop_management

import ample.kisaanhelpline.BuildConfig
import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.MultipartUtility
import ample.kisaanhelpline.Util.SPUser
import ample.kisaanhelpline.adapter.CropListAdapter
import ample.kisaanhelpline.adapter.TypeAdapter
import ample.kisaanhelpline.pojo.Crops

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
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
import android.widget.DatePicker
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
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.HashMap
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * Fragment for one crop record's harvesting step: it fetches the crop list when created, fills the
 * form from the record's first harvesting entry when editing, lets the user attach a cropped
 * photo, and posts everything as a multipart request. On success it reopens FragmentCropManagement
 * with the updated record.
 */
class FragmentCropManagementCropHarvesting : Fragment() {

    /**
     * Built in onCreateView before loadCrops runs, because the crop-list request and the submit
     * task both show and dismiss this same dialog.
     */
    private lateinit var progress: ProgressDialog

    /**
     * Record passed in the arguments; while it is null the submit button only shows a toast. After
     * a successful submit its harvesting list is replaced with the server's entry, and the record
     * is sent on in the intent.
     */
    var jsonObject: MyCropManagementPojo? = null

    /**
     * When true, the form is prefilled and the submit sends the stored ch_id, provided the record
     * has at least one harvesting entry.
     */
    var fromEdit: Boolean = false
    private var isView = false

    /**
     * Position matters: index 0 is the camera label and index 1 the browse label. uploadImage uses
     * them as button texts, and browse uses index 1 as the chooser title.
     */
    private var alImageSelection: ArrayList<String> = ArrayList()
    /**
     * Path of the image to upload, or null for no file part. A capture sets it first; a finished
     * crop then replaces it with the crop output path.
     */
    private var selectedImagePath: String? = null
    var alImage: ArrayList<ImageView> = ArrayList()

    /**
     * Empty until the crop-list response arrives, so the crop dialog opened before then lists
     * nothing.
     */
    private var alCrops: ArrayList<Crops> = ArrayList()
    /**
     * One option list serves both the harvesting-type and the cleaning-type dialogs.
     */
    private val alType = ArrayList<String>()
    var cropID = ""

    /**
     * Both values are written together by getOutputMediaFileUri before the camera starts: the
     * content URI given to the camera, and the file path of the same file. They are read back when
     * the CAPTURE result returns.
     */
    private var fileUri: Uri? = null
    private var capturePath: String? = null
    /**
     * Request codes for the gallery and the camera. CAPTURE is also the only type for which
     * getOutputMediaFile builds a file.
     */
    val BROWSE = 1
    val CAPTURE = 2

    //Date
    private var fromMonth: Int = 0
    /**
     * Set to today in initView and overwritten by each pick, so reopening the picker starts at the
     * last chosen date.
     */
    private var fromDay: Int = 0
    private var fromYear: Int = 0

    /**
     * Reads the arguments and starts the crop-list request before the view exists; listeners and
     * prefill wait for onViewCreated, since they need the inflated view.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_crop_management_crop_harvesting, container, false)

        progress = ProgressDialog(activity)
        progress.setMessage("Please wait...")
        progress.setCancelable(false)

        val bundle: Bundle? = this.arguments
        if (bundle != null) {
            this.fromEdit = bundle.getBoolean("fromEdit")
            this.isView = bundle.getBoolean("isView", false)
            if (bundle.getSerializable("jsonObject") != null) {
                // The cast requires the argument stored under this key to be a
                // MyCropManagementPojo.
                this.jsonObject = bundle.getSerializable("jsonObject") as MyCropManagementPojo
            }
        }
        alImageSelection = ArrayList()
        alImageSelection.add("Camera")
        alImageSelection.add("Browse")

        loadCrops()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    /**
     * Called once from onViewCreated. It seeds the date, fills the type options, prefills fields
     * for edits and wires every click listener.
     */
    fun initView() {
        val calendar = Calendar.getInstance()
        fromYear = calendar.get(Calendar.YEAR)
        fromMonth = calendar.get(Calendar.MONTH)
        fromDay = calendar.get(Calendar.DAY_OF_MONTH)

        alType.add("Manually")
        alType.add("Machine")
        alType.add("Other")

        if (fromEdit) {
            // Requires a record with a non-null harvesting list whenever fromEdit is true; an
            // empty list skips the prefill and leaves the form blank.
            if (jsonObject!!.harvestingLevelData!!.size != 0) {
                view!!.findViewById<EditText>(R.id.etHarvestingLevelCropName).setText(jsonObject!!.cropName)
                view!!.findViewById<EditText>(R.id.etHarvestingLevelCropVariety).setText(jsonObject!!.cropVariety)
                view!!.findViewById<EditText>(R.id.etHarvestingLevelCropName).isEnabled = false
                feedData()
            }
        }

        // Any record switches from the add panel to the edit panel, showing name and variety as
        // fixed text.
        if (jsonObject != null) {
            view!!.findViewById<LinearLayout>(R.id.llHarvestingAdd).visibility = View.GONE
            view!!.findViewById<LinearLayout>(R.id.llHarvestingEdit).visibility = View.VISIBLE

            view!!.findViewById<TextView>(R.id.tvHarvestingCropName).setText(jsonObject!!.cropName)
            view!!.findViewById<TextView>(R.id.tvHarvestingCropVariety).setText(jsonObject!!.cropVariety)
            view!!.findViewById<EditText>(R.id.etHarvestingLevelCropName).isEnabled = false
        }

        view!!.findViewById<Button>(R.id.etHarvestingLevelImage)!!.setOnClickListener {
            uploadImage()
        }

        view!!.findViewById<EditText>(R.id.etHarvestingLevelCropName).setOnClickListener {
            val dialog = AlertDialog.Builder(this.activity)
            dialog.setTitle("Select Crops")
            // A checked index of -1 means no row is preselected; a tap copies that crop's name and
            // id and closes the dialog.
            dialog.setSingleChoiceItems(CropListAdapter(this.activity, this.activity, alCrops), -1) { di: DialogInterface?, index: Int ->
                view!!.findViewById<EditText>(R.id.etHarvestingLevelCropName).setText(alCrops[index].name)
                cropID = alCrops[index].id
                di!!.dismiss()
            }
            dialog.show()
        }

        view!!.findViewById<EditText>(R.id.etHarvestingLevelCropHarvestingType).setOnClickListener {
            val dialog = AlertDialog.Builder(this.activity)
            dialog.setTitle("Select Harvesting Type")
            // A tap writes the chosen label into the field and closes the dialog; the
            // cleaning-type dialog below works the same way.
            dialog.setSingleChoiceItems(TypeAdapter(this.activity, this.activity, alType), -1) { di: DialogInterface?, index: Int ->
                view!!.findViewById<EditText>(R.id.etHarvestingLevelCropHarvestingType).setText(alType[index])
                di!!.dismiss()
            }
            dialog.show()
        }
        view!!.findViewById<EditText>(R.id.etHarvestingLevelCropCleaningType).setOnClickListener {
            val dialog = AlertDialog.Builder(this.activity)
            dialog.setTitle("Select Cleaning Type")
            dialog.setSingleChoiceItems(TypeAdapter(this.activity, this.activity, alType), -1) { di: DialogInterface?, index: Int ->
                view!!.findViewById<EditText>(R.id.etHarvestingLevelCropCleaningType).setText(alType[index])
                di!!.dismiss()
            }
            dialog.show()
        }

        view!!.findViewById<EditText>(R.id.etHarvestingLevelUpdateDate).setOnClickListener {
            // Opens at the last picked date, or today before any pick.
            val datePickerDialog = DatePickerDialog(activity!!, fromPickerListener, fromYear, fromMonth, fromDay)
            datePickerDialog.show()
        }

        // A new crop's later levels belong to the record that the initial level creates.
        view!!.findViewById<Button>(R.id.btnHarvestingLevelSubmit)!!.setOnClickListener {
            if (jsonObject == null) {
                Toast.makeText(activity, R.string.cm_save_initial_level_first, Toast.LENGTH_LONG).show()
            } else {
                // A new task instance is made per click, since an AsyncTask instance can execute
                // only once.
                submitHarvestingLevel().execute()
            }
        }
    }

    private fun loadCrops() {
        val param = HashMap<String, String?>()
        val customHttpCrop = CustomHttpClient(activity)
        // POST with no parameters; the callback swaps in the parsed data array. A JSON error keeps
        // the previous list.
        customHttpCrop.executeHttp("https://www.farmapp.example/app_mandi_controller/crop_list", param, progress, { response ->

            try {
                val json = JSONObject(response)
                alCrops = Gson().fromJson(json.getJSONArray("data").toString(),
                        object : TypeToken<List<Crops?>?>() {}.type)
            } catch (error: JSONException) {
                error.printStackTrace()
            }
        }, null, CustomHttpClient.Method.POST)
    }

    /**
     * The picker's month is zero-based, so it is shifted by one and both parts are zero-padded to
     * yyyy-MM-dd. For example, month index 8 gives "09", index 9 gives "10", and day 5 gives "05".
     */
    private val fromPickerListener: DatePickerDialog.OnDateSetListener =
            DatePickerDialog.OnDateSetListener { picker: DatePicker?, year: Int, month: Int, day: Int ->
                fromYear = year
                fromMonth = month
                fromDay = day
                val fMonth = if (fromMonth < 9) "0" + (fromMonth + 1) else "" + (fromMonth + 1)
                val fDay = if (fromDay < 10) "0$fromDay" else "" + fromDay
                view!!.findViewById<EditText>(R.id.etHarvestingLevelUpdateDate).setText("${fromYear}-${fMonth}-${fDay}")
            }

    /**
     * Copies only the first harvesting entry into the editable fields.
     */
    fun feedData() {
        view!!.findViewById<EditText>(R.id.etHarvestingLevelUpdateDate).setText(jsonObject!!.harvestingLevelData!![0].update_date)
        view!!.findViewById<EditText>(R.id.etHarvestingLevelCropHarvestingType).setText(jsonObject!!.harvestingLevelData!![0].crop_harvesting_type)
        view!!.findViewById<EditText>(R.id.etHarvestingLevelCropCleaningType).setText(jsonObject!!.harvestingLevelData!![0].crop_cleaning_type)
        view!!.findViewById<EditText>(R.id.etHarvestingLevelApproxExpenses).setText(jsonObject!!.harvestingLevelData!![0].approx_expenses)
        view!!.findViewById<EditText>(R.id.etHarvestingLevelFinalProdQTY).setText(jsonObject!!.harvestingLevelData!![0].production_quantity)
    }

    /**
     * The negative button starts the camera and the positive button opens the gallery.
     */
    private fun uploadImage() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(activity!!.getString(R.string.upload_receipt))
        builder.setNegativeButton(alImageSelection[0]) { dialog: DialogInterface, _: Int ->
            captureImage()
            dialog.dismiss()
        }
        builder.setPositiveButton(alImageSelection[1]) { dialog: DialogInterface, _: Int ->
            browse()
            dialog.dismiss()
        }
        builder.show()
    }

    /**
     * Gallery pick wrapped in a chooser; the result comes back under BROWSE. A failure to start is
     * only logged.
     */
    fun browse() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_PICK
        try {
            intent.putExtra("return-data", true)
            startActivityForResult(Intent.createChooser(intent, alImageSelection[1]), BROWSE)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The target file is created before launch. If no file can be made, the !! in
     * getOutputMediaFileUri throws, the exception is caught here, and the camera never opens.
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
     * Also records the file path in capturePath as a side effect. The authority is the application
     * id plus ".provider" and must match a FileProvider declared for the app.
     */
    fun getOutputMediaFileUri(type: Int): Uri {
        val file = getOutputMediaFile(type)!!
        capturePath = file.path
        return FileProvider.getUriForFile(activity!!, BuildConfig.APPLICATION_ID + ".provider", file)
    }

    /**
     * Creates a kisaan_helpline folder under the public Pictures directory if it is missing.
     * Returns null when that fails or when type is not CAPTURE. Names use second precision, so two
     * captures within one second get the same file name.
     */
    private fun getOutputMediaFile(type: Int): File? {

        Log.e("before directory", "yes")
        val mediaStorageDir = File(Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES),"kisaan_helpline")
        if (!mediaStorageDir.exists()) {
            Log.e("storage directory", "yes")
            if (!mediaStorageDir.mkdirs()) {
                Log.d("kisaan_helpline", "Oops! Failed create kisaan_helpline directory")
                return null
            }
        }
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        return when (type) {
            CAPTURE -> {
                File(mediaStorageDir.path + File.separator + "IMG_" + timeStamp + ".jpg")
            }
            else -> {
                null
            }
        }
    }

    /**
     * Three flows meet here. A camera or gallery result goes on to the crop screen, and only a
     * successful crop result sets the preview and the final upload path.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            val resultUri = UCrop.getOutput(data!!)
            // The upload path becomes the crop output file in the cache.
            selectedImagePath = resultUri!!.path
            view!!.findViewById<ImageView>(R.id.ivHarvestingLevelImage).visibility = View.VISIBLE
            val bitmap = MediaStore.Images.Media.getBitmap(activity!!.contentResolver, resultUri)
            view!!.findViewById<ImageView>(R.id.ivHarvestingLevelImage).setImageBitmap(bitmap)

        } else if (requestCode == CAPTURE) {
            when (resultCode) {
                Activity.RESULT_OK -> {
                    try {
                        // The capture path is kept until a crop result replaces it.
                        selectedImagePath = capturePath
                        startCropActivity(fileUri!!)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // A cancelled capture is ignored without a message.
                Activity.RESULT_CANCELED -> {
                }
                else -> {
                    Toast.makeText(activity, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show()
                }
            }
        } else if (requestCode == BROWSE) {
            if (resultCode == Activity.RESULT_OK) {
                try {
                    // Tries to resolve a real file path through the media store; if none is found,
                    // the picked URI itself is cropped.
                    val path = getPath(data!!.data)
                    val imageUri = if (path != null) Uri.fromFile(File(path)) else data.data!!
                    startCropActivity(imageUri)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun startCropActivity(uri: Uri) {
        // Every crop writes to the same cache file, so each new crop overwrites the previous one.
        val destinationUri = Uri.fromFile(File(activity!!.cacheDir, "a.jpg"))
        var uCrop = UCrop.of(uri, destinationUri)
        uCrop = advancedConfig(uCrop)
        // Fixes the crop frame to 16:9.
        uCrop.withAspectRatio(16f, 9f)
        uCrop.start(activity!!, this)
    }

    /**
     * Applies the app's dark primary color to the crop screen's toolbar, status bar and active
     * widgets.
     */
    private fun advancedConfig(uCrop: UCrop): UCrop {
        val options = UCrop.Options()
        options.setToolbarColor(ContextCompat.getColor(activity as Context, R.color.colorPrimaryDark))
        options.setStatusBarColor(ContextCompat.getColor(activity as Context, R.color.colorPrimaryDark))
        options.setActiveWidgetColor(ContextCompat.getColor(activity as Context, R.color.colorPrimaryDark))
        return uCrop.withOptions(options)
    }

    /**
     * Returns null for a null URI. Otherwise it reads the media DATA column from the first row,
     * falling back to the URI's own path when the query gives no cursor.
     */
    fun getPath(uri: Uri?): String? {
        if (uri == null) {
            return null
        }
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = activity!!.managedQuery(uri, projection, null, null, null)
        if (cursor != null) {
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            cursor.moveToFirst()
            return cursor.getString(columnIndex)
        }
        return uri.path
    }

    /**
     * Sends the form as one multipart request. The reply string carries the result from the
     * background step to onPostExecute, where null means the request failed.
     */
    inner class submitHarvestingLevel : AsyncTask<Void, Void, Void>() {
        private var reply: String? = null
        override fun onPreExecute() {
            super.onPreExecute()
            progress.show()
        }

        override fun doInBackground(vararg voids: Void?): Void? {
            try {
                val multipart = MultipartUtility("https://www.farmapp.example/app_controller/cm_harvesting_level", "UTF-8")
                // An existing ch_id, together with the current image URL, marks an update of the
                // stored entry; an empty ch_id marks a new entry.
                if (fromEdit) {
                    if (!jsonObject!!.harvestingLevelData.isNullOrEmpty()) {
                        multipart.addFormField("ch_id", jsonObject!!.harvestingLevelData!![0].ch_id)
                        multipart.addFormField("harvest_img_url", jsonObject!!.harvestingLevelData!![0].harvest_img)
                    } else {
                        multipart.addFormField("ch_id", "")
                    }
                } else {
                    multipart.addFormField("ch_id", "")
                }
                // The cm_id comes from the value stored under "id" by SPUser.
                multipart.addFormField("cm_id", SPUser.getString(activity!!, "id"))
                multipart.addFormField("crop_name", view!!.findViewById<EditText>(R.id.etHarvestingLevelCropName).text.toString())
                multipart.addFormField("update_date", view!!.findViewById<EditText>(R.id.etHarvestingLevelUpdateDate).text.toString())
                multipart.addFormField("crop_harvesting_type", view!!.findViewById<EditText>(R.id.etHarvestingLevelCropHarvestingType).text.toString())
                multipart.addFormField("crop_cleaning_type", view!!.findViewById<EditText>(R.id.etHarvestingLevelCropCleaningType).text.toString())
                multipart.addFormField("production_quantity", view!!.findViewById<EditText>(R.id.etHarvestingLevelFinalProdQTY).text.toString())
                multipart.addFormField("approx_expenses", view!!.findViewById<EditText>(R.id.etHarvestingLevelApproxExpenses).text.toString())
                // The image part is added only when a photo was captured or picked.
                if (selectedImagePath != null) {
                    multipart.addFilePart("harvest_img", selectedImagePath!!)
                }
                reply = multipart.finish()
                Log.e("responseRegistration", reply.toString())
            } catch (e: Exception) {
                e.printStackTrace()
                Log.e("httpUser Exception", e.toString())
                // Any failure, including a missing record or view, ends as a null reply and the
                // network-error toast.
                reply = null
            }
            return null
        }

        /**
         * On a true status, the record's list is rebuilt with the first returned entry, so the
         * data array must not be empty. The management screen is then relaunched in view mode on
         * the harvest tab with clear-top and new-task flags, and the current activity is finished.
         */
        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            progress.dismiss()
            if (reply == null) {
                Toast.makeText(activity, "Error in network", Toast.LENGTH_LONG).show()
            } else {
                try {
                    val json = JSONObject(reply)
                    if (json.optBoolean("status")) {
                        Toast.makeText(activity, json.getString("message"), Toast.LENGTH_LONG).show()
                        val data = Gson().fromJson<ArrayList<HarvestLevelData>>(json.optJSONArray("data").toString(),
                                object : TypeToken<List<HarvestLevelData?>?>() {}.type) as ArrayList<HarvestLevelData>

                        jsonObject!!.harvestingLevelData = ArrayList()
                        jsonObject!!.harvestingLevelData!!.add(0, data[0])
                        val intent = Intent(activity, FragmentCropManagement::class.java)
                        intent.putExtra("fromEdit", fromEdit)
                        intent.putExtra("jsonObject", jsonObject)
                        intent.putExtra("isView", true)
                        intent.putExtra("fragment", "harvest")
                        intent.putExtra("pos", 0)
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        activity!!.startActivity(intent)
                        activity!!.finish()
                    } else if (!json.optBoolean("status")) {
                        Toast.makeText(activity, json.getString("message"), Toast.LENGTH_LONG).show()
                    }
                } catch (e: JSONException) {
                    // A malformed reply is only logged and shows no toast.
                    e.printStackTrace()
                }
            }
        }
    }
}

/*
 * Runs the first-level crop-management form. onCreateView reads fromEdit and a
 * MyCropManagementPojo from the arguments and starts loading crops; onViewCreated then prefills
 * the form when editing and wires the pickers and buttons. The fields table pairs each EditText
 * with its request key, so prefilling and submitting walk the same order. A photo comes from the
 * camera or the gallery, passes through a UCrop step, and its cropped path is kept per image.
 * Submit checks three required fields, then SubmitInitialLevel posts everything as multipart and,
 * on success, reopens the crop-management screen showing the saved record.
 */
package ample.kisaanhelpline.crop_management

import ample.kisaanhelpline.BuildConfig
import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.MultipartUtility
import ample.kisaanhelpline.Util.SPUser
import ample.kisaanhelpline.Util.Urls
import ample.kisaanhelpline.adapter.CropListAdapter
import ample.kisaanhelpline.pojo.Crops

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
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
import android.widget.EditText
import android.widget.ImageView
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
 * The initial level of a crop-management record: crop, land, seed, fertilizer and water details,
 * their expenses and a seed and a fertilizer photo. It adds a record, or edits the one passed in
 * the arguments when fromEdit is set.
 */
class FragmentCropManagementInitialLevel : Fragment() {

    /**
     * Shared by the crop-list request and the submit task; it is lateinit, so onCreateView must
     * build it before either runs.
     */
    private lateinit var progress: ProgressDialog
    /**
     * The record being edited; after a successful submit it holds the record the server sent back.
     */
    private var jsonObject: MyCropManagementPojo? = null
    private var fromEdit = false

    /**
     * Filled asynchronously by loadCrops; the crop picker has no rows until that reply arrives.
     */
    private var alCrops: ArrayList<Crops> = ArrayList()
    /**
     * Id of the chosen crop, sent as crop_name; the empty string means no crop is chosen, which
     * fails isValid.
     */
    private var cropID = ""
    /**
     * Labels for the photo dialog: index 0 is the camera button, and index 1 is the gallery button
     * and chooser title.
     */
    private var alImageSelection: ArrayList<String> = ArrayList()
    /**
     * Where the camera writes its shot; it is read back when the capture result arrives.
     */
    private var fileUri: Uri? = null
    /**
     * Local paths of the cropped photos; null means there is no new photo, so no file part is
     * sent.
     */
    private var seedImagePath: String? = null
    private var fertilizerImagePath: String? = null
    // The image button last tapped: R.id.btnInitialLevelSeedImage or R.id.btnInitialLevelFertilizerImage.
    private var imageFor = 0
    /**
     * Request codes for the gallery and the camera; onActivityResult tells UCrop's own code apart
     * from these.
     */
    val BROWSE = 1
    val CAPTURE = 2

    /**
     * Date the picker opens on: today at first, then the last picked date. The month is
     * zero-based, as in Calendar.
     */
    private var fromYear = 0
    private var fromMonth = 0
    private var fromDay = 0

    // EditText ids and the request fields they fill, in form order.
    private val fields = arrayOf(
        R.id.etInitialLevelCropVariety to "crop_variety",
        R.id.etInitialLevelCultivationDate to "cultivation_date",
        R.id.etInitialLevelLandArea to "land_area",
        R.id.etInitialLevelLandType to "land_type",
        R.id.etInitialLevelLandPreparation to "land_preparation",
        R.id.etInitialLevelSeedVariety to "seed_variety",
        R.id.etInitialLevelSeedQty to "seed_quantity",
        R.id.etInitialLevelSeedTreatment to "seed_treatment",
        R.id.etInitialLevelCultivationType to "cultivation_type",
        R.id.etInitialLevelKharpatvar to "kharapatavaar_nashak",
        R.id.etInitialLevelCultivationMethod to "cultivation_methods",
        R.id.etInitialLevelFertName to "fertilizer_name",
        R.id.etInitialLevelFertQty to "fertilizer_quantity",
        R.id.etInitialLevelWaterSupply to "water_supply",
        R.id.etInitialLevelWaterResource to "water_resource",
        R.id.etInitialLevelSeedExpenses to "seed_expenses",
        R.id.etInitialLevelFertExpenses to "fertilizers_expenses",
        R.id.etInitialLevelLandPreExpenses to "land_preparation_expenses",
        R.id.etInitialLevelApproxYield to "approx_yield",
        R.id.etInitialLevelApproxExpenses to "approx_expenses"
    )

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_crop_management_initial_level, container, false)
        progress = ProgressDialog(activity)
        progress.setMessage("Please wait...")
        progress.setCancelable(false)
        // Without an arguments bundle the form stays in add mode with no record.
        arguments?.let {
            fromEdit = it.getBoolean("fromEdit")
            // Read only when present, so add mode can pass fromEdit without a record.
            if (it.getSerializable("jsonObject") != null) {
                jsonObject = it.getSerializable("jsonObject") as MyCropManagementPojo
            }
        }
        // Order matters, because uploadImage and browse read these labels by index.
        alImageSelection.add("Camera")
        alImageSelection.add("Browse")
        // Started before the view exists; the picker shows whatever list has arrived by the time
        // it is tapped.
        loadCrops()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        val calendar = Calendar.getInstance()
        fromYear = calendar.get(Calendar.YEAR)
        fromMonth = calendar.get(Calendar.MONTH)
        fromDay = calendar.get(Calendar.DAY_OF_MONTH)

        // Both checks are needed: fromEdit without a record leaves the form blank, as for a new
        // record.
        if (fromEdit && jsonObject != null) {
            // Keeps the stored crop id, so an edit passes isValid without picking the crop again.
            cropID = jsonObject!!.cropId ?: ""
            view!!.findViewById<EditText>(R.id.etInitialLevelCropName).setText(jsonObject!!.cropName)
            // Must list the values in the same order as fields, because the loop pairs them by
            // index; for example, values[2] (landArea) goes to fields[2], the land-area box.
            val values = arrayOf(jsonObject!!.cropVariety, jsonObject!!.cultivationDate, jsonObject!!.landArea,
                jsonObject!!.landType, jsonObject!!.landPreparation, jsonObject!!.seedVariety, jsonObject!!.seedQuantity,
                jsonObject!!.seedTreatment, jsonObject!!.cultivationType, jsonObject!!.kharapatavaarNashak,
                jsonObject!!.cultivationMethods, jsonObject!!.fertilizerName, jsonObject!!.fertilizerQuantity,
                jsonObject!!.waterSupply, jsonObject!!.waterResource, jsonObject!!.seedExpenses,
                jsonObject!!.fertilizersExpenses, jsonObject!!.landPreparationExpenses, jsonObject!!.approxYield,
                jsonObject!!.approxExpenses)
            for (i in fields.indices) {
                view!!.findViewById<EditText>(fields[i].first).setText(values[i])
            }
        }

        view!!.findViewById<EditText>(R.id.etInitialLevelCropName).setOnClickListener {
            val dialog = AlertDialog.Builder(activity)
            dialog.setTitle("Select Crops")
            // No row is preselected (-1); tapping a row fills the crop name, keeps its id and
            // closes the dialog.
            dialog.setSingleChoiceItems(CropListAdapter(activity, activity, alCrops), -1) { di: DialogInterface, index: Int ->
                view!!.findViewById<EditText>(R.id.etInitialLevelCropName).setText(alCrops[index].name)
                cropID = alCrops[index].id
                di.dismiss()
            }
            dialog.show()
        }
        view!!.findViewById<EditText>(R.id.etInitialLevelCultivationDate).setOnClickListener {
            DatePickerDialog(activity!!, fromPickerListener, fromYear, fromMonth, fromDay).show()
        }
        view!!.findViewById<Button>(R.id.btnInitialLevelSeedImage).setOnClickListener {
            // Remembered here because the camera, gallery and crop results come back later without
            // saying which image they are for.
            imageFor = R.id.btnInitialLevelSeedImage
            uploadImage()
        }
        view!!.findViewById<Button>(R.id.btnInitialLevelFertilizerImage).setOnClickListener {
            imageFor = R.id.btnInitialLevelFertilizerImage
            uploadImage()
        }
        view!!.findViewById<Button>(R.id.btnInitialLevelSubmit).setOnClickListener {
            // Only the crop, the date and the land area are required; every other field may be
            // sent empty.
            if (isValid()) {
                SubmitInitialLevel().execute()
            }
        }
    }

    private fun isValid(): Boolean {
        val etCrop = view!!.findViewById<EditText>(R.id.etInitialLevelCropName)
        val etDate = view!!.findViewById<EditText>(R.id.etInitialLevelCultivationDate)
        val etLandArea = view!!.findViewById<EditText>(R.id.etInitialLevelLandArea)
        // Checked in the order crop, date, land area; only the first empty one gets an error and
        // focus, and the method returns false.
        if (cropID == "") {
            etCrop.error = getString(R.string.cm_select_crop)
            etCrop.requestFocus()
        } else if (etDate.text.toString().trim { it <= ' ' } == "") {
            etDate.error = getString(R.string.cm_select_cultivation_date)
            etDate.requestFocus()
        } else if (etLandArea.text.toString().trim { it <= ' ' } == "") {
            etLandArea.error = getString(R.string.cm_enter_land_area)
            etLandArea.requestFocus()
        } else {
            return true
        }
        return false
    }

    private fun loadCrops() {
        val param = HashMap<String, String>()
        // Sent with no parameters; the reply's "data" array becomes alCrops, and on a JSON error
        // the old list stays.
        CustomHttpClient(activity).executeHttp(Urls.GET_CROP_LIST, param, progress, { response ->
            try {
                val json = JSONObject(response)
                alCrops = Gson().fromJson(json.getJSONArray("data").toString(), object : TypeToken<List<Crops>>() {}.type)
            } catch (error: JSONException) {
                error.printStackTrace()
            }
        }, null, CustomHttpClient.Method.POST)
    }

    private val fromPickerListener = DatePickerDialog.OnDateSetListener { _, year, month, day ->
        fromYear = year
        fromMonth = month
        fromDay = day
        // The month is zero-based, so fromMonth 8 (September) becomes "09" and fromMonth 9 becomes
        // "10"; that is why the test is < 9.
        val fMonth = if (fromMonth < 9) "0" + (fromMonth + 1) else "" + (fromMonth + 1)
        // The day is one-based, so 7 becomes "07" and 10 stays "10", giving text such as
        // 2023-09-07.
        val fDay = if (fromDay < 10) "0$fromDay" else "" + fromDay
        view!!.findViewById<EditText>(R.id.etInitialLevelCultivationDate).setText("$fromYear-$fMonth-$fDay")
    }

    private fun uploadImage() {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(activity!!.getString(R.string.upload_receipt))
        // The camera sits on the negative button and the gallery on the positive one.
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

    fun browse() {
        val intent = Intent()
        intent.type = "image/*"
        intent.action = Intent.ACTION_PICK
        startActivityForResult(Intent.createChooser(intent, alImageSelection[1]), BROWSE)
    }

    fun captureImage() {
        // Shots go to a kisaan_helpline folder under the public Pictures directory; if that folder
        // cannot be made, no camera is started.
        val mediaStorageDir = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "kisaan_helpline")
        if (!mediaStorageDir.exists() && !mediaStorageDir.mkdirs()) {
            Log.d("kisaan_helpline", "Oops! Failed create kisaan_helpline directory")
            return
        }
        // Named by a timestamp to the second, so each capture gets a new file name.
        val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
        val file = File(mediaStorageDir.path + File.separator + "IMG_" + timeStamp + ".jpg")
        // The camera runs in another app, so it gets a content Uri from the app's FileProvider
        // (authority: application id plus ".provider") rather than a file path.
        fileUri = FileProvider.getUriForFile(activity!!, BuildConfig.APPLICATION_ID + ".provider", file)
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri)
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivityForResult(intent, CAPTURE)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The crop result is checked first because it can belong to either image; imageFor decides
        // which preview and which path it fills.
        if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // Each crop gets its own file, so the seed and the fertilizer photo stay apart.
            val resultUri = UCrop.getOutput(data!!)
            val ivImage = view!!.findViewById<ImageView>(
                if (imageFor == R.id.btnInitialLevelSeedImage) R.id.ivInitialLevelSeedImage else R.id.ivInitialLevelFertilizerImage)
            if (imageFor == R.id.btnInitialLevelSeedImage) seedImagePath = resultUri!!.path else fertilizerImagePath = resultUri!!.path
            ivImage.visibility = View.VISIBLE
            // Decodes the whole cropped file into a bitmap for the preview.
            ivImage.setImageBitmap(MediaStore.Images.Media.getBitmap(activity!!.contentResolver, resultUri))
        } else if (requestCode == CAPTURE && resultCode == Activity.RESULT_OK) {
            // A successful capture goes on to cropping, using the file the camera wrote.
            startCropActivity(fileUri!!)
        } else if (requestCode == CAPTURE && resultCode != Activity.RESULT_CANCELED) {
            Toast.makeText(activity, "Sorry! Failed to capture image", Toast.LENGTH_SHORT).show()
        } else if (requestCode == BROWSE && resultCode == Activity.RESULT_OK) {
            try {
                // Prefers a file path from MediaStore; when none is found, the picked content Uri
                // is cropped directly.
                val path = getPath(data!!.data)
                startCropActivity(if (path != null) Uri.fromFile(File(path)) else data.data!!)
            } catch (e: Exception) {
                e.printStackTrace()
                Toast.makeText(activity, "Sorry! Failed to load image", Toast.LENGTH_SHORT).show()
            }
        } else {
            // Any other request code, or a cancelled pick or crop, falls through to the default
            // handling.
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun startCropActivity(uri: Uri) {
        // One fixed cache file per image, so cropping the same image again overwrites its earlier
        // crop.
        val name = if (imageFor == R.id.btnInitialLevelSeedImage) "seed.jpg" else "fertilizer.jpg"
        val uCrop = UCrop.of(uri, Uri.fromFile(File(activity!!.cacheDir, name)))
        val options = UCrop.Options()
        options.setToolbarColor(ContextCompat.getColor(activity!!, R.color.colorPrimaryDark))
        options.setStatusBarColor(ContextCompat.getColor(activity!!, R.color.colorPrimaryDark))
        options.setActiveWidgetColor(ContextCompat.getColor(activity!!, R.color.colorPrimaryDark))
        // Crops to 16:9 and is started against this fragment, so the result comes back to its
        // onActivityResult with UCrop.REQUEST_CROP.
        uCrop.withOptions(options).withAspectRatio(16f, 9f).start(activity!!, this)
    }

    /**
     * The DATA column of the picked image, or the Uri's own path when the query gives no cursor.
     */
    fun getPath(uri: Uri?): String? {
        if (uri == null) {
            return null
        }
        val projection = arrayOf(MediaStore.Images.Media.DATA)
        val cursor = activity!!.managedQuery(uri, projection, null, null, null)
        if (cursor != null) {
            val columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)
            // Only the first row of the cursor is read.
            cursor.moveToFirst()
            return cursor.getString(columnIndex)
        }
        return uri.path
    }

    /**
     * Sends the form as a multipart POST off the main thread. A new record gets an empty cm_id;
     * an edit sends the record's id and its current image names.
     */
    inner class SubmitInitialLevel : AsyncTask<Void, Void, Void>() {
        /**
         * The server reply text; null marks a failed request, and onPostExecute then shows a
         * network error.
         */
        private var reply: String? = null

        override fun onPreExecute() {
            super.onPreExecute()
            // Shown on the main thread before the upload starts and dismissed in onPostExecute,
            // whatever the outcome.
            progress.show()
        }

        override fun doInBackground(vararg voids: Void?): Void? {
            try {
                // Fields go out in this order: cm_id (plus the stored image names when editing),
                // user_id, crop_name, the twenty form fields, then any image files.
                val multipart = MultipartUtility(Urls.SUBMIT_CROP_MANAGEMENT_INITIAL_LEVEL, "UTF-8")
                if (fromEdit && jsonObject != null) {
                    multipart.addFormField("cm_id", jsonObject!!.id)
                    multipart.addFormField("seed_image_url", jsonObject!!.seedImage)
                    multipart.addFormField("fertilizer_image_url", jsonObject!!.fertilizerImage)
                } else {
                    multipart.addFormField("cm_id", "")
                }
                multipart.addFormField("user_id", SPUser.getString(activity!!, "user_id"))
                // The crop's id, not its displayed name, is sent as crop_name.
                multipart.addFormField("crop_name", cropID)
                // Each EditText's text goes under its key from fields; an empty box is sent as an
                // empty string.
                for (field in fields) {
                    multipart.addFormField(field.second, view!!.findViewById<EditText>(field.first).text.toString())
                }
                // A file part is added only for a newly cropped photo; an edit without one still
                // sends the stored image names above.
                if (seedImagePath != null) {
                    multipart.addFilePart("seed_image", seedImagePath!!)
                }
                if (fertilizerImagePath != null) {
                    multipart.addFilePart("fertilizer_image", fertilizerImagePath!!)
                }
                reply = multipart.finish()
            } catch (e: Exception) {
                // Any exception while building or sending leaves reply null.
                e.printStackTrace()
                reply = null
            }
            return null
        }

        override fun onPostExecute(result: Void?) {
            super.onPostExecute(result)
            progress.dismiss()
            if (reply == null) {
                Toast.makeText(activity, "Error in network", Toast.LENGTH_LONG).show()
                return
            }
            try {
                val json = JSONObject(reply)
                // The server's message is shown whatever the status; only a true status moves on.
                Toast.makeText(activity, json.getString("message"), Toast.LENGTH_LONG).show()
                if (json.optBoolean("status")) {
                    val data = Gson().fromJson<ArrayList<MyCropManagementPojo>>(json.optJSONArray("data").toString(),
                        object : TypeToken<List<MyCropManagementPojo>>() {}.type)
                    // The first record of "data" is taken as the saved one and becomes the record
                    // passed on.
                    jsonObject = data[0]
                    SPUser.setString(activity!!, "id", jsonObject!!.id)
                    // A new record is the newest, the first row of the list screen.
                    if (!fromEdit) {
                        SPUser.setString(activity!!, "p1", "0")
                    }
                    // Reopens FragmentCropManagement in view mode on the "initial" tab at position
                    // 0; finish then closes the activity that holds this form.
                    val intent = Intent(activity, FragmentCropManagement::class.java)
                    intent.putExtra("fromEdit", fromEdit)
                    intent.putExtra("jsonObject", jsonObject)
                    intent.putExtra("isView", true)
                    intent.putExtra("fragment", "initial")
                    intent.putExtra("pos", 0)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity!!.startActivity(intent)
                    activity!!.finish()
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
    }
}

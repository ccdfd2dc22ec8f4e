/*
 * Shows and submits the analysis level of a crop management record. onCreateView reads an optional
 * record and the edit/view flags from the arguments, builds the progress dialog and starts a crop
 * list request. onViewCreated then runs initView, which fills the form from the record's first
 * analysis entry. The date picker listener and the grading radio handlers write into shared fields
 * (the from-date triple and cropGrading), and submitAnalysisLevel later reads them. A successful
 * submit stores the returned entry back into the record, opens FragmentCropManagement with that
 * record and finishes the current activity.
 */
package ample.kisaanhelpline.crop_management

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.OTTItemClickListener
import ample.kisaanhelpline.Util.SPUser
import ample.kisaanhelpline.pojo.Crops

import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Intent
import android.location.Geocoder
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.Calendar
import java.util.Locale

import org.json.JSONException
import org.json.JSONObject

/**
 * Implements OTTItemClickListener only through an empty onItemClick, so item clicks change nothing
 * here.
 */
class FragmentCropManagementAnalysis : Fragment(), OTTItemClickListener {
    /**
     * When true and the record already has analysis entries, submit sends the first entry's al_id
     * instead of an empty string.
     */
    private var fromEdit = false
    private var isView = false
    /**
     * The record being worked on. Null means no initial level has been saved yet, and submit
     * refuses to run in that case.
     */
    private var jsonObject: MyCropManagementPojo? = null
    private var progress: ProgressDialog? = null
    /**
     * Holds "Yes" or "No". The radio click handlers keep it in step, and the end of initView seeds
     * it from whichever button is checked.
     */
    private var cropGrading = ""
    private var geocoder: Geocoder? = null
    /**
     * Starts as today's date in initView and is replaced by each picker choice. fromMonth is
     * zero-based, as in Calendar.
     */
    private var fromYear: Int = 0
    private var fromMonth: Int = 0
    private var fromDay: Int = 0
    private var year = 2019
    private var month = 1
    private var date = 1
    private val alDocument = ArrayList<String>()
    /**
     * Replaced as a whole by the parsed "data" array from loadCrops.
     */
    private var alCrops = ArrayList<Crops>()
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(R.layout.fragment_crop_management_analysis, container, false)
        geocoder = Geocoder(activity, Locale.getDefault())
        progress = ProgressDialog(activity)
        progress?.setMessage("Please wait...")
        progress?.setCancelable(false)
        // With no arguments both flags stay false and jsonObject stays null, so the form stays in
        // add mode.
        if (arguments != null) {
            fromEdit = requireArguments().getBoolean("fromEdit")
            isView = requireArguments().getBoolean("isView", false)
            // The argument must be a serialized MyCropManagementPojo, or the cast throws.
            if (requireArguments().getSerializable("jsonObject") != null) {
                jsonObject =
                    requireArguments().getSerializable("jsonObject") as MyCropManagementPojo
            }
        }

        // Runs after progress is built so the request can show that dialog.
        loadCrops()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initView must wait until the view exists, because requireView throws before then.
        initView()
    }

    fun initView() {
        // Seeds the picker with today's date until the user picks one.
        val calendar = Calendar.getInstance()
        fromYear = calendar.get(Calendar.YEAR)
        fromMonth = calendar.get(Calendar.MONTH)
        fromDay = calendar.get(Calendar.DAY_OF_MONTH)

        // With a record present, the edit layout replaces the add layout, and the crop name field
        // is filled and locked.
        if (jsonObject != null) {
            requireView().findViewById<LinearLayout>(R.id.llAnalysisAdd).visibility = View.GONE
            requireView().findViewById<LinearLayout>(R.id.llAnalysisEdit).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvAnalysisCropName)
                .setText(jsonObject!!.cropName)
            requireView().findViewById<TextView>(R.id.tvAnalysisCropVariety)
                .setText(jsonObject!!.cropVariety)

            requireView().findViewById<EditText>(R.id.etCropManagementAnalysisLevelCropName)
                .setText(jsonObject!!.cropName)
            requireView().findViewById<EditText>(R.id.etCropManagementAnalysisLevelCropVariety)
                .setText(jsonObject!!.cropVariety)
            requireView().findViewById<EditText>(R.id.etCropManagementAnalysisLevelCropName)
                .setEnabled(false)
        }

        // Edit mode needs a non-null record with a non-null analysisLevelData, since both are
        // dereferenced with !!. Only the entry at index 0 is shown.
        if (fromEdit) {
            if (jsonObject!!.analysisLevelData!!.size != 0) {

                requireView().findViewById<EditText>(R.id.etCropManagementAnalysisLevelCropQuantity)
                    .setText(
                        jsonObject!!.analysisLevelData!!.get(0).crop_qunatity
                    )
                requireView().findViewById<EditText>(R.id.etCropManagementAnalysisLevelCurrentSaleRate)
                    .setText(
                        jsonObject!!.analysisLevelData!!.get(0).current_sales_rate
                    )
                requireView().findViewById<EditText>(R.id.etCropManagementAnalysisLevelTotalIncome)
                    .setText(
                        jsonObject!!.analysisLevelData!!.get(0).total_income
                    )
                requireView().findViewById<EditText>(R.id.etCropManagementAnalysisLevelUpdateDate)
                    .setText(
                        jsonObject!!.analysisLevelData!!.get(0).update_date
                    )
                requireView().findViewById<EditText>(R.id.etCropManagementAnalysisLevelTransportAndOtherExpenses)
                    .setText(
                        jsonObject!!.analysisLevelData!!.get(0).transport_other_expenses
                    )


                // Any value other than exactly "Yes", including null, checks the No button.
                if (jsonObject!!.analysisLevelData!!.get(0).grading_crop.equals("Yes")) {
                    requireView().findViewById<RadioButton>(R.id.rbCropManagementAnalysisLevelGradingYes).isChecked = true
                } else {
                    requireView().findViewById<RadioButton>(R.id.rbCropManagementAnalysisLevelGradingNo).isChecked = true
                }


            } else if (fromEdit) {
                requireView().findViewById<EditText>(R.id.etCropManagementAnalysisLevelCropName)
                    .setText(
                        jsonObject!!.cropName
                    )
                requireView().findViewById<EditText>(R.id.etCropManagementAnalysisLevelCropVariety)
                    .setText(
                        jsonObject!!.cropVariety
                    )
                requireView().findViewById<EditText>(R.id.etCropManagementAnalysisLevelCropName)
                    .setEnabled(false)
            }
        }


        // The picker opens at the last chosen date, or today if none has been chosen.
        requireView().findViewById<EditText>(R.id.etCropManagementAnalysisLevelUpdateDate)
            .setOnClickListener {
                DatePickerDialog(
                    requireActivity(),
                    fromPickerListener,
                    fromYear,
                    fromMonth,
                    fromDay
                )
                    .show()
            }


        requireView().findViewById<Button>(R.id.btnCropManagementAnalysisLevelSubmit)
            .setOnClickListener {
                submitAnalysisLevel()
            }
        // The two buttons are made exclusive by hand: each click unchecks the other and records
        // its own answer in cropGrading.
        requireView().findViewById<RadioButton>(R.id.rbCropManagementAnalysisLevelGradingNo)
            .setOnClickListener { requireView().findViewById<RadioButton>(R.id.rbCropManagementAnalysisLevelGradingYes).isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbCropManagementAnalysisLevelGradingNo).isChecked = true
                cropGrading = "No" }
        requireView().findViewById<RadioButton>(R.id.rbCropManagementAnalysisLevelGradingYes)
            .setOnClickListener { requireView().findViewById<RadioButton>(R.id.rbCropManagementAnalysisLevelGradingNo).isChecked = false
                requireView().findViewById<RadioButton>(R.id.rbCropManagementAnalysisLevelGradingYes).isChecked = true
                cropGrading = "Yes" }
        // Covers the case where no click happens. A button checked from saved data gives its
        // value, and with neither checked the value defaults to "No".
        if (requireView().findViewById<RadioButton>(R.id.rbCropManagementAnalysisLevelGradingYes).isChecked) {
            cropGrading="Yes"
        } else {
            cropGrading="No"
        }
    }

    private fun loadCrops() {
        // Posts with an empty parameter map. The result is handled in the callback.
        val map: MutableMap<String, String> = HashMap()
        val customHttpClient = CustomHttpClient(activity)
        customHttpClient.executeHttp(
            "https://www.agroportal.example/app_mandi_controller/crop_list", map, progress,
            { result: String? ->
                try {
                    val jsonObject = JSONObject(result)
                    val gson = Gson()
                    // If the "data" array is missing, alCrops keeps its previous list. JSON parse
                    // errors are only printed.
                    jsonObject.optJSONArray("data")?.let { data ->
                        alCrops = gson.fromJson(
                            data.toString(),
                            object : TypeToken<List<Crops?>?>() {}.type
                        )
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            null,
            CustomHttpClient.Method.POST
        )
    }

    internal fun submitAnalysisLevel() {
        // A new crop's later levels belong to the record that the initial level creates.
        if (jsonObject == null) {
            // Warns the user and sends nothing.
            Toast.makeText(activity, R.string.cm_save_initial_level_first, Toast.LENGTH_LONG).show()
            return
        }
        val param: MutableMap<String, String> = HashMap<String, String>()
        // cm_id comes from the "id" value stored through SPUser.
        param["cm_id"] = SPUser.getString(activity, "id")
        // Sends al_id as the existing first entry's id when editing one, and as an empty string
        // otherwise.
        if (fromEdit && jsonObject!!.analysisLevelData!!.size != 0) {
            param["al_id"] = jsonObject!!.analysisLevelData!!.get(0).al_id

        } else {
            param["al_id"] = ""
        }
        // crop_name carries the record's cropId. The !! throws if cropId is null.
        param["crop_name"] = jsonObject!!.cropId!!
        param["grading_crop"] =
            requireView().findViewById<EditText>(R.id.etCropManagementAnalysisLevelCropName).text.toString()
        param["update_date"] =
            requireView().findViewById<EditText>(R.id.etCropManagementAnalysisLevelUpdateDate).text.toString()
        // Written after the assignment above to the same key, so the request carries the radio
        // choice under grading_crop.
        param["grading_crop"] = cropGrading
        param["crop_qunatity"] =
            requireView().findViewById<EditText>(R.id.etCropManagementAnalysisLevelCropQuantity).text.toString()
        param["current_sales_rate"] =
            requireView().findViewById<EditText>(R.id.etCropManagementAnalysisLevelCurrentSaleRate).text.toString()
        param["transport_other_expenses"] =
            requireView().findViewById<EditText>(R.id.etCropManagementAnalysisLevelTransportAndOtherExpenses).text.toString()
        param["total_income"] =
            requireView().findViewById<EditText>(R.id.etCropManagementAnalysisLevelTotalIncome).text.toString()
        val customHttpClient = CustomHttpClient(activity)
        customHttpClient.executeHttp(
            "https://www.agroportal.example/app_controller/cm_analysis_level",
            param,
            progress,
            { result: String? ->
                try {
                    // Any failure from here on is caught below and only printed, such as a missing
                    // "message" or a null or empty "data" array. In that case the screen stays
                    // open.
                    val response = JSONObject(result)
                    Toast.makeText(
                        activity,
                        response.getString("message"),
                        Toast.LENGTH_LONG
                    ).show()
                    val gson = Gson()
                    // The server's data array is parsed into AnalysisData objects, and only its
                    // first element is used.
                    val myAnalysisLevelDataPojo: ArrayList<AnalysisData> = gson.fromJson<ArrayList<AnalysisData>>(
                        response.optJSONArray("data").toString(),
                        object : TypeToken<List<AnalysisData>>() {}.type
                    )
                    // Replaces the whole list with the single returned entry at index 0, which is
                    // the index initView reads back.
                    jsonObject!!.analysisLevelData = ArrayList()
                    jsonObject!!.analysisLevelData!!.add(0,myAnalysisLevelDataPojo[0])
                    // The next screen gets the updated record with isView true, fragment
                    // "analysis" and pos 0. CLEAR_TOP with NEW_TASK brings it forward, and this
                    // activity then finishes.
                    val intent =
                        Intent(activity, FragmentCropManagement::class.java)
                    intent.putExtra("fromEdit", fromEdit)
                    intent.putExtra("jsonObject", jsonObject)
                    intent.putExtra("isView", true)
                    intent.putExtra("fragment", "analysis")
                    intent.putExtra("pos", 0)
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    requireActivity().startActivity(intent)
                    requireActivity().finish()
                } catch (ex: Exception) {
                    ex.printStackTrace()
                }
            },
            null,
            CustomHttpClient.Method.POST
        )
    }

    /**
     * Saves the picked date into the from fields so the next opening of the picker starts there,
     * then writes it to the field as year-MM-dd.
     */
    private val fromPickerListener =
        DatePickerDialog.OnDateSetListener { view, selectedYear, selectedMonth, selectedDay ->
            fromYear = selectedYear
            fromMonth = selectedMonth
            fromDay = selectedDay

            var strMonth = ""
            // Month is zero-based, so index 2 gives "03" (below 9, padded) and index 9 gives "10".
            // Day 5 gives "05", so the field reads year-03-05.
            if (fromMonth < 9) strMonth = "0" + (fromMonth + 1) else strMonth =
                (fromMonth + 1).toString()
            var strDay = ""
            if (fromDay < 10) strDay = "0$fromDay" else strDay = fromDay.toString()

            requireView().findViewById<EditText>(R.id.etCropManagementAnalysisLevelUpdateDate)
                .setText("$fromYear-$strMonth-$strDay")

        }

    /**
     * Intentionally left empty. Clicks reported through this listener do nothing.
     */
    override fun onItemClick(`object`: Any?) {
    }

}

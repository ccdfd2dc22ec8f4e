/*
 * Shows the analysis-level details of one crop record chosen on an earlier list screen. When the
 * view is created, init reads the stored row position and starts a POST request for all of the
 * user's crop records. The success callback parses them, picks the record at that position after
 * sorting newest first, and fills the text views from it. The record stays in the fragment's
 * state, and the edit link passes it, serialized, to FragmentCropManagement with the "analysis"
 * section.
 */
package ample.kisaanhelpline.crop_management

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.OTTItemClickListener
import ample.kisaanhelpline.Util.SPUser

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Serializable

import kotlinx.android.synthetic.main.fragment_crop_management_analysis_level_detail.*

import org.json.JSONObject

class FragmentCropManagementAnalysisLevelDetail : Fragment(), OTTItemClickListener {

    /**
     * Built in init before the request starts, because the same dialog is handed to executeHttp.
     */
    private var progress: ProgressDialog? = null
    private var fromEdit = false

    private var alCropManagement: ArrayList<MyCropManagementPojo> = ArrayList()
    /**
     * The selected record. It stays null until the success callback assigns it, so tapping edit
     * before the response arrives sends a null "jsonObject" extra.
     */
    private var jsonObject: MyCropManagementPojo? = null
    private var index: Int? = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crop_management_analysis_level_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        progress = ProgressDialog(activity)
        progress!!.setMessage("Please Wait")
        progress!!.setCancelable(false)


        // position of the selected crop record in the user's list
        index = SPUser.getString(activity,"p1").toInt()

        arguments?.let {
            fromEdit = it.getBoolean("fromEdit")
        }
        // The request is sent again each time the view is created, and the views fill later from
        // the callback.
        getMyCampaignList(index!!)

        // jsonObject is read when the tap happens, not when the listener is set, so the extra
        // holds whatever record is loaded at that moment.
        tvCropDetailAnalysisEdit.setOnClickListener {
            activity!!.startActivity(
                Intent(activity, FragmentCropManagement::class.java)
                    .putExtra("fromEdit", true)
                    .putExtra("jsonObject", jsonObject as Serializable?)
                    .putExtra("isView", false)
                    .putExtra("fragment", "analysis"))
        }

    }

    /**
     * Reads only element 0 of analysisLevelData. A null or empty list throws here, and because
     * feedData is only called inside the caller's try, that error is just logged. It also stores
     * the record's id under the "id" preference key.
     */
    fun feedData() {
        val pojo = jsonObject!!;
        SPUser.setString(activity,"id",pojo.id);
        tvCropDetailAnalysisCropName.setText(pojo.cropName)
        tvCropDetailAnalysisCropVarity.setText(pojo.cropVariety)
        tvCropDetailAnalysisVisitDate.setText(pojo.analysisLevelData!![0].update_date)
        tvCropDetailAnalysisGrading.setText(pojo.analysisLevelData!![0].grading_crop)
        tvCropDetailAnalysisSaleRate.setText(pojo.analysisLevelData!![0].current_sales_rate)
        tvCropDetailAnalysisIncome.setText(pojo.analysisLevelData!![0].total_income)
        tvCropDetailAnalysisExp.setText(pojo.analysisLevelData!![0].transport_other_expenses)
        tvCropDetailAnalysisQty.setText(pojo.analysisLevelData!![0].crop_qunatity)
    }

    /**
     * Only user_id is sent, so the server returns every record for the user. pos plays no part in
     * the request and is used only to pick a record from the response.
     */
    internal fun getMyCampaignList(pos: Int) {
        val params = HashMap<String, String>()
        params["user_id"] = SPUser.getString(activity!!, "user_id")
        CustomHttpClient(activity!!).executeHttp("https://www.agriportal.example/app_controller/get_crop_managment_data", params, progress,
            CustomHttpClient.OnSuccess { result ->
                try {
                    val json = JSONObject(result)
                    val gson = Gson()
                    // The anonymous TypeToken subclass carries the full List<MyCropManagementPojo>
                    // type, so Gson can map each array element to a record.
                    alCropManagement = gson.fromJson(
                        json.optJSONArray("data").toString(),
                        object : TypeToken<List<MyCropManagementPojo>>() {

                        }.type
                    )
                    // The stored position is a row of the list screen, which shows the records
                    // newest first. An out-of-range position throws and is caught below.
                    jsonObject = alCropManagement.sortedByDescending { it.createDate }[pos]
                    feedData()

                } catch (e: Exception) {
                    // Parse, index and feedData errors all end here, and the screen keeps its
                    // empty views.
                    e.printStackTrace()
                }

            }, object : CustomHttpClient.OnFailure() {
                override fun onFailure(result: String) {
                    // A failed request is only printed, and the views stay empty.
                    println("ERROR$result")
                }
            }, CustomHttpClient.Method.POST)
    }



    /**
     * Required by OTTItemClickListener; clicks are ignored.
     */
    override fun onItemClick(item: Any?) {

    }
}

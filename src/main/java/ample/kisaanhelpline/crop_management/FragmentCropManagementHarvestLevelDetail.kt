/*
 * Shows the harvest-level details of one crop record, together with its harvest photo. On view
 * creation it reads the stored list position and POSTs the user id to fetch all of the user's crop
 * records. The success callback sorts them newest first, takes the record at that position and
 * fills the views, loading the image with Glide. The edit link reopens FragmentCropManagement with
 * the loaded record and the "harvest" section.
 */
package ample.kisaanhelpline.crop_management

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.OTTItemClickListener
import ample.kisaanhelpline.Util.SPUser

import android.content.Intent
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.io.Serializable

import kotlinx.android.synthetic.main.fragment_crop_management_harvest_level_detail.*

import org.json.JSONObject

class FragmentCropManagementHarvestLevelDetail : Fragment(), OTTItemClickListener {

    /**
     * Passed to executeHttp, so it must exist before getMyCampaignList runs.
     */
    private var progress: ProgressDialog? = null

    private var alCropManagement: ArrayList<MyCropManagementPojo> = ArrayList()
    /**
     * Set only in the success callback. Until then the edit extra is null.
     */
    private var jsonObject: MyCropManagementPojo? = null
    private var fromEdit = false
    private var index: Int? = 0

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_crop_management_harvest_level_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {
        progress = ProgressDialog(activity)
        progress!!.setMessage("Please Wait")
        progress!!.setCancelable(false)
        arguments?.let {
            fromEdit = it.getBoolean("fromEdit")
        }
        // position of the selected crop record in the user's list
        index  = SPUser.getString(activity,"p1").toInt()
        getMyCampaignList(index!!)
        // The record is captured at tap time, so the edit screen gets whatever the callback has
        // loaded by then.
        tvCropDetailHarvestEdit.setOnClickListener {
            activity!!.startActivity(
                Intent(activity, FragmentCropManagement::class.java)
                    .putExtra("fromEdit", true)
                    .putExtra("jsonObject", jsonObject as Serializable?)
                    .putExtra("isView", false)
                    .putExtra("fragment", "harvest"))
        }
    }

    /**
     * Every field comes from the first harvestingLevelData entry, and a missing or empty list
     * throws inside the caller's try. Unlike the analysis screen, it writes nothing to the
     * preferences.
     */
    fun feedData() {
        val pojo = jsonObject!!;
        tvCropDetailHarvestCropName.setText(pojo.cropName)
        tvCropDetailHarvestCropVarity.setText(pojo.cropVariety)
        tvCropDetailHarvestVisitDate.setText(pojo.harvestingLevelData!![0].update_date)
        tvCropDetailHarvestingType.setText(pojo.harvestingLevelData!![0].crop_harvesting_type)
        tvCropDetailHarvestCleaningType.setText(pojo.harvestingLevelData!![0].crop_cleaning_type)
        tvCropDetailHarvestQty.setText(pojo.harvestingLevelData!![0].production_quantity)
        tvCropDetailHarvestExp.setText(pojo.harvestingLevelData!![0].approx_expenses)
        // The stored image name is appended to a fixed base path, and Glide loads the result into
        // the image view without blocking.
        Glide.with(activity).load("https://www.agriportal.example/crop_managements_images/" + pojo.harvestingLevelData!![0].harvest_img).into(ivCropDetailHarvestImage);
    }

    /**
     * The request carries only user_id. pos just indexes the sorted response, so a stale position
     * can select a different record if the list has changed.
     */
    internal fun getMyCampaignList(pos: Int) {
        val params = HashMap<String, String>()
        params["user_id"] = SPUser.getString(activity!!, "user_id")
        CustomHttpClient(activity!!).executeHttp("https://www.agriportal.example/app_controller/get_crop_managment_data", params, progress,
            CustomHttpClient.OnSuccess { result ->
                try {
                    val json = JSONObject(result)
                    val gson = Gson()
                    // The array is converted back to a string and parsed again by Gson into
                    // records, using the List type captured by the TypeToken.
                    alCropManagement = gson.fromJson(
                        json.optJSONArray("data").toString(),
                        object : TypeToken<List<MyCropManagementPojo>>() {

                        }.type
                    )
                    // The position from "p1" is a row of the list screen, which shows the records
                    // newest first. An out-of-range position throws and is caught below.
                    jsonObject = alCropManagement.sortedByDescending { it.createDate }[pos]
                    feedData()
                } catch (e: Exception) {
                    // Any exception leaves the fragment showing its empty layout.
                    e.printStackTrace()
                }

            }, object : CustomHttpClient.OnFailure() {
                override fun onFailure(result: String) {
                    // Errors only go to standard output. Nothing retries the request or tells the
                    // user.
                    println("ERROR$result")
                }
            }, CustomHttpClient.Method.POST)
    }



    /**
     * Intentionally empty, because this screen has no list items.
     */
    override fun onItemClick(item: Any?) {

    }
}

/*
 * Shows the initial-level details of one crop management record. The record comes from the
 * "jsonObject" argument, or, when the "fromEdit" argument is true, from a server fetch of all the
 * user's records, from which it takes the one at the position stored under "p1". Both paths end in
 * feedData, which copies the record's fields into the text views, loads its fertilizer and seed
 * images with Glide and saves the record id. The edit link opens FragmentCropManagement with the
 * current record and "fragment" set to "initial".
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

import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.fragment_crop_management_initial_level_detail.*

import org.json.JSONObject

class FragmentCropManagementInitialLevelDetail : Fragment(), OTTItemClickListener {
    private var progress: ProgressDialog? = null
    private var alCropManagement: ArrayList<MyCropManagementPojo>? = ArrayList()
    /**
     * Holds the position read from "p1" in init and is used to pick a record from the list after
     * it is sorted by createDate.
     */
    private var index: Int? = 0
    private var fromEdit = false
    /**
     * Holds the record on screen. It starts as the argument and is replaced by the fetched record
     * once a fetch succeeds, so the edit link passes whichever record is current.
     */
    private var jsonObject: MyCropManagementPojo? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        return inflater.inflate(R.layout.fragment_crop_management_initial_level_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // init binds listeners and fills synthetic views, so it must run after the layout is
        // inflated and not in onCreateView.
        init()
    }

    private fun init() {

        progress = ProgressDialog(activity)
        progress!!.setMessage("Please Wait")
        progress!!.setCancelable(false)

        // When there are no arguments, fromEdit stays false and jsonObject stays null.
        arguments?.let {

            fromEdit = it.getBoolean("fromEdit")

            if (it.getSerializable("jsonObject") != null) {
                jsonObject = it.getSerializable("jsonObject") as MyCropManagementPojo
            }
        }

        // "p1" holds the position of the selected crop management record
        index = SPUser.getString(activity,"p1").toInt()

        // On the edit path the argument record is not shown. The view fills only when the server
        // response arrives and feedData runs from the success callback.
        if (fromEdit) {
            getMyCampaignList(index!!)
        } else {
            feedData()
        }

        // The intent reads jsonObject when it is clicked, not when the listener is set, so after a
        // fetch it carries the fetched record.
        tvCropDetailEdit.setOnClickListener {
            activity!!.startActivity(
                Intent(activity, FragmentCropManagement::class.java)
                    .putExtra("fromEdit", true)
                    .putExtra("jsonObject", jsonObject)
                    .putExtra("isView", false)
                    .putExtra("fragment", "initial")
            )
        }
    }
    private fun feedData() {

        // Writes the shown record's id to preferences under "id" each time the record is shown.
        SPUser.setString(activity, "id", jsonObject!!.id)

        tvCropDetailCropName.text = jsonObject!!.cropName
        tvCropDetailCropVariety.text = jsonObject!!.cropVariety
        tvCropDetailCultivationDate.text = jsonObject!!.cultivationDate
        tvCropDetailLandArea.text = jsonObject!!.landArea
        tvCropDetailLandType.text = jsonObject!!.landType

        tvCropDetailLandPreparartion.text = jsonObject!!.landPreparation
        tvCropDetailSeedVariety.text = jsonObject!!.seedVariety
        tvCropDetailSeedQty.text = jsonObject!!.seedQuantity
        tvCropDetailSeedTreat.text = jsonObject!!.seedTreatment
        tvCropDetailCultivationType.text = jsonObject!!.cultivationType
        tvCropDetailKharpatvar.text = jsonObject!!.kharapatavaarNashak
        tvCropDetailCultivationMethod.text = jsonObject!!.cultivationMethods
        tvCropDetailFertName.text = jsonObject!!.fertilizerName
        tvCropDetailfertQty.text = jsonObject!!.fertilizerQuantity
        tvCropDetailWaterSupply.text = jsonObject!!.waterSupply
        tvCropDetailWaterRes.text = jsonObject!!.waterResource
        tvCropDetailSeedEx.text = jsonObject!!.seedExpenses
        tvCropDetailFertEx.text = jsonObject!!.fertilizersExpenses
        tvCropDetailLanPreEx.text = jsonObject!!.landPreparationExpenses
        tvCropDetailAppYield.text = jsonObject!!.approxYield
        tvCropDetailApprxEx.text = jsonObject!!.approxExpenses

        // The image fields hold file names, which are appended to a fixed image base address.
        Glide.with(activity).load("https://www.farmcrops.example/crop_managements_images/"+jsonObject!!.fertilizerImage).into(ivCropDetailFertilizerImage)
        Glide.with(activity).load("https://www.farmcrops.example/crop_managements_images/"+jsonObject!!.seedImage).into(ivCropDetailSeedImage)
    }

    // Loads the user's crop management records and shows the one at the given position
    internal fun getMyCampaignList(index: Int) {
        val map = HashMap<String, String>()
        map["user_id"] = SPUser.getString(activity!!, "user_id")
        // This passes null where the process-level screen passes its progress dialog.
        CustomHttpClient(activity!!).executeHttp("https://www.farmcrops.example/app_controller/get_crop_managment_data", map, null, CustomHttpClient.OnSuccess { result ->
            try {
                val jobjResult = JSONObject(result)
                alCropManagement =
                    Gson().fromJson(jobjResult.optJSONArray("data").toString(), object : TypeToken<List<MyCropManagementPojo>>() {}.type)
                // The list is sorted by createDate in descending order, so position 0 is the
                // record with the largest createDate. With three records whose createDate values
                // are A < B < C, a "p1" of 1 selects B.
                jsonObject = alCropManagement!!.sortedByDescending { it.createDate }.get(index)
                feedData()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }, object : CustomHttpClient.OnFailure() {
            // A failed request is only printed, and the screen stays as it was.
            override fun onFailure(result: String) {
                println("ERROR$result")
            }
        }, CustomHttpClient.Method.POST)
    }

    override fun onItemClick(item: Any?) {
    }

}

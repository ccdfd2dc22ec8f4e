/*
 * Shows one crop section's detail screen: eight master crop facts with icons, plus a seed
 * specification text. init_view reads the crop and section fields from the arguments, which match
 * the keys CropSectionFragment.Listner sends, then sets the header to the section name. It then
 * starts two POST requests keyed by crop_id. getSubCropInfo fills the fact TextViews and their
 * icons with no progress dialog and uses SubCropInfoFailure for failures, while get_data fills
 * tvSeedSpecification and uses the shared progress dialog. Both reply handlers write into the
 * fragment's view, so it must still exist when each reply arrives.
 */
package ample.kisaanhelpline.fragment

import ample.kisaanhelpline.ImageLoader.ImageLoader
import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.MyCustomProgressDialog
import ample.kisaanhelpline.activity.MainActivity

import android.app.Fragment
import android.content.Context
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import org.json.JSONException
import org.json.JSONObject

class CropSpecificationFragment: Fragment() {

    var mainActivity: MainActivity? = null
    var progress: MyCustomProgressDialog? = null

    /**
     * Filled from the arguments. A missing key becomes the text "null" through the string
     * template, and all of them stay empty when no arguments are passed.
     */
    var crop_id = ""
    var crop_name = ""
    var lable_name = ""
    var lable_id = ""
    var lable_image = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.crop_specification_fragment, container, false)
        mainActivity = activity as MainActivity?
        init_view()
        return view
    }

    private fun init_view(){
        val args = arguments
        if (args != null) {
            crop_id = "${args.getString("crop_id")}"
            crop_name = "${args.getString("crop_name")}"
            lable_name = "${args.getString("lable_name")}"
            lable_id = "${args.getString("lable_id")}"
            lable_image = "${args.getString("lable_image")}"
            // The header shows the section name, not the crop name. crop_id is the only one of
            // these values sent to the server.
            mainActivity!!.setHeader(lable_name)
        }
        progress = MyCustomProgressDialog(activity as Context?)
        progress!!.setCancelable(false)
        // getSubCropInfo is started first and runs without the progress dialog; get_data takes the
        // dialog.
        getSubCropInfo()
        get_data()
    }

    fun get_data() {
        val map = HashMap<String, String>()
        map["crop_id"] = crop_id

        CustomHttpClient(activity).executeHttp("https://www.cropdesk.example/app_controller/get_crop_full_info_by_cropID",
            map, progress, CustomHttpClient.OnSuccess { result ->
                try {
                    val jsonobject = JSONObject(result)
                    // Html.fromHtml renders the seed_specification markup. If the response object
                    // is missing, the chained call on null throws, and the catch only prints the
                    // trace.
                    view!!.findViewById<TextView>(R.id.tvSeedSpecification).setText(Html.fromHtml(jsonobject.optJSONObject("response").optString("seed_specification")))

                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            null, CustomHttpClient.Method.POST)
    }

    fun getSubCropInfo() {
        val map = HashMap<String, String>()
        map["crop_id"] = crop_id

        CustomHttpClient(activity).executeHttp("https://www.cropdesk.example/app_controller/get_master_crop_info",
            map, null, CustomHttpClient.OnSuccess { result ->
                try {
                    val jsonObject = JSONObject(result)
                    // Only a true status updates the view; otherwise all eight fields keep their
                    // layout content.
                    if(jsonObject.optBoolean("status")){
                        // Each field is read with optString, so a missing key shows an empty
                        // string. A missing data object throws on the first use and is caught
                        // below.
                        val dataObject = jsonObject.optJSONObject("data")
                        view!!.findViewById<TextView>(R.id.tvCropDetailWatering).text = dataObject.optString("Watering")
                        view!!.findViewById<TextView>(R.id.tvCropDetailCultivation).text = dataObject.optString("Cultivation")
                        view!!.findViewById<TextView>(R.id.tvCropDetailHarvesting).text = dataObject.optString("Harvesting")
                        view!!.findViewById<TextView>(R.id.tvCropDetailLabour).text = dataObject.optString("Labour")
                        view!!.findViewById<TextView>(R.id.tvCropDetailSunlight).text = dataObject.optString("Sunlight")
                        view!!.findViewById<TextView>(R.id.tvCropDetailTemperature).text = dataObject.optString("Temperature")
                        view!!.findViewById<TextView>(R.id.tvCropDetailFertilization).text = dataObject.optString("Fertilization")
                        view!!.findViewById<TextView>(R.id.tvCropDetailPHValue).text = dataObject.optString("pH_Value")

                        // Each icon URL is the base address, then the top-level icon_path, then
                        // the field name with .png; icon_path comes from the reply itself, not
                        // from data. For example, icon_path "icons/" gives the base plus
                        // "icons/Watering.png".
                        ImageLoader.Load(activity, "https://www.cropdesk.example/"+jsonObject.optString("icon_path")+"Watering.png",  view?.findViewById<ImageView>(R.id.ivCropDetailWatering))
                        ImageLoader.Load(activity, "https://www.cropdesk.example/"+jsonObject.optString("icon_path")+"Cultivation.png",  view?.findViewById<ImageView>(R.id.ivCropDetailCultivation))
                        ImageLoader.Load(activity, "https://www.cropdesk.example/"+jsonObject.optString("icon_path")+"Harvesting.png",  view?.findViewById<ImageView>(R.id.ivCropDetailHarvesting))
                        ImageLoader.Load(activity, "https://www.cropdesk.example/"+jsonObject.optString("icon_path")+"Labour.png",  view?.findViewById<ImageView>(R.id.ivCropDetailLabour))
                        ImageLoader.Load(activity, "https://www.cropdesk.example/"+jsonObject.optString("icon_path")+"Sunlight.png",  view?.findViewById<ImageView>(R.id.ivCropDetailSunlight))
                        ImageLoader.Load(activity, "https://www.cropdesk.example/"+jsonObject.optString("icon_path")+"Temperature.png",  view?.findViewById<ImageView>(R.id.ivCropDetailTemperature))
                        ImageLoader.Load(activity, "https://www.cropdesk.example/"+jsonObject.optString("icon_path")+"Fertilization.png",  view?.findViewById<ImageView>(R.id.ivCropDetailFertilization))
                        ImageLoader.Load(activity, "https://www.cropdesk.example/"+jsonObject.optString("icon_path")+"pH_Value.png",  view?.findViewById<ImageView>(R.id.ivCropDetailPHValue))
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
        }, SubCropInfoFailure(), CustomHttpClient.Method.POST)
    }

    inner class Listner{

    }
}

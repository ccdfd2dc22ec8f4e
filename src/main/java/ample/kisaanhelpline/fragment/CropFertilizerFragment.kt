/*
 * Shows the soil specification text for one crop. onCreateView inflates the layout and calls
 * init_view. init_view copies the crop and label values from the fragment arguments, sets the
 * activity header, builds a non-cancelable progress dialog and then calls get_data. get_data posts
 * crop_id to the crop info endpoint, and its listener renders the response's soil_specification
 * field as HTML in tvFertilizer.
 */
package ample.kisaanhelpline.fragment

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.MyCustomProgressDialog
import ample.kisaanhelpline.activity.MainActivity

import android.app.Fragment
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import org.json.JSONException
import org.json.JSONObject

class CropFertilizerFragment : Fragment()
{
    var mainActivity: MainActivity? = null
    var progress: MyCustomProgressDialog? = null

    var crop_id: String = ""
    var crop_name: String = ""
    var lable_name: String = ""
    var lable_id: String = ""
    var lable_image: String = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val mview = inflater.inflate(R.layout.crop_fertilizer_fragment, container, false)

        // A null host gives null here; a host of any type other than MainActivity makes the cast
        // throw.
        mainActivity = activity as MainActivity?
        init_view()
        return mview
    }

    private fun init_view()
    {
        val bundle: Bundle? = arguments
        if (bundle != null)
        {
            // getString returns null for a missing key, and toString then stores the text "null",
            // so each of these fields always holds a non-null string.
            crop_id = bundle.getString("crop_id").toString()
            crop_name = bundle.getString("crop_name").toString()
            lable_name = bundle.getString("lable_name").toString()
            lable_id = bundle.getString("lable_id").toString()
            lable_image = bundle.getString("lable_image").toString()

            // The header shows at most 20 characters: a 30-character label such as "Fertilizer
            // management for rice" becomes "Fertilizer managemen".
            mainActivity!!.setHeader(lable_name.take(20))
        }

        progress = MyCustomProgressDialog(activity)
        progress!!.setCancelable(false)

        // This runs after the arguments are read so the request carries the real crop_id; without
        // arguments it sends the empty default.
        get_data()
    }

    fun get_data()
    {
        val map: HashMap<String, String> = HashMap()
        map.put("crop_id", crop_id)


        val uri = "https://www.farmsupport.example/app_controller/get_crop_full_info_by_cropID"

        CustomHttpClient(activity).executeHttp(uri, map, progress, object : CustomHttpClient.ProcessListner {
            override fun onRequestProcess(jsonResult: String)
            {
                try
                {
                    val jsonObject = JSONObject(jsonResult)

                    val jsonObject_response : JSONObject? = jsonObject.optJSONObject("response");
                    // A missing response object ends the callback here and leaves the TextView as
                    // inflated. A response object without the key gives optString's empty string.
                    val soil_specification = jsonObject_response?.optString("soil_specification") ?: return
                    // view is null until onCreateView has returned and after the view is
                    // destroyed; the safe calls then skip the update.
                    view?.findViewById<TextView>(R.id.tvFertilizer)?.text = Html.fromHtml(soil_specification)
                }
                catch (e: JSONException)
                {
                    e.printStackTrace()
                }
            }
        }, null, CustomHttpClient.Method.POST)
    }

    //Listner
    inner class Listner
    {
    }
}

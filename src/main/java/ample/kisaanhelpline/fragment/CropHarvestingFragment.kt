/*
 * Shows the harvesting and storage text for one crop. onCreateView inflates the layout and calls
 * init_view. init_view reads the crop and label values from the fragment arguments, sets the
 * header, builds a non-cancelable progress dialog and calls get_data. get_data posts crop_id to
 * the crop info endpoint, and its listener renders the response's harvesting_storage field as HTML
 * in tvHarvesting.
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

class CropHarvestingFragment : Fragment()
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
        val mview = inflater.inflate(R.layout.crop_harvesting_fragment, container, false)

        // A null host gives null; a host of any type other than MainActivity makes the cast throw.
        mainActivity = activity as MainActivity?
        init_view()
        return mview
    }

    private fun init_view()
    {
        val bundle: Bundle? = arguments
        if (bundle != null)
        {
            // A missing key yields null, which toString turns into the text "null", so these
            // fields are never null.
            crop_id = bundle.getString("crop_id").toString()
            crop_name = bundle.getString("crop_name").toString()
            lable_name = bundle.getString("lable_name").toString()
            lable_id = bundle.getString("lable_id").toString()
            lable_image = bundle.getString("lable_image").toString()

            // The full label becomes the header, with no length cut as on the fertilizer screen.
            mainActivity!!.setHeader(lable_name)
        }

        progress = MyCustomProgressDialog(activity)
        progress!!.setCancelable(false)

        // This is called after the arguments are copied so that crop_id is filled before the
        // request is built.
        get_data()
    }

    fun get_data()
    {
        val map: HashMap<String, String> = HashMap()
        // crop_id is the only parameter and keeps its empty default when no arguments were given.
        map.put("crop_id", crop_id)


        val uri = "https://www.farmsupport.example/app_controller/get_crop_full_info_by_cropID"

        CustomHttpClient(activity).executeHttp(uri, map, progress, object : CustomHttpClient.ProcessListner {
            override fun onRequestProcess(jsonResult: String)
            {
                try
                {
                    val jsonObject = JSONObject(jsonResult)

                    val jsonObject_response : JSONObject? = jsonObject.optJSONObject("response");
                    // A missing response object or key both end as an empty string, so the
                    // TextView is cleared rather than left as inflated.
                    val harvesting_storage = jsonObject_response?.optString("harvesting_storage") ?: ""
                    // view stays null until onCreateView returns and after the view is destroyed;
                    // the safe calls then skip the update.
                    view?.findViewById<TextView>(R.id.tvHarvesting)?.text = Html.fromHtml(harvesting_storage)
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

/*
 * Shows the land preparation text for one crop. onCreateView inflates the layout and calls
 * init_view, which reads crop and label values from the fragment arguments, puts a shortened label
 * in the activity header, creates a non-cancelable progress dialog and calls get_data. get_data
 * posts crop_id and writes the reply's land_preparation field, rendered from HTML, into the text
 * view.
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
import com.android.volley.Response
import kotlinx.android.synthetic.main.crop_land_prep_health_fragment.*
import org.json.JSONException
import org.json.JSONObject

class CropLandPrepHealthFragment : Fragment() {
    var mainActivity: MainActivity? = null
    var progress: MyCustomProgressDialog? = null
    var crop_id = ""
    var crop_name = ""
    var lable_name = ""
    var lable_id = ""
    var lable_image = ""

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
                R.layout.crop_land_prep_health_fragment, container, false
        )
        mainActivity = activity as MainActivity?
        init_view()
        return view
    }

    private fun init_view() {
        var b = arguments
        if (b != null) {
            // A missing key still yields a non-null value here, because toString on a null String
            // gives the text "null".
            crop_id = b.getString("crop_id").toString()
            crop_name = b.getString("crop_name").toString()
            lable_name = b.getString("lable_name").toString()
            lable_id = b.getString("lable_id").toString()
            lable_image = b.getString("lable_image").toString()
            // The header gets at most the first 20 characters of the label; a 26-character label
            // shows its first 20 and drops the last 6.
            mainActivity!!.setHeader(lable_name.take(20))
        }
        progress = MyCustomProgressDialog(activity)
        progress!!.setCancelable(false)
        get_data()
    }

    fun get_data() {
        var map = HashMap<String, String>()
        map["crop_id"] = crop_id
        // The reply is parsed as a JSON object whose response object holds the crop's text fields.
        CustomHttpClient(activity).executeHttp("https://www.farm-service.example/app_controller/get_crop_full_info_by_cropID", map, progress, Response.Listener {
            try {
                val obj = JSONObject(it)
                val modal = obj.optJSONObject("response")
                // getView is null before onCreateView returns and after the view is destroyed, so
                // the text view is set only when both the response object and the view exist.
                if (modal != null && view != null) {
                    tvLandPreparation.setText(Html.fromHtml(modal.optString("land_preparation")))
                }
            } catch (e: JSONException) {
                // A malformed reply is only printed; the text view keeps whatever it showed
                // before.
                e.printStackTrace()
            }
        }, null, CustomHttpClient.Method.POST)

    }

    inner class Listner {
    }
}

/*
 * Shows the weeding and irrigation text for one crop. onCreateView inflates the layout and calls
 * init_view, which copies the crop and label values from the fragment arguments, puts the label in
 * the activity header, builds a non-cancelable progress dialog and then calls get_data. get_data
 * posts crop_id to the server and renders the reply's weeding_irrigation field as HTML in the text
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
import kotlinx.android.synthetic.main.crop_irrigation_fragment.*
import org.json.JSONException
import org.json.JSONObject

class CropIrrigationFragment : Fragment() {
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
                R.layout.crop_irrigation_fragment, container, false
        )
        // The cast is needed for setHeader; init_view dereferences it with !!, so the hosting
        // activity must be MainActivity.
        mainActivity = activity as MainActivity?
        init_view()
        return view
    }

    private fun init_view() {
        var b = arguments
        if (b != null) {
            // getString gives null for a missing key, and toString turns that null into the text
            // "null", so each field is always a non-null String.
            crop_id = b.getString("crop_id").toString()
            crop_name = b.getString("crop_name").toString()
            lable_name = b.getString("lable_name").toString()
            lable_id = b.getString("lable_id").toString()
            lable_image = b.getString("lable_image").toString()
            mainActivity!!.setHeader(lable_name)
        }
        progress = MyCustomProgressDialog(activity)
        progress!!.setCancelable(false)
        get_data()
    }

    fun get_data() {
        var map = HashMap<String, String>()
        map["crop_id"] = crop_id
        CustomHttpClient(activity).executeHttp("https://www.farm-service.example/app_controller/get_crop_full_info_by_cropID", map, progress, Response.Listener {
            try {
                val obj = JSONObject(it)
                // A reply without a response object returns early and leaves the screen unchanged.
                val modal = obj.optJSONObject("response") ?: return@Listener
                // The safe call skips the update when the view lookup yields null.
                tvWeedingIrrigation?.setText(Html.fromHtml(modal.optString("weeding_irrigation")))
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }, null, CustomHttpClient.Method.POST)

    }

    inner class Listner {
    }
}

/*
 * Shows a crop's name, basic description and picture. onCreateView inflates the basic-info layout
 * and calls init_view, which copies crop and label values from the fragment arguments, puts the
 * full label in the activity header, creates a non-cancelable progress dialog and calls get_data.
 * get_data posts crop_id, and from the reply's response object it fills the name text, the HTML
 * description and the crop image. The reply is applied only while the fragment still has a view.
 */
package ample.kisaanhelpline.fragment

import ample.kisaanhelpline.ImageLoader.ImageLoader
import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.MyCustomProgressDialog
import ample.kisaanhelpline.activity.MainActivity
import ample.kisaanhelpline.adapter.CropSectionAdapter
import ample.kisaanhelpline.pojo.CropSectionBean
import android.app.Fragment
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.Response
import kotlinx.android.synthetic.main.crop_basic_info_fragment.*
import org.json.JSONException
import org.json.JSONObject

class CropSectionDummyFragment : Fragment() {
    var mainActivity: MainActivity? = null
    var progress: MyCustomProgressDialog? = null
    var arrayList: ArrayList<CropSectionBean>? = null
    var adapter: CropSectionAdapter? = null
    internal lateinit var mLayoutManager: LinearLayoutManager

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
                R.layout.crop_basic_info_fragment, container, false
        )
        mainActivity = activity as MainActivity?
        init_view()
        return view
    }

    private fun init_view() {
        var b = arguments
        if (b != null) {
            // Each value is non-null after toString; a missing key turns into the text "null"
            // rather than staying null.
            crop_id = b.getString("crop_id").toString()
            crop_name = b.getString("crop_name").toString()
            lable_name = b.getString("lable_name").toString()
            lable_id = b.getString("lable_id").toString()
            lable_image = b.getString("lable_image").toString()
            // Unlike the land preparation screen, the label goes into the header without being
            // shortened.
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
                val modal = obj.optJSONObject("response")
                // getView is null before onCreateView has returned and after the view is
                // destroyed; returning early then keeps the synthetic view lookups below from
                // running without a view.
                if (modal == null || view == null) return@Listener
                // sub_cat_name is set as plain text, while the description below is rendered from
                // HTML.
                tvCropName.setText(modal.optString("sub_cat_name"))
                // basic_info is wrapped in a div element and Html.fromHtml turns the result into
                // styled text.
                tvCropDesc.setText(Html.fromHtml("<div>${modal.optString("basic_info")}</div>"))
                // The image address is the fixed image folder path with the reply's image value
                // appended, and ImageLoader puts the picture into ivCrop.
                ImageLoader.Load(activity, "https://www.farm-service.example/cat_subcat_image/" + modal.optString("image"), ivCrop)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }, null, CustomHttpClient.Method.POST)
    }

    inner class Listner {

    }
}

/*
 * Shows the basic information for one crop, chosen by the crop_id in the fragment arguments.
 * onCreateView calls init_view, which reads the arguments, sets the activity header, builds a
 * non-cancelable progress dialog and starts get_data. The POST response's "response" object fills
 * the crop name, an HTML description and an image loaded from a URL built from the image file
 * name.
 */
package ample.kisaanhelpline.fragment

import ample.kisaanhelpline.ImageLoader.ImageLoader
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
import android.widget.ImageView
import android.widget.TextView
import org.json.JSONException
import org.json.JSONObject

/**
 * A simple [Fragment] subclass.
 */
class CropBasicInfoFragment : Fragment() {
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
        val v = inflater.inflate(R.layout.crop_basic_info_fragment, container, false)
        // The cast fails if the host activity is not a MainActivity.
        mainActivity = activity as MainActivity?
        init_view()
        return v
    }

    private fun init_view() {
        val bundle = this.arguments
        if (bundle != null) {
            // Prefixing "" turns a missing key into the text "null" instead of a Kotlin null.
            crop_id = "" + bundle.getString("crop_id")
            crop_name = "" + bundle.getString("crop_name")
            lable_name = "" + bundle.getString("lable_name")
            lable_id = "" + bundle.getString("lable_id")
            lable_image = "" + bundle.getString("lable_image")
            // The header is changed only when arguments were supplied.
            mainActivity!!.setHeader(lable_name)
        }
        progress = MyCustomProgressDialog(activity)
        progress!!.setCancelable(false)
        // The request starts before onCreateView returns the view, so the callback has to check
        // that the view exists.
        get_data()
    }

    fun get_data() {
        val param = HashMap<String, String>()
        param["crop_id"] = crop_id
        CustomHttpClient(activity).executeHttp(
            "https://www.agriportal.example/app_controller/get_crop_full_info_by_cropID",
            param,
            progress,
            { response ->
                try {
                    val jo = JSONObject(response)
                    // Returns early when the reply has no "response" object or the fragment no
                    // longer has a view.
                    if (jo.optJSONObject("response") == null || view == null) return@executeHttp
                    view?.findViewById<TextView>(R.id.tvCropName)!!.text = jo.optJSONObject("response").optString("sub_cat_name")
                    // The description is wrapped in a div and rendered as HTML, so markup from the
                    // server shows up as formatting.
                    view?.findViewById<TextView>(R.id.tvCropDesc)!!.text = Html.fromHtml(
                        "<div>" + jo.optJSONObject("response")
                            .optString("basic_info") + "</div>"
                    )
                    // The server sends only an image file name, which is appended to the fixed
                    // image folder URL.
                    val imageURL = "https://www.agriportal.example/cat_subcat_image/" + jo.optJSONObject("response").optString("image")
                    ImageLoader.Load(activity, imageURL, view?.findViewById<ImageView>(R.id.ivCrop))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            null,
            CustomHttpClient.Method.POST
        )
    }

    inner class Listner

}

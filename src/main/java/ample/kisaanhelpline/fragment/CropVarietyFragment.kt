/*
 * Shows the product varieties of one crop as a three-column grid. onCreateView inflates the layout
 * and calls init_view, which copies the crop and label strings from the arguments, puts lable_name
 * in the MainActivity header, builds a non-cancelable progress dialog and calls get_data. get_data
 * POSTs crop_id through CustomHttpClient. Its response callback turns response.product_crops into
 * ChildCropPojo items, binds them to rvCrops through SubCropListAdapter and toasts any non-empty
 * server message.
 */
package ample.kisaanhelpline.fragment

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.MyCustomProgressDialog
import ample.kisaanhelpline.activity.MainActivity
import ample.kisaanhelpline.crop.ChildCropPojo
import ample.kisaanhelpline.crop.SubCropListAdapter
import ample.kisaanhelpline.pojo.CropSectionBean

import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import org.json.JSONException
import org.json.JSONObject

class CropVarietyFragment : Fragment() {

    /**
     * Cast from the host activity in onCreateView; init_view dereferences it whenever arguments
     * exist, so such a fragment must sit in a MainActivity.
     */
    var mainActivity: MainActivity? = null
    var progress: MyCustomProgressDialog? = null
    /**
     * Filled from the arguments and sent as the only POST parameter; stays empty when the fragment
     * has no arguments.
     */
    var crop_id: String = ""
    var crop_name: String = ""
    var lable_name: String = ""
    var lable_id: String = ""
    var lable_image: String = ""
    internal lateinit var mLayoutManager: LinearLayoutManager
    var arrayList: ArrayList<CropSectionBean>? = null
    var adapter: SubCropListAdapter? = null
    private var childList: ArrayList<ChildCropPojo>? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.crop_variety_fragment, container, false)
        mainActivity = activity as MainActivity?
        init_view()

        return view
    }

    private fun init_view() {
        if (arguments != null) {
            // A missing key makes getString return null, and toString turns that into the text
            // "null" rather than an empty string.
            crop_id = arguments!!.getString("crop_id").toString()
            crop_name = arguments!!.getString("crop_name").toString()
            lable_name = arguments!!.getString("lable_name").toString()
            lable_id = arguments!!.getString("lable_id").toString()
            lable_image = arguments!!.getString("lable_image").toString()
            mainActivity!!.setHeader(lable_name)
        }

        progress = MyCustomProgressDialog(activity)
        progress!!.setCancelable(false)

        childList = ArrayList()

        get_data()

    }

    fun get_data() {
        val params = HashMap<String, String>()
        params["crop_id"] = crop_id

        CustomHttpClient(activity).executeHttp(
            "https://www.agriportal.example/app_controller/get_crop_full_info_by_cropID",
            params,
            progress,
            { response ->

                try {
                    val mainObj = JSONObject(response)
                    val result = mainObj.optJSONObject("response")
                    // Stops when the payload has no response object or the fragment currently has
                    // no view, so the findViewById calls below only run against an inflated
                    // layout.
                    if (result == null || view == null) return@executeHttp
                    val child = result.optJSONArray("product_crops")
                    // A fresh list per response, so repeated calls replace items rather than
                    // append them.
                    childList = ArrayList<ChildCropPojo>()
                    for (i in 0 until child.length()) {
                        val jsonObject = child.getJSONObject(i)
                        val pojo = ChildCropPojo()
                        // optLong gives 0 when product_code is absent or not numeric, and
                        // optString gives an empty string for an absent name or image.
                        pojo.id = jsonObject.optLong("product_code")
                        pojo.name = jsonObject.optString("product_name")
                        pojo.p_image1 = jsonObject.optString("p_image1")
                        childList!!.add(pojo)
                    }


                    adapter = SubCropListAdapter(activity, childList!!)
                    // Three columns per row; seven products, for example, fill rows of 3, 3 and 1.
                    var mLayoutManager1 = GridLayoutManager(activity, 3)
                    view!!.findViewById<RecyclerView>(R.id.rvCrops).setAdapter(adapter)
                    view!!.findViewById<RecyclerView>(R.id.rvCrops)
                        .setLayoutManager(mLayoutManager1)
                    view!!.findViewById<RecyclerView>(R.id.rvCrops).isNestedScrollingEnabled =
                        false

                    // getString throws JSONException when message is absent; the catch below
                    // swallows it after the grid is already bound.
                    if (mainObj.getString("message") != "") {
                        Toast.makeText(activity, mainObj.getString("message"), Toast.LENGTH_LONG)
                            .show()

                    }


                } catch (e: JSONException) {
                    e.printStackTrace()
                }

            },
            null,
            CustomHttpClient.Method.POST
        )

    }

    inner class Listner {

    }
}

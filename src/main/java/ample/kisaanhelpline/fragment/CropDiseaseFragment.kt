/*
 * Lists the diseases of one crop, chosen by the crop_id in the fragment arguments. onCreateView
 * calls init_view, which reads the arguments, sets the header and starts getSubCropDiseaseInfo.
 * That method posts crop_id and, when the reply has a true "status", turns the "data" array into
 * CropDiseasePojo objects with Gson. It then shows them in a two-column grid through
 * CropDiseaseAdapter.
 */
package ample.kisaanhelpline.fragment

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.MyCustomProgressDialog
import ample.kisaanhelpline.activity.MainActivity
import ample.kisaanhelpline.adapter.CropSectionAdapter
import ample.kisaanhelpline.crop.CropDiseaseAdapter
import ample.kisaanhelpline.crop.CropDiseasePojo
import ample.kisaanhelpline.pojo.CropSectionBean
import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONObject

/**
 * A simple [Fragment] subclass.
 */
class CropDiseaseFragment : Fragment() {
    var mainActivity: MainActivity? = null
    var progress: MyCustomProgressDialog? = null
    internal lateinit var mLayoutManager: LinearLayoutManager
    var crop_id = ""
    var crop_name = ""
    var lable_name = ""
    var lable_id = ""
    var lable_image = ""
    var arrayList: ArrayList<CropSectionBean>? = null
    private var alDisease: ArrayList<CropDiseasePojo>? = null
    var adapter: CropSectionAdapter? = null
    private var diseaseAdapter: CropDiseaseAdapter? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.crop_disease_fragment, container, false)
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
            mainActivity!!.setHeader(lable_name)
        }
        progress = MyCustomProgressDialog(activity)
        progress!!.setCancelable(false)
        // Starts before onCreateView returns the view. The callback reaches the RecyclerView
        // through view, which is non-null only after that return.
        getSubCropDiseaseInfo()
    }

    fun getSubCropDiseaseInfo() {
        val param = HashMap<String, String>()
        param["crop_id"] = crop_id
        CustomHttpClient(activity).executeHttp(
            "https://www.agriportal.example/app_controller/get_crop_disease_data",
            param,
            null,
            { response ->
                try {
                    val jo = JSONObject(response)
                    // A false or missing status leaves the list and the RecyclerView untouched.
                    if (jo.optBoolean("status")) {
                        // The TypeToken keeps the generic element type so Gson builds
                        // CropDiseasePojo objects. If "data" is absent, the null array throws on
                        // toString and the catch below swallows it.
                        alDisease = Gson().fromJson(
                            jo.optJSONArray("data").toString(),
                            object : TypeToken<List<CropDiseasePojo?>?>() {}.type
                        )
                        diseaseAdapter = CropDiseaseAdapter(activity, alDisease!!)
                        // A fresh adapter is built on every reply, replacing any earlier one.
                        view?.findViewById<RecyclerView>(R.id.rvCropDisease)!!.adapter = diseaseAdapter
                        // A grid with 2 columns, so item n lands in row n / 2, for example item 5
                        // in row 2.
                        val layoutManager = GridLayoutManager(activity, 2)
                        view?.findViewById<RecyclerView>(R.id.rvCropDisease)!!.layoutManager = layoutManager
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                }
            },
            object : CustomHttpClient.OnFailure() {
                // Failures are ignored, so the screen keeps whatever it showed before.
                override fun onFailure(result: String) {}
            },
            CustomHttpClient.Method.POST
        )
    }

    inner class Listner

}

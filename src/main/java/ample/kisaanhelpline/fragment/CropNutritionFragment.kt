/*
 * Loads the plant nutrition list and shows it in a RecyclerView. onCreateView inflates the layout,
 * gives the list a vertical LinearLayoutManager and a default item animator, then calls init_view,
 * which sets a fixed header, creates a non-cancelable progress dialog and calls get_data. get_data
 * posts an empty form, and when the reply's status is true it turns the data array into
 * NutritionBean objects with Gson. A non-empty list is bound through CropNutritionAdapter; an
 * empty one swaps the list for the no-record layout.
 */
package ample.kisaanhelpline.fragment

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.MyCustomProgressDialog
import ample.kisaanhelpline.activity.MainActivity
import ample.kisaanhelpline.adapter.CropNutritionAdapter
import ample.kisaanhelpline.pojo.NutritionBean
import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.volley.Response
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import kotlinx.android.synthetic.main.crop_nutrition_fragment.*
import kotlinx.android.synthetic.main.crop_nutrition_fragment.view.*
import org.json.JSONObject

class CropNutritionFragment : Fragment() {
    var mainActivity: MainActivity? = null
    var progress: MyCustomProgressDialog? = null
    var arrayList: ArrayList<NutritionBean>? = null
    var adapter: CropNutritionAdapter? = null
    internal lateinit var mLayoutManager: LinearLayoutManager

    var crop_id = ""
    var crop_name = ""

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(
                R.layout.crop_nutrition_fragment, container, false
        )
        mainActivity = activity as MainActivity?
        view.recyclerView.setHasFixedSize(true)
        mLayoutManager = LinearLayoutManager(mainActivity!!)
        view.recyclerView.setLayoutManager(mLayoutManager)
        view.recyclerView.setItemAnimator(DefaultItemAnimator())
        init_view()
        return view
    }

    private fun init_view() {
        // This header is fixed text; no fragment arguments are read, so crop_id and crop_name are
        // not set here.
        mainActivity!!.setHeader("Nutrition")
        progress = MyCustomProgressDialog(activity)
        progress!!.setCancelable(false)
        get_data()
    }

    fun get_data() {
        var map = HashMap<String, String>()
        // The form map stays empty, so the request posts no parameters.
        CustomHttpClient(activity).executeHttp("https://www.farm-service.example/app_controller/plant_nutrition", map, progress, Response.Listener {
            try {
                val obj = JSONObject(it)
                // optBoolean yields false when status is absent or false, and then the views stay
                // in their layout defaults.
                if (obj.optBoolean("status")) {
                    val compOffArrary = obj.optJSONArray("data")
                    val gson = Gson()
                    // The anonymous TypeToken subclass keeps the generic List<NutritionBean> type,
                    // which Gson needs to build NutritionBean items instead of generic maps.
                    val listType = object : TypeToken<List<NutritionBean>>() {}.type
                    arrayList = gson.fromJson(compOffArrary.toString(), listType)
                    // A list of, say, 3 items gets a new adapter and is made visible; a reply with
                    // an empty data array hides the list and shows lytNoRecordFound.
                    if (arrayList!!.size > 0) {
                        adapter = CropNutritionAdapter(arrayList, Listner())
                        recyclerView.adapter = adapter
                        recyclerView.visibility = View.VISIBLE
                        lytNoRecordFound.visibility = View.GONE
                    } else {
                        recyclerView.visibility = View.GONE
                        lytNoRecordFound.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                // Every exception in parsing or binding is caught and only printed, so a bad reply
                // leaves the screen as it was.
                e.printStackTrace()
            }
        }, null, CustomHttpClient.Method.POST)
    }

    /**
     * An instance of this class is handed to CropNutritionAdapter together with the list.
     */
    inner class Listner {
        fun onItemClick(nutritionBean: NutritionBean) {

        }
    }
}

/*
 * Shows the sections of one crop as a two-column grid and opens the matching detail screen when a
 * section is tapped. onCreateView sets up the grid, then init_view reads crop_id and crop_name
 * from the arguments, sets the header and calls get_data. get_data posts crop_id and fills the
 * grid from the "data" array of the reply. Listner receives item taps from CropSectionAdapter,
 * packs the crop and section fields into a Bundle and asks MainActivity to switch to the screen
 * picked by the section id. crop_id and crop_name are shared state: they must be set before
 * get_data runs, and every tap forwards them.
 */
package ample.kisaanhelpline.fragment

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.MyCustomProgressDialog
import ample.kisaanhelpline.activity.MainActivity
import ample.kisaanhelpline.adapter.CropSectionAdapter
import ample.kisaanhelpline.pojo.CropSectionBean

import android.app.Fragment
import android.content.Context
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.json.JSONObject

class CropSectionFragment: Fragment() {

    /**
     * Set from the host in onCreateView. The nullable cast still throws if the host is another
     * activity type, and init_view dereferences it with !! when arguments are present.
     */
    var mainActivity: MainActivity? = null
    internal lateinit var mLayoutManager: LinearLayoutManager
    var adapter: CropSectionAdapter? = null
    /**
     * Replaced on each successful reply with the parsed section list and handed to the adapter.
     */
    var arrayList: ArrayList<CropSectionBean>? = null
    var progress: MyCustomProgressDialog? = null

    /**
     * Filled from the fragment arguments. They stay empty when no arguments are passed, so
     * get_data then posts an empty crop_id.
     */
    var crop_id = ""
    var crop_name = ""

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.crop_section_fragment, container, false)
        mainActivity = activity as MainActivity?
        view.findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        // Two columns, so eleven sections fill six rows and the last row holds one cell.
        mLayoutManager = GridLayoutManager(mainActivity, 2)
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = mLayoutManager
        view.findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
        init_view()
        return view
    }

    private fun init_view(){
        val args = arguments
        if (args != null) {
            // A missing key yields null, and the string template turns it into the text "null",
            // not an empty string.
            crop_id = "${args.getString("crop_id")}"
            crop_name = "${args.getString("crop_name")}"
            mainActivity!!.setHeader(crop_name)
        }
        // The dialog cannot be cancelled and is passed to CustomHttpClient with the request in
        // get_data.
        progress = MyCustomProgressDialog(activity as Context?)
        progress!!.setCancelable(false)
        get_data()
    }

    fun get_data() {
        val map = HashMap<String, String>()
        map["crop_id"] = crop_id

        // Posts crop_id and supplies only a success handler; null is passed where a failure
        // handler would go.
        CustomHttpClient(activity).executeHttp("https://www.cropdesk.example/app_controller/get_crop_data_lables/",
            map, progress, CustomHttpClient.OnSuccess { result ->
                try {
                    val jObj = JSONObject(result)
                    // A false or missing status leaves the grid and the empty-state layout as they
                    // are.
                    if(jObj.optBoolean("status")){
                        // Parses the reply's data array into CropSectionBean objects. If data is
                        // absent, toString is called on null, which throws, and the catch below
                        // only prints the trace.
                        arrayList = Gson().fromJson<ArrayList<CropSectionBean>>(jObj.optJSONArray("data").toString(),
                            object : TypeToken<List<CropSectionBean>>() {}.type)
                        val newsSize = arrayList!!.size

                        // A non-empty list shows the grid and hides lytNoRecordFound; an empty
                        // list does the reverse.
                        if (newsSize > 0) {
                            adapter = CropSectionAdapter(arrayList, Listner())
                            // view!! needs the fragment's view to still exist when the reply
                            // arrives; if it is gone, the exception is caught below.
                            view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                            view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                            view!!.findViewById<View>(R.id.lytNoRecordFound).visibility = View.GONE
                        } else {
                            view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                            view!!.findViewById<View>(R.id.lytNoRecordFound).visibility = View.VISIBLE
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            null, CustomHttpClient.Method.POST)
    }

    /**
     * Tap handler given to CropSectionAdapter. Because it is an inner class, it reads the
     * fragment's crop_id, crop_name and activity.
     */
    inner class Listner{

        fun onItemClick(cropData: CropSectionBean){
            Log.e("onItemClick", ""+cropData.lable)

            // These keys match the ones CropSpecificationFragment reads in its init_view.
            val intent = Bundle()
            intent.putString("crop_id", crop_id)
            intent.putString("crop_name", crop_name)
            intent.putString("lable_name", cropData.lable)
            intent.putString("lable_id", cropData.id)
            intent.putString("lable_image", cropData.image)

            // Section ids "1" to "11" each pick one destination, and any other id, null included,
            // does nothing. For example, id "2" opens CROP_SPECIFICATION with the bundle built
            // above. Each branch also does nothing if the host is not a MainActivity.
            if(cropData.id == "1"){
                if(activity is MainActivity) (activity as MainActivity).changeFragment(OTTFragment.CROP_BASIC_INFO, intent)
            }else if(cropData.id == "2"){
                if(activity is MainActivity) (activity as MainActivity).changeFragment(OTTFragment.CROP_SPECIFICATION, intent)
            }else if(cropData.id == "3"){
                if(activity is MainActivity) (activity as MainActivity).changeFragment(OTTFragment.CROP_LAND_PRE_HEALTH, intent)
            }else if(cropData.id == "4"){
                if(activity is MainActivity) (activity as MainActivity).changeFragment(OTTFragment.CROP_FERTILIZER, intent)
            }else if(cropData.id == "5"){
                if(activity is MainActivity) (activity as MainActivity).changeFragment(OTTFragment.CROP_IRRIGATION, intent)
            }else if(cropData.id == "6"){
                if(activity is MainActivity) (activity as MainActivity).changeFragment(OTTFragment.CROP_HARVESTING, intent)
            }else if(cropData.id == "7"){
                if(activity is MainActivity) (activity as MainActivity).changeFragment(OTTFragment.CROP_DISEASE, intent)
            }else if(cropData.id == "8"){
                if(activity is MainActivity) (activity as MainActivity).changeFragment(OTTFragment.CROP_VARIETY, intent)
            }else if(cropData.id == "9"){
                if(activity is MainActivity) (activity as MainActivity).changeFragment(OTTFragment.CROP_PLANT_NUTRITION, intent)
            }else if(cropData.id == "10"){
                if(activity is MainActivity) (activity as MainActivity).changeFragment(OTTFragment.CROP_INSECT, intent)
            }else if(cropData.id == "11"){
                if(activity is MainActivity) (activity as MainActivity).changeFragment(OTTFragment.CROP_FRIENDLY_INSECT, intent)
            }
        }
    }
}

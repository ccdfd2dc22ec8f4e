/*
 * Lists insects in a two-column grid. onCreateView configures the RecyclerView, and init_view then
 * sets the header, creates a non-cancelable progress dialog and calls get_data. get_data posts an
 * empty map to the insect list endpoint. When the reply's status is true, its data array is parsed
 * by Gson into InsectBean items. A non-empty list is bound with CropInsectAdapter and a new
 * Listner, while an empty list hides the grid and shows the no-record layout.
 */
package ample.kisaanhelpline.fragment

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.MyCustomProgressDialog
import ample.kisaanhelpline.activity.MainActivity
import ample.kisaanhelpline.adapter.CropInsectAdapter
import ample.kisaanhelpline.pojo.InsectBean

import android.app.Fragment
import android.os.Bundle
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

class CropInsectFragment : Fragment()
{
    var adapter: CropInsectAdapter? = null
    var arrayList: ArrayList<InsectBean>? = null
    var mainActivity: MainActivity? = null
    var progress: MyCustomProgressDialog? = null

    var crop_id: String = ""
    var crop_name: String = ""

    /**
     * Holds a GridLayoutManager, which is a subclass of the declared LinearLayoutManager type.
     */
    internal lateinit var mLayoutManager: LinearLayoutManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        // Inflates the same crop_insect_fragment layout as the friendly insect screen, so both
        // rely on the same recyclerView and lytNoRecordFound ids.
        val mview = inflater.inflate(R.layout.crop_insect_fragment, container, false)

        mainActivity = activity as MainActivity?
        mview.findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        // Two spans put items in rows of two, so seven insects fill four rows with the last one
        // half full.
        mLayoutManager = GridLayoutManager(mainActivity, 2)
        mview.findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(mLayoutManager)
        mview.findViewById<RecyclerView>(R.id.recyclerView).setItemAnimator(DefaultItemAnimator())


        // The layout manager is set before this call so the grid is ready when the adapter
        // arrives.
        init_view()
        return mview
    }

    private fun init_view()
    {
        mainActivity!!.setHeader("Insect")

        progress = MyCustomProgressDialog(activity)
        progress!!.setCancelable(false)

        get_data()
    }

    fun get_data()
    {
        // The map stays empty, so the request carries no crop or filter value.
        val map: HashMap<String, String> = HashMap()



        val uri = "https://www.farmsupport.example/app_controller/insect_list"

        CustomHttpClient(activity).executeHttp(uri, map, progress, object : CustomHttpClient.ProcessListner {
            override fun onRequestProcess(jsonResult: String)
            {
                try
                {
                    val jsonObject = JSONObject(jsonResult)

                    // A missing or non-boolean status reads as false and leaves the screen
                    // unchanged.
                    val status = jsonObject.optBoolean("status")
                    if (status)
                    {
                        val gSon = Gson()
                        // The anonymous TypeToken subclass keeps List<InsectBean> at runtime, so
                        // Gson creates InsectBean objects.
                        arrayList = gSon.fromJson(jsonObject.optJSONArray("data").toString(), object : TypeToken<List<InsectBean>>()
                        {
                        }.type)

                        // An empty array shows the no-record layout instead of an empty grid.
                        if (arrayList!!.size>0)
                        {
                            adapter = CropInsectAdapter(arrayList!!, Listner())
                            view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                            view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.VISIBLE
                            view!!.findViewById<View>(R.id.lytNoRecordFound).visibility = View.GONE
                        }
                        else
                        {
                            view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility = View.GONE
                            view!!.findViewById<View>(R.id.lytNoRecordFound).visibility = View.VISIBLE
                        }
                    }
                }
                catch (e: Exception)
                {
                    // Parse and view lookup failures are only printed; any visibility already
                    // changed stays as set.
                    e.printStackTrace()
                }
            }
        }, null, CustomHttpClient.Method.POST)
    }

    //Listner
    inner class Listner
    {
        // Empty handler; each adapter built here gets its own Listner instance.
        fun onItemClick(insectBean: InsectBean)
        {
        }
    }
}

/*
 * Lists friendly insects in a two-column grid. onCreateView sets up the RecyclerView with a
 * GridLayoutManager, and init_view then sets the header, creates a non-cancelable progress dialog
 * and starts get_data. get_data posts an empty parameter map to the friendly insect endpoint. When
 * the reply's status is true, its data array is parsed with Gson into FriendlyInsectBean items. A
 * non-empty list is bound through CropFriendlyInsectAdapter with a new Listner, while an empty
 * list hides the grid and shows the no-record layout.
 */
package ample.kisaanhelpline.fragment

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.MyCustomProgressDialog
import ample.kisaanhelpline.activity.MainActivity
import ample.kisaanhelpline.adapter.CropFriendlyInsectAdapter
import ample.kisaanhelpline.pojo.FriendlyInsectBean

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

class CropFriendlyInsectFragment : Fragment()
{
    var adapter: CropFriendlyInsectAdapter? = null
    var arrayList: ArrayList<FriendlyInsectBean>? = null
    var mainActivity: MainActivity? = null
    var progress: MyCustomProgressDialog? = null

    var crop_id: String = ""
    var crop_name: String = ""

    /**
     * Declared as LinearLayoutManager but holds a GridLayoutManager, which extends it.
     */
    internal lateinit var mLayoutManager: LinearLayoutManager

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val mview = inflater.inflate(R.layout.crop_insect_fragment, container, false)

        mainActivity = activity as MainActivity?
        mview.findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        // Span count 2 fills rows of two, so five insects take three rows with one cell empty.
        mLayoutManager = GridLayoutManager(mainActivity, 2)
        mview.findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(mLayoutManager)
        mview.findViewById<RecyclerView>(R.id.recyclerView).setItemAnimator(DefaultItemAnimator())


        // The RecyclerView must have its layout manager before init_view starts the request that
        // sets its adapter.
        init_view()
        return mview
    }

    private fun init_view()
    {
        mainActivity!!.setHeader("Friendly Insect")

        progress = MyCustomProgressDialog(activity)
        progress!!.setCancelable(false)

        get_data()
    }

    fun get_data()
    {
        // No parameters are sent, so the request carries no crop or filter value.
        val map: HashMap<String, String> = HashMap()



        val uri = "https://www.farmsupport.example/app_controller/plant_friendly_insect"

        CustomHttpClient(activity).executeHttp(uri, map, progress, object : CustomHttpClient.ProcessListner {
            override fun onRequestProcess(jsonResult: String)
            {
                try
                {
                    val jsonObject = JSONObject(jsonResult)

                    // optBoolean gives false when status is missing or not a boolean, and then
                    // nothing on screen changes.
                    val status = jsonObject.optBoolean("status")
                    if (status)
                    {
                        var gSon = Gson()
                        // The TypeToken keeps the generic List<FriendlyInsectBean> type so Gson
                        // builds bean objects rather than untyped maps.
                        arrayList = gSon.fromJson(jsonObject.optJSONArray("data").toString(), object : TypeToken<List<FriendlyInsectBean>>()
                        {
                        }.type)

                        // Chooses between the grid and the no-record layout, leaving exactly one
                        // of them visible.
                        if (arrayList!!.size>0)
                        {
                            adapter = CropFriendlyInsectAdapter(arrayList!!, Listner())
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
                    // Any exception from parsing or the view lookups is only printed; views
                    // already changed stay as they are.
                    e.printStackTrace()
                }
            }
        }, null, CustomHttpClient.Method.POST)
    }

    //Listner
    inner class Listner
    {
        // Empty handler; a new Listner is created for each adapter the fragment builds.
        fun onItemClick(friendlyInsectBean: FriendlyInsectBean)
        {
        }
    }
}

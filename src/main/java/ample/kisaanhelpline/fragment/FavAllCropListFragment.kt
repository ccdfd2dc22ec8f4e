/*
 * Shows the full crop list from the server so the user can follow or unfollow crops, and opens a
 * crop's section when a row is tapped. onCreateView sets up the RecyclerView and calls init_view,
 * which creates the progress dialog and then posts the list request. The response fills arrayList
 * and builds the adapter, or shows the no-record layout instead. Row clicks come back through
 * Listner, which posts a favourite change for that position and then updates the same arrayList
 * entry and refreshes the adapter. The adapter is only built when a non-empty list has loaded.
 */
package ample.kisaanhelpline.fragment

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.MyCustomProgressDialog
import ample.kisaanhelpline.Util.SPUser
import ample.kisaanhelpline.activity.MainActivity
import ample.kisaanhelpline.adapter.FavAllCropListAdapter
import ample.kisaanhelpline.pojo.FavAllCropBean

import android.app.Fragment
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.json.JSONException
import org.json.JSONObject

class FavAllCropListFragment : Fragment() {
    var mainActivity: MainActivity? = null
    var arrayList: ArrayList<FavAllCropBean>? = null
    var adapter: FavAllCropListAdapter? = null
    internal lateinit var mLayoutManager: LinearLayoutManager
    var progress: MyCustomProgressDialog? = null
    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater!!.inflate(R.layout.fav_all_crop_list_fragment, container, false)
        // setHeader needs the host to be MainActivity, so any other host fails here.
        mainActivity = activity as MainActivity?
        mainActivity!!.setHeader(getString(R.string.choose_fav_crop))


        view.findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        mLayoutManager = LinearLayoutManager(mainActivity!!)
        view.findViewById<RecyclerView>(R.id.recyclerView).layoutManager = mLayoutManager
        view.findViewById<RecyclerView>(R.id.recyclerView).itemAnimator = DefaultItemAnimator()
        init_view()
        return view
    }



    private fun init_view() {
        // The dialog must exist before get_all_crop runs, because it is handed to the HTTP client
        // for the request.
        progress = MyCustomProgressDialog(activity)
        progress!!.setCancelable(false)
        get_all_crop()
    }

    override fun onStart() {
        super.onStart()
        // Hidden while this screen is started and shown again in onStop, so the two calls stay
        // paired.
        mainActivity!!.hide_offer_help()
    }

    override fun onStop() {
        super.onStop()
        mainActivity!!.show_offer_help()
    }

    fun get_all_crop() {

        val entity: MutableMap<String, String> = HashMap()
        // The user id is read from SPUser and sent with the request.
        entity["user_id"] = SPUser.getString(activity, SPUser.USER_ID)
        CustomHttpClient(activity).executeHttp(
            "https://www.agriportal.example/app_controller/cropList/",
            entity, progress, { s ->
                try {

                    val jObj = JSONObject(s)
                    val listType = object : TypeToken<List<FavAllCropBean?>?>() {}.type
                    // A missing "data" array is parsed as "[]", so arrayList becomes an empty list
                    // rather than null and the no-record layout is shown.
                    arrayList = Gson().fromJson(
                        jObj.optJSONArray("data")?.toString() ?: "[]",
                        listType
                    )
                    // Exactly one of the list or the no-record layout is visible after each load.
                    if (arrayList!!.size > 0) {
                        adapter = FavAllCropListAdapter(arrayList!!, Listner())
                        view!!.findViewById<RecyclerView>(R.id.recyclerView).adapter = adapter
                        view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility =View.VISIBLE
                        view!!.findViewById<View>(R.id.lytNoRecordFound).visibility = View.GONE
                    } else {
                        view!!.findViewById<RecyclerView>(R.id.recyclerView).visibility =View.GONE
                        view!!.findViewById<View>(R.id.lytNoRecordFound).visibility = View.VISIBLE

                    }


                } catch (e: JSONException) {
                    // A malformed response is only logged, so the views keep whatever state they
                    // had.
                    e.printStackTrace()
                }
            }, null, CustomHttpClient.Method.POST
        )

    }


    fun add_remove_fav_crop(pos: Int, fav_status: String) {

        val entity: MutableMap<String, String> = HashMap()
        entity["user_id"] = SPUser.getString(activity, SPUser.USER_ID)
        // pos indexes arrayList directly, so it must be a position in the list loaded by
        // get_all_crop.
        entity["crop_id"] = arrayList!!.get(pos).id.toString()+ ""
        entity["fav_status"]= fav_status
        CustomHttpClient(activity).executeHttp(
            "https://www.agriportal.example/app_controller/add_remove_crop_to_favorite",
            entity, progress, { s ->
                try {

                    // The row changes only inside the success callback, so the list shows the new
                    // status after the request completes rather than on tap.
                    arrayList!!.get(pos).fav_status = fav_status
                    adapter!!.notifyDataSetChanged()


                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, null, CustomHttpClient.Method.POST
        )

    }

    // Click callbacks for the crop list rows
    inner class Listner {

        fun onFollowClick(pos: Int) {
            // "1" marks the crop as favourite and "0" in onUnFollowClick removes it.
            add_remove_fav_crop(pos, "1")
            Log.e("onItemClick", pos.toString() + "")
        }

        fun onUnFollowClick(pos: Int) {
            add_remove_fav_crop(pos, "0")
            Log.e("onItemClick", pos.toString() + "")
        }
        fun onItemClick(pos: Int) {
            // The crop's id and name are passed as arguments for the CROP_SECTION_DATA screen,
            // which opens only when the host is a MainActivity.
            val args = Bundle()
            args.putString("crop_id", arrayList!!.get(pos).id)
            args.putString("crop_name", arrayList!!.get(pos).crop_name)
            if (activity is MainActivity) {
                (activity as MainActivity).changeFragment(OTTFragment.CROP_SECTION_DATA, args)
            }

        }


    }

}

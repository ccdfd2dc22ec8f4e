/*
 * Shows the soil testing labs for the city saved in user preferences. Creating the view sets the
 * host activity's header and sets up the RecyclerView. It then calls init_view, which builds a
 * non-cancelable progress dialog before posting the request, so the dialog exists when it is
 * passed to the HTTP client. The response callback turns the "data" array into SoilTestLabBean
 * items with Gson. It then either attaches a SoilTestLabAdapter or hides the list and shows the
 * no-record layout.
 */
package ample.kisaanhelpline.fragment

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.MyCustomProgressDialog
import ample.kisaanhelpline.Util.SPUser
import ample.kisaanhelpline.activity.MainActivity
import ample.kisaanhelpline.adapter.SoilTestLabAdapter
import ample.kisaanhelpline.pojo.SoilTestLabBean

import android.app.Fragment
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

class SoilTestLabFragment : Fragment() {

    var mainActivity: MainActivity? = null
    lateinit var arrayList: ArrayList<SoilTestLabBean>
    internal lateinit var mLayoutManager: LinearLayoutManager
    var progress: MyCustomProgressDialog? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val v = inflater!!.inflate(R.layout.soil_test_lab, container, false)

        // The cast requires MainActivity as host; a different activity fails here, and a missing
        // one fails at the !! below.
        mainActivity = activity as MainActivity?
        mainActivity!!.setHeader(getString(R.string.soli_test_lab))

        v.findViewById<RecyclerView>(R.id.recyclerView).setHasFixedSize(true)
        // With no orientation given, the manager lays rows out vertically.
        mLayoutManager = LinearLayoutManager(mainActivity!!)
        v.findViewById<RecyclerView>(R.id.recyclerView).setLayoutManager(mLayoutManager)
        v.findViewById<RecyclerView>(R.id.recyclerView).setItemAnimator(DefaultItemAnimator())

        init_view()

        return v
    }

    private fun init_view() {

        // Created first because get_soil_test_tab hands this dialog to executeHttp.
        progress = MyCustomProgressDialog(activity as Context)
        progress!!.setCancelable(false)

        get_soil_test_tab()

    }


    fun get_soil_test_tab() {

        val param_map = HashMap<String, String>()
        // The stored "city" value is appended to the request path, while param_map stays empty, so
        // the request sends no form fields.
        CustomHttpClient(activity).executeHttp("https://www.agrohelp.example/app_controller/get_soil_testing_labs_by_district/" + SPUser.getString(activity as Context?, "city"), param_map, progress, CustomHttpClient.ResponseListener { s ->
            try {
                val jsonObject = JSONObject(s)

                val gson = Gson()
                // A missing or non-array "data" becomes "[]", and a null Gson result becomes an
                // empty list; for example, a reply of {"status":1} leaves arrayList empty and
                // shows the no-record layout.
                arrayList = gson.fromJson<ArrayList<SoilTestLabBean>?>(jsonObject.optJSONArray("data")?.toString() ?: "[]", object : TypeToken<List<SoilTestLabBean?>?>() {

                }.type) ?: ArrayList()

                // The reply can arrive after the fragment's view is gone; stopping here keeps the
                // view!! lookups below from running on null.
                if (view == null) return@ResponseListener
                if (arrayList.size > 0) {
                    // A new Listner instance is given to the adapter for item clicks.
                    val adapter = SoilTestLabAdapter(activity, arrayList, Listner())
                    view!!.findViewById<RecyclerView>(R.id.recyclerView).setAdapter(adapter)
                    view!!.findViewById<RecyclerView>(R.id.recyclerView).setVisibility(View.VISIBLE)
                    view!!.findViewById<View>(R.id.lytNoRecordFound).setVisibility(View.GONE)
                } else {
                    view!!.findViewById<RecyclerView>(R.id.recyclerView).setVisibility(View.GONE)
                    view!!.findViewById<View>(R.id.lytNoRecordFound).setVisibility(View.VISIBLE)
                }

            } catch (e: JSONException) {
                // Malformed JSON is only printed, so the list and empty-state layouts keep
                // whatever visibility they had.
                e.printStackTrace()
            }
        }, null, CustomHttpClient.Method.POST)
    }


    inner class Listner {
        fun onItemClick(position: Int) {

        }

    }
}

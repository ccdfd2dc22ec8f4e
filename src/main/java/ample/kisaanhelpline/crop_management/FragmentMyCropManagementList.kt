/*
 * Loads the signed-in user's crop management records from the server and lists them newest first.
 * The user id comes from SPUser and is sent by POST. The "data" array is parsed into
 * MyCropManagementPojo objects, sorted by creation date and given to a fresh
 * MyCropManagementAdapter. The request runs when the view is created and again on every resume. An
 * empty list or a failed request shows the no-record views. The floating button starts
 * FragmentCropManagement as an activity with fromEdit false.
 */
package ample.kisaanhelpline.crop_management

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.OTTItemClickListener
import ample.kisaanhelpline.Util.SPUser

import android.app.AlertDialog
import android.app.Fragment
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Collections

import kotlinx.android.synthetic.main.fragment_my_crop_management_list.*

import org.json.JSONObject

class FragmentMyCropManagementList : Fragment(),OTTItemClickListener {

    /**
     * Built once in onCreateView, not cancellable, and handed to each request so the request can
     * show and hide it.
     */
    private var progress: ProgressDialog? = null
    private var adapter: MyCropManagementAdapter? = null
    /**
     * Each successful response replaces this list, and the new adapter receives the same instance.
     */
    private var alCropManagement: ArrayList<MyCropManagementPojo> = ArrayList()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(R.layout.fragment_my_crop_management_list, container, false)
        // The dialog is created here, before onViewCreated starts the first request that needs it.
        progress = ProgressDialog(activity)
        progress!!.setMessage("Please Wait")
        progress!!.setCancelable(false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onResume calls this as well, so the list also reloads after returning from the add or
        // detail screens.
        getMyCampaignList()
        view.findViewById<FloatingActionButton>(R.id.fbAddCropManagement).setOnClickListener {
            // fromEdit false with no record extra; the adapter's row tap passes the record and
            // isView as well.
            activity.startActivity(Intent(activity, FragmentCropManagement::class.java).putExtra("fromEdit",false))
        }
    }


    /**
     * A successful response builds a new adapter and layout manager each time instead of updating
     * the existing adapter.
     */
    internal fun getMyCampaignList() {

        val param = HashMap<String, String>()
        // activity!! throws if the fragment is not attached when this runs.
        param.put("user_id", SPUser.getString(activity!!, "user_id"))
        CustomHttpClient(activity).executeHttp("https://www.agrodesk.example/app_controller/get_crop_managment_data",
            param,
            progress as AlertDialog, CustomHttpClient.OnSuccess { result ->
                try {
                    val jsonObject = JSONObject(result)
                    alCropManagement =
                        Gson().fromJson(
                            jsonObject.optJSONArray("data").toString(),
                            object : TypeToken<List<MyCropManagementPojo>>() {}.type
                        )

                    // The list is sorted before it reaches the adapter, so row positions match the
                    // newest-first order.
                    sortArray(alCropManagement)
                    adapter = MyCropManagementAdapter(activity!!, this@FragmentMyCropManagementList, alCropManagement)
                    val mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                    rvMyCropManagement.layoutManager = mLayoutManager
                    rvMyCropManagement.adapter = adapter

                    // An empty array still installs an empty adapter, and the no-record text is
                    // shown alongside it.
                    if (alCropManagement.size == 0) {
                        ll_no_record.visibility = View.VISIBLE
                        tv_no_record_title.visibility = View.VISIBLE
                        tv_no_record_title.text = "No Record Found"
                    }
                } catch (e: Exception) {
                    // Parse errors are only logged, and the screen keeps whatever it showed
                    // before.
                    e.printStackTrace()
                }
            }, object : CustomHttpClient.OnFailure() {
                // Every failure is treated as no data, and the result text is discarded.
                override fun onFailure(result: String) {
                    ll_no_record.visibility = View.VISIBLE
                    tv_no_record_title.visibility = View.VISIBLE
                    tv_no_record_title.text = "No Record Found"
                }
            }, CustomHttpClient.Method.POST
        )
    }

    // Sorts by creation date, newest first
    private fun sortArray(arraylist: ArrayList<MyCropManagementPojo>) {

        // HH reads hours 0–23, so createDate must use 24-hour time in this exact layout.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss")

        if(alCropManagement != null) {
            // Descending order because o2 is parsed first. If o1 is older, date_one is later,
            // compareTo is positive, and o1 sorts after o2.
            Collections.sort(arraylist, object : java.util.Comparator<MyCropManagementPojo> {
                override fun compare(o1: MyCropManagementPojo, o2: MyCropManagementPojo): Int {
                    try {
                        val date_one = simpleDateFormat.parse(o2.createDate)
                        val date_two = simpleDateFormat.parse(o1.createDate)

                        return date_one!!.compareTo(date_two)
                    } catch (e: ParseException) {
                        e.printStackTrace()
                    }

                    // If either date fails to parse, the pair compares as equal, so the unparsable
                    // row has no fixed place by date.
                    return 0
                }
            })
        }
    }


    override fun onItemClick(item: Any?) {
    }

    override fun onResume() {
        super.onResume()
        // Reloads every time the fragment comes back to the foreground.
        getMyCampaignList()
    }
}

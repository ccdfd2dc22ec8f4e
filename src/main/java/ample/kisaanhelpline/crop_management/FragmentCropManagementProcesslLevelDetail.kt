/*
 * Lists the process-level entries of one crop management record. On view creation it always
 * fetches the user's records, sorts them newest first by createDate and takes the one at the
 * position stored under "p1". feedData then binds that record's processLevelData to a vertical
 * RecyclerView through ProcessLevelAdapter. The add button opens FragmentCropManagement to add a
 * process entry, carrying the current record.
 */
package ample.kisaanhelpline.crop_management

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.OTTItemClickListener
import ample.kisaanhelpline.Util.SPUser

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.fragment_process_level_detail.*

import org.json.JSONObject

class FragmentCropManagementProcesslLevelDetail : Fragment(), OTTItemClickListener {
    private var progress: ProgressDialog? = null
    private var alProcess: ArrayList<ProcessLevelData>? = ArrayList()
    /**
     * This stays null until init parses the "p1" preference.
     */
    private var index: Int? = null
    private var fromEdit = false
    /**
     * This starts as the argument record and is replaced by the fetched record when the request
     * succeeds.
     */
    private var jsonObject: MyCropManagementPojo? = null
    private var adapter: ProcessLevelAdapter? = null
    private var alCropManagement: ArrayList<MyCropManagementPojo>? = ArrayList()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_process_level_detail, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        init()
    }

    private fun init() {

        progress = ProgressDialog(activity)
        progress!!.setMessage("Please Wait")
        progress!!.setCancelable(false)

        arguments?.let {

            fromEdit = it.getBoolean("fromEdit")

            // fromEdit and the argument record are read here, but unlike on the initial-level
            // screen they do not choose the flow. The fetch below always runs.
            if (it.getSerializable("jsonObject")!=null) {
                jsonObject = it.getSerializable("jsonObject") as MyCropManagementPojo
            }
        }

        // "p1" holds the position of the selected crop management record
        index = SPUser.getString(activity,"p1").toInt()

        getMyCampaignList(index!!)

        // view is set because init is called from onViewCreated.
        val btnAdd = view!!.findViewById<Button>(R.id.btnProcessLevelAdd)
        // Before the fetch completes, the click passes the argument record, or null when there was
        // none.
        btnAdd.setOnClickListener {
            activity!!.startActivity(
                Intent(activity, FragmentCropManagement::class.java)
                    .putExtra("fromEdit", false)
                    .putExtra("jsonObject", jsonObject)
                    .putExtra("isView", false)
                    .putExtra("fragment", "process")
                    .putExtra("pos", 0)
            )
        }
    }

    fun feedData() {

        alProcess = jsonObject!!.processLevelData
        // The adapter is built with isDetail set to false and with this fragment as its click
        // listener, so item clicks reach onItemClick.
        adapter = ProcessLevelAdapter(activity!!, this, alProcess!!, jsonObject!!, isDetail = false)

        val mLayoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
        rv_process_level_list!!.layoutManager = mLayoutManager
        rv_process_level_list!!.adapter = adapter!!
    }

    // Loads the user's crop management records and shows the one at the given position
    internal fun getMyCampaignList(index: Int) {
        val map = HashMap<String, String>()
        map["user_id"] = SPUser.getString(activity!!, "user_id")
        // The progress dialog built in init is handed to the client for the duration of this
        // request.
        CustomHttpClient(activity!!).executeHttp("https://www.farmcrops.example/app_controller/get_crop_managment_data", map, progress, CustomHttpClient.OnSuccess { result ->
            try {
                val jobjResult = JSONObject(result)
                alCropManagement =
                    Gson().fromJson(jobjResult.optJSONArray("data").toString(), object : TypeToken<List<MyCropManagementPojo>>() {}.type)
                // This uses the same descending createDate order as the initial-level screen, so
                // the same "p1" value picks the same record on both screens.
                jsonObject = alCropManagement!!.sortedByDescending { it.createDate }.get(index)
                feedData()
            } catch (e: Exception) {
                // If parsing or the index lookup fails, feedData is skipped and the list stays
                // empty.
                e.printStackTrace()
            }
        }, object : CustomHttpClient.OnFailure() {
            override fun onFailure(result: String) {
                println("ERROR$result")
            }
        }, CustomHttpClient.Method.POST)
    }

    /**
     * Clicks from ProcessLevelAdapter arrive here and have no effect.
     */
    override fun onItemClick(item: Any?) {
    }
}

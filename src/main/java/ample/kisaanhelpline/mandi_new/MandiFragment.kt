/*
 * Shows market rates for a chosen state, district, commodity and date, fetched page by page from a
 * server with an offset and listed in a RecyclerView. When the view is created, the date field is
 * set to yesterday, the state and district fields are filled with names from the arguments or the
 * defaults, and four requests start: states, districts, commodities and the first page of rates.
 * The state response selects the state whose name matches, which reloads districts for that state,
 * and the district response selects the matching district. Search resets the offset and the
 * accumulated rows, while View More adds 10 to the offset and appends the next page.
 */
package ample.kisaanhelpline.mandi_new

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.AppBase
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.MyCustomProgressDialog
import ample.kisaanhelpline.Util.OTTItemClickListener
import ample.kisaanhelpline.activity.MainActivity
import ample.kisaanhelpline.adapter.DistrinctAdapter
import ample.kisaanhelpline.adapter.StateAdapter
import ample.kisaanhelpline.pojo.DistrictPojo
import ample.kisaanhelpline.pojo.StatePojo

import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.Fragment
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Response
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.Calendar

import org.json.JSONException
import org.json.JSONObject

class MandiFragment : Fragment(), OTTItemClickListener {

    /**
     * Replaced by a new adapter on every successful rates response.
     */
    private var adapter: MandiRateAdapter? = null
    /**
     * Null until the state response arrives; the district and commodity lists below work the same
     * way.
     */
    private var alState : ArrayList<StatePojo>? = null
    private var alDistrict : ArrayList<DistrictPojo>? = null
    private var fromOrganic = false
    private var category: String? = null
    private var lManager : LinearLayoutManager? = null
    private lateinit var progress : MyCustomProgressDialog
    private lateinit var base : AppBase
    private lateinit var rvMandi : RecyclerView
    private lateinit var llNoRecord : LinearLayout
    private lateinit var wvAdd : WebView
    private lateinit var etCrop: EditText
    private lateinit var etState: EditText
    private lateinit var etDistrict: EditText
    private lateinit var btnViewMore: Button
    private lateinit var tvSearch : TextView
    private lateinit var tvNoRecord : TextView
    /**
     * Holds only the most recent page, and its size decides whether View More stays visible.
     */
    private var alMandiRate : ArrayList<MandiRatePojo> = ArrayList()
    /**
     * All pages since the last reset; this is the list the adapter shows.
     */
    private var alMandiAllRate : ArrayList<MandiRatePojo> = ArrayList()
    private var state: StatePojo? = null
    private var stateId : String = ""
    /**
     * Holds the district name, not an id.
     */
    private var distictId: String = ""
    private var alCommodity : ArrayList<CommodityPojo>? = null
    private var commodityId: String = ""
    /**
     * Sent as the "ofset" parameter and advanced by 10 on each View More press.
     */
    private var ofSet = 0
    /**
     * Placeholders only, because initComponents overwrites year, month and date with yesterday's
     * date.
     */
    private var year = 2019
    /**
     * Zero-based like Calendar.MONTH, so 0 is January.
     */
    private var month = 1
    private var date = 1
    /**
     * These names are the targets for preselecting in setState/setDistrinct and the fallback in
     * getMandiRate when a field is blank.
     */
    private var stateName = "Madhya Pradesh"
    private var districtName = "Indore"

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_mandi, container, false)

        if(arguments != null) {
            // The keys are named as ids but carry the names compared against state_name and
            // dist_name; a missing key makes the !! throw.
            stateName = arguments!!.getString("stateId")!!
            districtName = arguments!!.getString("districtId")!!
        }

        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // initComponents must run before initListener, because the listeners attach to views that
        // initComponents looks up.
        initComponents(view!!)
        initListener()
    }

    private fun initListener() {

        if(this.activity is MainActivity) {
            (this.activity as MainActivity).setHeader("Mandi Bhav")
        }

        etState.setOnClickListener{

            val mBuilder = AlertDialog.Builder(activity)
            mBuilder.setTitle("Select State")
            val adapter = StateAdapter(activity, activity, alState)
            // -1 opens the dialog with no item checked.
            mBuilder.setSingleChoiceItems(adapter, -1) { dialogInterface, i ->

                setStateByIndex(i)
                dialogInterface.dismiss()
            }

            val mDialog = mBuilder.create()
            mDialog.show()
        }

        etDistrict.setOnClickListener{

            val mBuilder = AlertDialog.Builder(activity)
            mBuilder.setTitle("Select District")
            val adapter = DistrinctAdapter(activity, activity, alDistrict)
            mBuilder.setSingleChoiceItems(adapter, -1) { dialogInterface, i ->

                setDistrictByIndex(i)
                dialogInterface.dismiss()
            }

            val mDialog = mBuilder.create()
            mDialog.show()
        }

        etCrop.setOnClickListener{

            val mBuilder = AlertDialog.Builder(activity)
            mBuilder.setTitle("Select Commodity")
            val adapter = CommodityAdapter(activity, activity, alCommodity)
            mBuilder.setSingleChoiceItems(adapter, -1) { dialogInterface, i ->

                category = alCommodity!![i].title
                etCrop.setText(category)
                commodityId = alCommodity!![i].id
                dialogInterface.dismiss()
            }

            val mDialog = mBuilder.create()
            mDialog.show()
        }
    }

    private fun initComponents(view: View) {

        // Default to the previous day
        val ca : Calendar = Calendar.getInstance()
        // Going back one day crosses month and year boundaries, so on 1 March the fields become
        // the last day of February.
        ca.add(Calendar.DATE, -1)
        year = ca.get(Calendar.YEAR)
        month = ca.get(Calendar.MONTH)
        date = ca.get(Calendar.DAY_OF_MONTH)

        if (this.activity is MainActivity) {
            (this.activity as MainActivity).setHeader("Mandi Bhav")
        }

        base = AppBase(activity!!, view)
        progress = MyCustomProgressDialog(activity)
        progress.setCancelable(false)
        rvMandi = view.findViewById(R.id.rvMandiRate)
        etCrop = base.getEditText(R.id.etMandiCommodity)
        etState = base.getEditText(R.id.etMandiState)
        etDistrict = base.getEditText(R.id.etMandiDistrict)
        tvSearch = base.getTextView(R.id.tvMandiSearch)
        btnViewMore = base.getButton(R.id.btnMandiRateViewMore)
        llNoRecord = view.findViewById(R.id.llNoRecord)
        tvNoRecord = base.getTextView(R.id.tvNoRecord)
        tvNoRecord.text = "Mandi Rate is not available at this time! \n Or \n Please select previous date!"


        var month = ""
        var day = ""

        // Pads the one-based month to two digits: index 8 gives "09" and index 9 gives "10".
        if(this.month < 9) {
            month = "0" + (this.month + 1)
        }
        else {
            month = "" + (this.month + 1)
        }

        if(date < 10) {
            day = "0" + date
        }
        else {
            day = "" + date
        }

        // The field reads in yyyy-MM-dd form, for example 2019-03-05, and that text is sent
        // unchanged as the date parameter.
        this.view?.findViewById<EditText>(R.id.etMandiDate)!!.setText(
            "" + year + "-" + month + "-" + day
        )

        this.view?.findViewById<EditText>(R.id.etMandiDate)!!.setOnClickListener {
            selectDate()
        }


        btnViewMore.setOnClickListener {
            // Each press asks for the next 10 rows, so the second press requests offset 20.
            ofSet += 10
            getMandiRate("" + ofSet)
        }

        etState.setText(stateName)
        etDistrict.setText(districtName)

        // These requests go out without waiting for one another. When loadDistrict runs here, no
        // state is chosen yet, so it sends stateid "1", and the districts are fetched again once
        // the state response picks a state.
        loadState()
        loadDistrict()
        loadCommodity()
        getMandiRate("" + ofSet)

        tvSearch.setOnClickListener {
            // Clearing first keeps results for new filters from being appended to rows from
            // earlier filters.
            alMandiAllRate.clear()
            ofSet = 0
            getMandiRate("" + 0)
        }
    }

    /**
     * Resets like the search button does, and also restores list visibility before the request.
     */
    private fun onRefresh() {
        llNoRecord.visibility = View.GONE
        rvMandi.visibility = View.VISIBLE
        alMandiAllRate.clear()
        ofSet = 0
        getMandiRate("" + 0)
    }

    /**
     * Builds the POST parameters from the filter fields: state and district fall back to the
     * default names when blank, and commodity is empty for either placeholder title or a blank
     * field.
     */
    internal fun getMandiRate(ofset : String) {

        val map = HashMap<String, String>()
        if(etState.text.toString().isNotEmpty()) { map["state"] = "" + etState.text } else { map["state"] = stateName }
        if(etDistrict.text.toString().isNotEmpty()) { map["district"] = "" + etDistrict.text } else { map["district"] = districtName }
        // The field is looked up by id through the fragment's view each time, and that lookup
        // returns the same EditText as etCrop.
        if(view?.findViewById<EditText>(R.id.etMandiCommodity)!!.text.toString() == "--Select Commodity--") {
            map["commodity"] = ""
        }
        else if(view?.findViewById<EditText>(R.id.etMandiCommodity)!!.text.toString() == "Select Commodity") {
            map["commodity"] = ""
        }
        else if(view?.findViewById<EditText>(R.id.etMandiCommodity)!!.text.toString().isNotEmpty()) {
            map["commodity"] = view?.findViewById<EditText>(R.id.etMandiCommodity)!!.text.toString()
        }
        else {
            map["commodity"] = ""
        }
        map["date"] = view?.findViewById<EditText>(R.id.etMandiDate)!!.text.toString()
        map["ofset"] = ofset
        val customHttpClient = CustomHttpClient(activity)
        // The progress dialog goes to the client, and a success listener and a failure handler
        // process the reply.
        customHttpClient.executeHttp("https://www.agri-portal.example/app_mandi_controller/get_mandi_rate", map, progress as AlertDialog, Response.Listener {

            try {
                val jSONObject = JSONObject(it)
                alMandiRate.clear()
                llNoRecord.visibility = View.GONE
                rvMandi.visibility = View.VISIBLE

                // The page from the "data" array replaces alMandiRate and is then appended to the
                // accumulated list.
                alMandiRate = Gson().fromJson(jSONObject.optJSONArray("data").toString(), object : TypeToken<List<MandiRatePojo>>(){}.type)
                alMandiAllRate.addAll(alMandiRate)
                // A new adapter and layout manager are set on every response, so the list is
                // rebuilt with all accumulated rows.
                adapter =
                    MandiRateAdapter(
                        activity!!,
                        this,
                        alMandiAllRate
                    )
                rvMandi.adapter = adapter
                lManager = LinearLayoutManager(activity)
                rvMandi.layoutManager = lManager
                // The no-record panel appears only when no page so far has returned rows.
                if(alMandiAllRate.size == 0) {
                    alMandiRate.clear()
                    llNoRecord.visibility = View.VISIBLE
                    rvMandi.visibility = View.GONE
                }
                // A page shorter than 10 is treated as the last one; a page of exactly 10 keeps
                // View More visible even if nothing follows.
                if(alMandiRate.size < 10) {
                    btnViewMore.visibility = View.GONE
                }
                else {
                    btnViewMore.visibility = View.VISIBLE
                }
            }
            catch (e: JSONException) {
                e.printStackTrace()
            }
        }, object : CustomHttpClient.OnFailure() {
            // On failure, rows already shown stay on screen; the no-record panel appears only when
            // nothing has been accumulated yet.
            override fun onFailure(result: String) {
                alMandiRate.clear()
                btnViewMore.visibility = View.GONE
                if(alMandiAllRate.size == 0) {
                    alMandiAllRate.clear()
                    btnViewMore.visibility = View.GONE
                    llNoRecord.visibility = View.VISIBLE
                    rvMandi.visibility = View.GONE
                }
            }
        }, CustomHttpClient.Method.POST)
    }


    internal fun loadState() {

        val map = HashMap<String, String>()
        // The country is fixed at "1"; the commodity request sends the same value.
        map["countryid"] = "1"
        val customHttpClient = CustomHttpClient(activity)
        customHttpClient.executeHttp("https://www.agri-portal.example/app_controller/get_statebycountryid", map, null, Response.Listener {
            try {
                val jSONObject = JSONObject(it)
                alState = Gson().fromJson(jSONObject.optJSONArray("state_data").toString(), object : TypeToken<List<StatePojo>>(){}.type)
                // Preselects the state matching stateName, which in turn reloads the districts.
                setState()
            }
            catch (e: JSONException) {
                e.printStackTrace()
            }
        }, null, CustomHttpClient.Method.POST)
    }

    internal fun loadCommodity() {

        val map = HashMap<String, String>()

        map["countryid"] = "1"

        val customHttpClient = CustomHttpClient(activity)
        customHttpClient.executeHttp("https://www.agri-portal.example/app_mandi_controller/get_commodity_list", map, null, Response.Listener {

            try {
                val jSONObject = JSONObject(it)
                alCommodity = Gson().fromJson(jSONObject.optJSONArray("data").toString(), object : TypeToken<List<CommodityPojo>>(){}.type)
                // Putting the placeholder at index 0 keeps dialog indexes aligned with
                // alCommodity.
                val commodityPojo = CommodityPojo()
                commodityPojo.id = "0"
                commodityPojo.title = "--Select Commodity--"
                commodityPojo.status = "1"
                alCommodity!!.add(0, commodityPojo)
            }
            catch (e: JSONException) {
                e.printStackTrace()
            }
        }, null, CustomHttpClient.Method.POST)
    }

    internal fun loadDistrict() {

        val map = HashMap<String, String>()
        // state stays null until setStateByIndex runs, so requests before that use stateid "1".
        if(state != null) {
            map["stateid"] = "" + state!!.id
        }
        else {
            map["stateid"] = "1"
        }
        val customHttpClient = CustomHttpClient(activity)
        customHttpClient.executeHttp("https://www.agri-portal.example/app_controller/get_distictbystateid", map, null, Response.Listener {

            try {
                val jSONObject = JSONObject(it)
                alDistrict = Gson().fromJson(jSONObject.optJSONArray("distict_data").toString(), object : TypeToken<List<DistrictPojo>>(){}.type)

                // When the state field no longer shows the default name, a different state was
                // chosen, so the field takes the first district of the new list; setDistrinct may
                // then replace it with a district matching districtName.
                if(etState.text.toString() != stateName) {
                    etDistrict.setText(alDistrict!![0].dist_name)
                }
                setDistrinct()
            }
            catch (e: JSONException) {
                e.printStackTrace()
            }
        }, null, CustomHttpClient.Method.POST)
    }

    /**
     * Item clicks from the rate adapter are ignored.
     */
    override fun onItemClick(item: Any) {

    }

    /**
     * Linear search by name; if nothing matches, state stays unset and the state field keeps its
     * text.
     */
    private fun setState() {

        if(alState != null) {
            var i = 0
            val y: Int = alState!!.size - 1

            // The guard only skips an empty list, because the loop condition already handles that
            // case.
            if(i <= y) {
                while (i <= y) {
                    if(alState!![i].state_name.equals(stateName)) {
                        setStateByIndex(i)
                        break
                    }
                    i++
                }
            }
        }
    }

    /**
     * Updates the field, its tag and the selected state, then reloads districts. This happens for
     * the automatic default selection as well as for picks from the dialog.
     */
    private fun setStateByIndex(i: Int) {

        etState.setText(alState!![i].state_name)
        etState.tag = alState!![i]
        // Holds the state name, not an id.
        stateId = alState!![i].state_name
        state = alState!![i]
        loadDistrict()
    }

    /**
     * Same name match as setState, using districtName against dist_name; if nothing matches, the
     * district field is left unchanged.
     */
    private fun setDistrinct() {

        var i = 0
        val y: Int = alDistrict!!.size - 1

        if(i <= y) {
            while (i <= y) {
                if(alDistrict!![i].dist_name.equals(districtName)) {
                    setDistrictByIndex(i)
                    break
                }
                i++
            }
        }
    }

    private fun setDistrictByIndex(i: Int) {

        etDistrict.setText(alDistrict!![i].dist_name)
        etDistrict.tag = alDistrict!![i]
        distictId = alDistrict!![i].dist_name
    }

    /**
     * Limits the choice to between 30 days ago and one second before now, and opens on the
     * currently stored date.
     */
    private fun selectDate() {

        val cal : Calendar = Calendar.getInstance()
        cal.add(Calendar.DATE, -30)

        val packageDialog = DatePickerDialog(
            activity!!,
            datePickerListener,
            year,
            month,
            date
        )

        packageDialog.datePicker.maxDate = System.currentTimeMillis() - 1000

        packageDialog.datePicker.minDate = cal.timeInMillis

        packageDialog.show()
    }

    /**
     * Stores the picked date and formats it the same way as initComponents; it starts no request,
     * so the new date applies at the next search or View More.
     */
    private val datePickerListener = DatePickerDialog.OnDateSetListener { view, selectedYear, selectedMonth, selectedDay ->
        this@MandiFragment.year = selectedYear
        this@MandiFragment.month = selectedMonth
        this@MandiFragment.date = selectedDay

        var month = ""
        var day = ""

        if(this@MandiFragment.month < 9) {
            month = "0" + (this@MandiFragment.month + 1)
        }
        else {
            month = "" + (this@MandiFragment.month + 1)
        }

        // Here date is the field just assigned from selectedDay.
        if(date < 10) {
            day = "0" + date
        }
        else {
            day = "" + date
        }

        this@MandiFragment.view?.findViewById<EditText>(R.id.etMandiDate)!!.setText(
            "" + year + "-" + month + "-" + day
        )
    }
}

/*
 * Shows a list of posts parsed from a JSON string passed in the fragment arguments under "data",
 * with a floating button that opens the post-creation screen and an embedded web view.
 * onCreateView parses that argument into jsonObject and wires up the views. onViewCreated then
 * calls loadSalahSamadhan, which reads data.kisaan_news into alSalahSamadhan, binds an adapter and
 * layout manager, and scrolls back to currentVisible. A scroll listener may call the load again
 * while canLoad is true, and tapping a row opens a detail activity with the post id and poster id.
 */
package ample.kisaanhelpline.expert_detail

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.AppBase
import ample.kisaanhelpline.Util.MyCustomProgressDialog
import ample.kisaanhelpline.Util.OTTItemClickListener
import ample.kisaanhelpline.activity.MainActivity
import ample.kisaanhelpline.activity.PostNewsActivity
import ample.kisaanhelpline.adapter.SalahSamadhanAdapter
import ample.kisaanhelpline.fragment.SalahSamadhanDetailActivity
import ample.kisaanhelpline.pojo.SalahSamadhanPojo

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.json.JSONException
import org.json.JSONObject

class ExpertDetailPostFragment : Fragment(), OTTItemClickListener {
    /**
     * Host activity captured in onCreateView; initComponents and onItemClick dereference it with
     * !!, so they need it set while the fragment is attached.
     */
    private var activity: Activity? = null
    private lateinit var base: AppBase

    private lateinit var rvSalahSamadhan: RecyclerView
    private lateinit var llNoRecord: LinearLayout
    private lateinit var fbAddPost: FloatingActionButton
    private lateinit var wvAdd: WebView

    /**
     * Holds every parsed post; the adapter is built on this same list, and the scroll check
     * compares against its size.
     */
    private val alSalahSamadhan = ArrayList<SalahSamadhanPojo>()
    private var jsonObject: JSONObject? = null
    private lateinit var progress: MyCustomProgressDialog
    private lateinit var lManager: LinearLayoutManager
    /**
     * Gate for the scroll listener; loadSalahSamadhan clears it after each successful parse.
     */
    private var canLoad = true
    /**
     * Adapter position saved before a scroll-triggered load, so the rebuilt list can be scrolled
     * back to it.
     */
    private var currentVisible: Int = 0

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater.inflate(R.layout.fragment_salah_samadhan_list, container, false)
        activity = getActivity()
        try {
            val bundle = this.arguments
            if (bundle != null) {
                // A missing "data" string leaves jsonObject null; a malformed one is caught below
                // and also leaves it null.
                val strObj: String? = bundle.getString("data")
                if (strObj != null) jsonObject = JSONObject(strObj)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // Must run before onViewCreated, which uses the lateinit views assigned here.
        initComponents(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs before the listener is added, so the first load never comes from scrolling.
        loadSalahSamadhan()

        rvSalahSamadhan.addOnScrollListener(object: RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                val visibleItemCount = recyclerView.childCount
                var totalItemCount = recyclerView.layoutManager!!.getItemCount()
                // Example: with 25 posts loaded the threshold is 20, so 6 child views with the
                // first visible at position 14 give 20 and trigger a load if canLoad is still
                // true.
                var pastVisibleItems = (recyclerView.layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                // Load more once the visible range comes within five items of the end
                if ((visibleItemCount + pastVisibleItems) >= alSalahSamadhan.size - 5 && canLoad) {
                    // Cleared before loading so the repeated onScrolled callbacks during the same
                    // fling don't start another load; the posts come whole, so it stays cleared.
                    canLoad = false
                    // With the numbers above, currentVisible becomes 20, the position the reload
                    // scrolls back to.
                    currentVisible = visibleItemCount + pastVisibleItems
                    loadSalahSamadhan()
                }
            }

            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
            }
        })
    }

    private fun initComponents(view: View){
        // activity!! throws if the fragment is not attached when views are created.
        base = AppBase(activity!!, view)
        progress = MyCustomProgressDialog(activity)
        // Non-cancelable, so the back button cannot dismiss the dialog.
        progress.setCancelable(false)

        rvSalahSamadhan = view.findViewById(R.id.rv_salah_samadhan_list)
        llNoRecord = view.findViewById(R.id.llSalahSamadhanListEmpty)
        fbAddPost = view.findViewById(R.id.fbSalahSamadhanAddPost)
        wvAdd = view.findViewById(R.id.wv_salah_samadhan_detail_add)

        // JavaScript and automatic window opening are enabled so the loaded page's scripts can run
        // and open windows.
        wvAdd.settings.javaScriptEnabled = true
        wvAdd.settings.javaScriptCanOpenWindowsAutomatically = true
        wvAdd.settings.loadsImagesAutomatically = true
        wvAdd.isScrollbarFadingEnabled = true
        wvAdd.loadUrl("https://www.agriportal.example/map/ads_webview")

        fbAddPost.setOnClickListener {
            startActivity(Intent(activity, PostNewsActivity::class.java))
        }

        // The header is set only when hosted by MainActivity; other hosts keep their own title.
        if(activity is MainActivity) {
            (activity as MainActivity).setHeader("Salah Samadhan")
        }
    }

    internal fun loadSalahSamadhan() {
        try {
            // If jsonObject or its "data" object is null, the !! calls throw NullPointerException,
            // which the JSONException catch below does not catch.
            val objVal = jsonObject!!.optJSONObject("data")!!.optJSONArray("kisaan_news").toString()

            var alObj: ArrayList<SalahSamadhanPojo> = ArrayList<SalahSamadhanPojo>()
            // The TypeToken carries the List element type past erasure; the empty list assigned
            // above is simply replaced.
            alObj = Gson().fromJson(objVal, object: TypeToken<List<SalahSamadhanPojo>>(){}.type)
            // Appended rather than replaced, so each call adds the parsed posts to those already
            // held.
            alSalahSamadhan.addAll(alObj)
            // The posts come whole with the expert's reply, so there is no further page to load.
            canLoad = false

            // A new adapter and layout manager are created on each call, which resets the scroll
            // position; hence the scrollToPosition below.
            val salahSamadhanAdapter = SalahSamadhanAdapter(getActivity(), alSalahSamadhan, this)
            rvSalahSamadhan.adapter = salahSamadhanAdapter
            lManager = LinearLayoutManager(activity)
            rvSalahSamadhan.layoutManager = lManager
            rvSalahSamadhan.itemAnimator = DefaultItemAnimator()

            // currentVisible is 0 on the first load, so the list starts at the top.
            rvSalahSamadhan.scrollToPosition(currentVisible)
        } catch(e: JSONException) {
            e.printStackTrace()
        }
    }

    override fun onItemClick(item: Any) {
        val bundle = Bundle()
        // The cast throws ClassCastException if the adapter passes anything other than a
        // SalahSamadhanPojo.
        val pojo = item as SalahSamadhanPojo
        bundle.putString("newsId", pojo.id)
        bundle.putString("postById", pojo.user_id)

        // The detail activity receives the post id under "newsId" and the poster's user_id under
        // "postById" as intent extras.
        val intent = Intent(activity, SalahSamadhanDetailActivity::class.java).putExtra("newsId", pojo.id).putExtra("postById", pojo.user_id)

        activity!!.startActivity(intent)
    }
}

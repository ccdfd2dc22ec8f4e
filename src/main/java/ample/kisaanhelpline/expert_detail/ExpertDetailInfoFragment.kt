/*
 * Shows an expert's profile from a JSON response passed in as the "data" string argument.
 * onCreateView inflates the layout and parses that string into jsonObject. onViewCreated then
 * builds AppBase, sets the MainActivity header and calls loadExpertDetails. That method either
 * fills the text views, photo and article list, or shows the response message in a dialog when
 * "status" is false. Tapping an article sends its news and category ids to MainActivity to open
 * the news details screen.
 */
package ample.kisaanhelpline.expert_detail

import ample.kisaanhelpline.ImageLoader.ImageLoader
import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.AppBase
import ample.kisaanhelpline.Util.MyCustomProgressDialog
import ample.kisaanhelpline.Util.OTTItemClickListener
import ample.kisaanhelpline.Util.ShowOkDialogs
import ample.kisaanhelpline.activity.MainActivity
import ample.kisaanhelpline.adapter.ArticlesAdapter
import ample.kisaanhelpline.fragment.OTTFragment
import ample.kisaanhelpline.pojo.ArticlePojo
import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import org.json.JSONException
import org.json.JSONObject

class ExpertDetailInfoFragment : Fragment(), OTTItemClickListener {
    /**
     * Response parsed from the "data" argument; stays null when the argument is absent or is not
     * valid JSON.
     */
    private var jsonObject: JSONObject? = null
    private var activity: Activity? = null
    private var base: AppBase? = null
    private var progress: MyCustomProgressDialog? = null
    private var lManager: LinearLayoutManager? = null

    private var userId: String? = null
    private var adapter: ArticlesAdapter? = null
    var desc: String = ""
    var url: String? = null
    private var alArticles : ArrayList<ArticlePojo>?=null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_expert_detail, container, false)

        if (arguments != null) {
            if (arguments!!.getString("data") != null) {
                try {
                    jsonObject= JSONObject(arguments!!.getString("data"))
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Stored before initComponents and loadExpertDetails run, since both read this field.
        activity = getActivity()
        initComponents(view)
        // Called here so that jsonObject has already been parsed in onCreateView and the
        // fragment's view is attached, which the view lookups in loadExpertDetails rely on.
        loadExpertDetails()
    }

    private fun initComponents(v: View) {
        base = AppBase(activity!!, v)

        // The header is set only when the host is MainActivity; any other host keeps its own
        // title.
        if (activity is MainActivity) {
            (activity as MainActivity).setHeader("Expert Detail")
        }
    }

    private fun initListner() {

    }

    /**
     * Branches on the response's "status": true fills the screen from its "data" object, false
     * leaves the fields untouched and shows "message" in a dialog.
     */
    internal fun loadExpertDetails() {
        if (jsonObject!!.optBoolean("status")) {
            // On success a non-empty message is still shown as a long toast; an empty one is
            // skipped.
            if (jsonObject!!.getString("message") != "") {
                Toast.makeText(activity, jsonObject!!.getString("message"), Toast.LENGTH_LONG).show()
            }

            val data = jsonObject!!.optJSONObject("data")!!

            view?.findViewById<TextView>(R.id.tvExpertDetailName)!!.text = data.optString("name")
            view?.findViewById<TextView>(R.id.tvExpertDetailAddress)!!.text = data.optString("business_address")
            view?.findViewById<TextView>(R.id.tvExpertDetailEmail)!!.text = data.optString("user_email")
            view?.findViewById<TextView>(R.id.tvExpertDetailWorkingArea)!!.text = data.optString("working_area")
            view?.findViewById<TextView>(R.id.tvExpertDetailResearch)!!.text = data.optString("research")
            // The unit is appended as text, so "5" shows as "5 Year"; a missing key gives
            // optString's empty string and shows " Year".
            view?.findViewById<TextView>(R.id.tvExpertDetailExperience)!!.text = data.optString("experience") + " Year"
            view?.findViewById<TextView>(R.id.tvExpertDetailCity)!!.text = data.optString("city")

            // Lists the "mypost" array as articles, each opening its news; an empty array hides the
            // articles title below.
            alArticles = Gson().fromJson(data.optJSONArray("mypost").toString(), object : TypeToken<List<ArticlePojo>>() {}.type)
            // The fragment passes itself as the click listener, so taps on articles reach
            // onItemClick.
            adapter = ArticlesAdapter(activity!!, alArticles, this)
            lManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
            view?.findViewById<RecyclerView>(R.id.rvExpertDetailArticles)!!.layoutManager = lManager
            view?.findViewById<RecyclerView>(R.id.rvExpertDetailArticles)!!.adapter = adapter

            // The "image" field is a file name appended to the pictures base address; an empty
            // name skips loading and leaves the ImageView as laid out.
            if (data.optString("image") != "") {
                ImageLoader.Load(activity, "https://www.farmhelpdesk.example/pictures/" + data.optString("image"), view?.findViewById<ImageView>(R.id.ivExpertInfoDetail))
            }

            // Visibility is set both ways, so the title always matches whether the current article
            // list is empty.
            if(alArticles!!.size<=0){
                view?.findViewById<TextView>(R.id.tvExpertDetailArticleTitle)!!.visibility=View.GONE
            }else{
                view?.findViewById<TextView>(R.id.tvExpertDetailArticleTitle)!!.visibility=View.VISIBLE
            }


        } else {
            ShowOkDialogs.show("Farm Helpdesk", jsonObject!!.getString("message"), activity, false)

        }
    }

    /**
     * The item is cast to ArticlePojo, the type the adapter lists; "newsId" and "catId" are the
     * keys the NEWS_DETAILS screen is opened with, and nothing happens outside MainActivity.
     */
    override fun onItemClick(item: Any) {
        val bundle = Bundle()
        bundle.putString("newsId", (item as ArticlePojo).news_id)
        bundle.putString("catId", item.news_cat_id)
        if (activity is MainActivity) {
            (activity as MainActivity).changeFragment(OTTFragment.NEWS_DETAILS, bundle)
        }
    }
}

/*
 * Shows one agro expert's profile. onCreateView reads a user id from the fragment arguments, and
 * onViewCreated binds the views and then posts that id to the expert-info endpoint. The JSON reply
 * fills the profile text fields and the avatar. It also fills an articles list and a posts list,
 * each in its own RecyclerView with this fragment as the click listener. Two header labels switch
 * between the information and posts panes by swapping visibility and text size. onItemClick sends
 * a tapped article to the news-details fragment through MainActivity and a tapped post to a
 * separate detail activity, while updatateCartCount shows the cart product count in a toolbar
 * badge.
 */
package ample.kisaanhelpline.expert_detail

import ample.kisaanhelpline.ImageLoader.ImageLoader
import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.OTTItemClickListener
import ample.kisaanhelpline.activity.MainActivity
import ample.kisaanhelpline.activity.PostNewsActivity
import ample.kisaanhelpline.adapter.ArticlesAdapter
import ample.kisaanhelpline.adapter.SalahSamadhanAdapter
import ample.kisaanhelpline.database.CartOperation
import ample.kisaanhelpline.fragment.OTTFragment
import ample.kisaanhelpline.fragment.SalahSamadhanDetailActivity
import ample.kisaanhelpline.pojo.ArticlePojo
import ample.kisaanhelpline.pojo.SalahSamadhanPojo

import android.app.Fragment
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import de.hdodenhof.circleimageview.CircleImageView

import org.json.JSONObject

class FragmentExpertDetails : Fragment(), OTTItemClickListener {
    private var wvAdd: WebView? = null
    private var fbAddPost: FloatingActionButton? = null

    private var rvSalahSamadhan: RecyclerView? = null
    private var progress: ProgressDialog? = null
    private var userID: String? = null
    private var cartOperation: CartOperation? = null

    private var llNoRecord: LinearLayout? = null
    /**
     * Each successful reply appends to this list rather than replacing it, and the same list
     * instance backs each posts adapter built from it.
     */
    private val alSalahSamadhan = ArrayList<SalahSamadhanPojo>()
    private var lManager: LinearLayoutManager? = null
    private var canLoad = true

    /**
     * Position the posts list scrolls to after its adapter is attached.
     */
    private var currentVisible: Int = 0

    private var pager: ViewPager? = null

    private var adapterArticles: ArticlesAdapter? = null
    private var alArticles: ArrayList<ArticlePojo>? = null

    /**
     * Both ArticlesAdapter and SalahSamadhanAdapter report taps here, so the runtime type of the
     * item picks the destination; any non-article item must be a SalahSamadhanPojo or the cast
     * below throws ClassCastException.
     */
    override fun onItemClick(`object`: Any) {
        val bundle = Bundle()
        // Articles open in the news details; every other item is a post.
        if (`object` is ArticlePojo) {
            bundle.putString("newsId", `object`.news_id)
            bundle.putString("catId", `object`.news_cat_id)
            (activity as MainActivity).changeFragment(OTTFragment.NEWS_DETAILS, bundle)
            return
        }
        val item = `object` as SalahSamadhanPojo
        bundle.putString("newsId", item.id)
        bundle.putString("postById", item.user_id)

        // Post details open as a new activity, so the post id and its author id travel as intent
        // extras.
        activity!!.startActivity(
            Intent(activity, SalahSamadhanDetailActivity::class.java)
                .putExtra("newsId", item.id)
                .putExtra("postById", item.user_id)
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_expert_detail_tab, container, false)

        // setCancelable(false) keeps the back key from dismissing the dialog; it is handed to
        // CustomHttpClient with the info request.
        progress = ProgressDialog(activity!!)
        progress!!.setMessage("Please Wait")
        progress!!.setCancelable(false)
        cartOperation = CartOperation(activity!!)

        val b = arguments
        if (b != null)
            // If there is no "userId" argument, userID stays null and getAgroExpertDetails throws
            // on its !! before any request is made.
            userID = b.getString("userId")

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
        // Views are bound first so that the request callback can find the list and populate it.
        initListener(view)
        getAgroExpertDetails()
    }

    private fun initListener(view: View) {

        rvSalahSamadhan = view.findViewById(R.id.rv_salah_samadhan_list) as RecyclerView
        llNoRecord = view.findViewById(R.id.ll_no_record) as LinearLayout
        fbAddPost = view.findViewById(R.id.fbSalahSamadhanAddPost) as FloatingActionButton
        wvAdd = view.findViewById(R.id.wv_salah_samadhan_detail_add) as WebView
        // The web view starts hidden, and nothing in this fragment makes it visible or loads
        // content into it.
        wvAdd!!.setVisibility(View.GONE)

        fbAddPost!!.setOnClickListener {
            startActivity(Intent(activity, PostNewsActivity::class.java))
        }

        // Tab switching works on the fragment's current root view
        this.view!!.findViewById<TextView>(R.id.tvExpertDetailInformation).setOnClickListener {

            // Information tab selected: its pane and indicator are shown, the posts ones are
            // hidden, and the selected label grows to 20sp while the other drops to 16sp.
            this.view!!.findViewById<View>(R.id.layoutExpertDetailInfo).visibility = View.VISIBLE
            this.view!!.findViewById<View>(R.id.layoutExpertDetailPost).visibility = View.GONE
            this.view!!.findViewById<View>(R.id.viewExpertDetailInfo).visibility = View.VISIBLE
            this.view!!.findViewById<View>(R.id.viewExpertDetailPost).visibility = View.GONE
            this.view!!.findViewById<TextView>(R.id.tvExpertDetailInformation).setTextSize(20f)
            this.view!!.findViewById<TextView>(R.id.tvExpertDetailPosts).setTextSize(16f)

        }

        this.view!!.findViewById<TextView>(R.id.tvExpertDetailPosts).setOnClickListener {

            // The mirror case: the posts pane and indicator are shown, and the Posts label takes
            // the larger 20sp size.
            this.view!!.findViewById<View>(R.id.layoutExpertDetailInfo).visibility = View.GONE
            this.view!!.findViewById<View>(R.id.layoutExpertDetailPost).visibility = View.VISIBLE
            this.view!!.findViewById<View>(R.id.viewExpertDetailInfo).visibility = View.GONE
            this.view!!.findViewById<View>(R.id.viewExpertDetailPost).visibility = View.VISIBLE
            this.view!!.findViewById<TextView>(R.id.tvExpertDetailPosts).setTextSize(20f)
            this.view!!.findViewById<TextView>(R.id.tvExpertDetailInformation).setTextSize(16f)

        }
    }


    internal fun getAgroExpertDetails() {

        val map = HashMap<String, String>()
        // The expert's id is the only parameter of this POST request.
        map["user_id"] = userID!!


        CustomHttpClient(activity!!).executeHttp("https://www.kisaanhelpline.com/app_controller/get_agroExpert_info",
            map, progress,
            { result ->
                try {

                    // A missing "data" object or any parse error throws inside this try and is
                    // only logged, so views set before the failure keep their new values.
                    val mRes = JSONObject(result)
                    val jsonObject = mRes.optJSONObject("data")

                    view?.findViewById<TextView>(R.id.tvExpertDetailExpertName)!!.setText(jsonObject.optString("name"))
                    view?.findViewById<TextView>(R.id.tvExpertDetailAddress)!!.setText(jsonObject.optString("business_address"))
                    view?.findViewById<TextView>(R.id.tvExpertDetailEmail)!!.setText(jsonObject.optString("user_email"))
                    view?.findViewById<TextView>(R.id.tvExpertDetailWorkingArea)!!.setText(jsonObject.optString("working_area"))
                    view?.findViewById<TextView>(R.id.tvExpertDetailResearch)!!.setText(jsonObject.optString("research"))
                    // A unit suffix is appended, so an experience of 5 reads "5 Year".
                    view?.findViewById<TextView>(R.id.tvExpertDetailExperience)!!.setText(jsonObject.optString("experience") + " Year")
                    view?.findViewById<TextView>(R.id.tvExpertDetailCity)!!.setText(jsonObject.optString("city"))


                    // Gson maps the "mypost" array to ArticlePojo items, and the cast holds
                    // because Gson builds a List type as an ArrayList.
                    alArticles = Gson().fromJson<Any>(jsonObject.optJSONArray("mypost").toString(), object : TypeToken<List<ArticlePojo>>() {

                    }.type) as ArrayList<ArticlePojo>
                    // Passing this fragment as the listener routes article taps to onItemClick.
                    adapterArticles = ArticlesAdapter(activity!!, alArticles, this)
                    view?.findViewById<RecyclerView>(R.id.rvExpertDetailArticles)!!.adapter = adapterArticles
                    lManager = LinearLayoutManager(activity!!, LinearLayoutManager.VERTICAL, false)
                    view?.findViewById<RecyclerView>(R.id.rvExpertDetailArticles)!!.layoutManager = lManager


                    // An empty image name falls back to the bundled user icon; otherwise the name
                    // is appended to the picture base URL and loaded into the same
                    // CircleImageView.
                    if (jsonObject.optString("image") == "") {
                        view!!.findViewById<CircleImageView>(R.id.ivExpertDetailMain).setImageResource(R.mipmap.user)
                    } else {
                        ImageLoader.Load(activity!!, "https://www.kisaanhelpline.com/kisaanpicture/" + jsonObject.optString("image"), view?.findViewById(R.id.ivExpertDetailMain))
                    }

                    // The articles heading is hidden when no articles came back, for example when
                    // the reply has "mypost": [].
                    if (alArticles!!.size <= 0) {
                        view?.findViewById<TextView>(R.id.tvExpertDetailArticleTitle)!!.visibility = View.GONE
                    } else {
                        view?.findViewById<TextView>(R.id.tvExpertDetailArticleTitle)!!.visibility = View.VISIBLE
                    }
                    // Posts are first parsed into a temporary list, so the number of newly
                    // received items can be checked apart from the accumulated total.
                    val temp: ArrayList<SalahSamadhanPojo> = ArrayList()

                    temp.addAll(
                        Gson().fromJson(
                            jsonObject.optJSONArray("kisaan_news").toString(),
                            object : TypeToken<List<SalahSamadhanPojo>>() {

                            }.type
                        ) as ArrayList<SalahSamadhanPojo>
                    )

                    alSalahSamadhan.addAll(temp)
                    if (temp.size > 0)
                        canLoad = true

                    // A new adapter and layout manager are attached on each reply, then the list
                    // scrolls to currentVisible.
                    val adapter = SalahSamadhanAdapter(activity, alSalahSamadhan, this)
                    rvSalahSamadhan!!.adapter = adapter
                    lManager = LinearLayoutManager(activity)
                    rvSalahSamadhan!!.layoutManager = lManager
                    rvSalahSamadhan!!.itemAnimator = DefaultItemAnimator()
                    rvSalahSamadhan!!.scrollToPosition(currentVisible)

                } catch (e: Exception) {
                    e.printStackTrace()

                }

            },
            object : CustomHttpClient.OnFailure() {
                // Failures are ignored
                override fun onFailure(result: String) {

                }
            }, CustomHttpClient.Method.POST
        )


    }

    fun updatateCartCount() {

        // Zero hides the toolbar badge; any other count makes it visible and shows the number as
        // text, for example 3 shows "3". The badge is looked up in this fragment's view, so this
        // must only be called while that view exists.
        val count = cartOperation!!.getProductCount()
        if (count == 0) {
            view!!.findViewById<TextView>(R.id.tv_toolbar_cart_count).visibility = View.GONE
        } else {
            view!!.findViewById<TextView>(R.id.tv_toolbar_cart_count).visibility = View.VISIBLE
            view!!.findViewById<TextView>(R.id.tv_toolbar_cart_count).setText("" + count)
        }
    }

}

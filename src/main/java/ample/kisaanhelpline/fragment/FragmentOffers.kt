/*
 * Loads business offers from the server and shows them in an auto-cycling image slider, with a
 * swipe hint shown only on the first visit. onCreateView builds the slider, its adapter and a
 * non-cancelable progress dialog, and onViewCreated then calls loadOffer, which relies on both
 * already existing. loadOffer posts a request with no parameters, and on success decides from a
 * saved flag whether to play the hint. It then parses the response's "data" array and hands the
 * growing alOffer list to the slider adapter.
 */
package ample.kisaanhelpline.fragment

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.MyCustomProgressDialog
import ample.kisaanhelpline.Util.SPUser
import ample.kisaanhelpline.adapter.OfferViewPagerAdapter
import ample.kisaanhelpline.adapter.SliderOfferAdapterExample
import ample.kisaanhelpline.adapter.SwipeCardAdapter
import ample.kisaanhelpline.pojo.OffersBean

import android.app.Fragment
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType
import com.smarteist.autoimageslider.SliderAnimations
import com.smarteist.autoimageslider.SliderView
import com.wenchao.cardstack.CardStack

import me.relex.circleindicator.CircleIndicator

import org.json.JSONException
import org.json.JSONObject

class FragmentOffers : Fragment() {
    lateinit var sliderView: SliderView
    /**
     * Created in onCreateView and passed to each request made by loadOffer.
     */
    private var progress: MyCustomProgressDialog? = null
    /**
     * Holds every offer received so far; it is reset only in onCreateView, and each successful
     * load appends to it.
     */
    private var alOffer: ArrayList<OffersBean>? = null
    internal lateinit var cardstack: CardStack
    internal lateinit var swipe_card_adapter: SwipeCardAdapter
    internal lateinit var offerViewadapter: OfferViewPagerAdapter
    private var sliderOfferAdapterExample: SliderOfferAdapterExample? = null
    private var currentPage = 0
    /**
     * Holds only the batch parsed from the latest response, before it is appended to alOffer.
     */
    var tempArray: ArrayList<OffersBean>? = null
    var mPager: ViewPager? = null
    var indicator: CircleIndicator? = null

    override fun onCreateView(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.fragment_offers, container, false)

        alOffer = ArrayList()
        sliderOfferAdapterExample = SliderOfferAdapterExample(activity)
        sliderView = view.findViewById(R.id.sliderView)!!
        sliderView.setSliderAdapter(sliderOfferAdapterExample!!)
        sliderView.setIndicatorAnimation(IndicatorAnimationType.THIN_WORM) // set indicator animation
        sliderView.setSliderTransformAnimation(SliderAnimations.ZOOMOUTTRANSFORMATION)
        sliderView.setAutoCycleDirection(SliderView.LAYOUT_DIRECTION_LTR)
        sliderView.setIndicatorSelectedColor(Color.WHITE)
        sliderView.setIndicatorUnselectedColor(Color.GRAY)
        // Shows each slide for 6 seconds before the slider cycles to the next one.
        sliderView.setScrollTimeInSec(6) // set scroll delay in seconds
        sliderView.setAutoCycle(true)
        sliderView.startAutoCycle()
        progress = MyCustomProgressDialog(activity)
        progress!!.setCancelable(false)
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadOffer()
    }

    internal fun loadOffer() {
        val params = HashMap<String, String>()
        val custom = CustomHttpClient(activity)
        custom.executeHttp("https://www.kisaanhelpline.com/app_controller/get_business_offer_app",
                params, progress, { result ->
                try {
                    // The response can arrive after the fragment is detached or its view
                    // destroyed; returning here skips all parsing and hint handling in that case.
                    if (activity == null || view == null) return@executeHttp
                    val jsonObject = JSONObject(result)
                    // the swipe hint is shown only until it has been seen once
                    val isDisplayed = SPUser.getString(activity!!, "0").equals("1")

                    // On the first visit the flag is not "1", so the hint GIF plays and the timer
                    // hides it; on later visits both hint views are hidden immediately.
                    if (!isDisplayed) {
                        Glide.with(activity).load(R.drawable.swipe_demo).into(GlideDrawableImageViewTarget(view?.findViewById<ImageView>(R.id.ivGifOffer)))
                        // Runs 3000 ms with a tick every 1000 ms; ticks do nothing, so only
                        // onFinish matters.
                        object : CountDownTimer(3000, 1000) {
                            override fun onTick(l: Long) {

                            }

                            override fun onFinish() {
                                // If the view is gone when the 3 seconds end, the !! throws and is
                                // caught here, and the flag is not saved, so the hint shows again
                                // next time.
                                try {
                                    view?.findViewById<ImageView>(R.id.ivGifOffer)!!.visibility = View.GONE
                                    view?.findViewById<TextView>(R.id.tvOfferSwipe)!!.visibility = View.GONE
                                    SPUser.setString(activity!!, "0", "1")

                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                        }.start()
                    } else {
                        view?.findViewById<ImageView>(R.id.ivGifOffer)!!.visibility = View.GONE
                        view?.findViewById<TextView>(R.id.tvOfferSwipe)!!.visibility = View.GONE
                    }
                    tempArray = ArrayList()
                    val strListType = object : TypeToken<List<OffersBean>>() {

                    }.type
                    // optJSONArray yields null when "data" is missing or not an array, and "[]"
                    // then parses to an empty list, so the slider keeps its current items.
                    tempArray = Gson().fromJson(jsonObject.optJSONArray("data")?.toString() ?: "[]", strListType) as ArrayList<OffersBean>?
                    alOffer!!.addAll(tempArray!!)
                    sliderOfferAdapterExample!!.renewItems(alOffer)

                } catch (e: JSONException) {
                    e.printStackTrace()
                }

        }, object : CustomHttpClient.OnFailure() {
            override fun onFailure(result: String) {

            }
        }, CustomHttpClient.Method.POST)
    }

    fun repeatOfferBanner() {
    }

}

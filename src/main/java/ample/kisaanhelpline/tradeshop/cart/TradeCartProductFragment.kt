/*
 * Shows the trade-shop cart screen. When the view is created it fetches the user's wallet balance.
 * Only from that response's handler does it post the locally stored cart entries to the server and
 * fill a RecyclerView with the returned products plus one blank footer entry. The usable wallet
 * share is passed to the adapter, so the cart request must wait for the wallet request to finish.
 * The screen starts empty and switches to the list only when products arrive. Proceed serialises
 * each product with its GST and subtotal for the address step, and Continue returns to categories.
 */
package ample.kisaanhelpline.tradeshop.cart

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.AppBase
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.MyCustomProgressDialog
import ample.kisaanhelpline.Util.OTTItemClickListener
import ample.kisaanhelpline.Util.SPUser
import ample.kisaanhelpline.Util.Urls
import ample.kisaanhelpline.activity.MainActivity
import ample.kisaanhelpline.database.CartOperation
import ample.kisaanhelpline.fragment.OTTFragment
import ample.kisaanhelpline.tradeshop.category.TradeCategoryPojo
import ample.kisaanhelpline.tradeshop.product.ProductPojo

import android.app.AlertDialog
import android.app.Fragment
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class TradeCartProductFragment : Fragment(), OTTItemClickListener {
    private var activity: MainActivity? = null
    private var base: AppBase? = null
    private var progress: ProgressDialog? = null
    private var rvProduct: RecyclerView? = null
    private var lManager: LinearLayoutManager? = null
    /**
     * Holds only the real cart items parsed from the server; the adapter gets a copy with the
     * footer appended, so this list never contains the blank entry.
     */
    private var alProducts: ArrayList<ProductPojo>? = null
    private var alProductIds: ArrayList<String>? = null
    private var adapter: TradeCaartProductAdapter? = null
    private var tvSubTotal: TextView? = null
    private var btnProceed: Button? = null
    private var btnContinue: Button? = null
    private var llNoRecord: LinearLayout? = null
    private var tvNoRecord: TextView? = null
    private var total: String? = null
    private var category: TradeCategoryPojo? = null
    private var qty: String? = null
    /**
     * Read from the local cart store when the view is built; it serves both as the request body
     * for the cart call and as the emptiness check that skips that call.
     */
    private var productArray: JSONArray? = null
    /**
     * Usable wallet share, not the raw balance; null until the wallet response arrives, and
     * force-unwrapped when the adapter is created.
     */
    private var walletAmount: Double? = null
    override fun onCreateView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View? = inflater!!.inflate(R.layout.fragment_trade_cart_product, container, false)
        // The cast throws if the fragment is hosted by any other activity; every later call relies
        // on this being a MainActivity.
        activity = getActivity() as MainActivity
        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initComponents(view!!)
        initListener()
        // initComponents already reaches loadWalletAmount through onRefresh, so this call issues a
        // second wallet request and, in turn, a second cart request whose adapter replaces the
        // first one.
        loadWalletAmount()
    }

    private fun initListener() {
        btnProceed!!.setOnClickListener {
            if (activity != null) {
                try {
                    val jArr = JSONArray()
                    var j = JSONObject()
                    for (i in alProducts!!.indices) {
                        val productJson = JSONObject()
                        productJson.put("id", alProducts!![i].id)
                        productJson.put("gst_tax", alProducts!![i].gstTax)
                        productJson.put("quantity", alProducts!![i].qty)
                        productJson.put(
                            "price_after_discount",
                            alProducts!![i].priceAfterDiscount
                        )
                        productJson.put("product_id", alProducts!![i].productId)
                        productJson.put("variety_id", alProducts!![i].varietyId)
                        productJson.put("product_name", alProducts!![i].productName)
                        productJson.put(
                            "packaging_type",
                            alProducts!![i].variety + alProducts!![i].unit
                        )
                        productJson.put("image", alProducts!![i].image)
                        productJson.put("commission", alProducts!![i].commission)
                        productJson.put("shipping_charge", alProducts!![i].shipping_charge)
                        // GST per line is quantity × discounted price × rate / 100; for example,
                        // qty 2, price 150 and gst_tax 5 give 300 × 5 / 100 = 15.
                        val gstTotalAmount = alProducts!![i].qty * alProducts!![i].priceAfterDiscount.toDouble() * alProducts!![i].gstTax.toDouble() /  100
                        productJson.put("gst_amount", gstTotalAmount)
                        // Subtotal adds the GST to the pre-tax amount; continuing the example, 300
                        // + 15 = 315.
                        val totalAmount = alProducts!![i].qty * alProducts!![i].priceAfterDiscount.toDouble() +  gstTotalAmount
                        productJson.put("subtotal", totalAmount)
                        jArr.put(productJson)
                        j = productJson
                        println(j.toString())
                    }
                    val bundle = Bundle()
                    bundle.putString("jsonObject", jArr.toString())
                    // The total sent on comes from the adapter's shared totalPrice, not from the
                    // subtotals computed above.
                    bundle.putString("totalPrice", TradeCaartProductAdapter.totalPrice.toString())
                    activity!!.changeFragment(OTTFragment.TRADE_CART_PRODUCT_ADDRESS, bundle)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        btnContinue!!.setOnClickListener {
            if (activity != null) {
                // A null bundle is passed, so the category screen opens with no arguments.
                activity!!.changeFragment(OTTFragment.TRADE_CATEGORY, null)
            }
        }
    }

    private fun initComponents(view: View) {
        if (activity != null) {
            activity!!.setHeader("My Cart")
        }
        // Read before the views are set up so that getCartProduct, which runs later from the
        // wallet callback, sees the stored cart contents.
        productArray = CartOperation(activity).getProducts()
        base = AppBase(activity!!, view)
        progress = ProgressDialog(activity)
        progress!!.setCancelable(false)
        progress!!.setMessage("Loading ...!!")
        rvProduct = view.findViewById<View>(R.id.rv_trade_cart_product_list) as RecyclerView
        btnProceed = base!!.getButton(R.id.btn_trade_product_detail_cart)
        btnContinue = base!!.getButton(R.id.btn_trade_product_detail_continue)
        llNoRecord = view.findViewById<View>(R.id.ll_trade_product_no_record) as LinearLayout
        tvNoRecord = base!!.getTextView(R.id.tv_trade_product_no_record)
        tvNoRecord!!.setText("No items added in your cart!")
        onRefresh()
        // Starts in the empty state; getCartProduct reveals the list and buttons only when
        // products come back, so an empty cart or a failed load leaves this state in place.
        noRecord()
    }

    fun onRefresh() {
        // Refreshes the cart badge in the activity and then reloads the wallet, which in turn
        // reloads the cart list.
        activity!!.updatateCartCount()
        loadWalletAmount()
    }

    fun noRecord() {
        btnContinue!!.visibility = View.GONE
        btnProceed!!.visibility = View.GONE
        llNoRecord!!.visibility = View.VISIBLE
        rvProduct!!.setVisibility(View.GONE)
    }

    /**
     * Called by the adapter's footer only when its list holds no entries: the list is cleared and
     * the screen switches to its empty state.
     */
    internal var change =
        TradeCaartProductAdapter.QuaantityChange {
            // Because the list has just been replaced with a new one, the size check below is
            // always true; the cleared list also means a later Proceed would serialise no
            // products.
            alProducts = ArrayList()
            if (alProducts!!.size == 0) {
                btnContinue!!.visibility = View.GONE
                btnProceed!!.visibility = View.GONE
                llNoRecord!!.visibility = View.VISIBLE
                rvProduct!!.visibility = View.GONE
            }
        }

    override fun onItemClick(item: Any) {}

    /**
     * Asks for the details of the products in the local cart and lists them; the adapter's list
     * carries one more entry, which stands in for the totals footer. An empty cart keeps the empty
     * state.
     */
    internal fun getCartProduct() {
        if (productArray!!.length() == 0) {
            return
        }
        val param = HashMap<String, String>()
        param["products"] = productArray.toString()
        CustomHttpClient(activity).executeHttp(Urls.GET_SHOP_CART_PRODUCT, param, progress as AlertDialog, { result ->
            try {
                val jsonObject = JSONObject(result)
                // A missing product_list is parsed as an empty array, which leaves the screen in
                // its empty state instead of throwing.
                alProducts = Gson().fromJson(jsonObject.optJSONArray("product_list")?.toString() ?: "[]", object : TypeToken<ArrayList<ProductPojo>>() {}.type)
                if (alProducts!!.size > 0) {
                    val alItems = ArrayList<ProductPojo>(alProducts!!)
                    // The appended blank ProductPojo is the footer entry; for example, 3 cart
                    // products give the adapter 4 entries, the last one empty.
                    alItems.add(ProductPojo())
                    // walletAmount is already set here, because getCartProduct is only reached
                    // from the wallet response handler after the share has been assigned.
                    adapter = TradeCaartProductAdapter(activity, this, this, alItems, change, walletAmount!!)
                    rvProduct!!.layoutManager = LinearLayoutManager(activity)
                    rvProduct!!.adapter = adapter
                    rvProduct!!.visibility = View.VISIBLE
                    llNoRecord!!.visibility = View.GONE
                    btnProceed!!.visibility = View.VISIBLE
                    btnContinue!!.visibility = View.VISIBLE
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }, null, CustomHttpClient.Method.POST)
    }

    private fun loadWalletAmount() {
        val param = HashMap<String, String>()
        param["user_id"] = SPUser.getString(activity, "user_id") + ""

        CustomHttpClient(activity).executeHttp(
            "https://www.agroshop.example/app_controller/my_current_point",
            param,
            MyCustomProgressDialog(activity
            ) as AlertDialog,
            { result ->
                try {
                    val balnceObj = JSONObject(result)
                    // A missing or non-numeric balance becomes 0.0 instead of raising an error.
                    walletAmount = balnceObj.optString("balance").toDoubleOrNull() ?: 0.0

                    // Usable wallet share: 20% for subscribers, 10% otherwise
                    if (walletAmount!! > 0.0) {
                        if (SPUser.getString(activity, "is_subscriber") == "1") {
                            // For example, a balance of 500 with is_subscriber equal to "1" yields
                            // 100.
                            walletAmount = (walletAmount!! * 20) / 100
                        } else {
                            // Any other is_subscriber value, including a missing one, gets the
                            // smaller share; a balance of 500 yields 50.
                            walletAmount = (walletAmount!! * 10) / 100
                        }
                    } else {
                        // Zero or negative balances become 0.0, so the adapter never receives a
                        // negative wallet share.
                        walletAmount = 0.0
                    }

                    // The cart request starts only here, after walletAmount is set; a JSON parse
                    // failure above skips it, and the screen stays in its empty state.
                    getCartProduct()
                } catch (e: JSONException) {
                    e.printStackTrace()

                }
            }, null,
            CustomHttpClient.Method.POST
        )
    }

}

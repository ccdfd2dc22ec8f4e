/*
 * Shows one product's details, loaded from a server using the product id passed in the launching
 * intent. onCreate sets up the progress dialog and cart store, then getLocalProductDetails posts
 * the id. When the response arrives, it fills a tab pager, the text fields, a price that includes
 * GST, and a packaging picker. The chosen packaging's variety id is kept as the tag of the
 * packaging field, and the add-to-cart button pairs it with the product id as the cart key. The
 * two order buttons post an order request, then either show a thank-you dialog or open a WhatsApp
 * chat.
 */
package ample.kisaanhelpline.product_detail

import ample.kisaanhelpline.ImageLoader.ImageLoader
import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.SPUser
import ample.kisaanhelpline.activity.MainActivity
import ample.kisaanhelpline.activity.PinchActivity
import ample.kisaanhelpline.adapter.TradeProductPackagingAdapter
import ample.kisaanhelpline.database.CartOperation
import ample.kisaanhelpline.pojo.TradeProductPackagingPojo

import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.FragmentActivity
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import java.util.ArrayList
import java.util.HashMap

import kotlinx.android.synthetic.main.fragment_product_details_tab.*

import org.json.JSONObject

/**
 * An activity despite its name; it extends FragmentActivity so the pager adapter can use
 * supportFragmentManager.
 */
class FragmentProductDetails : FragmentActivity() {
    private lateinit var pager: ViewPager
    private lateinit var progress: ProgressDialog
    /**
     * Replaced by the parsed "variety" array once the detail response arrives; the packaging
     * picker reads it by position.
     */
    private var alPackaging: ArrayList<TradeProductPackagingPojo> = ArrayList<TradeProductPackagingPojo>()
    /**
     * Comes from the "product_id" extra; both requests use it with !!, so a launch without that
     * extra throws.
     */
    private var productID: String? = null
    private var tvCartCount: TextView? = null
    private lateinit var cartOperation: CartOperation

    /**
     * The progress dialog and cartOperation are created before getLocalProductDetails runs,
     * because the request shows the dialog and its callback reads the cart count.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.fragment_product_details_tab)
        progress = ProgressDialog(this)
        progress.setMessage("Please Wait")
        progress.setCancelable(false)
        cartOperation = CartOperation(this)
        val intent = intent
        if (intent != null) {
            productID = intent.getStringExtra("product_id")
        }
        initComponent()
        getLocalProductDetails()
        getTabs()
        initListener()
    }

    private fun getTabs() {


    }

    private fun initComponent() {


    }

    private fun initListener() {
        // The cart key is the product id plus the tag of the packaging field, which holds the
        // selected variety id as a Long.
        btnProductDetailAddToCart!!.setOnClickListener {
            if (cartOperation!!.isExist(productID, etProductDetailPackaging!!.tag.toString())) {
                Toast.makeText(this, "This item is already added to cart", Toast.LENGTH_SHORT).show()
            } else {
                addToCart()
                // Called after a successful add so the toolbar badge reflects the new count.
                updatateCartCount()
            }
        }
        iv_toolbar_back.setOnClickListener {
            finish()
        }
        iv_toolbar_cart.setOnClickListener {
            // The "toCart" extra asks MainActivity to open the cart.
            val intent = Intent(this, MainActivity::class.java).putExtra("toCart", true)
            startActivity(intent)

        }
        tvProductDetailRequestForOrder.setOnClickListener {
            requestForOrder("Direct")
        }
        tvProductDetailContactForOrder.setOnClickListener {
            requestForOrder("Whatsup")
        }
    }

    /**
     * type selects the follow-up: "Direct" shows the thank-you dialog, and any other value opens a
     * WhatsApp chat. The request sends user_id, product_id and request_type by POST.
     */
    fun requestForOrder(type: String) {
        val map = HashMap<String, String>()
        map["user_id"] = SPUser.getString(this,"user_id")
        map["product_id"] = productID!!
        map["request_type"] = type
        val client = CustomHttpClient(this)
        client.executeHttp("https://www.agrimart.example/app_controller/generate_order_request", map, progress as AlertDialog?, { response ->
            try {
                val responseJson = JSONObject(response)
                if (type == "Direct") {
                    showDialog()
                }else{
                    // The phone number is the response's "whatsapp" field appended after a fixed
                    // prefix; if the field is missing, optString yields an empty string and only
                    // the prefix remains.
                    val url = ("https://api.whatsapp.com/send?phone=91"+responseJson.optString("whatsapp"))
                    val intent = Intent(Intent.ACTION_VIEW);
                    intent.data = Uri.parse(url);
                    // ACTION_VIEW hands the URL to whichever app handles it.
                    startActivity(intent);
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }, object : CustomHttpClient.OnFailure() {

            override fun onFailure(result: String) {

            }
        }, CustomHttpClient.Method.POST)

    }

    /**
     * Everything below runs in the success callback, so the views stay blank until the response
     * arrives. An exception at any step is caught at the end, and the fields after that point stay
     * unset.
     */
    internal fun getLocalProductDetails() {
        val map = HashMap<String, String>()
        map["product_id"] = productID!!
        val client = CustomHttpClient(this)
        client.executeHttp("https://www.agrimart.example/shopapp/shop_product_detail", map, progress as AlertDialog?, { response ->
            try {
                val responseJson = JSONObject(response)
                pager = findViewById<View>(R.id.pager) as ViewPager
                // The adapter receives the whole response, so every tab reads its data from the
                // same JSON.
                var adapter = ProductDetailTabsPagerAdapter(supportFragmentManager, responseJson)
                pager.setAdapter(adapter)
                var tabs = findViewById<TabLayout>(R.id.tabs)
                tabs!!.setupWithViewPager(pager)
                // Keeps up to four pages on each side of the current one alive instead of
                // recreating them.
                pager.setOffscreenPageLimit(4);
                val productList = responseJson.optJSONArray("product_list")
                // Only the first entry of product_list is shown; an empty or missing list throws
                // and the catch skips the rest.
                val productDetails = productList.getJSONObject(0)

                // optString returns an empty string for a missing key, so absent fields fall into
                // the "N / A" branch.
                if (productDetails.optString("brand_name") == null || productDetails.optString("brand_name").isNullOrEmpty()) {
                    tvProductDetailProductBrand.text = "N / A"
                } else {
                    tvProductDetailProductBrand.text = productDetails.optString("brand_name")
                }

                tvProductDetailProductName.text = productDetails.optString("product_name")

                if (productDetails.optString("brand_name") == null || productDetails.optString("brand_name").isNullOrEmpty()) {
                    tvProductDetailProductBrandName.text = ""
                } else {
                    tvProductDetailProductBrandName.text = ("(" + productDetails.optString("brand_name") + ")")

                }
                if (productDetails.optString("tech_name") == null || productDetails.optString("tech_name").isNullOrEmpty()) {
                    tvProductDetailProductTechName.text = "N / A"
                } else {
                    tvProductDetailProductTechName.text = productDetails.optString("tech_name")
                }
                if (productDetails.optString("cat_name") == null || productDetails.optString("cat_name").isNullOrEmpty()) {
                    tvProductDetailProductCategory.text = "N / A"
                } else {
                    tvProductDetailProductCategory.text = productDetails.optString("cat_name")
                }

                if (productDetails.optString("product_desc") == null || productDetails.optString("product_desc").isNullOrEmpty()) {
                    tvProductDetailProductDesc.text = "N / A"
                } else {
                    tvProductDetailProductDesc.text = productDetails.optString("product_desc")
                }
                var GST = 0.0
                // A missing, empty or "0" gst_tax gives 0% tax. Any other value must parse as a
                // Double, or the callback aborts here.
                if (productDetails.optString("gst_tax") == null || productDetails.optString("gst_tax").isNullOrEmpty() ||
                        productDetails.optString("gst_tax") == 0.toString()
                ) {
                    GST = 0.0
                } else {
                    GST = productDetails.optString("gst_tax").toDouble()
                }
                // A charge of "0" or an empty charge shows shipping_info instead. For example,
                // "50" displays "Shipping Charges : ₹50 Extra".
                if (productDetails.optString("shipping_charge") == 0.toString()) {
                    tvProductDetailsShipping.text = productDetails.optString("shipping_info")
                } else {
                    if (productDetails.optString("shipping_charge") == null || productDetails.optString("shipping_charge").isNullOrEmpty()) {
                        tvProductDetailsShipping.text = productDetails.optString("shipping_info")
                    } else {
                        tvProductDetailsShipping.text = "Shipping Charges : ₹" + productDetails.optString("shipping_charge") + " Extra"

                    }
                }
                val gson = Gson()
                val listType = object : TypeToken<List<TradeProductPackagingPojo>>() {

                }.type
               // Gson builds an ArrayList for a List type, which is why the cast succeeds. Index 0
               // below needs at least one variety.
               alPackaging = gson.fromJson<List<TradeProductPackagingPojo>>(productDetails.optJSONArray("variety").toString(), listType) as ArrayList<TradeProductPackagingPojo>
                // The first variety is preselected, so its id becomes the cart key until the user
                // picks another.
                etProductDetailPackaging!!.tag = alPackaging[0].variety_id.toLong()
                var price: Double
                if (alPackaging[0].product_price != null && !alPackaging[0].product_price.isNullOrEmpty()) {
                    price = alPackaging[0].product_price.toDouble()
                } else {
                    price = 0.0
                }
                val tax = GST
                // The MRP shows product_price truncated to an Int, or ₹0 when it is empty.
                tvProductDetailMRP.text = "₹${price.toInt()}"
                var totalPrice: Int
                // GST is added on top of the discounted price, and the sum is truncated. For
                // example, 200 at 18% gives 200 + 36 = ₹236.
                totalPrice = (alPackaging[0].price_after_discount.toDouble() + ((alPackaging[0].price_after_discount.toDouble() * tax) / 100)).toInt()

                if (alPackaging[0].price_after_discount != null) {
                    tvProductDetailMRP.paintFlags = tvProductDetailMRP.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                    tvProductDetailPrice.text = "₹$totalPrice"
                }
                // The label joins variety and unit with no space, for example "500" and "ml" give
                // "500ml".
                etProductDetailPackaging!!.setText("${alPackaging[0].variety}${alPackaging[0].unit}")
                tvProductDetailProductFeature.text = productDetails.optString("product_feature")
                if (productDetails.optString("thumb_image") == null || productDetails.optString("thumb_image").isNullOrEmpty()) {
                    ivProductDetailProduct!!.setImageResource(R.mipmap.no_image)
                } else {
                    ImageLoader.Load(this@FragmentProductDetails, "https://business.agrimart.example/${productDetails.optString("thumb_image")}", ivProductDetailProduct)
                }
                // The listener is attached only after the variety list exists, so the picker never
                // opens on an empty list from a failed load.
                etProductDetailPackaging.setOnClickListener {
                    val builder = AlertDialog.Builder(it.context,R.style.AlertDialogStyle)
                    builder.setTitle("Select Packaging")
                    // A checked item of -1 means no row is preselected in the dialog.
                    builder.setSingleChoiceItems(TradeProductPackagingAdapter(this@FragmentProductDetails, this@FragmentProductDetails, alPackaging), -1, ({ dialog, position ->
                        etProductDetailPackaging!!.setText("${alPackaging[position].variety}${alPackaging[position].unit}")
                        etProductDetailPackaging!!.tag = alPackaging[position].variety_id.toLong()
                        // Here the discounted price is cut to an Int before tax. For example, 100
                        // at 18% gives 18, shown as ₹118.
                        var tax = (alPackaging[position].price_after_discount.toInt()) * GST / 100
                        // The tax and the price are each truncated and then added.
                        tvProductDetailPrice.text = "₹${tax.toInt() + alPackaging[position].price_after_discount.toInt()}"
                        // Unlike the initial display, the MRP is shown as the raw product_price
                        // string.
                        tvProductDetailMRP.text = "₹${alPackaging[position].product_price}"
                        tvProductDetailMRP.paintFlags = tvProductDetailMRP.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                        dialog.dismiss()

                    }))
                    builder.show()
                }

                // This sets only the text; showing or hiding the badge is left to
                // updatateCartCount.
                tv_toolbar_cart_count.text = cartOperation.productCount.toString()

                ivProductDetailZoom!!.setOnClickListener {
                    // PinchActivity receives the full image URL under the "url" extra.
                    startActivity(Intent(this@FragmentProductDetails,PinchActivity::class.java).putExtra("url", "https://business.agrimart.example/${productDetails.optString("thumb_image")}"))
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

        }, object : CustomHttpClient.OnFailure() {

            override fun onFailure(result: String) {

            }
        }, CustomHttpClient.Method.POST)
    }

    private fun addToCart() {
        // The third argument is passed as an empty string.
        cartOperation.addCart(productID, etProductDetailPackaging!!.tag.toString(), "")
        Toast.makeText(this, "Added to Cart", Toast.LENGTH_LONG).show()
    }

    /**
     * A count of zero hides the toolbar badge; any other count shows it with the number.
     */
    fun updatateCartCount() {
        val count = cartOperation!!.productCount
        if (count == 0)
            run {
                tv_toolbar_cart_count.visibility = View.GONE
            }
        else
            run {
                tv_toolbar_cart_count.visibility = View.VISIBLE
                tv_toolbar_cart_count.text = "$count"
            }
    }

    /**
     * The dialog cannot be cancelled, so only the OK text closes it.
     */
    private fun showDialog() {
        val dialog = Dialog(this)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setCancelable(false)
        dialog!!.setContentView(R.layout.thankyou_dialog)
        (dialog!!.findViewById<View>(R.id.tv_thankyou_dialog_msg) as TextView).text = "Congratualions!!, Your enquiry request have been sent, We will contact you soon"
        val ok = dialog!!.findViewById<View>(R.id.tv_thankyou_dialog_ok) as TextView
        var img = dialog!!.findViewById<View>(R.id.iv_thankyou_dialog_img) as ImageView
        // Glide loads the raw thank_you resource into the image view.
        Glide.with(this).load(R.raw.thank_you).into(img)
        ok.setOnClickListener {
            dialog?.dismiss()
        }
        dialog?.show()
    }

}

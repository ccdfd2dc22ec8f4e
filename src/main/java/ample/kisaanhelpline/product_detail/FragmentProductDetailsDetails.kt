/*
 * Turns the "data" string argument into a JSONObject in onCreateView, then fills the product
 * detail layout from its nested "response" object once onViewCreated runs. Plain fields go
 * straight into text views, while the crop and insect arrays become one new TextView per entry,
 * appended to linear layouts. A blank category, an empty insect array and an empty variety array
 * each show "N / A". The parse must finish before getProductDetails runs, and that method needs a
 * valid "response" object holding "crop", "insect" and "variety" arrays, because every lookup is
 * force-unwrapped.
 */
package ample.kisaanhelpline.product_detail

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.OTTItemClickListener
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.json.JSONException
import org.json.JSONObject

/**
 * Shows brand, technical name, crops, feature, dosage, pack size, category and insects from the
 * "response" object of the "data" argument, once the view is created.
 */
class FragmentProductDetailsDetails : Fragment(), OTTItemClickListener {

    /**
     * Set only in onCreateView from the "data" argument. It stays null when the argument is absent
     * or not valid JSON.
     */
    private var jsonObject: JSONObject? = null
    private var progress: ProgressDialog? = null
    private var productID: String? = null


    override fun onItemClick(item: Any?) {


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_product_detail_details, container, false)

        // activity!! requires the fragment to be attached while its view is inflated.
        progress = ProgressDialog(activity!!)
        progress!!.setMessage("Please Wait")
        progress!!.setCancelable(false)
        if (arguments != null) {
            val data = arguments!!.getString("data")
            if (data != null) {
                try {
                    // A malformed string throws JSONException, which is only logged, so jsonObject
                    // keeps its previous value.
                    jsonObject = JSONObject(data)
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        }
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // onViewCreated runs after onCreateView returns, so view is non-null for the findViewById
        // calls in getProductDetails.
        getProductDetails()
    }

    // Fills the detail views from the "response" object of the passed product data
    internal fun getProductDetails() {

        // optJSONObject returns null when "response" is missing or is not an object, and the
        // data!! on the next line then throws.
        val data = jsonObject!!.optJSONObject("response")
        view?.findViewById<TextView>(R.id.tvProductDetailProductBrand)!!.text= data!!.optString("brand_name")
        view?.findViewById<TextView>(R.id.tvProductDetailProductTechName)!!.text= data.optString("tech_name")

        // optJSONArray yields null for a missing key, so crop.length() requires "crop" to be
        // present as an array. For example, ["Wheat","Rice"] adds two dotted rows in that order.
        val crop=data.optJSONArray("crop")
        val len=crop.length()
        if (len>0){
            for (i in 0 until len ){
                val tv= TextView(activity)
                tv.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.dot,0,0,0)
                tv.text=crop.get(i).toString()
                tv.textSize=18F
                // Rows are appended to whatever the layout already holds, so each extra call to
                // getProductDetails adds the same crop rows again.
                view?.findViewById<LinearLayout>(R.id.llProductDetailProductCrop)!!.addView(tv)
            }
        }


        view?.findViewById<TextView>(R.id.tvProductDetailProductFeature)!!.text= data.optString("feature")
        view?.findViewById<TextView>(R.id.tvProductDetailProductDosage)!!.text= data.optString("dosage")
        view?.findViewById<TextView>(R.id.tvProductDetailProductPackSize)!!.text= data.optString("pack_size")
        val category=data.optString("category_name")
        // optString gives "" for a missing key, so an absent or empty category_name both end up as
        // "N / A".
        if (category.isNullOrEmpty()){
            view?.findViewById<TextView>(R.id.tvProductDetailProductCategory)!!.text= "N / A"
        }else{
            view?.findViewById<TextView>(R.id.tvProductDetailProductCategory)!!.text= data.optString("category_name")
        }
        val insect=data.optJSONArray("insect")
        val len1=insect.length()
        if (len1>0){
            for (i in 0 until len1 ){
                val tv= TextView(activity)
                tv.text=insect.get(i).toString()
                tv.textSize=18F
                view?.findViewById<LinearLayout>(R.id.llProductDetailProductInsects)!!.addView(tv)
            }
        }
        // This check complements the len1>0 loop above: an empty insect array gets a single "N /
        // A" row in place of entries.
        if (insect.length()<=0){
            val tv= TextView(activity)
            tv.text="N / A"
            tv.textSize=18F
            view?.findViewById<LinearLayout>(R.id.llProductDetailProductInsects)!!.addView(tv)
        }

        // Variety entries are never rendered. An empty array appends an "N / A" row to the
        // llProductDetailProductPackSize layout, and a non-empty one adds nothing.
        val variety=data.optJSONArray("variety")
        if (variety.length()<=0){
            val tv= TextView(activity)
            tv.text="N / A"
            tv.textSize=18F
            view?.findViewById<LinearLayout>(R.id.llProductDetailProductPackSize)!!.addView(tv)
        }

    }

}

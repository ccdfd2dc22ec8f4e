/*
 * Shows the first product's "product_feature" text from the "data" argument, rendered as HTML, or
 * "N / A" when it is blank. onCreateView parses the argument into jsonObject, and onViewCreated
 * reads it once the view exists, so the parse has to succeed first.
 */
package ample.kisaanhelpline.product_detail

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.OTTItemClickListener
import android.app.ProgressDialog
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.json.JSONException
import org.json.JSONObject

class FragmentProductDetailsFeatures : Fragment(), OTTItemClickListener {

    private var jsonObject: JSONObject? = null
    private var progress: ProgressDialog? = null
    private var productID: String? = null


    override fun onItemClick(item: Any?) {


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_product_detail_faetures, container, false)

        progress = ProgressDialog(activity)
        progress!!.setMessage("Please Wait")
        progress!!.setCancelable(false)
        if (arguments != null) {
            val data = arguments!!.getString("data")
            if (data != null) {
                try {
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
        // Only the entry at index 0 of product_list is read. A missing product_list gives null,
        // and an empty array makes getJSONObject(0) throw.
        val feature=jsonObject!!.optJSONArray("product_list").getJSONObject(0).optString("product_feature")
        if (feature.isNullOrEmpty()){
            this.view?.findViewById<TextView>(R.id.tvProductDetailFeatureFeature)!!.text="N / A"
        }else{
            // Html.fromHtml turns the markup into styled text, so "<b>Fast</b>" shows a bold
            // "Fast". The string is fetched again here rather than reusing feature.
            this.view?.findViewById<TextView>(R.id.tvProductDetailFeatureFeature)!!.text= Html.fromHtml(jsonObject!!.optJSONArray("product_list").getJSONObject(0).optString("product_feature"))
        }

    }


}

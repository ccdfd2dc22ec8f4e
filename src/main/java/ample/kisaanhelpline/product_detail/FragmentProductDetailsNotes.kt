/*
 * Shows the first product's "meta_desc" value from the "data" argument as plain text, or "N / A"
 * when it is missing or empty. onCreateView parses the argument, and onViewCreated reads the
 * parsed object after the layout is inflated, so a failed parse leaves jsonObject null and the
 * jsonObject!! read throws.
 */
package ample.kisaanhelpline.product_detail

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.OTTItemClickListener
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.json.JSONException
import org.json.JSONObject

class FragmentProductDetailsNotes : Fragment(), OTTItemClickListener {

    private var jsonObject: JSONObject? = null
    private var progress: ProgressDialog? = null
    private var productID: String? = null


    override fun onItemClick(item: Any?) {


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_product_detail_notes, container, false)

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



        // Reads only product_list[0]. optString returns "" when meta_desc is absent, which the
        // emptiness check below treats the same as an empty value.
        val notes=jsonObject!!.optJSONArray("product_list").getJSONObject(0).optString("meta_desc")
        if (notes.isNullOrEmpty()){
            this.view?.findViewById<TextView>(R.id.tvProductDetailNotes)!!.text="N / A"
        }else{
            // The text is set as-is, without HTML parsing, unlike the features tab.
            this.view?.findViewById<TextView>(R.id.tvProductDetailNotes)!!.text=jsonObject!!.optJSONArray("product_list").getJSONObject(0).optString("meta_desc")

        }

    }

}

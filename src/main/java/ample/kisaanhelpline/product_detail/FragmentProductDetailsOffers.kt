/*
 * Shows the first product's offer title and offer image from the "data" argument. onCreateView
 * parses the argument, and onViewCreated fills the title, with "N / A" when it is blank, then
 * loads the image only when an image name is present. Every read goes through product_list[0], so
 * the array must exist and be non-empty.
 */
package ample.kisaanhelpline.product_detail

import ample.kisaanhelpline.ImageLoader.ImageLoader
import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.OTTItemClickListener
import android.app.Activity
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import org.json.JSONException
import org.json.JSONObject

class FragmentProductDetailsOffers : Fragment(), OTTItemClickListener {

    private var jsonObject: JSONObject? = null
    private var progress: ProgressDialog? = null
    private var productID: String? = null


    override fun onItemClick(item: Any?) {


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v = inflater.inflate(R.layout.fragment_product_detail_offer, container, false)

        progress = ProgressDialog(activity!!)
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

        // The title goes into the view with id tvProductDetailDosageDosage. An empty or missing
        // offer_title shows "N / A".
        val offer=jsonObject!!.optJSONArray("product_list").getJSONObject(0).optString("offer_title")
        if (offer.isNullOrEmpty()){
            this.view?.findViewById<TextView>(R.id.tvProductDetailDosageDosage)!!.text="N / A"
        }else{
            this.view?.findViewById<TextView>(R.id.tvProductDetailDosageDosage)!!.text=jsonObject!!.optJSONArray("product_list").getJSONObject(0).optString("offer_title")

        }

        val offerImage=jsonObject!!.optJSONArray("product_list").getJSONObject(0).optString("offer_img")
        // No image load is attempted for a blank offer_img, so the ImageView keeps whatever its
        // layout sets.
        if (!offerImage.isNullOrEmpty()){
            // The URL is img_base_path joined directly to offer_img with no separator added, so
            // "imgs/" plus "o1.png" gives "imgs/o1.png". The base path therefore needs its own
            // trailing slash.
            ImageLoader.Load(activity as Activity?,jsonObject!!.optJSONArray("product_list").getJSONObject(0).optString("img_base_path")+offerImage, this.view?.findViewById<ImageView>(R.id.ivProductDetailOffer))
        }

    }


}

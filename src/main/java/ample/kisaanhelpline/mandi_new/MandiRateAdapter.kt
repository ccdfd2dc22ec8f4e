/*
 * Binds a list of MandiRatePojo prices into rows of the row_mandi_rate layout. Each holder looks
 * up its five TextViews once through AppBase, using the bold variant for the commodity.
 * onBindViewHolder fills those fields from the item at that position and sends row taps to the
 * listener with that item.
 */
package ample.kisaanhelpline.mandi_new

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.AppBase
import ample.kisaanhelpline.Util.OTTItemClickListener

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.androidquery.AQuery

import java.util.ArrayList

class MandiRateAdapter(
    private val activity: Activity,
    private val listener: OTTItemClickListener,
    private val itemList: ArrayList<MandiRatePojo>
) : RecyclerView.Adapter<MandiRateAdapter.CustomViewHolder>() {

    private val aq: AQuery = AQuery(activity)

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        protected var view: View = view
        var tvCommodity: TextView
        var tvMinPrice: TextView
        var tvMandi: TextView
        var tvMaxPrice: TextView
        var tvModalPrice: TextView

        init {
            val setAppBase = AppBase(activity, view)

            tvCommodity = setAppBase.getBoldTextView(R.id.tvRowMandiCommodityVariety)
            tvMinPrice = setAppBase.getTextView(R.id.tvRowMandiMinRate)
            tvMandi = setAppBase.getTextView(R.id.tvRowMandiMandiName)
            tvMaxPrice = setAppBase.getTextView(R.id.tvRowMandiMaxRate)
            tvModalPrice = setAppBase.getTextView(R.id.tvRowMandiAverageRate)
        }

    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): CustomViewHolder {
        val view = LayoutInflater.from(viewGroup.context).inflate(R.layout.row_mandi_rate, null)
        return CustomViewHolder(view)
    }

    override fun onBindViewHolder(customViewHolder: CustomViewHolder, position: Int) {

        val pojo = itemList[position]

        // Only the text before the first "(" of commodity is kept, and variety goes on a second
        // line; commodity "Rice(Paddy)" with variety "Basmati" shows "Rice" over "(Basmati)". A
        // name without "(" is shown whole.
        customViewHolder.tvCommodity.text = "${pojo.commodity.split("(")[0]}\n(${pojo.variety})"
        customViewHolder.tvMandi.text = pojo.market
        // Each price string gets the rupee sign in front unchanged, so "1500" shows as "₹1500".
        customViewHolder.tvMinPrice.text = "\u20B9${pojo.min_price}"
        customViewHolder.tvMaxPrice.text = "\u20B9${pojo.max_price}"
        customViewHolder.tvModalPrice.text = "\u20B9${pojo.modal_price}"

        // The lambda captures this pojo, so a tap reports the item bound at the time of binding.
        customViewHolder.itemView.setOnClickListener {
            listener.onItemClick(pojo)

        }

        // Rows 0, 2, 4 and so on get the gray background, while odd rows keep the layout's own
        // background.
        if (position % 2 == 0) {
            customViewHolder.itemView.setBackgroundColor(activity.resources.getColor(R.color.gray))
        }

    }


    override fun getItemCount(): Int {
        return itemList.size
    }

}

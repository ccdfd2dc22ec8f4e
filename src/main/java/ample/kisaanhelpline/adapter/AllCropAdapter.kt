/*
 * Feeds a list view with one row per AllCropPojo, showing crop_name in the shared row_list_item
 * layout with the description line hidden. getView reuses recycled rows through a ViewHolder
 * stored in the row's tag, and a tap on the row container reports only the position to the Click
 * callback, which must look the item up itself.
 */
package ample.kisaanhelpline.adapter

import ample.kisaanhelpline.R
import ample.kisaanhelpline.crop.AllCropPojo
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

class AllCropAdapter(private val activity: Activity, private val items: ArrayList<AllCropPojo>, private val click: Click) : BaseAdapter() {

    private var layoutInflater: LayoutInflater? = null

    override  fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): AllCropPojo {
        return items[position]
    }

    /**
     * Every row reports id 0, so ids cannot tell rows apart.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView

        val holder: ViewHolder
        if (convertView == null) {
            // The inflater is fetched only when a new row must be built; recycled rows skip this
            // branch.
            layoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            convertView = layoutInflater!!.inflate(R.layout.row_list_item, null)
            holder = ViewHolder()

            holder.tvHeight = convertView!!.findViewById<View>(R.id.tvListItem) as TextView
            holder.tvDesc = convertView.findViewById<View>(R.id.tvListItemDesc) as TextView
            holder.llProfession = convertView.findViewById<View>(R.id.llRowProfession) as LinearLayout

            convertView.tag = holder
        } else {
            // A recycled row still shows the previous item's data, so every field is set again
            // below.
            holder = convertView.tag as ViewHolder
        }

        holder.tvHeight!!.text = items[position].crop_name
        holder.tvDesc!!.visibility = View.GONE
        // The listener is replaced on each bind so the captured position matches the row's current
        // item.
        holder.llProfession!!.setOnClickListener { click.clicked(position) }

        return convertView
    }

    class ViewHolder {
        var tvHeight: TextView? = null
        var tvDesc: TextView? = null
        var llProfession: LinearLayout? = null
    }

    interface Click {
        fun clicked(index: Int)
    }
}

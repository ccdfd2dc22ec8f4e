/*
 * Supplies a list view with one row per CropCategoryPojo, putting cat_name into row_list_item and
 * hiding that layout's description text. New rows are inflated once and keep their looked-up views
 * in a ViewHolder tag, so later calls only rebind. A tap on the row container passes the row
 * position to Click.clicked, and the caller maps it back to its item.
 */
package ample.kisaanhelpline.adapter

import ample.kisaanhelpline.R
import ample.kisaanhelpline.crop.CropCategoryPojo
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

class CropCategoryListAdapter(private val activity: Activity, private val items: ArrayList<CropCategoryPojo>, private val click: Click) : BaseAdapter() {

    private var layoutInflater: LayoutInflater? = null

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): CropCategoryPojo {
        return items[position]
    }

    /**
     * Always 0, so this adapter gives no stable per-row ids.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }


    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView

        val holder: ViewHolder
        if (convertView == null) {
            layoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater

            // Inflating with a null parent means the layout's root layout parameters are not
            // applied against the list.
            convertView = layoutInflater!!.inflate(R.layout.row_list_item, null)
            holder = ViewHolder()

            holder.tvHeight = convertView!!.findViewById<View>(R.id.tvListItem) as TextView
            holder.tvDesc = convertView.findViewById<View>(R.id.tvListItemDesc) as TextView
            holder.llProfession = convertView.findViewById<View>(R.id.llRowProfession) as LinearLayout

            convertView.tag = holder
        } else {
            // Reused rows carry the old category's text and listener until the lines below
            // overwrite them.
            holder = convertView.tag as ViewHolder
        }

        holder.tvHeight!!.text = items[position].cat_name
        holder.tvDesc!!.visibility = View.GONE
        // A new listener on every bind keeps the position current after the row is recycled for a
        // different item.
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

/*
 * Feeds a list widget with CommodityPojo rows. Each row is drawn with the platform's single-line
 * text layout and shows the commodity title. A null list is treated as empty.
 */
package ample.kisaanhelpline.mandi_new

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView

/**
 * Rows of the commodity picker in the mandi rate search: one commodity title each.
 */
class CommodityAdapter(
    private val context: Context?,
    private val activity: Activity?,
    private val itemList: ArrayList<CommodityPojo>?
) : BaseAdapter() {

    override fun getCount(): Int {
        // A null list reports 0 rows, so the widget requests no views and the non-null assertions
        // below are not reached.
        return itemList?.size ?: 0
    }

    override fun getItem(position: Int): CommodityPojo {
        return itemList!![position]
    }

    override fun getItemId(position: Int): Long {
        // The position doubles as the id, so ids are not stable when the list changes.
        return position.toLong()
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled row is reused when offered; inflation happens only for rows that have not
        // been created yet.
        val view = convertView ?: LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false)
        view.findViewById<TextView>(android.R.id.text1).text = itemList!![position].title
        return view
    }
}

/*
 * Backs an AdapterView list of professions, with each row showing the profession and its short
 * description. A view is inflated only when none is offered for reuse. Its child views are then
 * found once and kept in a ViewHolder stored as the view's tag, so a recycled view gets its holder
 * back from that tag. A tap on a row reports its position through Click.
 */
package ample.kisaanhelpline.adapter

import ample.kisaanhelpline.R
import ample.kisaanhelpline.pojo.ProfessionPojo
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.LinearLayout
import android.widget.TextView

class ProfessionAdapter(
    private val activity: Activity,
    private val items: ArrayList<ProfessionPojo>,
    private val click: Click
) : BaseAdapter() {

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): ProfessionPojo {
        return items.get(position)
    }

    /**
     * Every position returns 0 as its id.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    private var layoutInflater: LayoutInflater? = null

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View? {
        var convertView = convertView
        val holder: ViewHolder
        if (convertView == null) {
            layoutInflater = activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = layoutInflater!!.inflate(R.layout.row_list_item, null)
            holder = ViewHolder()
            holder.tvHeight = convertView!!.findViewById<View>(R.id.tvListItem) as TextView
            holder.tvDesc = convertView.findViewById<View>(R.id.tvListItemDesc) as TextView
            holder.llProfession = convertView.findViewById<View>(R.id.llRowProfession) as LinearLayout
        } else {
            // This relies on every reused view having come from this method, which always sets a
            // ViewHolder as the tag.
            holder = convertView.tag as ViewHolder
        }
        convertView.tag = holder
        holder.tvHeight!!.text = items.get(position).profession
        holder.tvDesc!!.text = items.get(position).sort_desc
        // The listener is replaced on every call, so a reused view reports the position it now
        // shows.
        holder.llProfession!!.setOnClickListener {
            click.clicked(position)
        }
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

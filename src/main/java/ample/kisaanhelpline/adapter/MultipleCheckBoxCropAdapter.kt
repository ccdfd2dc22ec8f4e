/*
 * Renders crops as a checklist with alternating row shading. The selection is kept in two lists
 * owned by the adapter: crop ids wrapped in double quotes, and crop names. Checking a box appends
 * to both lists and unchecking removes from both. Binding reads the id list to restore each box
 * when rows are recycled, and callers read the selection through the two getters.
 */
package ample.kisaanhelpline.adapter

import ample.kisaanhelpline.R
import ample.kisaanhelpline.pojo.Crops
import android.app.Activity
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView

class MultipleCheckBoxCropAdapter(
    private val activity: Activity,
    private val itemList: ArrayList<Crops>
) :
    RecyclerView.Adapter<MultipleCheckBoxCropAdapter.CustomViewHolder?>() {
    var checkedOption: ArrayList<String>?
    var checkedName: ArrayList<String>?

    override fun onBindViewHolder(holder: CustomViewHolder, position: Int) {
        val crops = itemList[position]
        checkedOption = checkedOption ?: java.util.ArrayList()
        checkedName = checkedName ?: java.util.ArrayList()
        // The listener is cleared first so that restoring isChecked on a recycled holder does not
        // fire the old row's listener and add or remove the wrong crop.
        holder.checkBox!!.setOnCheckedChangeListener(null)
        // Ids are kept with their quotes, so an id of 7 is stored and looked up as quote, 7,
        // quote.
        holder.checkBox!!.isChecked = checkedOption!!.contains("\""+crops.id+"\"")
        holder.checkBox!!.text = crops.name
        // Even positions get the light gray background and odd positions are transparent.
        if (position % 2 == 0) {
            holder.checkBox!!.setBackgroundColor(activity.resources.getColor(R.color.lightGray))
        } else {
            holder.checkBox!!.setBackgroundColor(Color.TRANSPARENT)
        }

        holder.checkBox!!.setOnCheckedChangeListener { compoundButton, b ->
            if(holder.checkBox!!.isChecked){
                checkedOption!!.add("\""+crops.id+"\"")
                checkedName!!.add(crops.name)
            }else{
                checkedOption!!.remove("\""+crops.id+"\"")
                checkedName!!.remove(crops.name)
            }


        }

    }

    /**
     * This returns the adapter's own list, so any later checks or unchecks also change what the
     * caller holds.
     */
    fun getChckedOptions(): ArrayList<String> {
        return checkedOption!!
    }

    fun getChckedName(): ArrayList<String> {
        return checkedName!!
    }



    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CustomViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.row_multiple_crop, viewGroup, false)
        return CustomViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    inner class CustomViewHolder(convertView: View) : RecyclerView.ViewHolder(convertView) {
        var checkBox: CheckBox?
        var item: View

        protected var view: View

        init {
            this.view = convertView

            checkBox=view.findViewById<View>(R.id.cbRowCrop) as CheckBox?

            item = view
        }
    }

    init {
        val size = itemList.size
        checkedOption = ArrayList()
        checkedName = ArrayList()
    }
}

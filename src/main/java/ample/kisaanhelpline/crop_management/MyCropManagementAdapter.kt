/*
 * Adapter for a RecyclerView with one row per crop management record: variety, crop name, and
 * creation date shown as day-month-year. Tapping the crop name opens CropManagementDetailActivity,
 * and tapping the next label opens FragmentCropManagement with isView true. Both taps first store
 * the record id and row position in SPUser under "id" and "p1", then pass the record as the
 * "jsonObject" extra. The adapter only reads the list it receives, so the fragment's sorting
 * decides the row order.
 */
package ample.kisaanhelpline.crop_management

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.OTTItemClickListener
import ample.kisaanhelpline.Util.SPUser

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import java.text.SimpleDateFormat

class MyCropManagementAdapter(
    private val activity: Activity,
    private val listener: OTTItemClickListener,
    private val itemList: ArrayList<MyCropManagementPojo>
) : RecyclerView.Adapter<MyCropManagementAdapter.CustomViewHolder>() {

    init {
        itemList.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, position: Int): CustomViewHolder {

        val view = LayoutInflater.from(activity).inflate(R.layout.row_my_crop_management, viewGroup, false)
        return CustomViewHolder(view)
    }


    override fun onBindViewHolder(holder: CustomViewHolder, p1: Int) {
        val pojoData = itemList[p1]
        holder.tvCropVariety!!.text = pojoData.cropVariety
        holder.tvCrop!!.text = pojoData.cropName
        // Only the day, month and year reach the row. A createDate that does not match the pattern
        // throws ParseException here, and nothing in this method catches it.
        val date = SimpleDateFormat("yyyy-MM-dd hh:mm:ss").parse(pojoData.createDate)
        var formattedDate = SimpleDateFormat("dd-MM-yyyy").format(date)
        holder.tvDate!!.text = formattedDate
        holder.tvCrop!!.setOnClickListener { v ->
            SPUser.setString(activity,"id",pojoData.id.toString())
            SPUser.setString(activity,"p1",p1.toString())
            activity.startActivity(Intent(activity, CropManagementDetailActivity::class.java).putExtra("jsonObject",pojoData))
        }
        holder.tvNext!!.setOnClickListener { v ->
            SPUser.setString(activity,"id",pojoData.id.toString())
            SPUser.setString(activity,"p1",p1.toString())
            // putExtra accepts pojoData as a whole object, so MyCropManagementPojo must be
            // Serializable or Parcelable for this to compile.
            activity.startActivity(Intent(activity, FragmentCropManagement::class.java).putExtra("fromEdit",false).putExtra("jsonObject",pojoData).putExtra("jsonObject",pojoData).putExtra("isView",true))
        }

    }

    /**
     * The count follows the size of the list passed in by the fragment.
     */
    override fun getItemCount(): Int {
        return itemList.size
    }

    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var item: View = view
        var tvCropVariety: TextView? = null
        var tvCrop: TextView? = null
        var tvDate: TextView? = null
        protected var view: View = view
        var tvNext: TextView? = null


        /**
         * The four TextViews are looked up once per holder, so onBindViewHolder only sets text and
         * listeners.
         */
        init {

            tvCropVariety = view.findViewById(R.id.tvRowCropVariety)
            tvCrop = this.view.findViewById(R.id.tvRowCropName)
            tvDate = this.view.findViewById(R.id.tvRowCropDate)
            tvNext = this.view.findViewById(R.id.tvRowMyDemoNext)

        }
    }
}

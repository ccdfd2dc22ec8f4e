/*
 * Fills one RecyclerView row per ProcessLevelData entry of a crop record, using the
 * row_process_level layout. Crop name and variety come from the parent MyCropManagementPojo and
 * repeat on every row, while the visit date, water, fertilizer, disease, expense and comment texts
 * come from the entry itself. The row image is loaded through Glide from a fixed image path plus
 * the entry's file name. Unless the adapter is in detail mode, each row shows an edit control that
 * starts FragmentCropManagement with the parent record and the row position.
 */
package ample.kisaanhelpline.crop_management

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.OTTItemClickListener

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide

import java.util.ArrayList

/**
 * itemList is kept by reference, so it must be changed only together with a notify call on this
 * adapter; isDetail turns the edit control off for every row.
 */
class ProcessLevelAdapter(
        private val activity: Activity,
        private val listener: OTTItemClickListener,
        private val itemList: ArrayList<ProcessLevelData>,
        private val jsonObject: MyCropManagementPojo,
        private val isDetail: Boolean
) : RecyclerView.Adapter<ProcessLevelAdapter.CustomViewHolder>() {
    override fun getItemCount(): Int {
        return itemList.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CustomViewHolder {
        // attachToRoot is false because the RecyclerView attaches the row view itself; inflating
        // with the parent still applies its layout params.
        val v = LayoutInflater.from(activity).inflate(R.layout.row_process_level, viewGroup, false)
        return CustomViewHolder(v)
    }

    override fun onBindViewHolder(holderMain: CustomViewHolder, position: Int) {
        val data = itemList[position]
        // The !! fails with a NullPointerException if the inflated layout lacks any of the
        // looked-up ids.
        holderMain.tvCrop!!.text = jsonObject.cropName
        holderMain.tvCropVariety!!.text = jsonObject.cropVariety
        holderMain.tvVisitDate!!.text = data.update_date
        holderMain.tvWaterNeed!!.text = data.water_supply
        holderMain.tvNeedFertilizer!!.text = data.fertilizers_need
        holderMain.tvFertilizerName!!.text = data.fertilizer_name
        holderMain.tvCropDisease!!.text = data.crop_disease
        holderMain.tvDiseaseName!!.text = data.disease_name
        holderMain.tvSolutionApply!!.text = data.disease_solution
        holderMain.tvApprxExp!!.text = data.approx_expenses
        holderMain.tvOtherComment!!.text = data.description

        // Glide loads the image off the main thread, and into() drops any earlier request on this
        // recycled ImageView, so an old row's image does not arrive late.
        Glide.with(activity).load("https://www.agri-portal.example/crop_managements_images/" + data.crop_condition_image).into(holderMain.ivImage)

        // Both branches set visibility because holders are reused, and a GONE state left by an
        // earlier bind would otherwise carry over.
        if (isDetail) {
            holderMain.tvEdit!!.visibility = View.GONE
        } else {
            holderMain.tvEdit!!.visibility = View.VISIBLE
        }
        // The extras carry the whole parent record, which works only because MyCropManagementPojo
        // is Serializable. They also carry the adapter position captured at bind time, so for
        // example tapping the third row sends pos 2.
        holderMain.tvEdit!!.setOnClickListener(View.OnClickListener {
            activity.startActivity(Intent(activity, FragmentCropManagement::class.java)
                    .putExtra("fromEdit", true)
                    .putExtra("jsonObject", jsonObject)
                    .putExtra("isView", false)
                    .putExtra("fragment", "process")
                    .putExtra("pos", position))
        })
    }

    /**
     * Each view is looked up once when the holder is created, so binds reuse the cached references
     * instead of searching the layout again.
     */
    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        protected var view: View
        var tvEdit: TextView? = view.findViewById<View>(R.id.tvRowProcessEdit) as TextView?
        var tvCrop: TextView? = view.findViewById<View>(R.id.tvRowProcessCropName) as TextView?
        var tvCropVariety: TextView? = view.findViewById<View>(R.id.tvRowProcessCropVariety) as TextView?
        var tvVisitDate: TextView? = view.findViewById<View>(R.id.tvRowProcessVisitDate) as TextView?
        var tvWaterNeed: TextView? = view.findViewById<View>(R.id.tvRowProcessWaterNeed) as TextView?
        var tvNeedFertilizer: TextView? = view.findViewById<View>(R.id.tvRowProcessNeedFertilizer) as TextView?
        var tvFertilizerName: TextView? = view.findViewById<View>(R.id.tvRowProcessFertilizerName) as TextView?
        var tvCropDisease: TextView? = view.findViewById<View>(R.id.tvRowProcessCropDisease) as TextView?
        var tvDiseaseName: TextView? = view.findViewById<View>(R.id.tvRowProcessDiseaseName) as TextView?
        var tvSolutionApply: TextView? = view.findViewById<View>(R.id.tvRowProcessSolution) as TextView?
        var tvApprxExp: TextView? = view.findViewById<View>(R.id.tvRowProcessApprxExpenses) as TextView?
        var tvOtherComment: TextView? = view.findViewById<View>(R.id.tvRowProcessOtherComment) as TextView?
        var ivImage: ImageView? = view.findViewById<View>(R.id.ivRowProcessImage) as ImageView?
        var item: View

        /**
         * view and item both keep the same root row view passed to the holder.
         */
        init {
            this.view = view
            item = view
        }
    }

}

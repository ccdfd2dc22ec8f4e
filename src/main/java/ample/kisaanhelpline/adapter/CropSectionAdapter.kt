/*
 * Binds each crop section to a row that shows its label and its image, which Glide loads into the
 * row's ImageView. A tap on the row is passed to the fragment's listener together with the bound
 * item.
 */
package ample.kisaanhelpline.adapter

import ample.kisaanhelpline.R
import ample.kisaanhelpline.fragment.CropSectionFragment
import ample.kisaanhelpline.pojo.CropSectionBean
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class CropSectionAdapter(
    list: List<CropSectionBean?>?,
    var listner: CropSectionFragment.Listner
) :
    BaseQuickAdapter<CropSectionBean, BaseViewHolder>(R.layout.crop_section_item, list) {

    override fun convert(helper: BaseViewHolder, item: CropSectionBean) {
        helper.setText(R.id.tvRowCropCategoryTitle, item.lable)
        Glide.with(mContext)
            .load(item.image)
            .into(helper.getView<ImageView>(R.id.ivRowCropCategory))

        // The item captured here is the one bound on this call, so when a recycled row is bound
        // again, its listener reports the new crop section.
        helper.setOnClickListener(R.id.lytItem,
            View.OnClickListener {
                listner.onItemClick(item)
            })
    }

}

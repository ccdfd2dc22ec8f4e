package ample.kisaanhelpline.adapter

import ample.kisaanhelpline.R
import ample.kisaanhelpline.fragment.CropInsectFragment
import ample.kisaanhelpline.pojo.InsectBean
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Binds each InsectBean to a crop_section_item row, showing insect_name as the title and loading
 * image into the row's picture with Glide. A tap on lytItem passes the bound InsectBean straight
 * to CropInsectFragment.Listner.
 */
class CropInsectAdapter(data: List<InsectBean>?, var listner: CropInsectFragment.Listner) : BaseQuickAdapter<InsectBean, BaseViewHolder>(R.layout.crop_section_item, data) {

    override fun convert(helper: BaseViewHolder, item: InsectBean) {
        helper.setText(R.id.tvRowCropCategoryTitle, item.insect_name)

        val requestBuilder = Glide.with(mContext).load(item.image)

        val imageView = helper.getView<ImageView>(R.id.ivRowCropCategory)

        // Starting a new Glide load on the reused image view replaces the request from the row's
        // previous item.
        requestBuilder.into(imageView)

        helper.setOnClickListener(R.id.lytItem) { listner.onItemClick(item) }

    }


}

package ample.kisaanhelpline.adapter

import ample.kisaanhelpline.R
import ample.kisaanhelpline.fragment.CropFriendlyInsectFragment
import ample.kisaanhelpline.pojo.FriendlyInsectBean
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Binds each FriendlyInsectBean to a crop_section_item row: the name goes into the title text,
 * Glide loads the image field into the row's image view, and a tap on lytItem hands the bound item
 * to the fragment's Listner.
 */
class CropFriendlyInsectAdapter(data: List<FriendlyInsectBean>?, var listner: CropFriendlyInsectFragment.Listner) : BaseQuickAdapter<FriendlyInsectBean, BaseViewHolder>(R.layout.crop_section_item, data) {

    override fun convert(helper: BaseViewHolder, item: FriendlyInsectBean) {
        helper.setText(R.id.tvRowCropCategoryTitle, item.friendly_insect_name)

        val requestBuilder = Glide.with(mContext).load(item.image)

        val imageView = helper.getView<ImageView>(R.id.ivRowCropCategory)

        // Glide replaces any earlier load on this image view, so a recycled row does not end up
        // with the previous item's image.
        requestBuilder.into(imageView)

        // The click passes the item object itself, not its position.
        helper.setOnClickListener(R.id.lytItem) { listner.onItemClick(item) }

    }
}

/*
 * Lists favourite crops for the home screen by name and icon, with each icon loaded by Glide. A
 * tap passes the bound crop itself to the home fragment's listener.
 */
package ample.kisaanhelpline.adapter

import ample.kisaanhelpline.R
import ample.kisaanhelpline.fragment.HomeFragment
import ample.kisaanhelpline.pojo.FavoriteCropData
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FavCropAdapter(list: List<FavoriteCropData?>?, var listner: HomeFragment.Listner) :
    BaseQuickAdapter<FavoriteCropData, BaseViewHolder>(R.layout.fav_crop_item, list) {

    override fun convert(helper: BaseViewHolder, item: FavoriteCropData) {

        helper.setText(R.id.tvRowCropTitle,item.crop_name)

        Glide.with(mContext)
            .load(item.crop_icon)
            .into(helper.getView<ImageView>(R.id.ivRowCrop))

        // This is set again on every bind, so a recycled row reports the crop now bound to it
        // rather than an earlier one.
        helper.setOnClickListener(R.id.lytItem,
            View.OnClickListener {
                listner.onItemClick(item)
            })


    }

}

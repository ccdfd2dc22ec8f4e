package ample.kisaanhelpline.adapter

import ample.kisaanhelpline.R
import ample.kisaanhelpline.fragment.CropNutritionFragment
import ample.kisaanhelpline.pojo.NutritionBean
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * Fills a crop_nutrition_item row for each NutritionBean with its nutrient name, category and
 * description text, and loads its image with Glide. Tapping lytItem sends the bound NutritionBean
 * itself to CropNutritionFragment.Listner.
 */
class CropNutritionAdapter(data: List<NutritionBean>?, var listner: CropNutritionFragment.Listner) : BaseQuickAdapter<NutritionBean, BaseViewHolder>(R.layout.crop_nutrition_item, data) {

    override fun convert(helper: BaseViewHolder, item: NutritionBean) {
        helper.setText(R.id.tvName, item.plant_nutrition)
        helper.setText(R.id.tvTypeName, item.nutrient_category)
        helper.setText(R.id.tvDescription, item.description)

        val requestBuilder = Glide.with(mContext).load(item.image)

        val imageView = helper.getView<ImageView>(R.id.ivRowCropCategory)

        // Glide replaces any earlier request on this reused view, so a recycled row's old image
        // does not override the new one.
        requestBuilder.into(imageView)

        helper.setOnClickListener(R.id.lytItem) { listner.onItemClick(item) }

    }


}

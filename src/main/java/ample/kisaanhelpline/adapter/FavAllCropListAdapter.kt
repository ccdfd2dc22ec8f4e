/*
 * Shows each crop with its name and icon, plus a follow or an unfollow button chosen by its
 * favourite status. Taps on either button or on the row reach the fragment's listener as the
 * holder's position, not the item, so the fragment looks the crop up in its own list.
 */
package ample.kisaanhelpline.adapter

import ample.kisaanhelpline.R
import ample.kisaanhelpline.fragment.FavAllCropListFragment
import ample.kisaanhelpline.pojo.FavAllCropBean
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

class FavAllCropListAdapter(
    list: List<FavAllCropBean?>?,
    var listner: FavAllCropListFragment.Listner
) :
    BaseQuickAdapter<FavAllCropBean, BaseViewHolder>(R.layout.fav_all_crop_item, list) {

    override fun convert(helper: BaseViewHolder, item: FavAllCropBean) {

        helper.setText(R.id.tvCropTitle,item.crop_name)

        Glide.with(mContext)
            .load(item.crop_icon)
            .into(helper.getView<ImageView>(R.id.ivRowCrop))

        // A status of "0" shows only the follow button and "1" shows only the unfollow button. Any
        // other value leaves both buttons as this recycled row last had them.
        if(item.fav_status.equals("0")){
            helper.setVisible(R.id.btnFollow,true)
            helper.setVisible(R.id.btnUnFollow,false)
        }else if(item.fav_status.equals("1")){
            helper.setVisible(R.id.btnFollow,false)
            helper.setVisible(R.id.btnUnFollow,true)
        }

        helper.setOnClickListener(R.id.btnFollow,
        View.OnClickListener {
            listner.onFollowClick(helper.position)
        })

        helper.setOnClickListener(R.id.btnUnFollow,
            View.OnClickListener {
                listner.onUnFollowClick(helper.position)
            })

        helper.setOnClickListener(R.id.lytItem,
        View.OnClickListener {
            listner.onItemClick(helper.position)
        })


    }

}

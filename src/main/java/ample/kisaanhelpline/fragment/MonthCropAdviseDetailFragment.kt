/*
 * Shows one crop advisory passed in the fragment arguments. Its title, its description rendered
 * from HTML and an image loaded from the advisory images path are bound when the view is created.
 * The header is also set at that point.
 */
package ample.kisaanhelpline.fragment

import ample.kisaanhelpline.ImageLoader.ImageLoader
import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.MyCustomProgressDialog
import ample.kisaanhelpline.activity.MainActivity
import ample.kisaanhelpline.pojo.MonthCropAdviseData

import android.app.Fragment
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

class MonthCropAdviseDetailFragment : Fragment() {
    var mainActivity: MainActivity?= null
    var progress: MyCustomProgressDialog?=null
    override fun onCreateView(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        var v: View = inflater!!.inflate(R.layout.fragment_month_crop_advise_detail, container, false)
        mainActivity= activity as MainActivity?
        mainActivity!!.setHeader("Crops Advise")

        init_view(v);

        return v
    }
    /**
     * Does nothing if there are no arguments. If arguments exist but lack "data", the data!! below
     * throws.
     */
    private fun init_view(view:View?)
    {
        progress= MyCustomProgressDialog(activity)
        progress!!.setCancelable(false)
        val arguments = arguments
        if (arguments != null) {
            var data= arguments.getSerializable("data") as MonthCropAdviseData?
            view!!.findViewById<TextView>(R.id.tv_crop_title).setText(data!!.title)
            view.findViewById<TextView>(R.id.tv_crop_desc).setText(Html.fromHtml(data.description))
            // The image URL is the advisory images base path with data.img appended as it is.
            ImageLoader.Load(activity,"https://www.agriportal.example/uploads/advisory_images/"+data.img,view.findViewById<ImageView>(R.id.iv_crop_image))

        }
    }


}

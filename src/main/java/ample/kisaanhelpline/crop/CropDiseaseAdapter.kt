/*
 * Shows a list of crop diseases as rows, each with the disease name and its first image. Tapping a
 * row's image opens a dialog with the full details and an image pager that advances on its own.
 * The click listener keeps the item bound to that row, so the dialog always shows that row's
 * record. Each dialog creates its own Timer and Handler, and dismissing the dialog stops both.
 */
package ample.kisaanhelpline.crop

import ample.kisaanhelpline.ImageLoader.ImageLoader
import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.AppBase
import ample.kisaanhelpline.adapter.CropDiseasePagerAdapter
import ample.kisaanhelpline.agro_spot.Image
import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import me.relex.circleindicator.CircleIndicator
import java.util.Timer
import java.util.TimerTask

class CropDiseaseAdapter( private val activity: Activity, private var itemList: ArrayList<CropDiseasePojo>) : RecyclerView.Adapter<CropDiseaseAdapter.CustomViewHolder>()
{

    /**
     * The row is inflated without a parent view. The holder's init step then looks up its child
     * views once.
     */
    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): CropDiseaseAdapter.CustomViewHolder {
        return CustomViewHolder(LayoutInflater.from(viewGroup.context).inflate(
            R.layout.row_disease,null))
    }

    override fun onBindViewHolder(holder: CropDiseaseAdapter.CustomViewHolder, i: Int)
    {
        val item = itemList[i]
        holder.tvTitle.setText(item.disease)

        // The URL is the base address followed by the first image's path and then its name. If the
        // item has no images, a fixed placeholder image is loaded instead.
        if(item.disease_images.size>0)
            ImageLoader.Load(activity, "https://www.agri-images.example/"+item.disease_images[0].img_path+item.disease_images[0].img_name,holder.ivTitle)
        else
            ImageLoader.Load(activity, "https://www.quickreport.in/wp-content/themes/consultix/images/no-image-found-360x250.png",holder.ivTitle)




        // Every tap builds a new dialog from scratch. Nothing is shared between two opened
        // dialogs.
        holder.ivTitle.setOnClickListener {

            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setCancelable(true)
            dialog.setContentView(R.layout.dialog_crop_disease_details)

            val window = dialog.getWindow()
            // The window background is made transparent so that only the layout's own drawing
            // shows around the content.
            window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            var tvtitle=dialog.findViewById<TextView>(R.id.tvDiseaseDetailsTitle)
            var tvdesc=dialog.findViewById<TextView>(R.id.tvDiseaseDetailsDesc)
            var tvor=dialog.findViewById<TextView>(R.id.tvDiseaseDetailsOrganicSolution)
            var tvch=dialog.findViewById<TextView>(R.id.tvDiseaseDetailsChemicalSolution)
            var tvsym=dialog.findViewById<TextView>(R.id.tvDiseaseDetailsSymptoms)
            var tvnotes=dialog.findViewById<TextView>(R.id.tvDiseaseDetailsNotes)


            var vpDiseaseDetails=dialog.findViewById<ViewPager>(R.id.vpDiseaseDetails)
            var flDiseaseDetailsImages=dialog.findViewById<FrameLayout>(R.id.flDiseaseDetailsImages)
            var indicator = dialog.findViewById<CircleIndicator>(R.id.indicatorPagerDiseaseDetails)
            val cropDiseasePagerAdapter = CropDiseasePagerAdapter(activity,item.disease_images,object :
                CropDiseasePagerAdapter.BanerClick {
                override fun OnBanerClick(image: Image) {

                }
            })

            // The whole image frame is hidden when the item has no images. The pager is still set
            // up either way.
            if(item.disease_images.size==0){
                flDiseaseDetailsImages.visibility=View.GONE
            }else{
                flDiseaseDetailsImages.visibility=View.VISIBLE
            }


            // These counters are local to one tap. The Update runnable captures them, so each
            // dialog keeps its own page position.
            var currentPage = 0
            var NUM_PAGES = 0

                vpDiseaseDetails.setAdapter(cropDiseasePagerAdapter)
                indicator.setViewPager(vpDiseaseDetails)

                NUM_PAGES = item.disease_images.size

                // Auto-advance the image pager, wrapping back to the first page
                val handler = Handler()
                // Update shows currentPage and then increments it, wrapping to 0 once it reaches
                // NUM_PAGES. With 3 images the pages go 0, 1, 2, 0, and so on. With 0 images it
                // resets every tick and keeps selecting page 0.
                val Update = Runnable {
                    if (currentPage == NUM_PAGES) {
                        currentPage = 0
                    }
                    vpDiseaseDetails.setCurrentItem(currentPage++, true)
                }


                // TimerTask runs on a background thread. Posting through the handler moves the
                // page change onto the thread that created the handler. The first tick comes after
                // 3000 ms, then one every 3000 ms.
                val swipeTimer = Timer()
                swipeTimer.schedule(object : TimerTask() {
                    override fun run() {
                        handler.post(Update)
                    }
                }, 3000, 3000)
                // Cancelling the timer and removing pending posts stops the pager from being
                // driven after the dialog closes.
                dialog.setOnDismissListener {
                    swipeTimer.cancel()
                    handler.removeCallbacks(Update)
                }



            tvtitle.setText(item.disease_type_name)
            // The HTML description is parsed, and toString keeps only its plain text, dropping any
            // styling.
            tvdesc.setText(Html.fromHtml(item.description).toString())
            tvor.setText(item.organic_solution)
            tvch.setText(item.chemical_solution)
            tvsym.setText(item.symptoms)
            tvnotes.setText(item.notes)

            dialog.show()
        }
        // The holder is marked non-recyclable, so RecyclerView never reuses it for another
        // position.
        holder.setIsRecyclable(false)
    }


    override fun getItemCount(): Int {
        return itemList.size
    }

    /**
     * It is an inner class so its init step can use the adapter's activity when creating AppBase.
     */
    inner class CustomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        protected var view: View = view
        var tvTitle: TextView
        var ivTitle: ImageView
        init
        {
            var appBase = AppBase(activity, view)
            tvTitle = appBase.getTextView(R.id.tvRowDiseaseName)
            ivTitle = view.findViewById(R.id.ivRowDisease)


        }
    }


}

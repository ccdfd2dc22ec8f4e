/*
 * Supplies a ViewPager with one page per crop disease image. Each page inflates the slide layout,
 * loads a remote image into it and is added to the pager container. The image address is a fixed
 * base URL plus the item's path and name. The inflated page view itself is the key object handed
 * back to the pager, which is why removal casts the key to a View and matching uses equals. No
 * page state is saved or restored.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.agro_spot.Image;
import ample.kisaanhelpline.crop.CropDiseaseImagesPojo;

import android.app.Activity;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class CropDiseasePagerAdapter extends PagerAdapter {

    /**
     * Backing list read by position; its size is the page count, so it must be non-null before the
     * pager asks for pages.
     */
    private ArrayList<CropDiseaseImagesPojo> alImage;
    private LayoutInflater inflater;
    private Activity activity;
    private BanerClick banerClick;
    private AQuery aq;
    private final String path;

    public interface BanerClick {
        void OnBanerClick(Image banerbean);
    }

    public CropDiseasePagerAdapter(Activity activity, ArrayList<CropDiseaseImagesPojo> alImage, BanerClick banerClick) {
        this.activity = activity;
        this.alImage = alImage;
        this.banerClick = banerClick;
        inflater = LayoutInflater.from(activity);
        aq = new AQuery(activity);
        path = "https://www.agroportal.example/appbannerdata/";
    }

    public CropDiseasePagerAdapter(Activity activity, ArrayList<CropDiseaseImagesPojo> alImage, String path) {
        this.activity = activity;
        this.alImage = alImage;
        inflater = LayoutInflater.from(activity);
        aq = new AQuery(activity);
        this.path = path;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return alImage.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.slide, view, false);
        // The URL joins the base, img_path and img_name with no separator, so the path must end
        // with a slash: path "uploads/" and name "a.jpg" give base + "uploads/a.jpg".
        final CropDiseaseImagesPojo bean = alImage.get(position);
        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
        ImageLoader.Load(activity, "https://www.agroportal.example/" + bean.getImg_path() + bean.getImg_name(), imageView);
        // The page was inflated with attachToRoot false, so it is attached here explicitly; the
        // same view is then returned as the page key.
        view.addView(imageLayout, 0);
        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the view that instantiateItem returned for that page.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        // Returning null tells the pager there is no adapter state to keep across recreation.
        return null;
    }


}

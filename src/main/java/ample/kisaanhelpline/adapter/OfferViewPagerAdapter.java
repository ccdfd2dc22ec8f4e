/*
 * Supplies ViewPager pages of offer card images. Each page inflates the card layout and loads the
 * fixed banner base address joined with the item's image name. No click handling is attached.
 * instantiateItem adds the inflated layout to the container and returns it as the page key.
 * destroyItem removes that view, and isViewFromObject compares views with it.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.pojo.OffersBean;

import android.app.Activity;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class OfferViewPagerAdapter extends PagerAdapter {
    private ArrayList<OffersBean> alImage;
    private Activity activity;
    private LayoutInflater inflater;
    private AQuery aq;
    /**
     * Always the fixed banner base address, assigned in the sole constructor.
     */
    private final String path;

    public OfferViewPagerAdapter(Activity activity, ArrayList<OffersBean> images) {
        this.activity = activity;
        this.alImage = images;
        inflater = LayoutInflater.from(activity);
        aq = new AQuery(activity);
        path = "https://www.farmportal.example/appbannerdata/";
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
        View imageLayout = inflater.inflate(R.layout.row_offer_caard_items, view, false);
        final ImageView imageView = (ImageView) imageLayout
                .findViewById(R.id.ivRowCardOffers);
        // The image name is appended with no separator, so the base string must already end with
        // one.
        ImageLoader.Load(activity, path + alImage.get(position).getImage(), imageView);

        // Inserts the page at index 0 among the container's children before it is returned as its
        // own key.
        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returns null and restoreState does nothing, so page state is never saved; the pager rebuilds
     * pages from the list.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
}

/*
 * Feeds a ViewPager with banner images. Each page inflates a slide layout, loads path plus the
 * image name into its ImageView, and reports taps through the optional BanerClick callback. The
 * first constructor uses the fixed banner base address and takes a callback. The second takes a
 * caller-supplied path and leaves the callback null, so taps do nothing. instantiateItem adds the
 * inflated layout to the container and returns it as the page key, isViewFromObject matches views
 * against that key, and destroyItem removes it again.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.agro_spot.Image;

import android.app.Activity;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class OfferPagerAdapter extends PagerAdapter {
    private ArrayList<Image> alImage;
    private Activity activity;
    private LayoutInflater inflater;
    private AQuery aq;
    private BanerClick banerClick;
    /**
     * Prefixed directly to every image name. It is set once by whichever constructor runs.
     */
    private final String path;

    public OfferPagerAdapter(Activity activity, ArrayList<Image> images, BanerClick banerClick) {
        this.activity = activity;
        this.alImage = images;
        this.banerClick = banerClick;
        inflater = LayoutInflater.from(activity);
        aq = new AQuery(activity);
        path = "https://www.farmportal.example/appbannerdata/";
    }
    /**
     * banerClick is never assigned here, so it stays null and the click check in instantiateItem
     * skips every tap.
     */
    public OfferPagerAdapter(Activity activity, ArrayList<Image> images, String path) {
        this.activity = activity;
        this.alImage = images;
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
        final ImageView imageView = (ImageView) imageLayout
                .findViewById(R.id.image);
        ImageLoader.Load(activity, path + alImage.get(position).getImage(), imageView);

        // The page layout is inserted at child index 0 of the pager container.
        view.addView(imageLayout, 0);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (banerClick != null){
                    // The Image is fetched from the list when the tap happens. If the list has
                    // changed since the page was built, the callback gets whatever now sits at
                    // that position.
                    banerClick.OnBanerClick(alImage.get(position));
                }
            }
        });

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Works because instantiateItem returns the inflated layout itself as the key object.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null here, together with the empty restoreState, means no adapter state is saved;
     * pages are always rebuilt from the list.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }
    /**
     * Receives the Image behind the tapped page, not a URL string.
     */
    public interface BanerClick{
        void OnBanerClick(Image imageURL);
    }
}

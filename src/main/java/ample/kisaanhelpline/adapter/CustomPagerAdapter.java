/*
 * Feeds a ViewPager with one page per drawable resource id in the given list. Each page inflates
 * the slide layout and sets its image from the id at that position. The inflated view is returned
 * as the page key, which removal and matching rely on. No page state is saved or restored.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.R;

import android.app.Activity;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import java.util.ArrayList;

public class CustomPagerAdapter extends PagerAdapter {

    /**
     * Drawable resource ids, one per page; the list size is the page count.
     */
    private ArrayList<Integer> IMAGES;
    private LayoutInflater inflater;
    private Activity activity;

    public CustomPagerAdapter(Activity activity, ArrayList<Integer> IMAGES) {
        this.activity = activity;
        this.IMAGES = IMAGES;
        inflater = LayoutInflater.from(activity);
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return IMAGES.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, int position) {
        View imageLayout = inflater.inflate(R.layout.slide, view, false);

        final ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);

        // Each entry must be a valid drawable resource id; the image is set directly from app
        // resources, with no network loading.
        imageView.setImageResource(IMAGES.get(position));
        view.addView(imageLayout, 0);

        return imageLayout;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // True only for the view instantiateItem returned for that page.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}

/*
 * Shows a list of Image items as ViewPager pages, one page per item. Each page inflates the slide
 * layout and passes the item's URL, with the layout's ImageView, to ImageLoader.Load. The inflated
 * view also serves as the page key, so isViewFromObject and destroyItem act on that same view.
 */
package ample.kisaanhelpline.crop;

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

public class CropPagerAdapter extends PagerAdapter {

	private LayoutInflater inflater;
	private Activity activity;
	private ArrayList<Image> alImage;
	private AQuery aq;
	private final String path;

	/**
	 * The adapter keeps this list itself, so getCount follows its current size.
	 */
	public CropPagerAdapter(Activity act, ArrayList<Image> alImage) {
		activity = act;
		this.alImage = alImage;
		inflater = LayoutInflater.from(act);
		aq = new AQuery(activity);
		path = "https://www.cropportal.example/appbannerdata/";
	}

	public CropPagerAdapter(Activity act, ArrayList<Image> alImage, String path) {
		activity = act;
		this.alImage = alImage;
		inflater = LayoutInflater.from(act);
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

		// Inflated without attaching, because the addView call below is the one that inserts it
		// into the pager.
		View imageLayout = inflater.inflate(R.layout.slide, view, false);

		final ImageView image = (ImageView) imageLayout.findViewById(R.id.image);
		String url = alImage.get(position).getImage();
		ImageLoader.Load(activity, url, image);

		view.addView(imageLayout, 0);

		return imageLayout;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// True only for the view that instantiateItem returned as the key for that page.
		return view.equals(object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returns no saved state, so restoreState has nothing to read.
		return null;
	}

}

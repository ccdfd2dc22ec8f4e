/*
 * Supplies the pages of a ViewPager banner, one inflated slide per Image entry, with each image
 * loaded from a base path plus the entry's image name. Each tapped page is routed by its category.
 * Some categories open a fragment inside MainActivity. "shop" opens the product detail screen, and
 * "web" opens the entry's URL. Building a page whose category is "refer" also stores that entry's
 * id and image in user preferences. Page state is never saved or restored.
 */
package ample.kisaanhelpline.agro_spot;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.product_detail.FragmentProductDetails;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;

import java.util.ArrayList;

public class PagerAdapter extends androidx.viewpager.widget.PagerAdapter {

    private LayoutInflater inflater;

    private Activity activity;
    private ArrayList<Image> alImage;
    private AQuery aq;
    /**
     * Set once by either constructor; image names are appended directly, so the path must end with
     * its own separator.
     */
    private final String path;

    /**
     * Uses a fixed banner base path for image addresses.
     */
    public PagerAdapter(Activity activity, ArrayList<Image> alImage) {
        this.activity = activity;
        this.alImage = alImage;
        inflater = LayoutInflater.from(activity);
        aq = new AQuery(activity);
        path ="https://www.farm-market.example/appbannerdata/";
    }



    /**
     * Lets the caller choose the base path that image names are appended to.
     */
    public PagerAdapter(Activity activity, ArrayList<Image> alImage,String path) {
        this.activity = activity;
        this.alImage = alImage;
        inflater = LayoutInflater.from(activity);
        aq = new AQuery(activity);
        this.path = path;
    }



    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object handed back is the page view returned by instantiateItem, so removing it from
        // the container disposes of the page.
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return alImage.size();
    }

    @Override
    public Object instantiateItem(ViewGroup view, final int position) {
        // Inflated without attaching, because the view is added to the container by hand below.
        View myImageLayout = inflater.inflate(R.layout.slide, view, false);
        ImageView myImage = (ImageView) myImageLayout.findViewById(R.id.image);

        ImageLoader.Load(activity,path+alImage.get(position).getImage(),myImage);


        view.addView(myImageLayout, 0);

        // This runs each time a refer page is built, not when it is tapped, so the preferences
        // hold whichever refer entry was built last.
        if (alImage.get(position).getCategory()!=null && alImage.get(position).getCategory().equals("refer")){
            SPUser.setString(activity, "22", alImage.get(position).getId());
            SPUser.setString(activity, "refer_banner_image", alImage.get(position).getImage());


        }

        myImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null or empty category makes the page ignore taps, and an unknown category
                // matches no case and also does nothing.
                if (alImage.get(position).getCategory() != null && !alImage.get(position).getCategory().isEmpty()){
                    String category = alImage.get(position).getCategory();
                    // The fragment cases cast the activity to MainActivity, so this adapter must
                    // be hosted by MainActivity for those categories.
                    switch (category) {
                        case "magazine":
                            ((MainActivity) activity).changeFragment(OTTFragment.MAGAZINE, null);
                            break;
                        case "business-offer":
                            ((MainActivity) activity).changeFragment(OTTFragment.OFFERS, null);
                            break;
                        case "subscription":
                            ((MainActivity) activity).changeFragment(OTTFragment.SUBSCRIPTION, null);
                            break;
                        case "crop-management":
                            ((MainActivity) activity).changeFragment(OTTFragment.MY_CROP_MANAGEMENT_LIST, null);
                            break;
                        case "refer":
                            // The refer screen receives the banner's image and id under the keys
                            // offerImage and offerId.
                            Bundle bundle=new Bundle();
                            bundle.putString("offerImage",alImage.get(position).getImage());
                            bundle.putString("offerId",alImage.get(position).getId());
                            ((MainActivity) activity).changeFragment(OTTFragment.REFER,bundle);
                            break;
                        case "shop":
                                // For shop banners the category id is passed on as the product id
                                // of the detail screen.
                                activity.startActivity(new Intent(activity, FragmentProductDetails.class)
                                        .putExtra("product_id", alImage.get(position).getCategoryId()));

                            break;
                        case "web":
                            // Opens the entry's URL with whatever app handles ACTION_VIEW for it.
                            Intent intent=new Intent(Intent.ACTION_VIEW, Uri.parse(alImage.get(position).getUrl()));
                            activity.startActivity(intent);
                            break;
                    }

                }
            }
        });


        return myImageLayout;

    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page view itself serves as the page key, so a plain equality check matches them.
        return view.equals(object);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    /**
     * Returning null means the pager keeps no state for this adapter across recreation, and
     * restoreState ignores whatever it is given.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

}

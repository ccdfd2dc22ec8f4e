/*
 * Builds swipeable offer cards from a list of OffersBean items. Each card shows the offer banner
 * and a button whose action depends on the offer's type. Although the ArrayAdapter is typed for
 * strings, the rows and the count come only from itemList.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.pojo.OffersBean;
import ample.kisaanhelpline.product_detail.FragmentProductDetails;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class SwipeCardAdapter extends ArrayAdapter<String> {
	ArrayList<OffersBean> itemList;
	Activity activity;
	private final int rowResource;

	public SwipeCardAdapter(Context context, Activity activity, int resource, ArrayList<OffersBean> itemList) {
		// The superclass is given no items, so its own storage stays empty and getCount below
		// supplies the row count.
		super(context, resource);
		this.itemList = itemList;
		this.activity = activity;
		this.rowResource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final OffersBean item = itemList.get(position);

		// A recycled convertView is reused; otherwise the card row layout given to the constructor is
		// inflated.
		if (convertView == null) {
			convertView = LayoutInflater.from(getContext()).inflate(rowResource, parent, false);
		}
		ImageView imgCardOffers = convertView.findViewById(R.id.ivRowCardOffers);
		TextView tvBuyNow = convertView.findViewById(R.id.tvRowCardViewOffer);

		// The offer's image name is appended to the fixed banner base URL.
		ImageLoader.Load(activity, "https://www.agro-portal.example/appbannerdata/" + item.getImage(), imgCardOffers);

		// Set on each getView so that a recycled card's button acts on the offer now shown, not on
		// the earlier one.
		tvBuyNow.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only web, shop and magazine do anything; magazine is ignored unless the activity
				// is a MainActivity.
				if (item.getType().equals("web")) {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
					activity.startActivity(intent);
				} else if (item.getType().equals("shop")) {
					// Passes the offer's own id as product_id.
					activity.startActivity(new Intent(activity, FragmentProductDetails.class).putExtra("product_id", item.getId()));
				} else if (item.getType().equals("magazine")) {
					if (activity instanceof MainActivity)
						((MainActivity) activity).changeFragment(OTTFragment.MAGAZINE, null);
				}
			}
		});

		return convertView;
	}

	@Override
	public int getCount() {
		return itemList.size();
	}
}

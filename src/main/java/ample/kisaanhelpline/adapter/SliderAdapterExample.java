/*
 * Feeds a list of Image banners to an auto image slider, loads each picture with Glide and turns a
 * tap into navigation chosen by the item's category. renewItems, addItem and deleteItem change the
 * backing list and then call notifyDataSetChanged so the slider redraws. getCount and
 * onBindViewHolder read that same list. Five of the seven handled categories open a fragment
 * through MainActivity.changeFragment, so the context passed in must be a MainActivity for those
 * taps.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.agro_spot.Image;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.product_detail.FragmentProductDetails;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapterExample extends
		SliderViewAdapter<SliderAdapterExample.SliderAdapterVH> {
	/**
	 * Starts empty, so getCount returns 0 until items are set or added.
	 */
	private List<Image> mImages = new ArrayList<>();
	private Context context;

	public SliderAdapterExample(Context context) {
		this.context = context;
	}

	/**
	 * Keeps the given list itself rather than a copy, so later addItem and deleteItem calls change
	 * the caller's list too.
	 */
	public void renewItems(List<Image> sliderItems) {
		this.mImages = sliderItems;
		notifyDataSetChanged();
	}

	/**
	 * Removes by index; an index outside 0..getCount()-1 makes List.remove throw
	 * IndexOutOfBoundsException.
	 */
	public void deleteItem(int position) {
		this.mImages.remove(position);
		notifyDataSetChanged();
	}

	public void addItem(Image sliderItem) {
		this.mImages.add(sliderItem);
		notifyDataSetChanged();
	}

	@Override
	public SliderAdapterVH onCreateViewHolder(ViewGroup parent) {
		View inflate = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.image_slider_layout_item, null);
		return new SliderAdapterVH(inflate);
	}

	@Override
	public void onBindViewHolder(SliderAdapterVH viewHolder, final int position) {

		final Image sliderItem = mImages.get(position);

		// A holder can be reused for another position, so the caption is reset to empty, white,
		// 16sp text on every bind.
		viewHolder.textViewDescription.setText("");
		viewHolder.textViewDescription.setTextSize(16);
		viewHolder.textViewDescription.setTextColor(Color.WHITE);

		// The item's image name is appended to the fixed banner base URL, so "a.jpg" loads that
		// base followed by "a.jpg"; fitCenter scales the whole picture into the view.
		Glide.with(context)
				.load("https://www.agro-portal.example/appbannerdata/" + sliderItem.getImage())
				.fitCenter()
				.into(viewHolder.imageViewBackground);

		viewHolder.Container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// An empty category makes the tap do nothing, and so does any category not matched
				// below.
				if (!sliderItem.getCategory().isEmpty()) {
					switch (sliderItem.getCategory()) {
						case "crop-management":
							((MainActivity) context).changeFragment(OTTFragment.MY_CROP_MANAGEMENT_LIST, null);
							break;
						case "web":
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sliderItem.getUrl()));
							context.startActivity(intent);
							break;
						case "magazine":
							((MainActivity) context).changeFragment(OTTFragment.MAGAZINE, null);
							break;
						case "shop":
							// Opens the product page, passing the item's category id as
							// product_id.
							context.startActivity(new Intent(context, FragmentProductDetails.class).putExtra("product_id", sliderItem.getCategoryId()));
							break;
						case "subscription":
							((MainActivity) context).changeFragment(OTTFragment.SUBSCRIPTION, null);
							break;
						case "business-offer":
							((MainActivity) context).changeFragment(OTTFragment.OFFERS, null);
							break;
						case "refer":
							// For refer, the banner image name and the item id reach the fragment
							// as offerImage and offerId.
							Bundle args = new Bundle();
							args.putString("offerImage", sliderItem.getImage());
							args.putString("offerId", sliderItem.getId());
							((MainActivity) context).changeFragment(OTTFragment.REFER, args);
							break;
					}
				}
			}
		});
	}

	@Override
	public int getCount() {
		return mImages.size();
	}

	class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

		View Container;
		ImageView imageViewBackground;
		ImageView imageGifContainer;
		TextView textViewDescription;

		public SliderAdapterVH(View itemView) {
			super(itemView);
			imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
			imageGifContainer = itemView.findViewById(R.id.iv_gif_container);
			textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
			Container = itemView;
		}
	}

}

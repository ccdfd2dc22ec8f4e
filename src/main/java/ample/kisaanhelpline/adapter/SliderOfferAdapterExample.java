/*
 * Shows OffersBean banners in an auto image slider and opens each offer's URL with an ACTION_VIEW
 * intent when it is tapped. getCount and onBindViewHolder read the same item list, and renewItems,
 * addItem and deleteItem each call notifyDataSetChanged after changing it so the slider redraws.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.pojo.OffersBean;

import android.content.Context;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.smarteist.autoimageslider.SliderViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class SliderOfferAdapterExample extends
		SliderViewAdapter<SliderOfferAdapterExample.SliderAdapterVH> {
	private List<OffersBean> mImages = new ArrayList<>();
	private Context context;

	public SliderOfferAdapterExample(Context context) {
		this.context = context;
	}

	/**
	 * Stores the passed list by reference, so the caller and this adapter then change the same
	 * list.
	 */
	public void renewItems(List<OffersBean> sliderItems) {
		this.mImages = sliderItems;
		notifyDataSetChanged();
	}

	public void deleteItem(int position) {
		this.mImages.remove(position);
		notifyDataSetChanged();
	}

	public void addItem(OffersBean sliderItem) {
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

		final OffersBean sliderItem = mImages.get(position);

		// Reset on every bind because a holder can be reused for another offer.
		viewHolder.textViewDescription.setText("");
		viewHolder.textViewDescription.setTextSize(16);
		viewHolder.textViewDescription.setTextColor(Color.WHITE);

		// Image names are relative to the banner base URL, and fitCenter scales the whole picture
		// into the view.
		Glide.with(context)
				.load("https://www.agro-portal.example/appbannerdata/" + sliderItem.getImage())
				.fitCenter()
				.into(viewHolder.imageViewBackground);

		// The listener is set again on each bind, replacing the one from the holder's previous
		// offer, so a reused view opens the right URL.
		viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(sliderItem.getUrl()));
				try {
					context.startActivity(intent);
				} catch (ActivityNotFoundException e) {
					// No app can open this link, so the tap is ignored.
				}
			}
		});
	}

	@Override
	public int getCount() {
		return mImages.size();
	}

	class SliderAdapterVH extends SliderViewAdapter.ViewHolder {

		View itemView;
		ImageView imageViewBackground;
		ImageView imageGifContainer;
		TextView textViewDescription;

		public SliderAdapterVH(View itemView) {
			super(itemView);
			imageViewBackground = itemView.findViewById(R.id.iv_auto_image_slider);
			imageGifContainer = itemView.findViewById(R.id.iv_gif_container);
			textViewDescription = itemView.findViewById(R.id.tv_auto_image_slider);
			// The whole inflated row is kept, so the click listener covers the full banner.
			this.itemView = itemView;
		}
	}

}

/*
 * Binds TrainingPojo items to rows of the shared event layout, showing the title, the HTML
 * description, "city (state)" and an image fetched from the business host. Taps on the title,
 * description or image all hand the item to the listener. The share label sends a plain-text
 * intent with the title, a detail link built from the program id and a promotion for the app.
 * CustomViewHolder looks up its views through AppBase using the adapter's activity.
 */
package ample.kisaanhelpline.agroservice.training;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * itemList is kept by reference, so getItemCount and binding reflect whatever list the caller
 * passed.
 */
public class TrainingAdapter extends RecyclerView.Adapter<TrainingAdapter.CustomViewHolder> {
	
	private ArrayList<TrainingPojo>	itemList;
	private Activity activity;
	private final AQuery aq;
	private	MyCustomProgressDialog	progress;
	private final OTTItemClickListener		listener;

	public TrainingAdapter(Activity activity, OTTItemClickListener listener, ArrayList<TrainingPojo> itemList) {
		this.itemList				=	itemList;
		this.activity			=	activity;
		this.listener			=	listener;
		aq			=	new	AQuery(activity);
		progress	=	new	MyCustomProgressDialog(activity);

	}


	@Override
	public CustomViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_event, null);
		CustomViewHolder viewHolder = new CustomViewHolder(view);
		return viewHolder;
	}

	@Override
	public void onBindViewHolder(CustomViewHolder customViewHolder, int i) {
		// Each listener below captures this item, so a tap reports the item bound at that time.
		TrainingPojo	item	=	itemList.get(i);
		customViewHolder.title.setText(item.getTrainingProgramTitle());
		// Html.fromHtml turns markup in the description into styled text instead of showing raw
		// tags.
		customViewHolder.desc.setText(Html.fromHtml(item.getTrainingProgramDesc()));
		customViewHolder.city.setVisibility(View.VISIBLE);
		// For example, city "Pune" and state "Maharashtra" display as "Pune (Maharashtra)". The
		// city view is made visible explicitly, since the shared layout also serves other rows.
		customViewHolder.city.setText(item.getCity()+" ("+item.getState()+")");
		customViewHolder.share.setText("Share Detail");
		// The item's image value is a path appended directly to the host, so it must not start
		// with a second host.
		ImageLoader.Load(activity, "https://business.agriportal.example/"+item.getImage(), customViewHolder.img);
		
		customViewHolder.title.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(item);
			}
		});
		// The shared layout's date field is hidden for training rows.
		customViewHolder.date.setVisibility(View.GONE);
		customViewHolder.desc.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				listener.onItemClick(item);
			}
		});
		customViewHolder.img.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				listener.onItemClick(item);
			}
		});
		
		
		customViewHolder.share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent	intent	=	new	Intent();
				intent.setAction(Intent.ACTION_SEND);
				// The text is built as the title, a newline, the detail page link ending in the
				// program id, then the app promotion with its store link.
				intent.putExtra(Intent.EXTRA_TEXT,item.getTrainingProgramTitle()+
						"\nhttps://www.agriportal.example/agroservices/training_program_details/"+item.getTrainingProgramId()+
						"\n\n\nफसल और किस्म गाइड, कृषि मेलों, कृषि प्रशिक्षण, कृषि सेवाओं, डिजिटल पत्रिका, बाजार मूल्य, कृषि योजनाओं, मौसम जानकारी, मिट्टी परीक्षण, आदि सेवाओं का लाभ लेने के लिए किसान हेल्पलाइन मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline");
				intent.setType("text/*");
				activity.startActivity(Intent.createChooser(intent, "Share Image"));
			}
		});
	}
	
	
	/**
	 * Writes the bitmap as a PNG with a timestamped name into the app's external pictures folder
	 * and returns a file Uri, or null if writing fails. PNG is lossless, so the quality value 90
	 * has no effect.
	 */
	public Uri getLocalBitmapUri(Bitmap bmp) {
	    Uri bmpUri = null;
	    try {
	        File file =  new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
	        FileOutputStream out = new FileOutputStream(file);
	        bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
	        out.close();
	        bmpUri = Uri.fromFile(file);
	    } catch (IOException e) {
	        e.printStackTrace();
	    }
	    return bmpUri;
	}

	@Override
	public int getItemCount() {
		return itemList.size();
	}

	/**
	 * Non-static inner class, so it can reach the adapter's activity for the AppBase lookups.
	 */
	public class	CustomViewHolder	extends RecyclerView.ViewHolder{
		
		protected	View 	view;
		protected	TextView		title,city,desc,date,share;
		protected	ImageView		img;

		public CustomViewHolder(View view) {
			super(view);
			this.view			=	view;

			AppBase	base		=	new	AppBase(activity, view);
			title		=	base.getTextView(R.id.tv_row_event_title);
			city		=	base.getTextView(R.id.tv_row_event_city);
			desc		=	base.getTextView(R.id.tv_row_event_desc);
			date		=	base.getTextView(R.id.tv_row_event_date);
			share		=	base.getTextView(R.id.tv_row_event_share);
			
			img			=	(ImageView)	view.findViewById(R.id.iv_row_event_image);
		}
	}

}

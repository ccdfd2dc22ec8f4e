/*
 * Binds UniversityPojo entries to ListView rows for both the university and the college screens.
 * getView inflates row_university once per recycled view and caches its child views in a
 * ViewHolder stored as the view's tag. It then fills the texts, loads the logo through ImageLoader
 * and sets up a share button. The list passed to the constructor is used directly, so its contents
 * decide getCount and getItem.
 */
package ample.kisaanhelpline.learnagro.university;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

public class UniversityAdapter extends BaseAdapter
{
	private Context						context;
	private LayoutInflater				layoutInflater;
	private Activity					activity;
	private ArrayList<UniversityPojo>	universityList;
	private ImageLoader					imageLoader;

	public UniversityAdapter(Context context, Activity activity,
			ArrayList<UniversityPojo> universityList)
	{
		this.context = context;
		this.activity = activity;
		// The list is held by reference; each fragment creates a new list per load and builds a
		// new adapter with it.
		this.universityList = universityList;
	}

	@Override
	public int getCount()
	{
		return universityList.size();
	}

	@Override
	public UniversityPojo getItem(int position)
	{
		return universityList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Every row reports id 0; callers that need the row's data should use getItem.
		return 0;
	}

	/**
	 * Holds a row's child views, so a recycled view skips the findViewById lookups.
	 */
	private static class ViewHolder
	{
		private TextView	address;
		private TextView	contactNo;
		private TextView	email;
		private TextView	fax;
		private ImageView	image;
		private TextView	name;
		private TextView	website;
		private TextView	tvNewsShare;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent)
	{
		try
		{
			ViewHolder row = null;
			// A null view means no recycled row is available, so the layout is inflated and its
			// children are found once here. A recycled view carries its holder in its tag.
			if (view == null)
			{
				layoutInflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				view = layoutInflater.inflate(R.layout.row_university, null);
				row = new ViewHolder();
				row.name = (TextView) view
						.findViewById(R.id.tv_row_university_name);
				row.address = (TextView) view
						.findViewById(R.id.tv_row_university_address);
				row.contactNo = (TextView) view
						.findViewById(R.id.tv_row_university_contact_no);
				row.email = (TextView) view
						.findViewById(R.id.tv_row_university_email);
				row.fax = (TextView) view
						.findViewById(R.id.tv_row_university_fax);
				row.website = (TextView) view
						.findViewById(R.id.tv_row_university_website);
				row.image = (ImageView) view
						.findViewById(R.id.iv_row_university_image);
				row.tvNewsShare = (TextView) view.findViewById(R.id.tv_news_share);
			}
			else
				row = (ViewHolder) view.getTag();
			// Rows alternate shading by position. Even positions such as 0 and 2 get light grey
			// (240,240,240), and odd ones such as 3 get white.
			if (position % 2 == 0)
				view.setBackgroundColor(Color.rgb(240, 240, 240));
			else
				view.setBackgroundColor(Color.WHITE);
			// The tag is set on every bind, so newly inflated rows also carry their holder for
			// later reuse.
			view.setTag(row);
			row.address.setText(universityList.get(position).getAddress());
			row.contactNo.setText(universityList.get(position).getContactNo());
			row.email.setText(universityList.get(position).getEmail());
			row.fax.setText(universityList.get(position).getFax());
			row.name.setText(universityList.get(position).getName());
			row.website.setText(universityList.get(position).getWebsite());
			ImageLoader.Load(activity, universityList.get(position).getLogoImage(), row.image);

			// The item is kept on the share view's tag, so the listener reads the row's current
			// item at tap time, even after the row is recycled for another position.
			row.tvNewsShare.setTag(universityList.get(position));
			row.tvNewsShare.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent sharingIntent = new Intent();
					sharingIntent.setAction(Intent.ACTION_SEND);
					// The shared text is the name, a newline, the address, three newlines and then
					// a fixed Hindi promotional message for the app.
					sharingIntent.putExtra(Intent.EXTRA_TEXT, ((UniversityPojo)view.getTag()).getName()+"\n"+((UniversityPojo)view.getTag()).getAddress() +
							"\n\n\n" +
							"फसल और किस्म गाइड, कृषि मेलों, कृषि प्रशिक्षण, कृषि सेवाओं, डिजिटल पत्रिका, बाजार मूल्य, कृषि योजनाओं, मौसम जानकारी, मिट्टी परीक्षण, आदि सेवाओं का लाभ लेने के लिए एग्री पोर्टल मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline");
					sharingIntent.setType("text/plain");
					// The chooser lets the user pick any app that accepts plain text.
					activity.startActivity(Intent.createChooser(sharingIntent, "Share via"));
				}
			});
		}
		catch (Exception e)
		{
			// Any binding error is only logged, and the view is returned as it stands, possibly
			// half-filled.
			e.printStackTrace();
		}
		return view;
	}

}

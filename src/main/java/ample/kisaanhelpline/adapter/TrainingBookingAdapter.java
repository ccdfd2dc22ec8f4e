/*
 * Lists training bookings in a RecyclerView. Each MyTrainingBookingPojo's dates, times, program,
 * venue and contact details are written into labelled text rows. The activity handed to the
 * adapter is read by each view holder, which looks up its TextViews through AppBase.
 */
package ample.kisaanhelpline.adapter;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.pojo.MyTrainingBookingPojo;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

public class TrainingBookingAdapter extends RecyclerView.Adapter<TrainingBookingAdapter.CustomViewHolder> {

	private ArrayList<MyTrainingBookingPojo> itemList;
	private Activity activity;

	/**
	 * The list is kept as given, so getItemCount follows its current size; callers that change it
	 * must notify the adapter themselves.
	 */
	public TrainingBookingAdapter(Activity activity, ArrayList<MyTrainingBookingPojo> itemList) {
		this.itemList = itemList;
		this.activity = activity;
	}

	@Override
	public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_training_booking, null);
		return new CustomViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final CustomViewHolder h, int position) {
		final MyTrainingBookingPojo item = itemList.get(position);

		h.date.setText("Date : " + item.getStartDate() + " - " + item.getEndDate());
		h.time.setText("Time : " + item.getStartTime() + " - " + item.getEndTime());
		// Program and package combine into a title such as "Dairy ( Basic ) ", with spaces inside
		// the brackets and a trailing space.
		h.title.setText(item.getProgramTitle() + " ( " + item.getPackageName() + " ) ");
		h.venue.setText("Venue : " + item.getVenue());
		h.userName.setText("Name : " + item.getName());
		h.userMob.setText("Mobile : " + item.getContactNo());
	}

	@Override
	public int getItemCount() {
		return itemList.size();
	}

	public class CustomViewHolder extends RecyclerView.ViewHolder {

		protected View view;

		protected TextView date, time, title, venue, userName, userMob;

		/**
		 * An inner class, so it reads the enclosing adapter's activity when it builds AppBase for
		 * this row view.
		 */
		public CustomViewHolder(View v) {
			super(v);
			this.view = v;

			AppBase base = new AppBase(activity, v);

			date = base.getTextView(R.id.tvRowTrainingBookingDate);
			time = base.getTextView(R.id.tvRowTrainingBookingTime);
			title = base.getTextView(R.id.tvRowTrainingBookingTitle);
			venue = base.getTextView(R.id.tvRowTrainingBookingVenue);
			userName = base.getTextView(R.id.tvRowTrainingBookingUserName);
			userMob = base.getTextView(R.id.tvRowTrainingBookingUserMobile);
		}
	}
}

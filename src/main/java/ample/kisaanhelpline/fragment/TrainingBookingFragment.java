/*
 * Fetches the signed-in user's training bookings from the server and lists them in a RecyclerView.
 * onCreateView inflates the layout and wires the views through initComponents. onViewCreated then
 * starts the POST request, so the views exist before the callbacks touch them. The success
 * callback turns the booking_list array into MyTrainingBookingPojo objects with Gson and installs
 * a fresh adapter. The failure callback only reveals the no-record panel.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.adapter.TrainingBookingAdapter;
import ample.kisaanhelpline.pojo.MyTrainingBookingPojo;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TrainingBookingFragment extends Fragment {
	private Activity activity;
	private AppBase base;
	private RecyclerView rvTrainingBooking;
	private TextView tvNoRecord;
	private LinearLayout llNoRecord;
	private LinearLayoutManager lManager;
	/**
	 * Replaced as a whole on each successful load; it is the same list the adapter is built with.
	 */
	private ArrayList<MyTrainingBookingPojo> alTrainingBooking;
	private MyCustomProgressDialog progress;
	private TrainingBookingAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_training_booking, container, false);
		// activity must be set before initComponents, because AppBase, the progress dialog and the
		// header call all use it.
		activity = getActivity();
		initComponents(view);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Loading starts here rather than in onCreateView, so rvTrainingBooking and llNoRecord are
		// already assigned when the response arrives.
		loadMyTrainingBookings();
	}

	private void initComponents(View parent) {
		base = new AppBase(activity, parent);
		progress = new MyCustomProgressDialog(activity);
		// Not cancelable, so the user cannot dismiss the spinner while the request it was passed
		// to is still running.
		progress.setCancelable(false);
		rvTrainingBooking = (RecyclerView) parent.findViewById(R.id.rvTrainingBooking);
		llNoRecord = (LinearLayout) parent.findViewById(R.id.llNoRecord);
		tvNoRecord = base.getTextView(R.id.tvNoRecord);
		tvNoRecord.setText("No bookings found!");

		// The header is set only when the host is MainActivity; any other host keeps its own
		// title.
		if (activity instanceof MainActivity) {
			((MainActivity) activity).setHeader("My Training Bookings");
		}
	}

	void loadMyTrainingBookings() {
		HashMap<String, String> map = new HashMap<>();
		// The user id is read from SPUser preferences and sent as the only request parameter.
		map.put("user_id", SPUser.getString(activity, "user_id"));
		CustomHttpClient httpClient = new CustomHttpClient(activity);
		httpClient.executeHttp("https://www.agriportal.example/app_controller/my_booking_programs", map, progress, new CustomHttpClient.OnSuccess() {
			@Override
			public void onSucess(String data) {
				try {
					JSONObject jsonObject = new JSONObject(data);
					Gson gson = new Gson();
					// A missing booking_list falls back to the text "[]", so Gson yields an empty
					// list rather than null and the adapter shows zero rows.
					alTrainingBooking = gson.fromJson(jsonObject.optJSONArray("booking_list") != null ? jsonObject.optJSONArray("booking_list").toString() : "[]", new TypeToken<List<MyTrainingBookingPojo>>() {
					}.getType());
					adapter = new TrainingBookingAdapter(activity, alTrainingBooking);
					rvTrainingBooking.setAdapter(adapter);
					// A new layout manager is attached after the adapter on every success.
					lManager = new LinearLayoutManager(activity);
					rvTrainingBooking.setLayoutManager(lManager);
				} catch (JSONException e) {
					// A reply that is not valid JSON is only logged; the list stays as it was and
					// the no-record panel is not shown.
					e.printStackTrace();
				}
			}

		}, new CustomHttpClient.OnFailure() {
			@Override
			protected void onFailure(String message) {
				// Only a failed request shows the empty-state panel; an empty but successful reply
				// leaves it as the layout set it.
				llNoRecord.setVisibility(View.VISIBLE);
			}
		}, CustomHttpClient.Method.POST);
	}
}

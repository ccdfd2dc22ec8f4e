/*
 * Shows government schemes fetched from the server, optionally filtered by a state picked from a
 * dialog. onCreateView binds the views, starts loadState to fill the picker's state list, wires
 * the listeners and runs the first unfiltered getScheme. Picking a state stores it in state, and
 * onRefresh then fetches again with that state's name. Taps on a scheme come back from
 * SchemeAdapter through onItemClick and open the detail screen.
 */
package ample.kisaanhelpline.agroservice.scheme;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.adapter.StateAdapter;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.pojo.StatePojo;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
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

/**
 * Implements OTTItemClickListener because getScheme passes this fragment to SchemeAdapter as the
 * row-tap callback.
 */
public class SchemeFragment extends Fragment implements OTTItemClickListener {

	private Activity 		activity;
	private AppBase			base;
	private RecyclerView	rvScheme;
	private MyCustomProgressDialog progress;
	
	private	LinearLayoutManager		lManager;
	private	SchemeAdapter			adapter;
	private	ArrayList<SchemePojo>	alScheme;
	
	private	TextView				tvAllView,tvNoRecord;
	private EditText				etSearch;
	private LinearLayout			llNoRecord;
	
	/**
	 * Null until a state is picked, and while null getScheme sends no state filter.
	 */
	private	StatePojo							state;
	/**
	 * Starts empty and is replaced when loadState's response arrives, so the picker lists nothing
	 * before then.
	 */
	private	ArrayList<StatePojo>				alState	=	new	ArrayList<>();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_scheme, container, false);
		activity = getActivity();
		// Must run before initListener and getScheme, which use the views and the progress dialog
		// created here.
		initComponents(view);
		loadState();
		initListener();
		getScheme();
		return view;
	}

	private void initListener() {
		etSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				AlertDialog.Builder	builder	=	new	AlertDialog.Builder(view.getContext());
				builder.setTitle("Select State");
				// A checked index of -1 means no row is preselected, and alState is read when the
				// field is tapped, so the latest list is shown.
				builder.setSingleChoiceItems(new StateAdapter(activity, activity, alState), -1, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						etSearch.setText(alState.get(which).getState_name());
						// The tag keeps the whole StatePojo, not just the name shown as text.
						etSearch.setTag(alState.get(which));
						state = alState.get(which);
						// onRefresh is needed rather than getScheme alone, because an earlier
						// empty result may have hidden the list.
						onRefresh();
						dialog.dismiss();
					}
				});
				builder.show();
			}
		});

		tvAllView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Navigation happens only when the host is MainActivity, otherwise the tap does
				// nothing.
				if(activity instanceof MainActivity)
					((MainActivity)activity).changeFragment(OTTFragment.SCHEME, null);
			}
		});

	}

	private void initComponents(View view) {
		if(activity	instanceof	MainActivity)
		((MainActivity)activity).setHeader("Government Scheme");
		base	=	new	AppBase(activity, view);

		progress					=	new	MyCustomProgressDialog(activity);
		progress.setCancelable(false);

		rvScheme	=	(RecyclerView)view.findViewById(R.id.rv_scheme_list);

		etSearch = base.getEditText(R.id.et_scheme_search);
		llNoRecord	= 	(LinearLayout)  view.findViewById(R.id.ll_scheme_norecord);
		tvNoRecord	=	base.getTextView(R.id.tv_nolist_content);
		tvNoRecord.setText("No scheme available at this time!");
		tvAllView	=	base.getTextView(R.id.tv_scheme_view_all);
	}


	void getScheme(){
		HashMap<String, String>			params	=	new	HashMap<>();
		// For example, picking a state named "Bihar" sends state=Bihar, while with no pick the map
		// stays empty and all schemes are requested.
		if(state!=null)
			params.put("state",state.getState_name());
		new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/app_controller/get_govt_scheme", params, progress, new CustomHttpClient.OnSuccess() {
			@Override
			public void onSucess(String responce) {
				try {
					JSONObject	obj	=	new	JSONObject(responce);
					alScheme	=	new Gson().fromJson(obj.optJSONArray("govt_scheme_data").toString(), new TypeToken<List<SchemePojo>>(){}.getType());
					// Each successful response builds a new adapter and layout manager rather than
					// updating the old ones.
					adapter = new SchemeAdapter(activity, SchemeFragment.this, alScheme);
					rvScheme.setAdapter(adapter);
					lManager = new LinearLayoutManager(activity);
					rvScheme.setLayoutManager(lManager);
					// Only the empty case changes visibility, so the visible state set by
					// onRefresh stays in place for non-empty results.
					if(alScheme.size()==0){
						llNoRecord.setVisibility(View.VISIBLE);
						rvScheme.setVisibility(View.GONE);
					}
				} catch (JSONException e) {
					// On a parse error the old list and visibility are left as they were.
					e.printStackTrace();
				}
			}
		}, new CustomHttpClient.OnFailure() {
			@Override
			public void onFailure(String responce) {
				// A failed request is treated as an empty result, so the no-record panel is shown.
				alScheme			=	new ArrayList<>();
				if(alScheme.size()==0){
					llNoRecord.setVisibility(View.VISIBLE);
					rvScheme.setVisibility(View.GONE);
				}
			}

		}, CustomHttpClient.Method.POST);

	}


	// Loads the states offered in the state picker dialog
	void	loadState()	{
		HashMap<String, String>			params	=	new	HashMap<>();
		// No progress dialog and no failure handler are passed, so this load runs silently and a
		// failure leaves alState empty.
		new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/app_controller/get_govt_scheme_states", params, null, new CustomHttpClient.OnSuccess() {
			@Override
			public void onSucess(String responce) {

				try {
					JSONObject obj = new JSONObject(responce);
					alState = new Gson().fromJson(obj.optJSONArray("data").toString(), new TypeToken<List<StatePojo>>() {}.getType());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, null, CustomHttpClient.Method.POST);
	}

	private void onRefresh(){
		// Resets the panels before fetching, because getScheme only ever switches to the no-record
		// view.
		llNoRecord.setVisibility(View.GONE);
		rvScheme.setVisibility(View.VISIBLE);
		getScheme();
	}


	@Override
	public void onItemClick(Object object) {
		if(	activity instanceof	MainActivity){
			((MainActivity)activity).changeFragment(OTTFragment.SCHEME_DETAIL, object);
		}
	}

}

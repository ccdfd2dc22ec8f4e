/*
 * Downloads the list of agricultural colleges and shows it in a ListView, reusing the university
 * row adapter and UniversityPojo model. onCreateView wires the list and header, sets an empty
 * item-click handler and then posts a request with no parameters. The success callback reads a
 * status flag. On true it maps each colleges_data entry to a pojo and binds the list; on false it
 * binds an empty list and shows the server message in a dialog. Either way, an empty result also
 * raises a "No Record Found" toast.
 */
package ample.kisaanhelpline.learnagro.college;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.ShowOkDialogs;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.learnagro.university.UniversityAdapter;
import ample.kisaanhelpline.learnagro.university.UniversityPojo;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CollegeFragment extends Fragment
{
	private Activity					activity;
	private AppBase						base;
	private ProgressDialog				progress;
	private ListView					lstUnivrsity;
	/**
	 * Rebuilt from scratch on every reply, so earlier results never carry over.
	 */
	public ArrayList<UniversityPojo>	universityList;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_college, container,
				false);
		activity = getActivity();
		initComponents(view);
		initListener();
		// The request starts during view creation; the callback relies on initComponents above
		// having already assigned lstUnivrsity.
		loadcolleges();
		return view;
	}

	private void initComponents(View parent)
	{
		base = new AppBase(activity, parent);
		lstUnivrsity = (ListView) parent.findViewById(R.id.lst_university);
		progress = new MyCustomProgressDialog(activity);
		progress.setCancelable(false);
		if (activity instanceof MainActivity)
		{
			((MainActivity) activity).setHeader("Colleges");
		}
	}

	private void initListener()
	{
		// Taps on a row are accepted but have no effect; sharing is handled inside each row by
		// UniversityAdapter.
		lstUnivrsity.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
			}
		});
	}

	void loadcolleges()
	{
		// No parameters are added, so each call makes the same request.
		HashMap<String, String> map = new HashMap<String, String>();
		CustomHttpClient httpClient = new CustomHttpClient(activity);
		httpClient.executeHttp("https://www.agriportal.example/app_controller/get_all_colleges", map, progress,
				new CustomHttpClient.OnSuccess()
				{
					@Override
					public void onSucess(String data)
					{
						try
						{
							JSONObject jsonObject = new JSONObject(data);
							boolean status = jsonObject.optBoolean("status");
							if (status)
							{
								// A non-empty message on a successful reply is shown as a long
								// toast before the rows are bound.
								if (!jsonObject.optString("message").equals(""))
								{
									Toast.makeText(activity,
											jsonObject.optString("message"),
											Toast.LENGTH_LONG).show();
								}
								JSONArray jsonArray = jsonObject
										.optJSONArray("colleges_data");
								universityList = new ArrayList<UniversityPojo>();
								for (int index = 0; index < jsonArray.length(); index++)
								{
									JSONObject universityObject = jsonArray
											.getJSONObject(index);
									UniversityPojo pojo = new UniversityPojo();
									pojo.setAddress(universityObject
											.optString("address"));
									pojo.setContactNo(universityObject
											.optString("contact_no"));
									pojo.setEmail(universityObject
											.optString("email"));
									pojo.setFax(universityObject
											.optString("fax_no"));
									// optLong gives 0 when id is missing or not numeric.
									pojo.setId(universityObject.optLong("id"));
									// The logo arrives as a bare file name and is joined to a
									// fixed folder URL, so "a.png" becomes that folder path
									// followed by a.png. An absent logo_image leaves just the
									// folder URL.
									pojo.setLogoImage("https://www.agriportal.example/uni_college_logo/"
											+ universityObject
													.optString("logo_image"));
									pojo.setName(universityObject
											.optString("name"));
									pojo.setWebsite(universityObject
											.optString("website"));
									universityList.add(pojo);
								}
								UniversityAdapter adapter = new UniversityAdapter(
										activity, activity, universityList);
								lstUnivrsity.setAdapter(adapter);
							}
							else
							{
								// On a false status the list is reset to empty, so no stale rows
								// show behind the message dialog.
								universityList = new ArrayList<UniversityPojo>();
								UniversityAdapter adapter = new UniversityAdapter(
										activity, activity, universityList);
								lstUnivrsity.setAdapter(adapter);
								ShowOkDialogs.show("Agri Portal",
										jsonObject.optString("message"),
										activity, false);
							}
							// Reached on both branches, so an empty successful reply and a
							// rejected one each end with this toast.
							if (universityList.size() == 0)
							{
								Toast.makeText(activity, "No Record Found",
										Toast.LENGTH_LONG).show();
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}, new CustomHttpClient.OnFailure()
				{
					// A failed request is ignored here: nothing is bound and no message is shown.
					@Override
					public void onFailure(String message)
					{
					}
				}, CustomHttpClient.Method.POST);
	}
}

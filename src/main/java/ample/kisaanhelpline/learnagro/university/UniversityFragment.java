/*
 * Downloads all agricultural universities and lists them with UniversityAdapter. onCreateView
 * wires the list, sets the header and an empty click handler, then posts a request with no
 * parameters. Its success callback checks a status flag. A true status replaces universityList
 * with the parsed university_data entries. A false one rebinds whatever list is already held,
 * creating an empty one only if none exists, and shows the server message in a dialog.
 */
package ample.kisaanhelpline.learnagro.university;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.ShowOkDialogs;
import ample.kisaanhelpline.activity.MainActivity;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class UniversityFragment extends Fragment
{
	private Activity					activity;
	private AppBase						base;
	private ProgressDialog				progress;
	private ListView					lstUnivrsity;
	/**
	 * Kept across loads: a rejected reply reuses the previously parsed rows rather than clearing
	 * them.
	 */
	public ArrayList<UniversityPojo>	universityList;
	private Button						btnHeader;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_university, container,
				false);
		activity = getActivity();
		initComponents(view);
		initListener();
		// Called only after initComponents, because the callback binds to lstUnivrsity.
		loadUniversity();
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
			((MainActivity) activity).setHeader("University");
		}
	}

	private void initListener()
	{
		// Row taps do nothing; each row's share action lives in UniversityAdapter.
		lstUnivrsity.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id)
			{
			}
		});
	}

	void loadUniversity()
	{
		// No parameters are added, so each call makes the same request.
		HashMap<String, String> map = new HashMap<String, String>();
		CustomHttpClient httpClient = new CustomHttpClient(activity);
		httpClient.executeHttp("https://www.agriportal.example/app_controller/get_all_universities", map,
				progress, new CustomHttpClient.OnSuccess()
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
								// A non-empty message on success is shown as a toast before the
								// list is rebuilt.
								if (!jsonObject.optString("message").equals(""))
								{
									Toast.makeText(activity,
											jsonObject.optString("message"),
											Toast.LENGTH_LONG).show();
								}
								JSONArray jsonArray = jsonObject
										.optJSONArray("university_data");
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
									pojo.setId(universityObject.optLong("id"));
									// Logo file names are joined to a fixed folder URL; an empty
									// logo_image yields just the folder URL.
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
								// Unlike the success branch, this keeps any list from an earlier
								// load, so old rows stay visible under the dialog; the list is
								// null only before the first successful load.
								if (universityList == null)
								{
									universityList = new ArrayList<UniversityPojo>();
								}
								UniversityAdapter adapter = new UniversityAdapter(
										activity, activity, universityList);
								lstUnivrsity.setAdapter(adapter);
								// getString throws when message is absent, so the dialog is
								// skipped and the exception is only logged.
								ShowOkDialogs.show("Agri Portal",
										jsonObject.getString("message"),
										activity, false);
							}
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}, new CustomHttpClient.OnFailure()
				{
					// A failed request shows nothing and leaves the list unchanged.
					@Override
					public void onFailure(String message)
					{
					}
				}, CustomHttpClient.Method.POST);
	}
}

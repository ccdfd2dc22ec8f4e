/*
 * Fetches the crops for the user's stored district and shows them in a three-column grid.
 * onCreateView sets the header, finds the list view and starts the request. The success callback
 * parses the reply into DistrictCropData items and builds the adapter, with this fragment as its
 * click listener.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.adapter.DistrictCropAdapter;
import ample.kisaanhelpline.pojo.DistrictCropData;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DistrictCropFragment extends Fragment implements OTTItemClickListener{
  private Activity activity;

  private RecyclerView rvEvent;
  private ArrayList<DistrictCropData> alCrop;
  private DistrictCropAdapter adapter;
  private LinearLayoutManager lManager;

  private AppBase base;
  /**
   * Shown by getEvent itself and dismissed in both callbacks, as well as being handed to the HTTP
   * client.
   */
  private MyCustomProgressDialog progress;

  private LinearLayout llNoRecord;
  private TextView tvNoRecord;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_month_crop_advise, container, false);
    activity = getActivity();
    if(activity instanceof MainActivity) {
      ((MainActivity) activity).setHeader("Crops");
    }
    initComponents(view);
    // Runs after initComponents, which must have created the progress dialog and found the list
    // view first.
    getEvent();
    return  view;
  }

  private void initComponents(View view) {
    this.base = new AppBase(activity, view);

    progress = new MyCustomProgressDialog(activity);
    progress.setCancelable(false);

    rvEvent = view.findViewById(R.id.rvMonthCrop);
  }

  void getEvent() {
    progress.show();

    HashMap<String, String> map = new HashMap<>();
    // The district comes from saved user preferences, not from any argument, so the grid always
    // follows the stored district.
    map.put("district_id", SPUser.getString(activity, "fk_distict_id"));

    CustomHttpClient client = new CustomHttpClient(activity);
    client.executeHttp("https://www.farm-service.example/app_controller/odop_by_district", map, progress, new CustomHttpClient.OnSuccess() {
      @Override
      public void onSucess(String response) {
        progress.dismiss();
        try {
          JSONObject jObj = new JSONObject(response);
          Gson gson = new Gson();
          // Gson maps each element of the "crop_list" array onto a DistrictCropData by field name;
          // a JSONException from a malformed reply is logged and leaves the grid without an
          // adapter.
          alCrop = gson.fromJson(jObj.optJSONArray("crop_list").toString(), new TypeToken<List<DistrictCropData>>() {}.getType());
          adapter = new DistrictCropAdapter(activity, DistrictCropFragment.this, alCrop);

          rvEvent.setAdapter(adapter);
          // A local three-column grid manager; the lManager field is not used here.
          GridLayoutManager lManager = new GridLayoutManager(activity, 3);
          rvEvent.setLayoutManager(lManager);

          alCrop.size();
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }, new CustomHttpClient.OnFailure() {
      @Override
      public void onFailure(String response) {
        progress.dismiss();
        // On failure the list is reset to empty and no adapter is attached, so the grid shows
        // nothing.
        alCrop = new ArrayList<>();

        alCrop.size();
      }
    }, CustomHttpClient.Method.POST);
  }

  @Override
  public void onItemClick(Object obj) {
  }
}

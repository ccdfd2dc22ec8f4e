/*
 * Shows crops of one season type in two forms: a three-column grid of sub-categories and an
 * expandable list of sub-categories with their products. The type comes from the "type" argument,
 * defaults to "1", sets the screen header and is posted as cat_id to the same endpoint twice, once
 * per view. Grid taps open the SUB_CROP fragment with a cropId, product taps open SimpleWebView on
 * the product page, and the subscribe card switches to SUBSCRIPTION. Both requests share one
 * non-cancelable progress dialog.
 */
package ample.kisaanhelpline.crop;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.Util.ShowOkDialogs;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.activity.SimpleWebView;
import ample.kisaanhelpline.fragment.OTTFragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class CropFragment extends Fragment implements OTTItemClickListener {
    private ProgressDialog progress;
    private String type;
    private ExpandableListView expListView;
    private CropAdapter listAdapter;
    /**
     * Read by the product click listener, so it must be the list the expandable view is showing;
     * getCrop replaces it together with the adapter.
     */
    private ArrayList<ParentCropPojo> parentList;
    /**
     * A fresh list is created for every parent in getCrop, so one parent's products are never
     * added to another's.
     */
    private ArrayList<ChildCropPojo> childList;
    private Button btnHeader;
    private RecyclerView rvCrops;
    private CropListAdapter adapter;
    private CardView cvSubscribeNow;
    private Activity activity;
    public CropFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_crop, container, false);
        // The activity is captured before initComponents because the progress dialog, header
        // updates and click listeners all use it.
        activity = getActivity();
        initComponents(view);
        initListener();
        // An empty adapter is set first so the list has an adapter before any response arrives;
        // getCrop later swaps in a new list and adapter.
        parentList = new ArrayList<>();
        listAdapter = new CropAdapter(activity, parentList);
        expListView.setAdapter(listAdapter);
        // Both calls post the same cat_id to the same endpoint; getCropList only fills the grid
        // and getCrop only fills the expandable list.
        getCropList();
        getCrop();
        return view;
    }

    private void initComponents(View view) {
        expListView = (ExpandableListView) view.findViewById(R.id.lvExp);
        rvCrops = (RecyclerView) view.findViewById(R.id.rvCropCropList);
        cvSubscribeNow = (CardView) view.findViewById(R.id.cvCropSubscribeNow);
        cvSubscribeNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.SUBSCRIPTION, null);
                }
            }
        });
        progress = new MyCustomProgressDialog(activity);
        progress.setCancelable(false);
        // Expects the fragment to have been given an arguments Bundle; a missing "type" entry
        // falls back to "1".
        type = getArguments().getString("type");
        if (type == null) {
            type = "1";
        }
        // Only "1", "2" and "4" change the header; any other type leaves the previous header in
        // place but is still sent to the server.
        if (type.equals("1")) {
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).setHeader("Kharif Crops");
            }
        } else if (type.equals("2")) {
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).setHeader("Rabi Crops");
            }
        } else if (type.equals("4")) {
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).setHeader("Herbal Crops");
            }
        }
    }

    void initListener() {
        expListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // Indexes the current parentList field: group 1, child 0 opens web_view_product/
                // followed by that product's code, with the product name under the "date" extra.
                Intent wb = new Intent(activity, SimpleWebView.class)
                        .putExtra("date", parentList.get(groupPosition).getChildCrop().get(childPosition).getName())
                        .putExtra("url",
                                ("https://www.agrodesk.example/crops/web_view_product/" + parentList.get(groupPosition).getChildCrop().get(childPosition).getId()));
                activity.startActivity(wb);
                // Returning false reports the click as not consumed by this listener.
                return false;
            }
        });
    }

    void getCrop() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cat_id", type);
        new CustomHttpClient(activity)
                .executeHttp("https://www.agrodesk.example/app_controller/get_crops_by_type", map, progress, new CustomHttpClient.OnSuccess() {
                    @Override
                    public void onSucess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            // A false or absent status shows the server message in a dialog
                            // instead of rebuilding the list.
                            if (jsonObject.optBoolean("status")) {
                                // Exceptions from parsing, including those from a missing array,
                                // are caught below and only logged.
                                JSONArray jsonArray = jsonObject.optJSONArray("crop_data");
                                parentList = new ArrayList<ParentCropPojo>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject cropObj = jsonArray.getJSONObject(i);
                                    ParentCropPojo ppojo = new ParentCropPojo();
                                    // optLong yields 0 when sub_cat_id is missing or not numeric;
                                    // optString yields an empty string for a missing name or
                                    // image.
                                    ppojo.setId(cropObj.optLong("sub_cat_id"));
                                    ppojo.setName(cropObj.optString("sub_cat_name"));
                                    ppojo.setImage(cropObj.optString("image"));
                                    JSONArray productArray = cropObj.optJSONArray("product_crops");
                                    childList = new ArrayList<>();
                                    for (int k = 0; k < productArray.length(); k++) {
                                        JSONObject prodobj = productArray.getJSONObject(k);
                                        ChildCropPojo cpojo = new ChildCropPojo();
                                        cpojo.setId(prodobj.optLong("product_code"));
                                        cpojo.setName(prodobj.optString("product_name"));
                                        childList.add(cpojo);
                                    }
                                    ppojo.setChildCrop(childList);
                                    parentList.add(ppojo);
                                }
                                // A new adapter wraps the freshly built list, so the adapter's
                                // data and the parentList field are the same object that the click
                                // listener reads.
                                listAdapter = new CropAdapter(activity, parentList);
                                expListView.setAdapter(listAdapter);
                                // A success response with a non-empty message also shows it as a
                                // long toast; an empty message shows nothing.
                                if (!jsonObject.getString("message").equals("")) {
                                    Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                ShowOkDialogs.show("Agro Desk", jsonObject.getString("message"), activity, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new CustomHttpClient.OnFailure() {
                    // The callback body is empty, so the fragment shows nothing of its own when
                    // the request fails.
                    @Override
                    public void onFailure(String message) {
                    }
                },
                        CustomHttpClient.Method.POST);
    }

    void getCropList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("cat_id", type);
        new CustomHttpClient(activity)
                .executeHttp("https://www.agrodesk.example/app_controller/get_crops_by_type", map, progress, new CustomHttpClient.OnSuccess() {
                    @Override
                    public void onSucess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            if (jsonObject.optBoolean("status")) {
                                JSONArray jsonArray = jsonObject.optJSONArray("crop_data");
                                // This local list shadows the field, so the grid's data stays
                                // separate from the expandable list and its click listener.
                                ArrayList<ParentCropPojo> parentList = new ArrayList<ParentCropPojo>();
                                for (int i = 0; i < jsonArray.length(); i++) {
                                    JSONObject cropObj = jsonArray.getJSONObject(i);
                                    ParentCropPojo ppojo = new ParentCropPojo();
                                    ppojo.setId(cropObj.optLong("sub_cat_id"));
                                    ppojo.setName(cropObj.optString("sub_cat_name"));
                                    ppojo.setImage(cropObj.optString("image"));
                                    parentList.add(ppojo);
                                }
                                // The fragment is passed as the item listener; onItemClick below
                                // handles a ParentCropPojo.
                                adapter = new CropListAdapter(activity, parentList, CropFragment.this);
                                // Three columns, so seven sub-categories fill rows of 3, 3 and 1.
                                GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 3);
                                rvCrops.setAdapter(adapter);
                                rvCrops.setLayoutManager(gridLayoutManager);
                                if (!jsonObject.getString("message").equals("")) {
                                    Toast.makeText(activity, jsonObject.getString("message"), Toast.LENGTH_LONG).show();
                                }
                            } else {
                                ShowOkDialogs.show("Agro Desk", jsonObject.getString("message"), activity, false);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }, new CustomHttpClient.OnFailure() {
                    @Override
                    public void onFailure(String message) {
                    }
                },
                        CustomHttpClient.Method.POST);
    }

    @Override
    public void onItemClick(Object object) {
        Bundle args = new Bundle();
        // Expects a ParentCropPojo; its numeric id is sent as a string under "cropId", the same
        // key the grid's own row click uses.
        args.putString("cropId", String.valueOf(((ParentCropPojo) object).getId()));
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).changeFragment(OTTFragment.SUB_CROP, args);
        }
    }
}

/*
 * Loads one crop sub category from the crop-details endpoint and fills the screen from the reply.
 * onCreateView inflates the layout, and initComponents binds the views, builds the progress dialog
 * and reads the id; only then does getSubCropList post it. The success callback sets the header,
 * title, HTML description and image, then turns the "product_crops" array into ChildCropPojo rows
 * for a SubCropListAdapter. This order matters because the request reads cropId and the dialog.
 */
package ample.kisaanhelpline.crop;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.Urls;
import ample.kisaanhelpline.activity.MainActivity;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shows one crop sub category, taken from the "cropId" argument: its name, image and basic info,
 * and its products as a three-column grid. Tapping a product opens the sub crop detail screen.
 */
public class SubCropFragment extends Fragment {
    private TextView tvTitle, tvDesc;
    private ImageView ivCrop;
    private RecyclerView rvCrops;
    private String cropId;
    private ProgressDialog progress;
    private ArrayList<ChildCropPojo> childList;
    private SubCropListAdapter adapter;
    private Activity activity;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sub_crop, container, false);
        activity = getActivity();
        initComponents(view);
        getSubCropList();
        return view;
    }

    private void initComponents(View v) {
        rvCrops = (RecyclerView) v.findViewById(R.id.rvSubCrop);
        tvTitle = (TextView) v.findViewById(R.id.tvSubCropTitle);
        ivCrop = (ImageView) v.findViewById(R.id.ivSubCrop);
        tvDesc = (TextView) v.findViewById(R.id.tvSubCropDesc);
        // Sharing belongs to a single product, on the detail screen.
        v.findViewById(R.id.llSubCropDetailShare).setVisibility(View.GONE);
        // The dialog is handed to the HTTP call below; with setCancelable(false) the back key
        // cannot dismiss it.
        progress = new MyCustomProgressDialog(activity);
        progress.setCancelable(false);
        // The fragment needs an arguments Bundle; if the "cropId" key is absent, null is sent as
        // crop_id.
        cropId = getArguments().getString("cropId");
    }

    void getSubCropList() {
        HashMap<String, String> map = new HashMap<>();
        map.put("crop_id", cropId);
        new CustomHttpClient(activity).executeHttp(Urls.GET_CROP_DETAILS, map, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    // Every value is read from the nested "response" object; if it is absent, the
                    // first use throws and the catch leaves the screen unfilled.
                    JSONObject response = new JSONObject(result).optJSONObject("response");
                    // The header is set only when the host is a MainActivity; other hosts skip
                    // this step.
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).setHeader(response.optString("sub_cat_name"));
                    }
                    tvTitle.setText(response.optString("sub_cat_name"));
                    // basic_info arrives as HTML, so its markup is rendered instead of shown as
                    // raw tags.
                    tvDesc.setText(Html.fromHtml(response.optString("basic_info")));
                    // The reply gives only an image file name, which is appended to a fixed image
                    // folder URL.
                    ImageLoader.Load(activity, "https://www.agrodesk.example/cat_subcat_image/" + response.optString("image"), ivCrop);
                    // If "product_crops" is absent, products is null and length() throws, so the
                    // grid never gets an adapter.
                    JSONArray products = response.optJSONArray("product_crops");
                    // A new list on each reply, so a repeated call replaces the rows instead of
                    // adding to them.
                    childList = new ArrayList<>();
                    for (int i = 0; i < products.length(); i++) {
                        JSONObject product = products.getJSONObject(i);
                        ChildCropPojo pojo = new ChildCropPojo();
                        // product_code becomes the row id; optLong gives 0 when the key is missing
                        // or not numeric.
                        pojo.setId(product.optLong("product_code"));
                        pojo.setName(product.optString("product_name"));
                        pojo.setP_image1(product.optString("p_image1"));
                        childList.add(pojo);
                    }
                    adapter = new SubCropListAdapter(activity, childList);
                    // The layout manager and adapter are set only after parsing succeeds; for
                    // example, 7 products fill three rows of 3, 3 and 1.
                    rvCrops.setLayoutManager(new GridLayoutManager(activity, 3));
                    rvCrops.setAdapter(adapter);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String result) {
            }
        }, CustomHttpClient.Method.POST);
    }
}

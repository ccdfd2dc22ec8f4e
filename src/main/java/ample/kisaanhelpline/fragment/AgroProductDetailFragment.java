/*
 * Shows a read-only detail view of one agro product passed in through the fragment arguments.
 * onCreateView sets the header and reads the AgroProductPojo stored under "agro". It then finds
 * the text views and writes each product attribute after a fixed label. Finally it loads the
 * product image from the server's crop_farmer image folder.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.pojo.AgroProductPojo;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.androidquery.AQuery;

public class AgroProductDetailFragment extends Fragment implements OTTItemClickListener {

    private Activity activity;

    private TextView tvTitle;
    private TextView tvDesc;
    private TextView tvStatus;
    private TextView tvTime;
    private TextView tvQuantity;
    private TextView tvPrice;
    private TextView tvUnit;
    private TextView tvLandArea;
    private TextView tvStartDate;
    private TextView tvEndDate;
    private ImageView ivImage;

    private MyCustomProgressDialog progress;
    private AppBase base;
    /**
     * The product shown on this screen. It must be present in the arguments, because
     * initComponents dereferences it without a check.
     */
    private AgroProductPojo agro;
    private AQuery aq;

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agro_product_detail,
                container, false);

        activity = getActivity();

        initComponents(view);
        initListener();

        return view;
    }

    private void initListener() {
    }

    private void initComponents(View view) {

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Agro Product Detail");
        }

        Bundle bundle = getArguments();
        if (bundle != null) {
            agro = (AgroProductPojo) bundle.getSerializable("agro");
        }

        aq = new AQuery(activity);
        base = new AppBase(activity, view);
        progress = new MyCustomProgressDialog(activity);
        // Standard Dialog setting that stops the user from dismissing the progress dialog.
        progress.setCancelable(false);

        tvTitle = base.getBoldTextView(R.id.tv_agro_product_detail_title);
        tvDesc = base.getTextView(R.id.tv_agro_product_detail_desc);
        tvStatus = base.getTextView(R.id.tv_agro_product_detail_status);
        tvTime = base.getTextView(R.id.tv_agro_product_detail_time);
        tvLandArea = base.getTextView(R.id.tv_agro_product_detail_land);
        tvUnit = base.getTextView(R.id.tv_agro_product_detail_units);
        tvPrice = base.getTextView(R.id.tv_agro_product_detail_price);
        tvQuantity = base.getTextView(R.id.tv_agro_product_detail_quantity);
        tvStartDate = base.getTextView(R.id.tv_agro_product_detail_start_date);
        tvEndDate = base.getTextView(R.id.tv_agro_product_detail_end_date);
        ivImage = (ImageView) view.findViewById(R.id.iv_agro_product_detail_image);

        // Every line except the title starts with a label and is built by string concatenation, so
        // a null getter result appears as the text "null".
        tvTitle.setText(agro.getTitle());
        tvDesc.setText("Description : " + agro.getDescription());
        tvTime.setText("Production Time : " + agro.getProductionTime());
        tvStatus.setText("Production Status : " + agro.getPrductionStatus());
        // Quantity and unit are joined with a space: for example, quantity 50 and unit kg give
        // "Approx Quantity : 50 kg".
        tvQuantity.setText("Approx Quantity : " + agro.getApproxQuantity() + " " + agro.getUnits());
        tvPrice.setText("Approx Price : " + agro.getApproxPrice());
        tvLandArea.setText("Land Area : " + agro.getLandArea());
        tvStartDate.setText("Start Date : " + agro.getProductionStartFrom());
        tvEndDate.setText("End Date : " + agro.getProductionEndTo());

        // The stored file name is appended to the fixed crop_farmer images base URL. For example,
        // a name of a.jpg loads that folder's a.jpg into ivImage.
        ImageLoader.Load(activity,"https://www.agromarket.example/images/crop_farmer/"+agro.getProductImage(),ivImage);
    }

    /**
     * Required by OTTItemClickListener; this screen ignores item clicks.
     */
    @Override
    public void onItemClick(Object object) {
    }
}

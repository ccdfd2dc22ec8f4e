/*
 * Shows one product's details, fetched by id, and a horizontal list of products from the same
 * category. onCreateView calls getProductDetail, which posts the id to the detail endpoint, and
 * then initComponents binds the views. The success callback needs those views to be bound already.
 * Only when the response holds a non-empty product_list does initListener fill the views and wire
 * clicks from alProductDetails.get(0). getProduct then loads related products by that item's
 * category id into a TradeProductAdapter. The cart button and the options menu go through
 * CartOperation and MainActivity, and both requests share the progress dialog, which onStop
 * clears.
 */
package ample.kisaanhelpline.tradeshop.product;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.Common;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.database.CartOperation;
import ample.kisaanhelpline.database.DatabaseOpenHelper;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.product_detail.FragmentProductDetails;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.androidquery.AQuery;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TradeProductDetailFragment extends Fragment implements OTTItemClickListener {
    private MainActivity activity;
    private AQuery aq;
    private MyCustomProgressDialog progress;
    private AppBase base;
    /**
     * Starts empty and is replaced by the detail response; every handler reads index 0, so they
     * are wired only after a non-empty list arrives.
     */
    private ArrayList<ProductPojo> alProductDetails = new ArrayList<>();
    private TextView tvTitle, tvPrice, tvOfferPrice, tvDescLable, tvDesc, tvDescMore, tvDescLess, tvFeatureLable, tvFeature, tvFeatureMore, tvFeatureLess, tvShipping, tvShippingLabel;
    private ImageView ivImage, ivShare;
    private Button btnAddCart, btnCart, btnRadio;
    private String product_id;
    private TradeProductAdapter adapter;
    private ArrayList<ProductPojo> alProducts;
    private RecyclerView rvProduct;
    private StaggeredGridLayoutManager lManager;
    private CartOperation cartOperation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this, onCreateOptionsMenu and onOptionsItemSelected would not be called for this
        // fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trade_product_detail, container, false);
        activity = (MainActivity) getActivity();
        // Runs before initComponents, so progress is still unset when the request starts, and the
        // view fields must be set by the time the response is handled.
        getProductDetail();

        initComponents(view);

        return view;
    }

    private void initListener() {
        tvDescMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two-argument fromHtml exists from API 24; older devices use the one-argument
                // form. Both render the full description as HTML.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    tvDesc.setText(Html.fromHtml(alProductDetails.get(0).getProductDesc(), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvDesc.setText(Html.fromHtml(alProductDetails.get(0).getProductDesc()));
                }

                // Swapping visibility keeps exactly one of the "more" and "less" toggles shown.
                tvDescMore.setVisibility(View.GONE);
                tvDescLess.setVisibility(View.VISIBLE);
            }
        });

        tvDescLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // Common.cutDesc gives the shortened text that the collapsed state shows.
                    tvDesc.setText(Html.fromHtml(Common.cutDesc(alProductDetails.get(0).getProductDesc()), Html.FROM_HTML_MODE_LEGACY));
                } else {
                    tvDesc.setText(Html.fromHtml(Common.cutDesc(alProductDetails.get(0).getProductDesc())));
                }
                tvDescMore.setVisibility(View.VISIBLE);
                tvDescLess.setVisibility(View.GONE);
            }
        });

        tvFeatureMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Features are set as plain text, unlike the description, which is rendered as
                // HTML.
                tvFeature.setText(alProductDetails.get(0).getFeature());
                tvFeatureMore.setVisibility(View.GONE);
                tvFeatureLess.setVisibility(View.VISIBLE);
            }
        });

        tvFeatureLess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvFeature.setText((Common.cutDesc(alProductDetails.get(0).getFeature())));
                tvFeatureMore.setVisibility(View.VISIBLE);
                tvFeatureLess.setVisibility(View.GONE);
            }
        });

        btnAddCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Duplicates are matched on the product id and variety id pair, so the same
                // product with a different variety can still be added.
                boolean isExist = cartOperation.isExist(alProductDetails.get(0).getProductId(), alProductDetails.get(0).getVarietyId());
                if (isExist) {
                    Toast.makeText(activity, "This item is already added to cart", Toast.LENGTH_LONG).show();
                } else {
                    addToCart();
                    // Refreshes the activity's cart count, only after a new insert.
                    activity.updatateCartCount();
                }
            }
        });


        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The image URL is passed in, but the shared text is built from the product name
                // and id inside shareItem.
                shareItem("https://assets.farmstore.example/" + alProductDetails.get(0).getImage());
            }
        });

        tvTitle.setText(alProductDetails.get(0).getProductName());
        // The collapsed description is set only when getDescription() is non-null; otherwise
        // tvDesc keeps whatever the layout holds.
        if (alProductDetails.get(0).getDescription() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                tvDesc.setText(Html.fromHtml(Common.cutDesc(alProductDetails.get(0).getProductDesc()), Html.FROM_HTML_MODE_LEGACY));
            } else {
                tvDesc.setText(Html.fromHtml(Common.cutDesc(alProductDetails.get(0).getProductDesc())));
            }
        }

        // An empty feature hides its label, its text and its "more" toggle together.
        if (alProductDetails.get(0).getFeature().equals("")) {
            tvFeatureLable.setVisibility(View.GONE);
            tvFeature.setVisibility(View.GONE);
            tvFeatureMore.setVisibility(View.GONE);
        } else {
            tvFeature.setText(Common.cutDesc(alProductDetails.get(0).getFeature()));
        }

        // An empty shipping info hides both the shipping text and its label.
        if (alProductDetails.get(0).getShippingInfo().equals("")) {
            tvShipping.setVisibility(View.GONE);
            tvShippingLabel.setVisibility(View.GONE);
        } else {
            tvShipping.setText(alProductDetails.get(0).getShippingInfo());
        }
        // prices are shown with GST added
        double tax = Double.parseDouble(alProductDetails.get(0).getGstTax());
        double amount = Double.parseDouble(alProductDetails.get(0).getPrice());
        // Example: tax 18 on price 100 gives 100 + (18*100)/100 = 118.0, shown unrounded as
        // "₹118.0", unlike the adapter's truncated int.
        double totalAmount = (amount + (tax * amount) / 100);
        tvPrice.setText("\u20B9" + totalAmount);
        // With a discount price, the GST-inclusive list price is struck through and the
        // GST-inclusive discounted price is shown as the offer.
        if (alProductDetails.get(0).getPriceAfterDiscount() != null) {
            amount = Double.parseDouble(alProductDetails.get(0).getPriceAfterDiscount());
            totalAmount = (amount + (tax * amount) / 100);
            tvPrice.setPaintFlags(tvPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            tvOfferPrice.setText("\u20B9" + totalAmount);
        }
        ImageLoader.Load(activity, "https://assets.farmstore.example/" + alProductDetails.get(0).getImage(), ivImage);

        if (activity instanceof MainActivity) {
            activity.setHeader("Product Detail");
        }
    }

    private void initComponents(View view) {
        new DatabaseOpenHelper(activity);
        aq = new AQuery(activity);
        base = new AppBase(activity, view);
        progress = new MyCustomProgressDialog(activity);
        // A non-cancelable dialog cannot be dismissed by the user while a request runs.
        progress.setCancelable(false);
        cartOperation = new CartOperation(activity);

        tvTitle = base.getBoldTextView(R.id.tv_trade_product_detail_title);
        tvDescLable = base.getBoldTextView(R.id.tv_trade_product_detail_desc_lable);
        tvDesc = base.getTextView(R.id.tv_trade_product_detail_desc);
        tvDescMore = base.getTextView(R.id.tv_trade_product_detail_desc_see);
        tvDescLess = base.getTextView(R.id.tv_trade_product_detail_desc_see_less);
        tvFeatureLable = base.getBoldTextView(R.id.tv_trade_product_detail_feature_lable);
        tvFeature = base.getTextView(R.id.tv_trade_product_detail_feature);
        tvFeatureMore = base.getTextView(R.id.tv_trade_product_detail_feature_see);
        tvFeatureLess = base.getTextView(R.id.tv_trade_product_detail_feature_see_less);
        tvPrice = base.getTextView(R.id.tv_trade_product_detail_price);
        tvOfferPrice = base.getBoldTextView(R.id.tv_trade_product_detail_offer_price);
        tvShippingLabel = base.getBoldTextView(R.id.tv_trade_product_detail_shipping_lable);
        tvShipping = base.getTextView(R.id.tv_trade_product_detail_shipping);
        ivImage = (ImageView) view.findViewById(R.id.iv_trade_product_detail_image);
        ivShare = (ImageView) view.findViewById(R.id.iv_trade_product_detail_share);
        rvProduct = view.findViewById(R.id.rv_trade_product_detail_list);
        btnAddCart = base.getButton(R.id.btn_trade_product_detail_cart);
    }

    private void addToCart() {
        // The cart row keeps the product id, variety id and name; no price is stored here.
        cartOperation.addCart(alProductDetails.get(0).getProductId(), alProductDetails.get(0).getVarietyId(), alProductDetails.get(0).getProductName());
        Toast.makeText(activity, "Added to Cart", Toast.LENGTH_LONG).show();

    }

    /**
     * Posts the shown product's category id and fills rvProduct with a horizontal
     * TradeProductAdapter, with this fragment as the click listener. On a JSONException the error
     * is only logged and the list stays as it was. On failure alProducts is emptied, but no
     * adapter is set, so the list shows nothing.
     */
    void getProduct() {
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("catid", alProductDetails.get(0).getCatId());
        new CustomHttpClient(activity).executeHttp("https://www.farmstore.example/shopapp/shop_product_list_bycategory", param, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    alProducts = new Gson().fromJson(jsonObject.getJSONArray("product_list").toString(), new TypeToken<List<ProductPojo>>() {
                    }.getType());
                    adapter = new TradeProductAdapter(activity, TradeProductDetailFragment.this, alProducts);
                    rvProduct.setAdapter(adapter);
                    rvProduct.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.HORIZONTAL,false));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String s) {
                alProducts = new ArrayList<>();
            }
        }, CustomHttpClient.Method.POST);
    }


    void getProductDetail() {
        Bundle bundle = getArguments();
        // Without arguments, product_id keeps its previous value, which is null on first use, and
        // that value is sent.
        if (bundle != null) {
            product_id = bundle.getString("product_id");
        }
        HashMap<String, String> param = new HashMap<String, String>();
        param.put("product_id", product_id);
        new CustomHttpClient(activity).executeHttp("https://www.farmstore.example/shopapp/shop_product_detail", param, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // A response without product_list returns quietly and leaves the detail views
                    // unfilled.
                    if (jsonObject.optJSONArray("product_list") == null) {
                        return;
                    }

                    alProductDetails = new Gson().fromJson(jsonObject.optJSONArray("product_list").toString(), new TypeToken<List<ProductPojo>>() {
                    }.getType());

                } catch (JSONException e) {
                    e.printStackTrace();
                    return;
                }
                // Gson can yield null or an empty list; this guard makes sure index 0 exists
                // before initListener and getProduct read it.
                if (alProductDetails == null || alProductDetails.isEmpty()) {
                    return;
                }
                // The details are filled before getProduct, which reads the category id from the
                // same first item.
                initListener();
                getProduct();
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String s) {
                // Only alProducts is reset here; alProductDetails is untouched, so the detail
                // views stay unfilled.
                alProducts = new ArrayList<>();
            }
        }, CustomHttpClient.Method.POST);

    }

    @Override
    public void onItemClick(Object object) {
        Bundle bundle = new Bundle();
        ProductPojo model = (ProductPojo) object;
        bundle.putString("product_id", model.getProductId());
        activity.startActivity(new Intent(activity, FragmentProductDetails.class).putExtra("product_id", model.getProductId()));
    }


    public void shareItem(String url) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        // The shared text is the product name on one line and its web page link, built from the
        // product id, on the next.
        sendIntent.putExtra(Intent.EXTRA_TEXT, alProductDetails.get(0).getProductName() + "\nhttps://www.farmstore.example/shop/product_details/" + alProductDetails.get(0).getProductId());
        sendIntent.setType("text/*");
        activity.startActivity(Intent.createChooser(sendIntent, "Share Image"));
    }


    /**
     * Writes the bitmap as a timestamped PNG in the app's external pictures folder and returns a
     * file Uri, or null if writing fails with an IOException.
     */
    public Uri getLocalBitmapUri(Bitmap bmp) {
        Uri bmpUri = null;
        try {
            File file = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + System.currentTimeMillis() + ".png");
            FileOutputStream out = new FileOutputStream(file);
            // PNG is lossless, so the quality value 90 has no effect.
            bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
            out.close();
            bmpUri = Uri.fromFile(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bmpUri;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflates the cart menu, shows the cart action and hides the action_rd item.
        inflater.inflate(R.menu.cart, menu);
        menu.findItem(R.id.action_cart).setVisible(true);
        if (menu != null) {
            menu.findItem(R.id.action_rd).setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_cart) {
            if (activity instanceof MainActivity) {
                // Opens the trade cart screen with no arguments; the call still falls through to
                // super.
                activity.changeFragment(OTTFragment.TRADE_CART_PRODUCT, null);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onStop normally runs first and nulls progress, so this dismiss applies only if the
        // dialog is still set and showing.
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismissing and clearing here means a later onDestroy finds no dialog to close.
        if (progress != null) {
            progress.dismiss();
            progress = null;
        }
    }
}

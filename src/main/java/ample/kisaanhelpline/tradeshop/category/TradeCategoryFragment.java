/*
 * Builds the shop landing screen by setting up the host activity's toolbar and footer navigation,
 * then sending POST requests whose callbacks fill the category strip, the category-by-category
 * product list and three promotion card images. Each list callback parses a JSON array with Gson,
 * builds an adapter with this fragment as its click listener, and attaches it with a layout
 * manager. An empty or failed result shows the shared no-record panel and hides only that
 * section's list. Adapter taps come back through onItemClick and open the product screen through
 * MainActivity.changeFragment, and the cart badge is read from the local cart store when the view
 * is created.
 */
package ample.kisaanhelpline.tradeshop.category;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.agro_spot.Image;
import ample.kisaanhelpline.agro_spot.PagerAdapter;
import ample.kisaanhelpline.database.CartOperation;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.tradeshop.product.ProductPojo;
import ample.kisaanhelpline.tradeshop.product.TradeProductAdapter;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.relex.circleindicator.CircleIndicator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the OTTItemClickListener for every adapter it creates, so taps on categories and
 * products are routed back into this fragment.
 */
public class TradeCategoryFragment extends Fragment implements OTTItemClickListener {

    /**
     * Host activity, cast once in onCreateView; navigation, header text and toolbar lookups all go
     * through it, and the cast throws ClassCastException if the fragment is hosted by any other
     * activity.
     */
    private MainActivity activity;
    private AppBase base;
    /**
     * Dialog handed to the list requests; the banner request passes null instead of it.
     */
    private MyCustomProgressDialog progress;

    private RecyclerView rvCategory;
    private RecyclerView rvNewCategory;
    private RecyclerView rvLatestProduct;
    private RecyclerView rvCatWiseProduct;
    private RecyclerView rvCategoryProduct;

    private TextView tvHelp;
    private TextView tvCount;

    private ImageView ivRadio;
    private ImageView ivCart;
    private Button btnCart;
    private Button btnRadio;

    private GridLayoutManager lManager;

    /**
     * Each list is rebuilt from its response, and replaced by an empty list on failure so the
     * empty-state check that follows is taken.
     */
    private ArrayList<TradeCategoryPojo> alCategory;
    /**
     * Shared by the popular and the featured loaders, so it holds whichever of those two responses
     * was parsed last.
     */
    private ArrayList<ProductPojo> alProduct;
    private ArrayList<CategoryWiseProductPojo> alCategoryWiseProduct;

    private TradeCategoryAdapter adapter;
    private TradeProductAdapter productAdapter;
    private TradeCategoryProductAdapter catWiseProductAdapter;

    /**
     * Local cart store; only its product count is read here, to drive the toolbar badge.
     */
    private CartOperation prodOperation;

    /**
     * One empty-state panel shared by all sections: any section that comes back empty or fails
     * makes it visible, and no code in this class hides it again.
     */
    private LinearLayout llNoRecord;
    private TextView tvNoRecord;

    private ViewPager mPager;
    private CircleIndicator indicator;
    private int currentPage = 0;
    private PagerAdapter imageAdapter;
    private ArrayList<Image> alImage;
    private int NUM_PAGES;
    private ArrayList<Integer> imagesArray = new ArrayList<Integer>();

    /**
     * Overwritten for each "card" entry while banner results are walked, so after the loop it
     * holds the last one parsed.
     */
    private Image cardImage;
    private CardView cvMembership, cvOffers, cvRefer;
    private ImageView ivCardOffer, ivCardSubscription, ivCardInvite;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected below are not invoked
        // for this fragment.
        setHasOptionsMenu(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_trade_category, container, false);
        activity = (MainActivity) getActivity();

        // Must run before the steps that follow: the card listeners, every request callback and
        // the cart badge all use views, the dialog and the cart store assigned here.
        initComponents(view);
        initListener();
        // The banner, category and category-wise requests are started one after another; each
        // callback touches only its own views plus the shared empty-state panel.
        getCardBannerImage();
        getCategory();
        getCategoryWiseProduct();

        // Reads the stored cart count now so the badge is correct as soon as the screen appears.
        updatateCartCount();

        return view;
    }

    /**
     * Wires the three promotion cards; the referral card passes its arguments in a Bundle, while
     * the other two open their screens with no arguments.
     */
    private void initListener() {
        cvMembership.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof MainActivity) {
                    activity.changeFragment(OTTFragment.SUBSCRIPTION, null);
                }
            }
        });
        cvOffers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof MainActivity) {
                    activity.changeFragment(OTTFragment.OFFERS, null);
                }
            }
        });
        cvRefer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The referral screen gets the banner value saved through SPUser under the key
                // refer_banner_image, together with a fixed offer id.
                bundle.putString("offerImage", SPUser.getString(activity, "refer_banner_image"));
                bundle.putString("offerId", "23");
                activity.changeFragment(OTTFragment.REFER, bundle);
            }
        });
    }

    /**
     * Looks up views from two places: the section lists, cards, pager and footer come from the
     * inflated layout, while the help, cart-count, radio and cart icons are looked up on the
     * activity instead.
     */
    private void initComponents(View view) {
        if (activity instanceof MainActivity) {
            activity.setHeader("Kisaan Shop");
        }
        base = new AppBase(activity, view);
        progress = new MyCustomProgressDialog(activity);
        prodOperation = new CartOperation(activity);
        // Blocks the user from dismissing the dialog with the back key while it is shown.
        progress.setCancelable(false);

        rvCategory = (RecyclerView) view.findViewById(R.id.rv_trade_category_list);
        rvNewCategory = (RecyclerView) view.findViewById(R.id.rv_trade_populer_product);
        rvLatestProduct = (RecyclerView) view.findViewById(R.id.rv_trade_latest_product);
        rvCatWiseProduct = (RecyclerView) view.findViewById(R.id.rv_trade_cat_product);
        rvCategoryProduct = (RecyclerView) view.findViewById(R.id.rv_trade_cat_product);

        tvHelp = (TextView) activity.findViewById(R.id.iv_toolbar_help);
        tvCount = (TextView) activity.findViewById(R.id.tv_cart_count);

        ivRadio = (ImageView) activity.findViewById(R.id.iv_toolbar_radio);
        ivCart = (ImageView) activity.findViewById(R.id.iv_toolbar_cart);

        cvMembership = (CardView) view.findViewById(R.id.cvShopMembership);
        cvOffers = (CardView) view.findViewById(R.id.cvShopOffers);
        cvRefer = (CardView) view.findViewById(R.id.cvShopRefer);
        ivCardOffer = (ImageView) view.findViewById(R.id.ivShopCardOffer);
        ivCardSubscription = (ImageView) view.findViewById(R.id.ivShopCardSubscription);
        ivCardInvite = (ImageView) view.findViewById(R.id.ivShopCardInvite);

        // These toolbar views belong to the activity, so this screen sets each icon's visibility
        // explicitly: radio hidden, help, count and cart shown; updatateCartCount may then hide
        // the count again.
        ivRadio.setVisibility(View.GONE);
        tvHelp.setVisibility(View.VISIBLE);
        tvCount.setVisibility(View.VISIBLE);
        ivCart.setVisibility(View.VISIBLE);

        llNoRecord = (LinearLayout) view.findViewById(R.id.ll_no_record);
        tvNoRecord = base.getTextView(R.id.tv_no_record);
        tvNoRecord.setText("No items available!");

        mPager = (ViewPager) view.findViewById(R.id.view_pager);
        indicator = (CircleIndicator) view.findViewById(R.id.view_indicator);

        // Each footer tab replaces the host's content with a fixed OTTFragment screen and passes
        // no arguments.
        view.findViewById(R.id.tv_footer_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof MainActivity) {
                    activity.changeFragment(OTTFragment.HOME, null);
                }
            }
        });
        view.findViewById(R.id.tv_footer_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof MainActivity) {
                    activity.changeFragment(OTTFragment.NEWS, null);
                }
            }
        });
        view.findViewById(R.id.tv_footer_mandi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof MainActivity) {
                    activity.changeFragment(OTTFragment.MANDI_WEB, null);
                }
            }
        });
        view.findViewById(R.id.tv_footer_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof MainActivity) {
                    activity.changeFragment(OTTFragment.MY_PROFILE, null);
                }
            }
        });
    }

    /**
     * Shows the badge only for a non-zero count: 0 hides it, while 3 makes it visible with the
     * text "3". It is public, so it can be called from outside the class to refresh the badge.
     */
    public void updatateCartCount() {
        int count = prodOperation.getProductCount();
        if (count == 0) {
            tvCount.setVisibility(View.GONE);
        } else {
            tvCount.setVisibility(View.VISIBLE);
            // Concatenating with an empty string turns the int count into the badge text.
            tvCount.setText("" + count);
        }
    }

    /**
     * Posts an empty parameter map to the category endpoint and fills the horizontal strip at the
     * top of the screen.
     */
    void getCategory() {
        HashMap<String, String> hashMap = new HashMap<>();
        CustomHttpClient client = new CustomHttpClient(activity);
        client.executeHttp("https://www.shop-host.example/shopapp/get_category_list", hashMap, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jObj = new JSONObject(result);
                    // The category_data array is serialized back to a string and given to Gson;
                    // the anonymous TypeToken subclass keeps the List<TradeCategoryPojo> element
                    // type at runtime, which a plain List.class argument would lose.
                    alCategory = new Gson().fromJson(jObj.getJSONArray("category_data").toString(), new TypeToken<List<TradeCategoryPojo>>() {
                    }.getType());
                    adapter = new TradeCategoryAdapter(activity, TradeCategoryFragment.this, alCategory);
                    rvCategory.setAdapter(adapter);
                    lManager = new GridLayoutManager(activity, 3);
                    // The strip scrolls horizontally; the false argument keeps the normal,
                    // non-reversed item order.
                    LinearLayoutManager llManager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
                    rvCategory.setLayoutManager(llManager);

                    // An empty array shows the shared no-record panel and hides only this strip.
                    if (alCategory.size() == 0) {
                        llNoRecord.setVisibility(View.VISIBLE);
                        rvCategory.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    // A malformed body or a missing category_data key raises JSONException, which
                    // is only logged here, leaving the strip without an adapter.
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String result) {
                // A failure is handled like an empty response, so the size check that follows is
                // always true on this path.
                alCategory = new ArrayList<>();

                if (alCategory.size() == 0) {
                    llNoRecord.setVisibility(View.VISIBLE);
                    rvCategory.setVisibility(View.GONE);
                }
            }
        }, CustomHttpClient.Method.POST);
    }

    /**
     * Follows the same flow as getCategory against the popular-products endpoint and shows the
     * result as a two-column grid in rvNewCategory.
     */
    void getPopulerProduct() {
        HashMap<String, String> hashMap = new HashMap<>();
        CustomHttpClient client = new CustomHttpClient(activity);
        client.executeHttp("https://www.shop-host.example/shopapp/get_popular_product", hashMap, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jObj = new JSONObject(result);
                    // The product array is read from the product_list key and stored in the shared
                    // alProduct field.
                    alProduct = new Gson().fromJson(jObj.getJSONArray("product_list").toString(), new TypeToken<List<ProductPojo>>() {
                    }.getType());
                    productAdapter = new TradeProductAdapter(activity, TradeCategoryFragment.this, alProduct);
                    rvNewCategory.setAdapter(productAdapter);
                    GridLayoutManager gridManager = new GridLayoutManager(activity, 2);
                    rvNewCategory.setLayoutManager(gridManager);

                    if (alProduct.size() == 0) {
                        llNoRecord.setVisibility(View.VISIBLE);
                        rvNewCategory.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String result) {
                alProduct = new ArrayList<>();

                if (alProduct.size() == 0) {
                    llNoRecord.setVisibility(View.VISIBLE);
                    rvNewCategory.setVisibility(View.GONE);
                }
            }
        }, CustomHttpClient.Method.POST);
    }

    /**
     * Follows the same flow for the featured-products endpoint, filling rvLatestProduct; the
     * response array is again read from product_list.
     */
    void getLatestProduct() {
        HashMap<String, String> hashMap = new HashMap<>();
        CustomHttpClient client = new CustomHttpClient(activity);
        client.executeHttp("https://www.shop-host.example/shopapp/get_feature_product", hashMap, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jObj = new JSONObject(result);
                    alProduct = new Gson().fromJson(jObj.getJSONArray("product_list").toString(), new TypeToken<List<ProductPojo>>() {
                    }.getType());
                    productAdapter = new TradeProductAdapter(activity, TradeCategoryFragment.this, alProduct);
                    rvLatestProduct.setAdapter(productAdapter);
                    GridLayoutManager gridManager = new GridLayoutManager(activity, 2);
                    rvLatestProduct.setLayoutManager(gridManager);

                    if (alProduct.size() == 0) {
                        llNoRecord.setVisibility(View.VISIBLE);
                        rvLatestProduct.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String result) {
                alProduct = new ArrayList<>();

                if (alProduct.size() == 0) {
                    llNoRecord.setVisibility(View.VISIBLE);
                    rvLatestProduct.setVisibility(View.GONE);
                }
            }
        }, CustomHttpClient.Method.POST);
    }

    /**
     * Loads the categories, each with its own latest products; every row of this vertical list
     * hosts a nested product grid built by TradeCategoryProductAdapter.
     */
    void getCategoryWiseProduct() {
        HashMap<String, String> hashMap = new HashMap<>();
        CustomHttpClient client = new CustomHttpClient(activity);
        client.executeHttp("https://www.shop-host.example/shopapp/get_category_with_latest_products", hashMap, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jObj = new JSONObject(result);
                    // Rows come from the data key; each element maps to one
                    // CategoryWiseProductPojo carrying its category name, id and product list.
                    alCategoryWiseProduct = new Gson().fromJson(jObj.getJSONArray("data").toString(), new TypeToken<List<CategoryWiseProductPojo>>() {
                    }.getType());
                    catWiseProductAdapter = new TradeCategoryProductAdapter(activity, TradeCategoryFragment.this, alCategoryWiseProduct);
                    rvCatWiseProduct.setAdapter(catWiseProductAdapter);
                    LinearLayoutManager lManager = new LinearLayoutManager(activity);
                    rvCatWiseProduct.setLayoutManager(lManager);
                    // The outer list takes part in nested scrolling, while each row's inner grid
                    // turns it off in the adapter.
                    rvCatWiseProduct.setNestedScrollingEnabled(true);

                    if (alCategoryWiseProduct.size() == 0) {
                        llNoRecord.setVisibility(View.VISIBLE);
                        rvCatWiseProduct.setVisibility(View.GONE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String result) {
                alCategoryWiseProduct = new ArrayList<>();

                if (alCategoryWiseProduct.size() == 0) {
                    llNoRecord.setVisibility(View.VISIBLE);
                    rvCatWiseProduct.setVisibility(View.GONE);
                }
            }
        }, CustomHttpClient.Method.POST);
    }

    /**
     * Receives taps from the adapters built in this class; the tapped object is forwarded
     * unchanged, whatever its type, as the argument of the TRADE_PRODUCT screen.
     */
    @Override
    public void onItemClick(Object item) {
        if (activity instanceof MainActivity) {
            activity.changeFragment(OTTFragment.TRADE_PRODUCT, item);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Adds the cart menu resource; its action_rd item is hidden on this screen while the cart
        // action is shown.
        inflater.inflate(R.menu.cart, menu);

        MenuItem cartItem = menu.findItem(R.id.action_cart);
        cartItem.setVisible(true);

        if (menu != null) {
            (menu.findItem(R.id.action_rd)).setVisible(false);
        }

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the cart action is handled here; every item still reaches the superclass, whose
        // result is returned.
        if (item.getItemId() == R.id.action_cart) {
            if (activity instanceof MainActivity) {
                activity.changeFragment(OTTFragment.TRADE_CART_PRODUCT, null);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Requests banners of type "card" without the progress dialog and loads each one into one of
     * the three promotion card images, chosen by its category.
     */
    void getCardBannerImage() {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("type", "card");
        CustomHttpClient client = new CustomHttpClient(activity);
        client.executeHttp("https://www.shop-host.example/app_controller/get_banner", hashMap, null, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jObj = new JSONObject(result);
                    JSONArray jArray = jObj.getJSONArray("data");

                    alImage = new ArrayList<>();
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject j = jArray.optJSONObject(i);
                        // Entries whose type is not "card" are skipped, and a card whose category
                        // is none of offer, subscription or invite loads nothing.
                        switch (j.optString("type")) {
                            case "card":
                                cardImage = new Gson().fromJson(j.toString(), new TypeToken<Image>() {
                                }.getType());
                                if (cardImage.getCategory().equals("offer")) {
                                    // The image URL is the response-level path followed by the
                                    // entry's file name; for example, a path of "p/" and an image
                                    // of "a.png" give "p/a.png".
                                    ImageLoader.Load(activity, jObj.optString("path") + cardImage.getImage(), ivCardOffer);
                                } else if (cardImage.getCategory().equals("subscription")) {
                                    ImageLoader.Load(activity, jObj.optString("path") + cardImage.getImage(), ivCardSubscription);
                                } else if (cardImage.getCategory().equals("invite")) {
                                    ImageLoader.Load(activity, jObj.optString("path") + cardImage.getImage(), ivCardInvite);
                                }
                                break;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String result) {
                // On failure only the list is reset, so the card images keep whatever the layout
                // shows.
                alImage = new ArrayList<>();
            }
        }, CustomHttpClient.Method.POST);
    }
}

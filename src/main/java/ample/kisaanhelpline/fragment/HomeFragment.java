/*
 * Builds the home screen and fires five independent requests from onCreateView (banner, top news,
 * favourite crops, crop categories and weather). Each request fills its own list when its reply
 * arrives, in whatever order the replies come. initComponents must run first, because every reply
 * handler writes into views and adapters it creates. The section tiles are built locally by
 * getTiles; a tap on a tile goes through onItemClick, which checks the tile's Subsciption item
 * before asking MainActivity to switch screens.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.Util.Subsciption;
import ample.kisaanhelpline.Util.Urls;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.adapter.FavCropAdapter;
import ample.kisaanhelpline.adapter.HomeAdapter;
import ample.kisaanhelpline.adapter.ScrollStockAdapter;
import ample.kisaanhelpline.adapter.SliderAdapterExample;
import ample.kisaanhelpline.adapter.WeatherAdapter;
import ample.kisaanhelpline.agro_spot.Image;
import ample.kisaanhelpline.crop.CropCategoryAdapter;
import ample.kisaanhelpline.crop.CropCategoryPojo;
import ample.kisaanhelpline.pojo.FavoriteCropData;
import ample.kisaanhelpline.pojo.HomePojo;
import ample.kisaanhelpline.pojo.TopNewsModel;
import ample.kisaanhelpline.pojo.WeatherData;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.smarteist.autoimageslider.SliderView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The home screen: the banner slider, the latest-news ticker, the user's favourite crops, the
 * section tiles, the crop categories and the district weather, each fed from the backend. A tile
 * whose section is locked for the user opens the subscription offer instead.
 */
public class HomeFragment extends Fragment implements OTTItemClickListener {

    /**
     * Taps on a favourite crop (FavCropAdapter).
     */
    public interface Listner {
        /**
         * Called with the tapped crop; getFavCrop supplies the implementation that opens that
         * crop's sections.
         */
        void onItemClick(FavoriteCropData item);
    }

    /**
     * Taken once in onCreateView; a host other than MainActivity turns off the header, tile
     * navigation and crop navigation.
     */
    private Activity activity;
    /**
     * Built in initComponents; its isAllow decides whether a gated tile may open.
     */
    private Subsciption subsciption;
    private SliderView sliderView;
    /**
     * Created empty before any banner arrives; getBanner later replaces its items.
     */
    private SliderAdapterExample sliderAdapter;
    private RecyclerView rvNews, rvFavCrop, rvProduct, rvCropCategory, rvWeather;
    /**
     * Containers for the favourite-crop and weather strips, hidden when their lists come back
     * empty.
     */
    private LinearLayout llFavCrop, llWeather;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        activity = getActivity();
        initComponents(view);
        getBanner();
        getTopNews();
        getFavCrop();
        getCropCategory();
        getWeather();
        return view;
    }

    private void initComponents(View view) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader(getString(R.string.home));
        }
        subsciption = new Subsciption(activity);

        sliderView = view.findViewById(R.id.imageSlider);
        sliderAdapter = new SliderAdapterExample(activity);
        sliderView.setSliderAdapter(sliderAdapter);
        // Slides change every 4 seconds and cycle on their own from the start, even while the
        // adapter is still empty.
        sliderView.setScrollTimeInSec(4);
        sliderView.setAutoCycle(true);
        sliderView.startAutoCycle();

        rvNews = view.findViewById(R.id.rv_home_news);
        // News, favourites and weather scroll sideways, while tiles and categories sit in
        // three-column grids.
        rvNews.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        llFavCrop = view.findViewById(R.id.ll_home_fav_crop);
        rvFavCrop = view.findViewById(R.id.rv_home_fav_crop);
        rvFavCrop.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));
        rvProduct = view.findViewById(R.id.rv_home_product);
        // For example, the 26 tiles fill nine rows, and the last row holds two.
        rvProduct.setLayoutManager(new GridLayoutManager(activity, 3));
        rvCropCategory = view.findViewById(R.id.rv_home_crop_category);
        rvCropCategory.setLayoutManager(new GridLayoutManager(activity, 3));
        llWeather = view.findViewById(R.id.ll_home_weather);
        rvWeather = view.findViewById(R.id.rv_home_weather);
        rvWeather.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false));

        // Tiles need no network, so this is the only list filled before any reply; this fragment
        // receives the tile clicks.
        rvProduct.setAdapter(new HomeAdapter(activity, this, getTiles()));
    }

    /**
     * The sections of the app, each with the Subsciption item name of its section where one exists.
     */
    private ArrayList<HomePojo> getTiles() {
        // List order is grid order, left to right then down; a null item marks a section every
        // user may open.
        ArrayList<HomePojo> alTiles = new ArrayList<>();
        alTiles.add(new HomePojo("News", image("news"), OTTFragment.NEWS, Subsciption.NEWS));
        alTiles.add(new HomePojo("Mandi Bhav", image("mandi"), OTTFragment.MANDI, Subsciption.MANDIBHAV));
        alTiles.add(new HomePojo("Agro Experts", image("agro_expert"), OTTFragment.AGRO_EXPERT_LIST, Subsciption.EXPERT_LIST));
        alTiles.add(new HomePojo("Agro Extension", image("agro_extension"), OTTFragment.AGRO_EXTENSION_LIST, Subsciption.EXTENSION_LIST));
        alTiles.add(new HomePojo("KVK", image("kvk"), OTTFragment.KVK_WITH_EXTENSION, null));
        alTiles.add(new HomePojo("Salah Samadhan", image("salah_samadhan"), OTTFragment.SALAH_SAMADHAN_LIST, Subsciption.SALAHSAMADHAAN));
        alTiles.add(new HomePojo("Farmer's FAQ", image("faq"), OTTFragment.FAQ, Subsciption.FAQ));
        alTiles.add(new HomePojo("Crop Management", image("crop_management"), OTTFragment.MY_CROP_MANAGEMENT_LIST, Subsciption.CROP_MANAGEMENT));
        alTiles.add(new HomePojo("My Crops", image("favorite_crop"), OTTFragment.FAVORITE_CROP_LIST, null));
        alTiles.add(new HomePojo("District Crops", image("district_crop"), OTTFragment.DISTRICT_CROP, null));
        alTiles.add(new HomePojo("Crop Advisory", image("crop_advise"), OTTFragment.MONTH_CROP_ADVISE, null));
        alTiles.add(new HomePojo("Month Crops", image("month_crop"), OTTFragment.MONTH_CROP, null));
        alTiles.add(new HomePojo("Crop Survey", image("crop_survey"), OTTFragment.ADD_CROP_SURVEY, null));
        alTiles.add(new HomePojo("Organic Farming", image("organic_farming"), OTTFragment.ORGANIC_FARMING, Subsciption.ORGANIC_FARMING));
        alTiles.add(new HomePojo("Soil Test Labs", image("soil_test_lab"), OTTFragment.SOIL_TEST_LAB, null));
        alTiles.add(new HomePojo("Soil Test Booking", image("soil_test_booking"), OTTFragment.SOIL_TEST_BOOKING, null));
        alTiles.add(new HomePojo("OVOP", image("ovop"), OTTFragment.OVOP, null));
        alTiles.add(new HomePojo("Agro Services", image("agro_service"), OTTFragment.AGRO_SERVICE, Subsciption.AGROSERVICE));
        alTiles.add(new HomePojo("Learn Agro", image("learn_agro"), OTTFragment.LEARN_AGRO, Subsciption.LEARNAGRO));
        alTiles.add(new HomePojo("Magazine", image("magazine"), OTTFragment.MAGAZINE_CATEGORY, Subsciption.MAGAZINE));
        alTiles.add(new HomePojo("Research", image("research"), OTTFragment.VIEW_RESEARCH, Subsciption.VIEWRESEARCH));
        alTiles.add(new HomePojo("Farmer Products", image("farmer_product"), OTTFragment.FARMER_PRODUCT, Subsciption.FARMER_PRODUCT));
        alTiles.add(new HomePojo("Kisaan Shop", image("shop"), OTTFragment.TRADE_CATEGORY, Subsciption.KISAANSHOP));
        alTiles.add(new HomePojo("Offers", image("offers"), OTTFragment.OFFERS, Subsciption.OFFERS));
        alTiles.add(new HomePojo("Radio", image("radio"), OTTFragment.RADIO, Subsciption.RADIO));
        alTiles.add(new HomePojo("Policies", image("policies"), OTTFragment.POLICIES, null));
        return alTiles;
    }

    private String image(String name) {
        // For example, image("kvk") gives Urls.BANNER_PATH followed by "home_kvk.png".
        return Urls.BANNER_PATH + "home_" + name + ".png";
    }

    /**
     * A section tile: its screen opens when the user's plan allows it, else the subscription offer.
     */
    @Override
    public void onItemClick(Object item) {
        HomePojo tile = (HomePojo) item;
        // Without a MainActivity host there is nothing to switch screens with, so the tap is
        // ignored.
        if (!(activity instanceof MainActivity)) {
            return;
        }
        // A null item always opens; otherwise isAllow decides. For example, KVK always opens,
        // while News opens only when isAllow(Subsciption.NEWS) is true.
        if (tile.getSubscription() == null || subsciption.isAllow(tile.getSubscription())) {
            ((MainActivity) activity).changeFragment(tile.getScreen(), null);
        } else {
            ((MainActivity) activity).subscribeNow();
        }
    }

    private void getBanner() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", SPUser.getString(activity, SPUser.USER_ID));
        // user_id is sent with the request, and the null third argument means no progress dialog
        // is passed.
        new CustomHttpClient(activity).executeHttp(Urls.GET_HOME_BANNER_IMAGE, map, null, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONArray jsonArray = new JSONObject(result).optJSONArray("data");
                    ArrayList<Image> alImage = new ArrayList<>();
                    // If "data" is missing, the slider gets an empty list instead of an exception.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.optJSONObject(i);
                        // Only entries whose type equals the home banner type are kept; other
                        // entries in the same reply are skipped.
                        if (Urls.BannerType.HOMEBANNER.equals(jsonObject.optString("type"))) {
                            alImage.add(new Gson().fromJson(jsonObject.toString(), Image.class));
                        }
                    }
                    // renewItems gets the list even when no entry matched.
                    sliderAdapter.renewItems(alImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }

    private void getTopNews() {
        // No parameters are sent; the "data" array maps straight to TopNewsModel rows for the
        // sideways ticker.
        new CustomHttpClient(activity).executeHttp(Urls.TOP_NEWS, new HashMap<String, String>(), null, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONArray jsonArray = new JSONObject(result).optJSONArray("data");
                    // Unlike getBanner, a missing "data" array throws here, and the ticker is left
                    // without an adapter.
                    ArrayList<TopNewsModel> alNews = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<TopNewsModel>>() {
                    }.getType());
                    rvNews.setAdapter(new ScrollStockAdapter(alNews));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }

    /**
     * The favourite-crop strip is shown only when the user follows crops; a tap opens that crop's
     * sections.
     */
    private void getFavCrop() {
        HashMap<String, String> map = new HashMap<>();
        // The user id is posted so the reply lists only this user's crops.
        map.put("user_id", SPUser.getString(activity, SPUser.USER_ID));
        new CustomHttpClient(activity).executeHttp(Urls.FAV_CROP_LIST, map, null, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONArray jsonArray = new JSONObject(result).optJSONArray("data");
                    ArrayList<FavoriteCropData> alCrop = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<FavoriteCropData>>() {
                    }.getType());
                    // An empty list hides the whole ll_home_fav_crop container; any rows show it.
                    llFavCrop.setVisibility(alCrop.isEmpty() ? View.GONE : View.VISIBLE);
                    // Each tap passes the crop's id and name as crop_id and crop_name to the
                    // crop-section screen.
                    rvFavCrop.setAdapter(new FavCropAdapter(alCrop, new Listner() {
                        @Override
                        public void onItemClick(FavoriteCropData item) {
                            Bundle args = new Bundle();
                            args.putString("crop_id", item.getCrop_id());
                            args.putString("crop_name", item.getCrop_name());
                            if (activity instanceof MainActivity) {
                                ((MainActivity) activity).changeFragment(OTTFragment.CROP_SECTION_DATA, args);
                            }
                        }
                    }));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }

    private void getCropCategory() {
        // Sends no user_id, unlike the banner, favourite-crop and weather requests.
        new CustomHttpClient(activity).executeHttp(Urls.GET_CROP_CATEGORY, new HashMap<String, String>(), null, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONArray jsonArray = new JSONObject(result).optJSONArray("data");
                    ArrayList<CropCategoryPojo> alCategory = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<CropCategoryPojo>>() {
                    }.getType());
                    // This fragment is also passed to the category adapter as its listener.
                    rvCropCategory.setAdapter(new CropCategoryAdapter(activity, alCategory, HomeFragment.this));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }

    /**
     * The forecast of the user's district; the rows are hidden when the server has none.
     */
    private void getWeather() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", SPUser.getString(activity, SPUser.USER_ID));
        // The user's stored district id is appended to the weather URL, and user_id is posted as
        // well.
        new CustomHttpClient(activity).executeHttp(Urls.WEATHER_API_URL + SPUser.getString(activity, SPUser.DISTRICT_ID), map, null, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONArray jsonArray = new JSONObject(result).optJSONArray("data");
                    ArrayList<WeatherData> alWeather = new Gson().fromJson(jsonArray.toString(), new TypeToken<ArrayList<WeatherData>>() {
                    }.getType());
                    // For example, an empty "data" array hides the weather block, while any rows
                    // show it.
                    llWeather.setVisibility(alWeather.isEmpty() ? View.GONE : View.VISIBLE);
                    rvWeather.setAdapter(new WeatherAdapter(alWeather));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }
}

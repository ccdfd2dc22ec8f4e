/*
 * Builds the account screen. It fills the profile header from values stored through SPUser, shows
 * or hides cards according to the stored profession, and wires rows and footer labels to other
 * screens through MainActivity.changeFragment. On creation it posts three requests: the wallet
 * balance, the membership status and the user's orders. Four tab labels later refetch posts,
 * products, FPO members or orders into the one shared RecyclerView, and each reply replaces its
 * adapter. The selected tab sets addFrom, which decides what the floating add button opens, and
 * taps on list rows return through onItemClick.
 */
package ample.kisaanhelpline.profile;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.Util.Subsciption;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.activity.PostNewsActivity;
import ample.kisaanhelpline.adapter.AgroProductAdapter;
import ample.kisaanhelpline.adapter.FPOMemberAdapter;
import ample.kisaanhelpline.adapter.SalahSamadhanAdapter;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.fragment.SalahSamadhanDetailActivity;
import ample.kisaanhelpline.pojo.AgroProductPojo;
import ample.kisaanhelpline.pojo.FPOMemberPojo;
import ample.kisaanhelpline.pojo.SalahSamadhanPojo;
import ample.kisaanhelpline.tradeshop.order.MyOrderAdapter;
import ample.kisaanhelpline.tradeshop.order.MyOrderPojo;

import android.app.Activity;
import android.app.Dialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidquery.AQuery;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Passed as the OTTItemClickListener to every list adapter built here, so the adapters can report
 * row taps back to onItemClick.
 */
public class MyProfileFragment extends Fragment implements OTTItemClickListener {

    /**
     * Bound in initComponents. tvMyOrder, tvMyPost, tvMyProduct and tvMembers act as tab labels
     * that choose what the shared rvData shows.
     */
    private TextView tvProfession, tvSubscription, tvName, tvVillage, tvFPOName, tvMobile, tvMyOrder, tvMyPost, tvMyProduct,tvMembers;
    private TextView tvWalletAmount, tvWalletViewDetails;
    private RecyclerView rvData;
    private Activity activity;
    private AQuery aq;

    private LinearLayout llMyPost, llMyWallet, llAgroExepert, llFPOProfile, llPostReasearch, llEditProfile, llContact;
    private LinearLayout llQuestion, llKhTour, llOrder, llMyAgroProduct, llAddAgroProduct, llFPOMembers;
    private ImageView ivEditProfile;
    /**
     * walletAmount holds the balance string from the last wallet reply. It is empty when that
     * reply had no balance key.
     */
    private String agro_expert, walletAmount;
    /**
     * Each of these lists is replaced whole by its fetch and never appended to, so it holds only
     * the latest reply for its tab.
     */
    private ArrayList<SalahSamadhanPojo> alSalahSamadhan = new ArrayList<>();
    private ArrayList<FPOMemberPojo> alFPOMembers = new ArrayList<>();
    private ArrayList<MyOrderPojo> alOrder = new ArrayList<>();
    private ArrayList<AgroProductPojo> alProduct = new ArrayList<>();
    private LinearLayout llAgroExtensionInfo;
    private CardView cvAgroExpert, cvFPOProfile, cvAgroExtension;
    private CircleImageView ivProfile;
    /**
     * Hidden together with the expert and extension cards when the stored profession matches none
     * of the three known values.
     */
    private View vW;
    private LinearLayout llSubscription;
    private FloatingActionButton fbAdd;
    private Subsciption subsciption;
    private LinearLayoutManager lManager;
    /**
     * Expiry date text from the last membership reply whose status was true. It stays null until
     * such a reply arrives.
     */
    private String date;
    /**
     * Starts true and changes only when a membership reply parses. optBoolean turns a missing
     * can_upload key into false.
     */
    private boolean canUpload = true;
    /**
     * Set by the post, product and members tabs to MY_POST, MY_AGRO_PRODUCT or FPO. The add button
     * compares against these exact strings, so the empty start value makes it do nothing.
     */
    private String addFrom = "";
    /**
     * Marker views under the four tab labels. Each tab handler leaves exactly one of them visible.
     */
    private View viewMyOrder,viewMyPost,viewMyProduct,viewMembers;
    /**
     * One progress dialog shared by the requests that pass it. It stays null until initComponents
     * creates it.
     */
    private MyCustomProgressDialog progress;


    @Override
    public View onCreateView(LayoutInflater getInflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment system adds the returned view to
        // container itself.
        View vView = getInflater.inflate(R.layout.fragment_my_profile, container, false);
        activity = getActivity();
        subsciption = new Subsciption(activity);
        // initComponents must run first, because it binds the views the listeners touch and
        // creates the progress dialog that the requests below pass to CustomHttpClient.
        initComponents(vView);
        initListener();
        // The three start-up requests run independently. getMyOrder fills the shared list, so the
        // screen opens showing the user's orders.
        loadWalletAmount();
        loadSubscription();
        getMyOrder();
        return vView;
    }

    /**
     * Posts the user id and reads status, date and can_upload. A true status writes the expiry
     * date into tvSubscription and keeps it in date; any other status hides that label. In both
     * branches canUpload follows the reply: {"status":true,"date":"D","can_upload":false} shows
     * "Membership valid upto: D" and sets canUpload to false.
     */
    private void loadSubscription() {
        HashMap<String, String> hmHashMap = new HashMap<>();
        // Concatenating onto an empty string turns a null stored id into the text "null" rather
        // than putting a null value into the map.
        hmHashMap.put("user_id", "" + SPUser.getString(activity, "user_id"));
        new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/app_controller/membership_subscription_status", hmHashMap, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.optBoolean("status")) {
                        tvSubscription.setText("Membership valid upto: " + jsonObject.optString("date"));
                        canUpload = jsonObject.optBoolean("can_upload");
                        date = jsonObject.optString("date");
                    } else {
                        tvSubscription.setVisibility(View.GONE);
                        canUpload = jsonObject.optBoolean("can_upload");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String result) {

                try {
                    // The label is hidden before parsing, so it disappears even when the failure
                    // body is not JSON. canUpload changes only if that body parses.
                    tvSubscription.setVisibility(View.GONE);
                    JSONObject jsonObject = new JSONObject(result);
                    canUpload = jsonObject.optBoolean("can_upload");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, CustomHttpClient.Method.POST);
    }

    /**
     * Attaches click handlers. Most rows ask MainActivity to swap in another OTTFragment screen
     * with a null argument.
     */
    private void initListener() {
        ivEditProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The instanceof guard keeps the cast from throwing when another activity hosts
                // the fragment; the click then does nothing. The same guard repeats in each
                // navigation handler below.
                if(activity instanceof MainActivity) {
                    ((MainActivity)activity).changeFragment(OTTFragment.PROFILE, null);
                }
            }
        });
        llContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity instanceof MainActivity) {
                    ((MainActivity)activity).changeFragment(OTTFragment.CONTACT_US, null);
                }
            }
        });
        llQuestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity instanceof MainActivity) {
                    ((MainActivity)activity).changeFragment(OTTFragment.CHAT, null);
                }
            }
        });
        llAgroExepert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity instanceof MainActivity) {
                    ((MainActivity)activity).changeFragment(OTTFragment.AGRO_EXPERT_INFO, null);
                }
            }
        });
        llFPOProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity instanceof MainActivity) {
                    ((MainActivity)activity).changeFragment(OTTFragment.FPO_PROFILE, null);
                }
            }
        });
        llPostReasearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity instanceof MainActivity) {
                    ((MainActivity)activity).changeFragment(OTTFragment.VIEW_RESEARCH, null);
                }
            }
        });
        llMyAgroProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity instanceof MainActivity) {
                    ((MainActivity)activity).changeFragment(OTTFragment.FARMER_PRODUCT, null);
                }
            }
        });
        llAddAgroProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity instanceof MainActivity) {
                    ((MainActivity)activity).changeFragment(OTTFragment.ADD_FARMER_PRODUCT, null);
                }
            }
        });
        llAgroExtensionInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity instanceof MainActivity) {
                    ((MainActivity)activity).changeFragment(OTTFragment.AGRO_EXTENSION_INFO, null);
                }
            }
        });
        llMyPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                if(activity instanceof MainActivity) {
                    ((MainActivity)activity).changeFragment(OTTFragment.MY_POST, null);
                }
            }
        });

        llOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity instanceof MainActivity) {
                    ((MainActivity)activity).changeFragment(OTTFragment.MY_ORDER, null);
                }
            }
        });

        llSubscription.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity instanceof MainActivity) {
                    ((MainActivity)activity).changeFragment(OTTFragment.SUBSCRIPTION, null);
                }
            }
        });

        // The tour row fetches the video markup when tapped instead of opening a screen.
        llKhTour.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                video();
            }
        });


        // The wallet row and the wallet details label both open the referral details screen.
        llMyWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity instanceof MainActivity) {
                    ((MainActivity)activity).changeFragment(OTTFragment.REFER_DETAILS, null);
                }
            }
        });

        // Each of the four tab handlers shows only its own marker, starts its fetch and sets the
        // add button. Every fetch replaces the adapter on the same rvData when its reply arrives,
        // so the list shows whichever request finished last.
        tvMyProduct.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                viewMyOrder.setVisibility(View.GONE);
                viewMyPost.setVisibility(View.GONE);
                viewMyProduct.setVisibility(View.VISIBLE);
                viewMembers.setVisibility(View.GONE);

                getAgroProduct();
                // addFrom is set right after the fetch starts, without waiting for the reply, so
                // the add button matches the tab at once.
                addFrom = "MY_AGRO_PRODUCT";
                fbAdd.setVisibility(View.VISIBLE);
            }
        });

        tvMembers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                viewMyOrder.setVisibility(View.GONE);
                viewMyPost.setVisibility(View.GONE);
                viewMyProduct.setVisibility(View.GONE);
                viewMembers.setVisibility(View.VISIBLE);

                getFPOMembers();
                addFrom = "FPO";
                fbAdd.setVisibility(View.VISIBLE);
            }
        });

        tvMyPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                viewMyOrder.setVisibility(View.GONE);
                viewMyPost.setVisibility(View.VISIBLE);
                viewMyProduct.setVisibility(View.GONE);
                viewMembers.setVisibility(View.GONE);

                getMyPost();
                addFrom = "MY_POST";
                fbAdd.setVisibility(View.VISIBLE);
            }
        });

        tvMyOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                viewMyOrder.setVisibility(View.VISIBLE);
                viewMyPost.setVisibility(View.GONE);
                viewMyProduct.setVisibility(View.GONE);
                viewMembers.setVisibility(View.GONE);

                getMyOrder();
                // Orders have no add action, so the button is hidden. addFrom keeps the value from
                // the previous tab.
                fbAdd.setVisibility(View.GONE);
            }
        });

        tvWalletViewDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(activity instanceof MainActivity) {
                    ((MainActivity)activity).changeFragment(OTTFragment.REFER_DETAILS, null);
                }
            }
        });

        // Dispatches on addFrom. MY_POST starts PostNewsActivity, MY_AGRO_PRODUCT and FPO open the
        // matching add screens through MainActivity, and any other value, including the initial
        // empty string, is ignored.
        fbAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (addFrom.equals("MY_POST")) {
                    startActivity(new Intent(activity, PostNewsActivity.class));
                } else if (addFrom.equals("MY_AGRO_PRODUCT")) {
                    if(activity instanceof MainActivity) {
                        ((MainActivity)activity).changeFragment(OTTFragment.ADD_FARMER_PRODUCT, null);
                    }
                } else if (addFrom.equals("FPO")) {
                    if(activity instanceof MainActivity) {
                        ((MainActivity)activity).changeFragment(OTTFragment.ADD_FPO_MEMBERS, null);
                    }
                }

            }
        });
    }

    /**
     * Binds every view, fills the header from SPUser and sets card visibility by profession. It
     * also creates the shared progress dialog and the footer click handlers.
     */
    private void initComponents(View vView) {
        tvProfession = (TextView) vView.findViewById(R.id.tv_my_profile_profession);
        tvSubscription = (TextView) vView.findViewById(R.id.tv_my_profile_subscription);
        tvName = (TextView) vView.findViewById(R.id.tv_my_profile_name);
        tvMobile = (TextView) vView.findViewById(R.id.tv_my_profile_mobile);
        tvVillage = (TextView) vView.findViewById(R.id.tv_my_profile_village);
        tvWalletAmount = (TextView) vView.findViewById(R.id.tv_my_profile_wallet);
        tvWalletViewDetails = (TextView) vView.findViewById(R.id.tv_my_profile_wallet_view_details);
        tvFPOName = (TextView) vView.findViewById(R.id.tv_my_profile_fpo_name);
        tvMyOrder = (TextView) vView.findViewById(R.id.tvMyProfileMyOrder);
        tvMyPost = (TextView) vView.findViewById(R.id.tvMyProfileMyPost);
        tvMyProduct = (TextView) vView.findViewById(R.id.tvMyProfileMyProduct);
        tvMembers = (TextView) vView.findViewById(R.id.tvMyProfilFPOMembers);
        llFPOMembers = (LinearLayout) vView.findViewById(R.id.llMyProfileFPOMembers);


        viewMyOrder = (View) vView.findViewById(R.id.viewMyProfileMyOrder);
        viewMyPost = (View) vView.findViewById(R.id.viewMyProfileMyPost);
        viewMyProduct = (View) vView.findViewById(R.id.viewMyProfileMyProduct);
        viewMembers = (View) vView.findViewById(R.id.viewMyProfileFPOMembers);

        rvData = (RecyclerView) vView.findViewById(R.id.rvMyProfileData);

        fbAdd = (FloatingActionButton) vView.findViewById(R.id.fbMyProfileAdd);

        llEditProfile = (LinearLayout) vView.findViewById(R.id.ll_my_profile_edit_info);
        llMyPost = (LinearLayout) vView.findViewById(R.id.ll_my_profile_my_post);
        llMyWallet = (LinearLayout) vView.findViewById(R.id.ll_my_profile_my_wallet);
        llAgroExepert = (LinearLayout) vView.findViewById(R.id.ll_my_profile_agro_expert);
        llFPOProfile = (LinearLayout) vView.findViewById(R.id.ll_my_profile_fpo);
        llPostReasearch = (LinearLayout) vView.findViewById(R.id.ll_my_profile_post_research);
        llContact = (LinearLayout) vView.findViewById(R.id.ll_my_profile_contact_us);
        llMyAgroProduct = (LinearLayout) vView.findViewById(R.id.ll_my_profile_my_agro_product);
        llAddAgroProduct = (LinearLayout) vView.findViewById(R.id.ll_my_profile_add_agro_product);
        llAgroExtensionInfo = (LinearLayout) vView.findViewById(R.id.ll_my_profile_agro_extension_info);
        ivEditProfile = (ImageView) vView.findViewById(R.id.iv_profile_edit_profile);
        cvAgroExpert = (CardView) vView.findViewById(R.id.cvProfileAgroExpertInfo);
        cvFPOProfile = (CardView) vView.findViewById(R.id.cv_my_profile_fpo);
        cvAgroExtension = (CardView) vView.findViewById(R.id.cvProfileAgroExtensionInfo);
        llQuestion = (LinearLayout) vView.findViewById(R.id.ll_my_profile_question);
        llKhTour = (LinearLayout) vView.findViewById(R.id.ll_my_profile_kh_tour);
        llOrder = (LinearLayout) vView.findViewById(R.id.ll_my_profile_order);
        llSubscription = (LinearLayout) vView.findViewById(R.id.ll_my_profile_subscription);

        ivProfile = (CircleImageView) vView.findViewById(R.id.iv_my_profile_pic);
        vW = (View) vView.findViewById(R.id.view_my_profile);

        aq = new AQuery(activity);

        // Name, mobile and city are copied from stored user values. The name is set a second time
        // below with a fallback.
        tvName.setText(SPUser.getString(activity, "user_name"));
        tvMobile.setText(SPUser.getString(activity, "mobile_no"));
        tvVillage.setText(SPUser.getString(activity, "city"));


        // A stored image name is appended to the picture folder URL and loaded into the round
        // view. With no stored name, the bundled user icon is shown.
        if (!SPUser.getString(activity, "image").isEmpty()) {
            String url = "https://www.agriportal.example/kisaanpicture/" + SPUser.getString(activity, "image");
            ImageLoader.Load(activity, url, ivProfile);
        } else {
            ivProfile.setImageResource(R.mipmap.user);
        }

        // An empty stored name is replaced by the fixed label KH User.
        if (!SPUser.getString(activity, "user_name").isEmpty()) {
            tvName.setText(SPUser.getString(activity, "user_name"));
        } else {
            tvName.setText("KH User");
        }

        // The profession picks which cards show. agro_expert shows the expert card and hides the
        // FPO card, leaving the extension card as the layout sets it. agro_extension shows only
        // the extension card. FPO shows the FPO card, the members tab and the FPO name. Any other
        // value is shown verbatim and hides all three cards, the research row and vW.
        if (SPUser.getString(activity, "profession").equals("agro_expert")) {
            tvProfession.setText("Agro Expert");
            cvAgroExpert.setVisibility(View.VISIBLE);
            cvFPOProfile.setVisibility(View.GONE);
        } else if (SPUser.getString(activity, "profession").equals("agro_extension")) {
            tvProfession.setText("Agro Extension");
            cvAgroExtension.setVisibility(View.VISIBLE);
            cvAgroExpert.setVisibility(View.GONE);
            cvFPOProfile.setVisibility(View.GONE);
        } else if (SPUser.getString(activity, "profession").equals("FPO")) {
            tvProfession.setText("FPO");
            cvAgroExtension.setVisibility(View.GONE);
            cvAgroExpert.setVisibility(View.GONE);
            cvFPOProfile.setVisibility(View.VISIBLE);
            llFPOMembers.setVisibility(View.VISIBLE);
            tvFPOName.setVisibility(View.VISIBLE);
            tvFPOName.setText(SPUser.getString(activity, "FPO_name"));
        } else {
            tvProfession.setText(SPUser.getString(activity, "profession"));
            cvAgroExpert.setVisibility(View.GONE);
            llPostReasearch.setVisibility(View.GONE);
            cvAgroExtension.setVisibility(View.GONE);
            cvFPOProfile.setVisibility(View.GONE);
            vW.setVisibility(View.GONE);
        }


        // Sets the activity header to Account, only when MainActivity hosts the fragment.
        if(activity instanceof MainActivity) {
            ((MainActivity)activity).setHeader("Account");
        }

        progress = new MyCustomProgressDialog(activity);
        // Set not cancelable, so a back press does not dismiss it.
        progress.setCancelable(false);
        {
            // The account footer label gets its icon drawn above its text at intrinsic size.
            // Unlike the other footer labels, it gets no click handler here.
            TextView tvFAccount = vView.findViewById(R.id.tv_footer_account);
            Drawable img = getResources().getDrawable(R.drawable.ic_account_circle_black);
            tvFAccount.setCompoundDrawablesWithIntrinsicBounds(null, img, null, null);
        }

        {
            // The news, mandi and home footer labels navigate through MainActivity, like the rows
            // in initListener.
            TextView tvFNews = vView.findViewById(R.id.tv_footer_news);
            tvFNews.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(activity instanceof MainActivity) {
                        ((MainActivity)activity).changeFragment(OTTFragment.NEWS, null);
                    }
                }
            });
        }
        {
            TextView tvFMandi = vView.findViewById(R.id.tv_footer_mandi);
            tvFMandi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(activity instanceof MainActivity) {
                        ((MainActivity)activity).changeFragment(OTTFragment.MANDI_WEB, null);
                    }
                }
            });
        }
        {
            TextView tvFHome = vView.findViewById(R.id.tv_footer_home);
            tvFHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(activity instanceof MainActivity) {
                        ((MainActivity)activity).changeFragment(OTTFragment.HOME, null);
                    }
                }
            });
        }
    }

    /**
     * Posts an empty map with no progress dialog. On success it may show the tour video in a
     * dialog, but only when the stored video_url value is anything other than "1" and the reply's
     * url field is non-empty. Request failures are ignored.
     */
    private void video() {

        HashMap<String, String> map = new HashMap<>();
        CustomHttpClient client = new CustomHttpClient(getActivity());
        client.executeHttp("https://www.agriportal.example/app_controller/video_url", map, null, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    String url = object.optString("url");
                    // A stored value of "1" suppresses the dialog whatever the reply holds.
                    if (!SPUser.getString(getActivity(), "video_url").equals("1")) {
                        if (!url.isEmpty()) {
                            final Dialog dialog = new Dialog(activity);
                            dialog.setContentView(R.layout.custom_video_dialog);
                            dialog.setCancelable(true);
                            // A transparent window background means only the custom layout's own
                            // content is drawn.
                            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                            // the "url" field holds HTML markup, not a plain link
                            WebView wv = (WebView) dialog.findViewById(R.id.vv_custom_video_dialog);
                            // JavaScript is enabled so scripts in the returned markup can run.
                            // Zoom, zoom controls and automatic image loading are switched on for
                            // the same content.
                            wv.getSettings().setJavaScriptEnabled(true);
                            wv.getSettings().setSupportZoom(true);
                            wv.getSettings().setBuiltInZoomControls(true);
                            wv.getSettings().setLoadsImagesAutomatically(true);
                            wv.setScrollbarFadingEnabled(true);
                            // loadData takes the markup itself, with its MIME type and encoding,
                            // rather than a location to fetch.
                            wv.loadData(url, "text/html", "utf-8");

                            dialog.show();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            protected void onFailure(String result) {

            }
        }, CustomHttpClient.Method.POST);

    }

    /**
     * Fetches the user's news posts and shows them in rvData through SalahSamadhanAdapter. A
     * JSONException, from invalid JSON or a reply without a data array, hides the list, and so
     * does a request failure.
     */
    void getMyPost() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", SPUser.getString(activity, "user_id"));
        new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/app_chat_controller/get_kisaan_news_by_user_id", map, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    // The list is made visible before parsing. The catch below hides it again when
                    // the array cannot be read.
                    rvData.setVisibility(View.VISIBLE);

                    // Gson maps the array's JSON text onto SalahSamadhanPojo objects. The
                    // anonymous TypeToken subclass carries the generic list type that Gson needs.
                    alSalahSamadhan = new Gson().fromJson(obj.getJSONArray("data").toString(), new TypeToken<List<SalahSamadhanPojo>>() {
                    }.getType());

                    SalahSamadhanAdapter adapter = new SalahSamadhanAdapter(getActivity(), alSalahSamadhan, MyProfileFragment.this);
                    rvData.setAdapter(adapter);
                    // A fresh LinearLayoutManager is set on each reply, giving a vertical list.
                    lManager = new LinearLayoutManager(activity);
                    rvData.setLayoutManager(lManager);
                } catch (JSONException e) {
                    e.printStackTrace();
                    rvData.setVisibility(View.GONE);
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            protected void onFailure(String result) {
                rvData.setVisibility(View.GONE);
            }
        }, CustomHttpClient.Method.POST);
    }

    /**
     * Fetches this user's FPO members into rvData through FPOMemberAdapter, with this fragment as
     * the row listener.
     */
    void getFPOMembers() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", SPUser.getString(activity, "user_id"));
        new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/app_controller/get_fpo_members", map, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    rvData.setVisibility(View.VISIBLE);

                    // A reply without a "members" array hides the list, as a failure does.
                    alFPOMembers = new Gson().fromJson(obj.getJSONArray("members").toString(), new TypeToken<List<FPOMemberPojo>>() {
                    }.getType());

                    FPOMemberAdapter adapter = new FPOMemberAdapter(getActivity(), alFPOMembers, MyProfileFragment.this);
                    rvData.setAdapter(adapter);
                    lManager = new LinearLayoutManager(activity);
                    rvData.setLayoutManager(lManager);
                } catch (JSONException e) {
                    e.printStackTrace();
                    rvData.setVisibility(View.GONE);
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            protected void onFailure(String result) {
                rvData.setVisibility(View.GONE);
            }
        }, CustomHttpClient.Method.POST);
    }

    /**
     * Fetches the user's orders into rvData through MyOrderAdapter. It is called once at start and
     * again from the orders tab.
     */
    void getMyOrder() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", SPUser.getString(activity, "user_id"));
        new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/shopapp/my_order", map, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    rvData.setVisibility(View.VISIBLE);

                    // A reply without an "order_list" array hides the list, as a failure does.
                    alOrder = new Gson().fromJson(obj.getJSONArray("order_list").toString(), new TypeToken<List<MyOrderPojo>>() {
                    }.getType());
                    // MyOrderAdapter and AgroProductAdapter take the listener before the list,
                    // while the post and member adapters take it after.
                    MyOrderAdapter adapter = new MyOrderAdapter(activity, MyProfileFragment.this, alOrder);
                    rvData.setAdapter(adapter);
                    lManager = new LinearLayoutManager(activity);
                    rvData.setLayoutManager(lManager);
                } catch (JSONException e) {
                    e.printStackTrace();
                    rvData.setVisibility(View.GONE);
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String result) {
                // On failure the order list is emptied, so the size check that follows always
                // passes and the list is hidden.
                alOrder = new ArrayList<>();
                if (alOrder.size() == 0) {
                    rvData.setVisibility(View.GONE);
                }
            }
        }, CustomHttpClient.Method.POST);
    }

    /**
     * Fetches the user's agro products into rvData through AgroProductAdapter. It follows the same
     * show, parse and hide-on-error pattern as the other fetches.
     */
    void getAgroProduct() {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", SPUser.getString(activity, "user_id"));
        new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/crop_kisaan/get_product", map, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject obj = new JSONObject(result);
                    rvData.setVisibility(View.VISIBLE);

                    // A reply without a "data" array hides the list, as a failure does.
                    alProduct = new Gson().fromJson(obj.getJSONArray("data").toString(), new TypeToken<List<AgroProductPojo>>() {
                    }.getType());
                    AgroProductAdapter adapter = new AgroProductAdapter(activity, MyProfileFragment.this, alProduct);
                    rvData.setAdapter(adapter);
                    lManager = new LinearLayoutManager(activity);
                    rvData.setLayoutManager(lManager);
                } catch (JSONException e) {
                    e.printStackTrace();
                    rvData.setVisibility(View.GONE);
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String result) {
                // As with orders, a failure empties the product list and hides rvData.
                alProduct = new ArrayList<>();
                if (alProduct.size() == 0) {
                    rvData.setVisibility(View.GONE);
                }
            }
        }, CustomHttpClient.Method.POST);
    }

    /**
     * Posts the user id and shows the balance after the your_wallet_amount_is string. A reply
     * without a balance key leaves only that prefix, because optString returns an empty string. No
     * failure callback is passed.
     */
    private void loadWalletAmount() {
        HashMap<String, String> hmHashMap = new HashMap<>();
        hmHashMap.put("user_id", "" + SPUser.getString(activity, "user_id"));

        new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/app_controller/my_current_point", hmHashMap, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The balance is kept in walletAmount as well as shown.
                    walletAmount = jsonObject.optString("balance");
                    tvWalletAmount.setText(getString(R.string.your_wallet_amount_is) + walletAmount);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }

    /**
     * Routes row taps by item type. A post opens SalahSamadhanDetailActivity with its id as newsId
     * and its author as postById. A product opens the product detail screen. Any other item type
     * reaches neither branch and does nothing.
     */
    @Override
    public void onItemClick(Object item) {
        if(item instanceof SalahSamadhanPojo) {
            Bundle b = new Bundle();
            b.putString("newsId", ((SalahSamadhanPojo) item).getId());
            b.putString("postById", ((SalahSamadhanPojo) item).getUser_id());
            startActivity(new Intent(activity, SalahSamadhanDetailActivity.class).
                    putExtra("newsId", ((SalahSamadhanPojo) item).getId()).
                    putExtra("postById", ((SalahSamadhanPojo) item).getUser_id()));

        }
        else if(item instanceof AgroProductPojo) {
            // Unlike the other navigation calls, this one passes the tapped item itself as the
            // fragment argument instead of null.
            if(activity instanceof MainActivity) {
                ((MainActivity)activity).changeFragment(OTTFragment.AGRO_PRODUCT_DETAIL, item);
            }
        }
    }
}

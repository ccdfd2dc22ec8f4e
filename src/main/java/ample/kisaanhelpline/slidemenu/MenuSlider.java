/*
 * Builds the app's left-hand sliding side menu over an activity and gives each sidebar row a click
 * handler. The constructor calls slidemenu. That method creates the SlidingMenu, attaches it to
 * the activity, sets the sidebar layout, and then looks up each row in the activity by id. Free
 * rows switch the host MainActivity to a fragment. Paid rows first ask the Subsciption object
 * whether their feature key is allowed, and otherwise call subscribeNow. Most handlers then close
 * the menu with toggle, while sign-out clears the stored user data and restarts at the entry
 * screen.
 */
package ample.kisaanhelpline.slidemenu;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.Util.Subsciption;
import ample.kisaanhelpline.activity.EntryActivity;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.fragment.OTTFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONObject;

public class MenuSlider {
    /**
     * Both contexts are kept: mContext builds the SlidingMenu, and mActivity is used for view
     * lookups, stored user data and fragment switching.
     */
    public Context mContext;
    private Activity mActivity;
    private String type;
    /**
     * slidemenu overwrites this field with a freshly built SlidingMenu, so every handler toggles
     * that new instance rather than the one passed to the constructor.
     */
    private SlidingMenu menu;
    /**
     * Each row view is looked up once in slidemenu and given a single click handler there.
     */
    private LinearLayout lyAgroTrade, lyHome, lyShop, lyHelp, lyContact, lyMagazine, lyNews, lyPostNews, lyWeather;
    private ImageView civProfile;
    private TextView tvLogOut, tvProfile, tvRunningJob, tvMap;
    private LinearLayout lyProfile, lySignout, lyMapMandi, lyWork, lyCropRabi, lyCropKharif, lyMandi,lyUniversity,
            lyCropHarbal,lyCollege,lyvideo;

    /**
     * Built in slidemenu from the activity and the newly created menu.
     */
    private AppBase base;
    /**
     * Answers per feature key whether a paid row may open; it is assigned only after slidemenu has
     * returned.
     */
    private final Subsciption subsciption;

    public MenuSlider(Activity mActivity, Context mContext, SlidingMenu menu) {
        this.mContext = mContext;
        this.mActivity = mActivity;
        this.menu = menu;
        // slidemenu runs before subsciption is assigned; this is workable because the field is
        // read only inside the click handlers, never while they are being wired.
        slidemenu(mContext);
        subsciption = new Subsciption(mActivity);
    }

    public SlidingMenu slidemenu(Context mContext) {

        menu = new SlidingMenu(this.mContext);
        menu.setMode(SlidingMenu.LEFT);
        menu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        menu.setBehindOffset(50);
        menu.setShadowWidthRes(R.dimen.shadow_width);
        menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        menu.setFadeDegree(0.35f);
        // The cast throws ClassCastException when the context is not an Activity, so the menu can
        // only be built over an activity.
        menu.attachToActivity((Activity) mContext, SlidingMenu.SLIDING_CONTENT);
        menu.setMenu(R.layout.sidebar);
        base=new AppBase(mActivity,menu);
        lyHome = mActivity.findViewById(R.id.ly_home);
        lyHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment switch happens only when the host is MainActivity; toggle runs
                // either way, so the menu still closes on other hosts.
                if (mActivity instanceof MainActivity)
                    ((MainActivity) mActivity).changeFragment(OTTFragment.HOME, null);
                menu.toggle();
            }
        });
        lyProfile = mActivity.findViewById(R.id.ly_my_profile);
        lyProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity instanceof MainActivity)
                    ((MainActivity) mActivity).changeFragment(OTTFragment.MY_PROFILE, null);
                menu.toggle();
            }
        });
        lyNews = mActivity.findViewById(R.id.ly_news);
        lyNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity instanceof MainActivity)
                    ((MainActivity) mActivity).changeFragment(OTTFragment.NEWS, null);
                menu.toggle();
            }
        });
        lyMandi = mActivity.findViewById(R.id.ly_mandi);
        lyMandi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity instanceof MainActivity)
                    ((MainActivity) mActivity).changeFragment(OTTFragment.MANDI, null);
                menu.toggle();
            }
        });
        lyvideo = mActivity.findViewById(R.id.ly_video);
        lyvideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity instanceof MainActivity)
                    ((MainActivity) mActivity).changeFragment(OTTFragment.VIDEO, null);
                menu.toggle();

            }
        });
        lyUniversity = mActivity.findViewById(R.id.ly_university);
        lyUniversity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (mActivity instanceof MainActivity)
                   ((MainActivity) mActivity).changeFragment(OTTFragment.UNIVERSITY, null);

                menu.toggle();
            }
        });
        lyCollege = mActivity.findViewById(R.id.ly_colleges);
        lyCollege.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (mActivity instanceof MainActivity)
                   ((MainActivity) mActivity).changeFragment(OTTFragment.COLLEGES, null);

                menu.toggle();
            }
        });

        lyPostNews = mActivity.findViewById(R.id.ly_post_news);
        lyPostNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if (mActivity instanceof MainActivity)
                   ((MainActivity) mActivity).changeFragment(OTTFragment.POST_NEWS, null);

                menu.toggle();
            }
        });
        lyContact = mActivity.findViewById(R.id.ly_contact);
        lyContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity instanceof MainActivity)
                    ((MainActivity) mActivity).changeFragment(OTTFragment.CONTACT_US, null);

                menu.toggle();
            }
        });
        // The shop row opens the native trade category fragment, not a web page.
        lyShop = mActivity.findViewById(R.id.ly_kisssn_shop);
        lyShop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity instanceof MainActivity)
                    ((MainActivity) mActivity).changeFragment(OTTFragment.TRADE_CATEGORY, null);
                menu.toggle();
            }
        });
        lyWork = mActivity.findViewById(R.id.ly_works);
        lyWork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Paid rows share one shape. When isAllow grants the key, a Bundle carries a page
                // title under "date" and an address under "url" to the WEB_VIEW fragment;
                // otherwise subscribeNow is called. In both cases toggle then closes the menu.
                if (subsciption.isAllow("Works")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("date", "Work");
                    bundle.putString("url", "https://www.farmhelp.example/works/work_webview/");
                    ((MainActivity) mActivity).changeFragment(OTTFragment.WEB_VIEW, bundle);
                } else {
                    ((MainActivity) mActivity).subscribeNow();
                }
                menu.toggle();
            }
        });
        lyHelp = mActivity.findViewById(R.id.ly_kisaan_help);
        lyHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subsciption.isAllow("SalahSamadhaan")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("date", "सलाह और समाधान");
                    // "can_show" is put in the Bundle only by this row.
                    bundle.putBoolean("can_show", true);
                    // The stored user id is appended to the path, so the page address differs per
                    // signed-in user.
                    bundle.putString("url", "https://www.farmhelp.example/crops/kisaan_news_list_webview/" + SPUser.getString(mActivity, "user_id"));
                    ((MainActivity) mActivity).changeFragment(OTTFragment.WEB_VIEW, bundle);
                } else {
                    ((MainActivity) mActivity).subscribeNow();
                }

                menu.toggle();
            }
        });
        lyAgroTrade = mActivity.findViewById(R.id.ly_agro_trade);
        lyAgroTrade.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subsciption.isAllow("AgroTrade")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("date", "Agro Trade");
                    bundle.putString("url", "https://www.trade.farmhelp.example/agro/product_webview");
                    ((MainActivity) mActivity).changeFragment(OTTFragment.WEB_VIEW, bundle);
                } else {
                    ((MainActivity) mActivity).subscribeNow();
                }

                menu.toggle();
            }
        });
        lyMagazine = mActivity.findViewById(R.id.ly_magazine);
        lyMagazine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Once allowed, Magazine opens a native fragment instead of a web view, and it is
                // the only paid row that also checks the host type.
                if (subsciption.isAllow("Magazine")) {
                    if (mActivity instanceof MainActivity)
                        ((MainActivity) mActivity).changeFragment(OTTFragment.MAGAZINE, null);
                } else {
                    ((MainActivity) mActivity).subscribeNow();
                }
                menu.toggle();

            }
        });
        lyMapMandi = mActivity.findViewById(R.id.ly_mandi_on_map);
        lyMapMandi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mandi On Map follows the same pattern as Work and Agro Trade, differing only in
                // key, title and address.
                if (subsciption.isAllow("MandiOnMap")) {
                    Bundle bundle = new Bundle();
                    bundle.putString("date", "Mandi On Map");
                    bundle.putString("url", "https://www.farmhelp.example/map/mandionmap_webview");
                    ((MainActivity) mActivity).changeFragment(OTTFragment.WEB_VIEW, bundle);
                } else {
                    ((MainActivity) mActivity).subscribeNow();
                }
                menu.toggle();
            }
        });
        lyWeather = mActivity.findViewById(R.id.ly_weather);
        lyWeather.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (subsciption.isAllow("Weather")) {
                    // Before the page can open, the user id is sent as a POST field to ask the
                    // server for a default location.
                    HashMap<String, String> map = new HashMap<>();
                    map.put("user_id", SPUser.getString(mActivity, "user_id"));
                    // The server returns the user's default weather location, appended to the page URL when present
                    new CustomHttpClient(mActivity).executeHttp("https://www.farmhelp.example/app_controller/weather_page_default", map, null, new CustomHttpClient.OnSuccess() {
                        @Override
                        public void onSucess(String result) {
                            try {
                                JSONObject object = new JSONObject(result);
                                // optString returns an empty string when "data" is absent, which
                                // selects the plain weather address. A value such as "abc" is
                                // instead appended after a slash.
                                String data = object.optString("data");
                                Bundle bundle = new Bundle();
                                bundle.putString("date", "Weather");
                                // Weather is the only row that also sets "title" next to "date".
                                bundle.putString("title", "Weather");
                                if (!data.isEmpty())
                                    bundle.putString("url", "https://www.farmhelp.example/map/weather_webview/" + data);
                                else
                                    bundle.putString("url", "https://www.farmhelp.example/map/weather_webview");
                                ((MainActivity) mActivity).changeFragment(OTTFragment.WEB_VIEW, bundle);
                            } catch (Exception ex) {
                                // A reply that is not valid JSON is only printed, so the weather
                                // page does not open at all.
                                ex.printStackTrace();
                            }
                        }
                    }, new CustomHttpClient.OnFailure() {
                        @Override
                        protected void onFailure(String error) {

                        }
                    }, CustomHttpClient.Method.POST);


                } else {
                    ((MainActivity) mActivity).subscribeNow();
                }

                menu.toggle();
            }
        });
        lyCropRabi = mActivity.findViewById(R.id.ly_crops_rabi);
        lyCropRabi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Crop rows pass a String code as changeFragment's second argument instead of a
                // Bundle. Here toggle sits inside the check, so the menu stays as it is when the
                // host is not MainActivity.
                if (mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).changeFragment(OTTFragment.CROP, "2");
                    menu.toggle();
                }
            }
        });
        lyCropKharif = mActivity.findViewById(R.id.ly_crops_kharif);
        lyCropKharif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).changeFragment(OTTFragment.CROP, "1");
                    menu.toggle();
                }
            }
        });
        lyCropHarbal = mActivity.findViewById(R.id.ly_crops_harbal);
        lyCropHarbal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mActivity instanceof MainActivity) {
                    ((MainActivity) mActivity).changeFragment(OTTFragment.CROP, "4");
                    menu.toggle();
                }
            }
        });

        lySignout = mActivity.findViewById(R.id.ly_sign_out);
        lySignout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stored user data is cleared first, so the entry screen starts with no saved user
                // id.
                SPUser.clear(mActivity);
                mActivity.startActivity(new Intent(mActivity, EntryActivity.class));
                // finish closes this activity, so Back does not return to the signed-in screen.
                // The menu is not toggled here because the activity is going away.
                mActivity.finish();
            }
        });

        // The returned menu is the same object stored in the field that every handler toggles.
        return menu;
    }
}

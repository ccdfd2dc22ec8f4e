/*
 * Loads a list of item names from the JSON stored under SPUser.DATA once, at construction, and
 * answers isAllow queries against it; the constants name the screens and features that callers
 * pass in. A later change to the stored JSON is not seen until a new instance is built.
 */
package ample.kisaanhelpline.Util;

import android.app.Activity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Subsciption {
    private final Activity activity;
    /**
     * Filled only by the constructor; stays empty when nothing is stored or parsing fails.
     */
    private final ArrayList<String> alAllow;
    //subscription model
    public static String ADD_FARMER_PRODUCT = "AddFarmerProduct";
    public static String CHAT_DETAIL = "ChatDetail";
    public static String CHAT_LIST = "ChatList";
    public static String ASK_QUESTION = "AskQuestion";
    public static String MY_TRAINING_BOOKING = "MyTrainingBooking";
    public static String MY_PROFILE = "MyProfile";
    public static final String AGROTRADE = "AgroTrade";
    public static final String KISAANSHOP = "KisaanShop";
    public static final String EVENT = "Event";
    public static final String PROFILE = "Profile";
    public static final String CROP_MANAGEMENT = "CropManagement";
    public static final String CROP_DETAIL = "CropDetail";
    public static String SUB_CROP_DETAIL = "SubCropDetail";
    public static String SUB_CROP = "SubCrop";
    public static String EXPERT_DETAIL = "ExpertDetail";
    public static String EXPERT_LIST = "AgroExpert";
    public static String EXTENSION_LIST = "AgroExtension";
    public static String MY_POST = "MyPost";
    public static final String TRAINING = "Training";
    public static final String NEWS = "News";
    public static final String POSTRESEARCH = "Postresearch";
    public static final String VIEWRESEARCH = "Viewresearch";
    public static final String MAGAZINE = "Magazine";
    public static String MAGAZINE_EDITION = "MagazineEdition";
    public static final String SALAHSAMADHAAN = "SalahSamadhaan";
    public static final String AGROSPOT = "AgroSpot";
    public static final String LEARNAGRO = "LearnAgro";
    public static final String VIDEO = "Video";
    public static final String MANDIBHAV = "MandiBhav";
    public static final String MANDIONMAP = "MandiOnMap";
    public static final String WEATHER = "Weather";
    public static final String HERBAL = "Herbal";
    public static final String AGROSERVICE = "AgroService";
    public static final String POSTNEWS = "PostNews";
    public static String CONTACT_US = "ContactUs";
    public static final String FAQ = "Faq";
    public static final String KHARIF = "Kharif";
    public static final String RABI = "Rabi";
    public static final String SCHEME = "Scheme";
    public static final String WORKS = "Works";
    public static String FARMER_PRODUCT = "FarmerProduct";
    public static String OFFERS = "Offers";
    public static String ORGANIC_FARMING = "OrganicFarming";
    public static String RADIO = "Radio";
    public static final String COLLEGE = "College";
    public static final String UNIVERSITY = "University";


    public Subsciption(Activity activity) {
        this.activity = activity;
        alAllow = new ArrayList<>();
        try {
            // The stored value must be a JSON object holding an items array, for example
            // {"items":[{"item_name":"News"}]}, which yields the list [News].
            if (!SPUser.getString(activity, SPUser.DATA).isEmpty()) {
                JSONObject jsonObject = new JSONObject(SPUser.getString(activity, SPUser.DATA));
                JSONArray jsonArray = jsonObject.optJSONArray("items");
                // A missing or non-array items leaves the list empty.
                if (jsonArray != null)
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // optString gives an empty string for a missing item_name; an element that
                        // isn't an object throws, keeping only the names added before it.
                        alAllow.add(jsonArray.getJSONObject(i).optString("item_name"));
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false when item is in the list and true for every other name, including every name
     * when the list is empty.
     */
    public boolean isAllow(String item) {
        if (alAllow.contains(item)) {
            return false;
        } else {
            return true;
        }
    }

}

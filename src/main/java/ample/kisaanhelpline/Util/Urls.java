/*
 * Holds the app's server endpoints, asset path prefixes and a few fixed values (banner type keys,
 * page size, currency sign, media folder name, share text) as static strings, so callers refer to
 * them by name instead of writing URLs inline. Most endpoints are built by joining BASE and a
 * relative path, so they share one host and follow any change to BASE. A handful are absolute
 * literals or alias GET_BUSINESS_BASE, and those ignore BASE entirely. There is no shared mutable
 * logic and no call order to respect: callers read the static fields directly, and the nested
 * BannerType class groups the string keys for banner kinds.
 */
package ample.kisaanhelpline.Util;

/**
 * Every member is static, so callers read fields as Urls.NAME and never need an instance; the
 * class keeps no state between reads.
 */
public class Urls {

    /**
     * Keys naming the kinds of banner, held as plain strings; they are case-sensitive, so any code
     * matching on them must use exactly this text.
     */
    public static final class BannerType {
        public static final String HOMEBANNER = "homebanner";
        public static final String OFFERBANNER = "offer";
        public static final String CARDBANNER = "card";
        /**
         * Unlike the other lowercase single-word keys, this value holds a space and capital
         * letters, so a caller that lowercases or strips spaces before comparing will not match
         * it.
         */
        public static final String CROPMANAGEMENT = "Crop Management";
        public static final String AGROSHOP = "agroshop";
        public static final String MAGAZINE1 = "magazine1";
        public static final String MAGAZINE2 = "magazine2";
        public static final String HOMESHOP = "homeshop";
        public static final String HOMEB2B = "homeb2b";
        public static final String HOMEMAGAZINE = "homemagazine";
    }
    /**
     * The trailing slash lets every constant below append a path with no leading slash, for
     * example BASE plus "app_controller/login_user" forms LOGIN with one slash between host and
     * path. Because BASE and its concatenations are compile-time constants, the Java compiler
     * inlines the final strings into classes that use them, so changing BASE only takes effect in
     * classes that are recompiled.
     */
    public static final String BASE = "https://www.agriportal.example/";
    /**
     * Same pattern as the rest: BASE, then a controller segment, then the action name, with no
     * trailing slash, so the caller sends parameters in the request body or query rather than as
     * extra path segments.
     */
    public static final String SUBMIT_CROP_SURVEY = BASE + "app_mandi_controller/submit_crop_survey";
    /**
     * An alias of BASE, so the trade checksum and transaction endpoints below currently resolve to
     * the same host as the main ones; pointing trade traffic elsewhere only needs this one value
     * changed.
     */
    public static final String BASE_TRADE = BASE;
    /**
     * A separate host from BASE; GET_TRAINING_PROGRAMS_IMAGE and TRADE_PRODUCT_IMAGE_URL are set
     * equal to it, so changing it moves both image prefixes together.
     */
    public static final String GET_BUSINESS_BASE = "https://business.agriportal.example/";
    public static final String LOGIN = BASE + "app_controller/login_user";
    public static final String LOGOUT = BASE + "app_controller/logout";
    public static final String REGIRSTRATION = BASE + "app_controller/user_register";
    public static final String REGIRSTRATION_REFER = BASE + "app_controller/register_refer";
    public static final String SEND_VERIFICATION_CODE = BASE + "app_controller/send_verification_code";
    public static final String RESEND_OTP = BASE + "app_controller/resend_verification_code";
    public static final String VERIFY_OTP = BASE + "app_controller/check_verification_code";
    public static final String GET_ADD_AGRO_PRODUCT_CATEGORY_TYPE = BASE + "app_mandi_controller/crop_category_type";
    public static final String CHECK_REFARAL = BASE + "app_controller/check_refarral_code";
    public static final String FORGOT_PASSWORD = BASE + "app_controller/forget_password";
    public static final String IS_SUBSCRIBED = BASE + "app_controller/check_is_subscriber";
    public static final String COUNTRY = BASE + "app_controller/get_all_country";
    public static final String STATE = BASE + "app_controller/get_statebycountryid";
    public static final String DISTRICT = BASE + "app_controller/get_distictbystateid";
    public static final String GET_PROFESSION = BASE + "app_controller/get_all_profession";
    public static final String GET_STATE = BASE + "app_controller/get_govt_scheme_states";
    public static final String GET_CROP_CATEGORY = BASE + "app_controller/get_main_category";
    public static final String GET_EVENT_LEVEL = BASE + "app_controller/get_event_level";
    public static final String GET_NUTRITION = BASE + "app_controller/plant_nutrition";
    public static final String GET_FRIENDLY_INSECT = BASE + "app_controller/plant_friendly_insect";
    public static final String GET_EVENT_CATEGORY = BASE + "app_controller/get_event_cat_name";
    public static final String GET_USER_INFO = BASE + "app_controller/get_user_details";
    public static final String UPDATE_USER_INFO = BASE + "app_controller/my_profile";
    public static final String UPDATE_USER_INFO_NEW = BASE + "app_controller/my_profile_new";
    public static final String GET_CROP_URL = BASE + "app_controller/get_crops_by_type";
    public static final String TOP_NEWS = BASE + "app_controller/get_latest_news";
    public static final String CATEGORY = BASE + "app_news_controller/get_all_newscat_details";
    public static final String NEWS = BASE + "app_news_controller/all_news_details";
    /**
     * Ends with a slash and names a folder rather than an action, so a caller appends an image
     * file name to get a full asset address; the same holds for the other constants ending in
     * "_image/" or "pic" paths below.
     */
    public static final String GOVT_SCHEME_IMAGE = BASE + "govt_scheme_image/";
    public static final String UPDATE_CROP_DETAIL = BASE + "app_controller/crop_data_proceed";
    public static final String UPDATE_FARMING_DETAIL = BASE + "app_controller/update_other_detail_process";
    public static final String GET_AGRO_EXPERT_LIST = BASE + "app_controller/get_agroExpert_list";
    /**
     * This string and GET_AGRO_EXTENSION_LIST_WITH_KVK on the next line are identical, but they
     * are separate fields, so editing one leaves the other pointing at the old path.
     */
    public static final String GET_KVK_WITH_EXTENSION_LIST = BASE + "app_controller/get_kvkCenter_with_agroExtension_list";
    public static final String GET_AGRO_EXTENSION_LIST_WITH_KVK = BASE + "app_controller/get_kvkCenter_with_agroExtension_list";
    public static final String KVK_CENTER_DETAIL = BASE + "app_controller/get_kvkCenter_detail";
    public static final String GET_OFFERS = BASE + "app_controller/get_business_offer_app";
    /**
     * The three trailing "1" segments are fixed in the string, so every caller of VIDEO sends
     * exactly those path values; any other values need a new string built from the path without
     * them.
     */
    public static final String VIDEO = BASE + "app_controller/get_video_details/1/1/1";
    public static final String NEWS_CATEGORY = BASE + "app_news_controller/all_news_by_category_id";
    public static final String NEWS_DETAILS = BASE + "app_news_controller/news_details_by_newsid";
    public static final String GET_AGRO_EXTENSION_LIST = BASE + "app_controller/get_agroExtension_list";
    public static final String AGRO_SPOT = BASE + "app_controller/get_agro_spot";
    public static final String AGRO_SPOT_IMAGE = BASE + "spots_image/";
    /**
     * The trailing slash here, and on ALL_CROP_LIST, suggests a path segment is appended after it;
     * joining another value that starts with a slash would produce a doubled slash.
     */
    public static final String FAV_CROP_LIST = BASE + "app_controller/favorite_cropList/";
    public static final String ALL_CROP_LIST = BASE + "app_controller/cropList/";
    /**
     * Written as an absolute literal instead of BASE plus a path, so it keeps this exact value
     * even if BASE is changed; the same applies to GET_AGRO_SPOT_SHARE, CROP_DETAIL,
     * GET_NEWS_SHARE and GET_SUB_CROP_SHARE below.
     */
    public static final String GOVT_SCHEME_SHARE = "https://www.agriportal.example/agroservices/govt_schemes_details/";
    public static final String SOPT_TYPE = BASE + "app_controller/get_agro_spot_type";
    public static final String GET_AGRO_SPOT_SHARE = "https://www.agriportal.example/agritourism/agro_spot_details/";

    public static final String AGRO_EXPERT_INFO = BASE + "app_controller/agro_expert_profile";
    public static final String AGRO_EXTENSION_PROFILE = BASE + "app_controller/agro_extension_profile";
    public static final String EXPERT_DETAIL = BASE + "app_controller/get_agroExpert_info";
    public static final String EXTENSION_DETAIL = BASE + "app_controller/get_agroExtension_info";
    public static final String ADD_FAQ_ANSWER = BASE + "app_controller/save_faq_answer";
    public static final String DISTRICT_CROP_DATA = BASE + "app_controller/odop_by_district";
    public static final String CHECK_COUPON = BASE + "app_controller/coupon_apply";
    public static final String GET_REFER = BASE + "app_controller/get_refer_message";
    public static final String GET_REFER_INSTRUCTION = BASE + "app_controller/get_refer_instructions";
    public static final String MY_REFER_ACTIVITY = BASE + "app_controller/my_refer_activity";
    public static final String ADD_REMOVE_FAV_CROP = BASE + "app_controller/add_remove_crop_to_favorite";
    public static final String FPO_PROFILE = BASE + "app_controller/FPO_profile_data";
    public static final String FREE_SUBSCRIPTION_TRIAL = BASE + "app_controller/subscribe_free_trail";
    public static final String TRY_TO_SUBSCRIBED = BASE + "app_controller/user_try_to_subscribe";
    public static final String SCREEN_ANALYSIS = BASE + "app_controller/user_screen_analysis";
    public static final String GET_SUBSCRIPTION_PLAN = BASE + "app_controller/get_subscription_plans";
    /**
     * The plain and trade variants of the checksum endpoint differ only in their leading path
     * segment, and since BASE_TRADE equals BASE they share a host; the transaction-complete pair
     * below follows the same pattern.
     */
    public static final String GENERATE_CHECKSUM = BASE + "paytm_live/generateChecksumApp";
    public static final String GENERATE_CHECKSUM_TRADE = BASE_TRADE + "shop_paytm_live/generateChecksumApp";
    public static final String TRANSACTION_COMPLETE = BASE + "paytm_live/transactionComplete";
    public static final String TRANSACTION_COMPLETE_TRADE = BASE_TRADE + "shop_paytm_live/transactionComplete";
    public static final String GET_BANNER_IMAGE = BASE + "app_controller/get_banner";
    /**
     * Holds the same string as BANNER_PATH further down; both are independent fields, so a change
     * must be made to both if they are meant to stay in step.
     */
    public static final String BANNER_IMAGE_PATH = BASE + "appbannerdata/";
    public static final String GET_CROP_DETAILS = BASE + "app_controller/get_crop_full_info_by_cropID";
    public static final String GET_HOME_BANNER_IMAGE = BASE + "app_controller/get_home_banner_app";
    public static final String GET_WEATHER_CITY = BASE + "app_controller/weather_page_default";
    /**
     * Ends with a slash, so the caller appends a district value to it; for a value of 12 the
     * result is BASE plus "app_controller/district_weather/12".
     */
    public static final String WEATHER_API_URL = BASE + "app_controller/district_weather/";
    public static final String UPGRADE = BASE + "app_controller/upgrade_user";
    /**
     * The final "all_india" segment is part of the constant, so this address always opens the
     * whole-country view rather than a single mandi.
     */
    public static final String MANDI_BHAV_ALL = BASE + "crops/aaj_ke_mandi_bhaw_details_webview/all_india";
    public static final String GET_MASTER_CROP_INFO = BASE + "app_controller/get_master_crop_info";
    public static final String ORGANIC_FARMING = BASE + "crops/organic_farming";
    public static final String GET_ORGANIC_FARMING_DATA = BASE + "app_controller/organic_farming_page_data";
    /**
     * An absolute literal that doesn't start from BASE and uses a different host form, so it will
     * not follow a change to BASE.
     */
    public static final String CHECK_DELIVERY_ZIPCODE = "https://agriportal.example/shopapp/check_delivery_zipcode";
    public static final String GET_SUBSCRIPTION_DETAIL = BASE + "app_controller/subscription_details";
    public static final String UNIVERSITY_URL = BASE + "app_controller/get_all_universities";
    public static final String COLLEGE_URL = BASE + "app_controller/get_all_colleges";
    public static final String ADD_FPO_MEMBER = BASE + "app_controller/add_fpo_member";
    public static final String UPDATE_FPO_MEMBER = BASE + "app_controller/edit_fpo_member";
    public static final String GET_FPO_MEMBERS = BASE + "app_controller/get_fpo_members";
    public static final String GET_EVENT_IMAGE = BASE + "event_image/";
    public static final String GET_TRAINING_PROGRAMS = BASE + "app_controller/get_training_programs";
    /**
     * Set to GET_BUSINESS_BASE rather than BASE, so training program images load from the business
     * host while the program list itself comes from BASE.
     */
    public static final String GET_TRAINING_PROGRAMS_IMAGE = GET_BUSINESS_BASE;
    public static final String GET_TRAINING_PROGRAMS_SHARE = BASE + "agroservices/training_program_details/";

    public static final String GET_VIDEO_TUTORIAL = BASE + "app_controller/video_url";
    /**
     * An external address outside this app's servers; it is not built from BASE and changing the
     * host constants has no effect on it.
     */
    public static final String RADIO = "https://radio.garden/";
    public static final String HELP_INFO = BASE + "crops/helpinfo_webview";
    public static final String HELP_VIDEO = BASE + "app_controller/video_webview";
    public static final String HELP_PDF = BASE + "app_controller/pdf_webview";
    /**
     * GET_SUB_CROP_DETAIL and GET_PRODUCT_DESC_URL on the next line resolve to the same endpoint,
     * so both names reach the same server action.
     */
    public static final String GET_SUB_CROP_DETAIL = BASE + "app_controller/get_product_details_by_pid";
    public static final String GET_PRODUCT_DESC_URL = BASE + "app_controller/get_product_details_by_pid";
    public static final String CHECK_APP_LATEST_VERSION = BASE + "app_controller/checkAppLatestVersion";
    public static final String GET_SOIL_TEST_BOOK_AMOUNT = BASE + "app_controller/get_soil_testing_amount";
    public static final String CONTACT_US = BASE + "app_controller/contact_us";
    public static final String SOIL_TESTING = BASE + "crops/soil_testing_webview";
    public static final String GET_CROP_ADVISE_IMAGE = BASE + "uploads/advisory_images/";
    /**
     * Ends with a slash so a district value can be appended as a path segment, the same way
     * WEATHER_API_URL is used.
     */
    public static final String SOIL_TEST_LAB = BASE + "app_controller/get_soil_testing_labs_by_district/";
    public static final String SOIL_TEST_SUBMIT = BASE + "app_controller/submit_soil_testing_booking";
    public static final String SOIL_TEST_BOOK_FAILED = BASE + "app_controller/soil_testing_booking_failed";
    public static final String SOIL_TEST_BOOK_CONFIRM = BASE + "app_controller/soil_testing_booking_confirm";
    public static final String UPLOAD_RECIEPT = BASE + "shopapp/upload_transaction_receipt";
    public static final String DELETE_MY_POST_COMMENT = BASE + "app_chat_controller/delete_news_comments";
    public static final String PROFILE_PIC_BASE_PATH = BASE + "kisaanpicture/";
    public static final String UNIVERSITY_PIC_BASE_PATH = BASE + "uni_college_logo/";
    public static final String GET_CROP_SHARE = BASE + "crops/kharif/";
    public static final String MANDI_BHAV = BASE + "app_mandi_controller/get_mandi_crop_price_bymandi_datewise";
    public static final String AGRO_PRODUCT = BASE + "crop_kisaan/get_product";
    public static final String AGRO_PRODUCT_IMAGE = BASE + "images/crop_kisaan/";
    public static final String ADD_AGRO_PRODUCT = BASE + "crop_kisaan/add_product";
    public static final String REFUND_POLICY = BASE + "crops/refund_policy_webview";
    public static final String PRIVACY_POLICY = BASE + "crops/privacy_policy_webview";
    public static final String TERMS_CONDITION = BASE + "crops/terms_conditions_webview";
    public static final String TERMS_REFER = BASE + "crops/TC_refer_friend_webview";
    public static final String MISSION_VISION = BASE + "mission_vision_webview";
    public static final String CANCELLATION_POLICY = BASE + "crops/cancellation_policy_webview";
    public static final String ABOUT_US = BASE + "crops/about_webview";
    public static final String WEATHER = BASE + "map/weather_webview";
    /**
     * Uses its own absolute host rather than BASE_TRADE, so the trade page stays on this address
     * even though the other trade constants follow BASE.
     */
    public static final String AGRO_TRADE = "https://www.trade.agriportal.example/agro/product_webview";
    public static final String WORK = BASE + "works/work_webview/";
    public static final String MANDI = BASE + "crops/mandi_details_webview/";
    public static final String CROP_DETAILS = BASE + "crops/crop_data_webview";
    public static final String MANDI_LIST = BASE + "app_mandi_controller/get_all_mandi";
    public static final String POST_NEWS_URL = BASE + "app_news_controller/kisaan_news";
    public static final String CROP_MANAGMENT_IMAGE = BASE + "crop_managements_images/";
    public static final String ADD_URL = BASE + "map/ads_webview";
    public static final String HELP = BASE + "crops/kisaan_news_list_webview";
    public static final String MANDI_QUICK_VIEW = BASE + "crops/aajkemandibhaw_webview";
    public static final String GET_MAGAZINE = BASE + "app_controller/get_digital_magazine";
    public static final String MONTHLY_CROP_ADVISE = BASE + "app_controller/monthly_advisory_list_by_user";
    public static final String MONTHLY_CROP_DATA = BASE + "api_controller/month_wise_crop_advice";
    public static final String GET_CROP_IMAGE = BASE + "uploads/month_wise_crop_advice/";
    public static final String MY_POST = BASE + "crops/mypost_list_webview";
    /**
     * Same value as BANNER_IMAGE_PATH; callers may use either name and get identical addresses.
     */
    public static final String BANNER_PATH = BASE + "appbannerdata/";
    public static final String VIDEO_WEB_VIEW = BASE + "crops/video_play_webview/";
    public static final String GET_VIDEO_SHARE = BASE + "crops/video_play/";
    public static final String CROP_DETAIL = "https://www.agriportal.example/crops/kharifweb/";
    public static final String GET_NEWS_SHARE = "https://www.agriportal.example/agriculture-news/agriculture/";
    public static final String GET_EVENT_SHARE = BASE + "agroservices/agriculture_events_details/";
    public static final String PRODUCT = BASE + "crops/web_view_product/";
    public static final String PRODUCT_DETAIL_BY_PRODUCT_ID = BASE + "shopapp/shop_product_detail";
    public static final String GET_SUB_CROP_SHARE = "https://www.agriportal.example/crops/product/";
    public static final String GET_CROP_LIST = BASE + "app_mandi_controller/crop_list";
    public static final String LOGIN_BY_SMS = BASE + "app_controller/login_by_sms_new";
    public static final String LOGIN_BY_SMS_VERIFCATION = BASE + "app_controller/login_by_sms_varification";
    public static final String POST_RESEARCH_ARTICLE = BASE + "app_news_controller/post_research_article";
    public static final String UPDATE_RESEARCH_ARTICLE = BASE + "app_news_controller/update_research_article";
    public static final String POST_RESEARCH_VIEW = BASE + "app_news_controller/my_research_article_by_userid";
    /**
     * GET_FAQ_CATEGORY and GET_FAQ_CAT on the next line are equal strings, so both calls reach the
     * same server action.
     */
    public static final String GET_FAQ_CATEGORY = BASE + "app_controller/get_faq_category";
    public static final String GET_FAQ_CAT = BASE + "app_controller/get_faq_category";
    public static final String GET_FAQ_ANSWER = BASE + "app_controller/get_faq_answer";
    public static final String GET_FAQ_QUESTION_CAT = BASE + "app_controller/get_faq_questions_cat";
    public static final String GET_FAQ_QUESTIONS = BASE + "app_controller/get_faq_questions";
    public static final String NEED_TO_UPDATE = BASE + "app_controller/is_update_needed";
    /**
     * Ends with a slash, so a crop or section value is appended to this string before the request
     * is made.
     */
    public static final String GET_CROP_SECTION_DATA = BASE + "app_controller/get_crop_data_lables/";
    public static final String TRADE_CATEGORY = BASE + "shopapp/get_category_list";
    public static final String TRADE_CATEGORY_IMAGE_URL = BASE + "uploads/shop-cat/shop_cat_image/";
    /**
     * Equal to GET_BUSINESS_BASE, so trade product images come from the business host while the
     * product lists below come from BASE.
     */
    public static final String TRADE_PRODUCT_IMAGE_URL = GET_BUSINESS_BASE;
    public static final String TRADE_PRODUCTS = BASE + "shopapp/shop_product_list_bycategory";
    public static final String TRADE_SHOP_PRODUCT_DETAIL = BASE + "shop/product_details/";
    public static final String TRADE_SHOP_PRODUCT_LIST = BASE + "shopapp/shop_product_list_multiple";
    public static final String TRADE_SHOP_FEATURE_PRODUCT = BASE + "shopapp/get_feature_product";
    public static final String TRADE_SHOP_POPULER_PRODUCT = BASE + "shopapp/get_popular_product";
    public static final String TRADE_SHOP_MY_ORDER = BASE + "shopapp/my_order";
    public static final String TRADE_SHOP_GET_ORDER_ITEM = BASE + "shopapp/get_order_items";
    public static final String TRADE_SHOP_CANCEL_ORDER = BASE + "shopapp/cancel_order";
    public static final String TRAINING_BOOKING_LIST = BASE + "app_controller/my_booking_programs";
    public static final String JOIN_PROGRAM = BASE + "app_controller/join_programme";
    public static final String TRADE_SHOP_PRODUCT_ORDER = BASE + "shopapp/make_order";
    public static final String GET_TRAINING_PACKAGES = BASE + "app_controller/get_training_packages";
    public static final String GET_TRAINING_DETAIL = BASE + "app_controller/get_training_programs_by_id";
    public static final String GET_TRAINING_CATEGORY = BASE + "app_controller/get_training_category";
    public static final String GET_COMMODITY_LIST = BASE + "app_mandi_controller/get_commodity_list";
    public static final String GET_MANDI_RATE = BASE + "app_mandi_controller/get_mandi_rate";
    public static final String TRADE_SHOP_CATEGORY_AND_PRODUCT = BASE + "shopapp/get_category_with_latest_products";
    public static final String GET_SALAH_SAMADHAN_LIST = BASE + "app_chat_controller/get_all_kisaan_news";
    public static final String SEND_SALAH_SAMADHAN_COMMENT = BASE + "app_chat_controller/news_comments_posted";
    public static final String SALAH_SAMADHAN_DETAIL = BASE + "app_chat_controller/get_kisaan_news_details";
    /**
     * Unlike its neighbours this field is not final, so it is not a compile-time constant: callers
     * read it at run time and any code can reassign it, which changes the value every later caller
     * sees.
     */
    public static String DELETE_MY_POST = BASE + "app_chat_controller/delete_kisaan_news";
    public static final String MY_SALAH_SAMADHAN_POST = BASE + "app_chat_controller/get_kisaan_news_by_user_id";
    public static final String BANK_DETAIL = BASE + "shopapp/get_bank_info";
    public static final String UPLOAD_SUBSCRIPTION_RECIEPT = BASE + "app_controller/upload_transaction_receipt";
    public static final String MARK_CHAT_SEEN = BASE + "app_chat_controller/read_chat_msg_by_user";
    public static final String GET_SHOP_CART_PRODUCT = BASE + "shopapp/get_shop_cart_product";
    public static final String OVOP_SUBMIT = BASE + "app_controller/submit_ovop_booking";
    public static final String PAY_USING_WALLET = BASE + "app_controller/pay_using_wallet";
    public static final String SHOP_PAY_USING_WALLET = BASE + "shopapp/pay_using_wallet";
    public static final String OVOP_CONFIRM = BASE + "app_controller/ovop_confirm";
    public static final String OVOP_FAILED = BASE + "app_controller/ovop_failed";
    public static final String GET_OVOP_AMOUNT = "https://erp.agriportal.example/app_api/get_ovop_booking_amount";
    public static final String SUBCRIPTION_POST_PAYMENT_URL = BASE + "payment/transactionComplete";
    /**
     * A single currency character kept here so that price labels built by concatenation all use
     * the same sign.
     */
    public static final String RUPEES_SYMBOL = "₹";
    public static final String TEMP = "";
    public static final String MEMBERSHIP_SUBSCRIPTION_STATUS = BASE + "app_controller/membership_subscription_status";
    public static final String MAGAZINE_CATEGORY_SUBSCRIPTION_STATUS = BASE + "app_controller/magazine_category_subscription_status";
    public static final String MAGAZINE_SUBSCRIPTION_STATUS = BASE + "app_controller/magazine_subscription_status";
    public static final String GET_MEMBERSHIP_DETAIL = BASE + "app_controller/get_membership_detail";
    public static final String GET_MAGAZINE_BY_TYPE = BASE + "app_controller/get_digital_magazine";
    public static final String GET_MAGAZINE_CATEGORY = BASE + "app_controller/get_magazine_category";
    public static final String GET_MAGAZINE_EDITION = BASE + "app_controller/get_magazine_additions";
    public static final String MAGAZINE = BASE + "crops/agro_magazine_webview";
    public static final String GET_GOVT_SCHEME = BASE + "app_controller/get_govt_scheme";
    public static final String GET_AGRO_EXPERT_CHAT_MESSAGE_HISTORY = BASE + "app_chat_controller/get_chat_history";
    public static final String GET_ALL_CROPS = BASE + "app_controller/get_all_crops";
    public static final String GET_MY_CROP_MANAGEMENT = BASE + "app_controller/get_crop_managment_data";
    public static final String SUBMIT_CROP_MANAGEMENT_INITIAL_LEVEL = BASE + "app_controller/cm_initial_process";
    public static final String SUBMIT_CROP_MANAGEMENT_PROCESS_LEVEL = BASE + "app_controller/cm_process_level";
    public static final String SUBMIT_CROP_MANAGEMENT_ANALYSIS_LEVEL = BASE + "app_controller/cm_analysis_level";
    public static final String SUBMIT_CROP_MANAGEMENT_HARVESTING_LEVEL = BASE + "app_controller/cm_harvesting_level";
    /**
     * Kept as a String rather than an int so it can go straight into request parameters; numeric
     * use needs Integer.parseInt, which gives 20.
     */
    public static final String RECORD_PER_PAGE = "20";
    public static final String SEND_REDEEM_REQUEST = BASE + "app_controller/redeem_request";
    /**
     * A plain folder name, not a URL; it is not joined with BASE and is used on its own.
     */
    public static final String MEDIA_DIRECTORY_NAME = "kisaan_helpline";
    public static final String GET_CHAT_LIST = BASE + "app_chat_controller/get_chat_list";
    public static final String GET_DISEASE_DATA_BY_CROP = BASE + "app_controller/get_crop_disease_data";
    public static final String SEND_AGRO_EXPERT_CHAT_MESSAGE = BASE + "app_chat_controller/send_chat_massage";
    public static final String GET_INSECT = BASE + "app_controller/insect_list";
    public static final String GET_DISEASE = BASE + "app_controller/get_disease_types";
    public static final String GET_WALLET_AMOUNT = BASE + "app_controller/my_current_point";
    public static final String REQUEST_FOR_ORDER = BASE + "app_controller/generate_order_request";
    public static final String GET_FREE_SUBSCRIPTION_TEXT = BASE + "app_controller/free_subscription_text";
    public static final String GET_LANGUAGE = BASE + "app_controller/get_all_languages";
    public static final String GET_POP_UP_EVENT = BASE + "app_controller/get_popular_kisaan_event";
    public static final String GET_EVENT = BASE + "app_controller/get_kisaan_event";
    /**
     * Built by joining string literals, so the compiler folds the whole message into one constant;
     * it opens with two newline characters, so whatever text a caller puts in front of it is
     * followed by a blank line, and it ends with the app's store address so the shared message
     * carries a download link.
     */
    public static final String DATA = "\n" +
            "\n" +
            "फसल और किस्म गाइड, कृषि मेलों, कृषि प्रशिक्षण, कृषि सेवाओं, डिजिट" + "ल पत्रिका, बाजार मूल्य, कृषि योजनाओं, " +
            "मौसम जानकारी, मिट्टी परीक्षण, आदि सेवाओं का लाभ लेने के लिए किसान हेल्पलाइन मोबाइल ऐप डाउनलोड करें: https://play.google.com/store/apps/details?id=ample.kisaanhelpline";
}

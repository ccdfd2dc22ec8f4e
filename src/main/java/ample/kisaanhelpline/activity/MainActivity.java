/*
 * Hosts every in-app screen in the fl_main_fragment_section container and routes between them by
 * OTTFragment value. changeFragment builds the screen, attaches arguments from obj in the form
 * that screen reads, replaces the container and pushes a back-stack entry named after the value.
 * The fragment and currentFragment fields then track what is showing, and onBackPressed pops
 * entries and resets both. Launch and new intents can jump straight to the cart or a news item, a
 * "kill" broadcast finishes the activity, and Razorpay results go to the fragment whose tag equals
 * the stored PAYMENT_FROM name.
 */
package ample.kisaanhelpline.activity;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.crop.CropFragment;
import ample.kisaanhelpline.crop.SubCropDetailFragment;
import ample.kisaanhelpline.crop.SubCropFragment;
import ample.kisaanhelpline.fragment.AddCropSurveyFragment;
import ample.kisaanhelpline.fragment.CropBasicInfoFragment;
import ample.kisaanhelpline.fragment.CropDiseaseFragment;
import ample.kisaanhelpline.fragment.CropFertilizerFragment;
import ample.kisaanhelpline.fragment.CropFriendlyInsectFragment;
import ample.kisaanhelpline.fragment.CropHarvestingFragment;
import ample.kisaanhelpline.fragment.CropInsectFragment;
import ample.kisaanhelpline.fragment.CropIrrigationFragment;
import ample.kisaanhelpline.fragment.CropLandPrepHealthFragment;
import ample.kisaanhelpline.fragment.CropNutritionFragment;
import ample.kisaanhelpline.fragment.CropSectionFragment;
import ample.kisaanhelpline.fragment.CropSpecificationFragment;
import ample.kisaanhelpline.fragment.CropVarietyFragment;
import ample.kisaanhelpline.fragment.DistrictCropFragment;
import ample.kisaanhelpline.fragment.FavAllCropListFragment;
import ample.kisaanhelpline.fragment.FragmentOVOP;
import ample.kisaanhelpline.fragment.FragmentSoilTestBooking;
import ample.kisaanhelpline.fragment.MonthCropAdviseDetailFragment;
import ample.kisaanhelpline.fragment.MonthCropAdviseFragment;
import ample.kisaanhelpline.fragment.MonthCropFragment;
import ample.kisaanhelpline.fragment.OrganicFarmingFragment;
import ample.kisaanhelpline.fragment.SoilTestLabFragment;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.agroservice.AgroServiceFragment;
import ample.kisaanhelpline.agroservice.event.EventDetailFragment;
import ample.kisaanhelpline.agroservice.event.EventFragment;
import ample.kisaanhelpline.agroservice.scheme.SchemeDetailFragment;
import ample.kisaanhelpline.agroservice.scheme.SchemeFragment;
import ample.kisaanhelpline.agroservice.training.TrainingDetailFragment;
import ample.kisaanhelpline.agroservice.training.TrainingFragment;
import ample.kisaanhelpline.crop_management.FragmentMyCropManagementList;
import ample.kisaanhelpline.database.CartOperation;
import ample.kisaanhelpline.faq.FaqQuestionFragment;
import ample.kisaanhelpline.expert_detail.FragmentExpertDetails;
import ample.kisaanhelpline.fragment.AddAgroProductFragment;
import ample.kisaanhelpline.fragment.AddFPOMembersFragment;
import ample.kisaanhelpline.fragment.AgroExpertInfoFragment;
import ample.kisaanhelpline.fragment.AgroExpertListFragment;
import ample.kisaanhelpline.fragment.AgroExtensionListFragment;
import ample.kisaanhelpline.fragment.AgroExtensionProfileFragment;
import ample.kisaanhelpline.fragment.AgroProductDetailFragment;
import ample.kisaanhelpline.fragment.AgroProductFragment;
import ample.kisaanhelpline.fragment.ChatListFragment;
import ample.kisaanhelpline.fragment.ContactUsFragment;
import ample.kisaanhelpline.fragment.EditFPOMembersFragment;
import ample.kisaanhelpline.fragment.ExtensionDetailFragment;
import ample.kisaanhelpline.fragment.FPOProfileFragment;
import ample.kisaanhelpline.fragment.FragmentOffers;
import ample.kisaanhelpline.fragment.FragmentPolicies;
import ample.kisaanhelpline.fragment.HomeFragment;
import ample.kisaanhelpline.fragment.KVKCenterDetailFragment;
import ample.kisaanhelpline.fragment.KVKWithExtensionListFragment;
import ample.kisaanhelpline.fragment.MagazineCategoryFragment;
import ample.kisaanhelpline.fragment.MagazineEditionFragment;
import ample.kisaanhelpline.fragment.MagazineFragment;
import ample.kisaanhelpline.fragment.MyPostFragment;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.fragment.OnlinePaymentFragment;
import ample.kisaanhelpline.fragment.OnlineTradePaymentFragment;
import ample.kisaanhelpline.fragment.RadioFragment;
import ample.kisaanhelpline.fragment.RedeemFormFragment;
import ample.kisaanhelpline.fragment.ReferFragment;
import ample.kisaanhelpline.fragment.ReferrralListFragment;
import ample.kisaanhelpline.fragment.SalahSamadhanFragment;
import ample.kisaanhelpline.fragment.SubscriptionFragment;
import ample.kisaanhelpline.fragment.TrainingBookingFragment;
import ample.kisaanhelpline.fragment.WebViewFragment;
import ample.kisaanhelpline.learnagro.LearnAgroFragment;
import ample.kisaanhelpline.learnagro.college.CollegeFragment;
import ample.kisaanhelpline.learnagro.university.UniversityFragment;
import ample.kisaanhelpline.learnagro.video.VideoFragment;
import ample.kisaanhelpline.mandi.MandiWebFragment;
import ample.kisaanhelpline.mandi_new.MandiFragment;
import ample.kisaanhelpline.news.NewsDetailsFragment;
import ample.kisaanhelpline.news.NewsFragment;
import ample.kisaanhelpline.pojo.MagazineCategoryPojo;
import ample.kisaanhelpline.postresearch.PostResearchArticle;
import ample.kisaanhelpline.postresearch.PostResearchDetailFragment;
import ample.kisaanhelpline.postresearch.PostResearchFragment;
import ample.kisaanhelpline.profile.MyProfileFragment;
import ample.kisaanhelpline.profile.ProfileFragment;
import ample.kisaanhelpline.slidemenu.MenuSlider;
import ample.kisaanhelpline.slidemenu.SlidingMenu;
import ample.kisaanhelpline.tradeshop.TradeProductAddressFragment;
import ample.kisaanhelpline.tradeshop.cart.TradeCartProductFragment;
import ample.kisaanhelpline.tradeshop.category.TradeCategoryFragment;
import ample.kisaanhelpline.tradeshop.category.TradeCategoryPojo;
import ample.kisaanhelpline.tradeshop.order.MyOrderPojo;
import ample.kisaanhelpline.tradeshop.order.TradeMyOrderFragment;
import ample.kisaanhelpline.tradeshop.order.TradeOrderDetailFragment;
import ample.kisaanhelpline.tradeshop.payment.UploadReceiptFragment;
import ample.kisaanhelpline.tradeshop.product.TradeProductDetailFragment;
import ample.kisaanhelpline.tradeshop.product.TradeProductFragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;
import com.razorpay.PaymentData;
import com.razorpay.PaymentResultWithDataListener;

/**
 * The app's hub after login: a header with the menu, back, radio, help and cart buttons, the side
 * menu, and one container where changeFragment shows each screen. Razorpay results come back here
 * and go to the screen that SPUser payment_from names.
 */
public class MainActivity extends AppCompatActivity implements PaymentResultWithDataListener
{
	/**
	 * The framework android.app manager, matching the android.app.Fragment screens that
	 * changeFragment creates.
	 */
	private FragmentManager fragmentManager;
	/**
	 * The screen last put in the container, or the one found after a pop; onRefresh detaches and
	 * re-attaches it.
	 */
	private Fragment fragment;
	/**
	 * Set on each successful change and restored from the back-stack entry name on back.
	 */
	private OTTFragment currentFragment;
	private TextView tvHeader, tvCartCount, tvHelp;
	private Button btnMenu, btnBack, btnOfferHelp;
	private ImageView ivRadio, ivCart;
	private SlidingMenu menu;
	/**
	 * Source of the cart badge count, read by updatateCartCount.
	 */
	private CartOperation cartOperation;

	/**
	 * Finishes this activity on any "kill" broadcast; it is registered in onCreate and
	 * unregistered in onDestroy.
	 */
	private final BroadcastReceiver killReceiver = new BroadcastReceiver()
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		fragmentManager = getFragmentManager();
		cartOperation = new CartOperation(this);
		// Views must be found before listeners are set and before changeFragment runs, since
		// updatateCartCount already writes to tvCartCount.
		initComponents();
		initListener();
		// Newer Android versions require the exported or not-exported flag for a
		// runtime-registered receiver; earlier ones have only the two-argument form.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
			registerReceiver(killReceiver, new IntentFilter("kill"), Context.RECEIVER_EXPORTED);
		else
			registerReceiver(killReceiver, new IntentFilter("kill"));

		// HOME is always the first back-stack entry, so a back press on it (count 1) finishes the
		// activity; any screen named by the intent is pushed on top.
		changeFragment(OTTFragment.HOME, null);
		openFromIntent(getIntent());
	}

	private void initComponents()
	{
		tvHeader = findViewById(R.id.tv_main_header);
		btnMenu = findViewById(R.id.btn_menu);
		btnBack = findViewById(R.id.btn_back);
		ivRadio = findViewById(R.id.iv_toolbar_radio);
		tvHelp = findViewById(R.id.iv_toolbar_help);
		ivCart = findViewById(R.id.iv_toolbar_cart);
		tvCartCount = findViewById(R.id.tv_cart_count);
		btnOfferHelp = findViewById(R.id.btn_main_offer_help);
		new MenuSlider(this, this, menu);
		menu = findViewById(R.id.slidingmenumain);
		// Sets the badge from the stored cart before any screen shows.
		updatateCartCount();
	}

	private void initListener()
	{
		btnMenu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The one button both opens and closes the side menu.
				menu.toggle();
			}
		});
		btnBack.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Goes through the same path as the hardware back key, so an open menu closes
				// first.
				onBackPressed();
			}
		});
		ivRadio.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				changeFragment(OTTFragment.RADIO, null);
			}
		});
		tvHelp.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				changeFragment(OTTFragment.CONTACT_US, null);
			}
		});
		ivCart.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				changeFragment(OTTFragment.TRADE_CART_PRODUCT, null);
			}
		});
		btnOfferHelp.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				changeFragment(OTTFragment.OFFERS, null);
			}
		});
	}

	@Override
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		// An intent delivered to the running activity is routed the same way, pushing onto the
		// current stack instead of starting over at HOME.
		openFromIntent(intent);
	}

	/**
	 * toCart opens the cart; a News notification opens its news item (alert_type, id, other_info).
	 */
	private void openFromIntent(Intent intent)
	{
		// toCart takes precedence over any alert_type in the same intent.
		if (intent.getBooleanExtra("toCart", false))
		{
			changeFragment(OTTFragment.TRADE_CART_PRODUCT, null);
			return;
		}
		String alertType = intent.getStringExtra("alert_type");
		// With no alert type, whatever screen is showing stays.
		if (alertType == null || alertType.isEmpty())
		{
			return;
		}
		Bundle bundle = new Bundle();
		// Only "News" is routed; any other alert type falls to default and changes nothing.
		// Example: alert_type "News", id "12", other_info "3" opens NEWS_DETAILS with newsId "12"
		// and catId "3".
		switch (alertType)
		{
			case "News":
				bundle.putString("newsId", intent.getStringExtra("id"));
				bundle.putString("catId", intent.getStringExtra("other_info"));
				changeFragment(OTTFragment.NEWS_DETAILS, bundle);
				break;
			default:
				break;
		}
	}

	/**
	 * Shows the screen of targetFragment, handing obj on the way that screen reads it.
	 */
	public void changeFragment(OTTFragment targetFragment, Object obj)
	{
		Bundle bundle;
		// Cleared first. A target with no case, and POST_NEWS, leave it null, so the method
		// returns before the transaction and onRefresh later skips the re-attach.
		fragment = null;
		switch (targetFragment)
		{
			// Main screen
			case HOME:
				fragment = new HomeFragment();
				break;
			case WEB_VIEW:
				fragment = new WebViewFragment();
				// Where obj goes straight to setArguments it must be a Bundle or null; any other
				// type throws ClassCastException.
				fragment.setArguments((Bundle) obj);
				break;
			case CONTACT_US:
				fragment = new ContactUsFragment();
				break;
			case POLICIES:
				fragment = new FragmentPolicies();
				break;
			case RADIO:
				fragment = new RadioFragment();
				break;

			// Profile and account
			case MY_PROFILE:
				fragment = new MyProfileFragment();
				break;
			case PROFILE:
				fragment = new ProfileFragment();
				break;
			case FPO_PROFILE:
				fragment = new FPOProfileFragment();
				break;
			case ADD_FPO_MEMBERS:
				fragment = new AddFPOMembersFragment();
				break;
			case EDIT_FPO_MEMBER:
				fragment = new EditFPOMembersFragment();
				fragment.setArguments((Bundle) obj);
				break;
			case AGRO_EXPERT_INFO:
				fragment = new AgroExpertInfoFragment();
				break;
			case AGRO_EXTENSION_INFO:
				fragment = new AgroExtensionProfileFragment();
				break;
			case FARMER_PRODUCT:
				fragment = new AgroProductFragment();
				break;
			case ADD_FARMER_PRODUCT:
				fragment = new AddAgroProductFragment();
				break;
			case AGRO_PRODUCT_DETAIL:
				bundle = new Bundle();
				// Serializable screens get obj wrapped under a fixed key, here "agro".
				bundle.putSerializable("agro", (Serializable) obj);
				fragment = new AgroProductDetailFragment();
				fragment.setArguments(bundle);
				break;

			// Experts and community
			case FAQ:
				fragment = new FaqQuestionFragment();
				break;
			case AGRO_EXPERT_LIST:
				fragment = new AgroExpertListFragment();
				break;
			case AGRO_EXTENSION_LIST:
				fragment = new AgroExtensionListFragment();
				break;
			case EXTENSION_DETAILS:
				fragment = new ExtensionDetailFragment();
				fragment.setArguments((Bundle) obj);
				break;
			case EXPERT_DETAILS:
				fragment = new FragmentExpertDetails();
				fragment.setArguments((Bundle) obj);
				break;
			case KVK_WITH_EXTENSION:
				fragment = new KVKWithExtensionListFragment();
				break;
			case KVK_DETAILS:
				fragment = new KVKCenterDetailFragment();
				fragment.setArguments((Bundle) obj);
				break;
			// Both values open the same list screen.
			case CHAT:
			case CHAT_LIST:
				fragment = new ChatListFragment();
				break;
			case SALAH_SAMADHAN_LIST:
				fragment = new SalahSamadhanFragment();
				break;
			case MY_POST:
				fragment = new MyPostFragment();
				break;
			case POST_NEWS:
				// Opens a separate activity and returns before the fragment steps, so neither the
				// back stack nor currentFragment changes.
				startActivity(new Intent(this, PostNewsActivity.class));
				return;

			// Crops
			case CROP:
				fragment = new CropFragment();
				bundle = new Bundle();
				// CROP takes a String in obj, stored under "type".
				bundle.putString("type", (String) obj);
				fragment.setArguments(bundle);
				break;
			case SUB_CROP:
				fragment = new SubCropFragment();
				fragment.setArguments((Bundle) obj);
				break;
			case SUB_CROP_DETAIL:
				fragment = new SubCropDetailFragment();
				fragment.setArguments((Bundle) obj);
				break;
			case CROP_SECTION_DATA:
				fragment = new CropSectionFragment();
				fragment.setArguments((Bundle) obj);
				break;
			case CROP_BASIC_INFO:
				fragment = new CropBasicInfoFragment();
				fragment.setArguments((Bundle) obj);
				break;
			case CROP_SPECIFICATION:
				fragment = new CropSpecificationFragment();
				fragment.setArguments((Bundle) obj);
				break;
			case CROP_LAND_PRE_HEALTH:
				fragment = new CropLandPrepHealthFragment();
				fragment.setArguments((Bundle) obj);
				break;
			case CROP_FERTILIZER:
				fragment = new CropFertilizerFragment();
				fragment.setArguments((Bundle) obj);
				break;
			case CROP_IRRIGATION:
				fragment = new CropIrrigationFragment();
				fragment.setArguments((Bundle) obj);
				break;
			case CROP_HARVESTING:
				fragment = new CropHarvestingFragment();
				fragment.setArguments((Bundle) obj);
				break;
			case CROP_DISEASE:
				fragment = new CropDiseaseFragment();
				fragment.setArguments((Bundle) obj);
				break;
			case CROP_VARIETY:
				fragment = new CropVarietyFragment();
				fragment.setArguments((Bundle) obj);
				break;
			case CROP_PLANT_NUTRITION:
				fragment = new CropNutritionFragment();
				fragment.setArguments((Bundle) obj);
				break;
			case CROP_INSECT:
				fragment = new CropInsectFragment();
				fragment.setArguments((Bundle) obj);
				break;
			case CROP_FRIENDLY_INSECT:
				fragment = new CropFriendlyInsectFragment();
				fragment.setArguments((Bundle) obj);
				break;
			case MONTH_CROP_ADVISE_DETAIL:
				fragment = new MonthCropAdviseDetailFragment();
				bundle = new Bundle();
				// obj must be Serializable or null; it is stored under "data".
				bundle.putSerializable("data", (Serializable) obj);
				fragment.setArguments(bundle);
				break;
			case FAVORITE_CROP_LIST:
				fragment = new FavAllCropListFragment();
				break;
			case ADD_CROP_SURVEY:
				fragment = new AddCropSurveyFragment();
				break;
			case DISTRICT_CROP:
				fragment = new DistrictCropFragment();
				break;
			case MONTH_CROP_ADVISE:
				fragment = new MonthCropAdviseFragment();
				break;
			case MONTH_CROP:
				fragment = new MonthCropFragment();
				break;
			case SOIL_TEST_LAB:
				fragment = new SoilTestLabFragment();
				break;
			case SOIL_TEST_BOOKING:
				fragment = new FragmentSoilTestBooking();
				break;
			case OVOP:
				fragment = new FragmentOVOP();
				break;
			case ORGANIC_FARMING:
				fragment = new OrganicFarmingFragment();
				break;

			// Crop management
			case MY_CROP_MANAGEMENT_LIST:
				fragment = new FragmentMyCropManagementList();
				break;

			// News, media, learning, magazine
			case NEWS:
				fragment = new NewsFragment();
				break;
			case NEWS_DETAILS:
				fragment = new NewsDetailsFragment();
				fragment.setArguments((Bundle) obj);
				break;
			case LEARN_AGRO:
				fragment = new LearnAgroFragment();
				break;
			case UNIVERSITY:
				fragment = new UniversityFragment();
				break;
			case COLLEGES:
				fragment = new CollegeFragment();
				break;
			case VIDEO:
				fragment = new VideoFragment();
				break;
			case MANDI_WEB:
				fragment = new MandiWebFragment();
				break;
			case MANDI:
				fragment = new MandiFragment();
				break;
			case MAGAZINE_CATEGORY:
				fragment = new MagazineCategoryFragment();
				break;
			case MAGAZINE:
				fragment = new MagazineFragment();
				// A tapped category opens its list: its name (Magazine, Paper, Free) is the TYPE the screen reads.
				if (obj instanceof MagazineCategoryPojo)
				{
					bundle = new Bundle();
					bundle.putString("TYPE", ((MagazineCategoryPojo) obj).getCategoryName().toUpperCase());
					fragment.setArguments(bundle);
				}
				break;
			case MAGAZINE_EDITION:
				fragment = new MagazineEditionFragment();
				fragment.setArguments((Bundle) obj);
				break;
			case VIEW_RESEARCH:
				fragment = new PostResearchFragment();
				break;
			case POST_RESEARCH:
				fragment = new PostResearchArticle();
				break;
			case EDIT_POST_RESEARCH:
				// The same screen as POST_RESEARCH, differing only by the edit=true argument.
				fragment = new PostResearchArticle();
				bundle = new Bundle();
				bundle.putBoolean("edit", true);
				fragment.setArguments(bundle);
				break;
			case POST_RESEARCH_DETAIL:
				fragment = new PostResearchDetailFragment();
				fragment.setArguments((Bundle) obj);
				break;

			// Agro services
			case AGRO_SERVICE:
				fragment = new AgroServiceFragment();
				break;

			case EVENT:
				fragment = new EventFragment();
				break;

			case EVENT_DETAIL:
				fragment = new EventDetailFragment();
				bundle = new Bundle();
				// EVENT_DETAIL and SCHEME_DETAIL below wrap obj under "event" and "scheme".
				bundle.putSerializable("event", (Serializable) obj);
				fragment.setArguments(bundle);
				break;

			case SCHEME:
				fragment = new SchemeFragment();
				break;

			case SCHEME_DETAIL:
				fragment = new SchemeDetailFragment();
				bundle = new Bundle();
				bundle.putSerializable("scheme", (Serializable) obj);
				fragment.setArguments(bundle);
				break;

			case TRAINING:
				fragment = new TrainingFragment();
				fragment.setArguments((Bundle) obj);
				break;

			case TRAINING_DETAIL:
				fragment = new TrainingDetailFragment();
				fragment.setArguments((Bundle) obj);
				break;

			case MY_TRAINING_BOOKING:
				fragment = new TrainingBookingFragment();
				break;

			// Shop
			case TRADE_CATEGORY:
				fragment = new TradeCategoryFragment();
				break;
			case TRADE_PRODUCT:
				fragment = new TradeProductFragment();
				bundle = new Bundle();
				// The cast is to TradeCategoryPojo, so obj must be that type or null.
				bundle.putSerializable("category", (TradeCategoryPojo) obj);
				fragment.setArguments(bundle);
				break;
			case TRADE_PRODUCT_DETAIL:
				fragment = new TradeProductDetailFragment();
				fragment.setArguments((Bundle) obj);
				break;
			case TRADE_CART_PRODUCT:
				fragment = new TradeCartProductFragment();
				break;
			case TRADE_CART_PRODUCT_ADDRESS:
				fragment = new TradeProductAddressFragment();
				fragment.setArguments((Bundle) obj);
				break;
			case MY_ORDER:
				fragment = new TradeMyOrderFragment();
				break;
			case ORDER_ITEM_DETAIL:
				fragment = new TradeOrderDetailFragment();
				bundle = new Bundle();
				// The cast is to MyOrderPojo, so obj must be that type or null.
				bundle.putSerializable("item", (MyOrderPojo) obj);
				fragment.setArguments(bundle);
				break;
			case UPLOAD_RECEIPT:
				fragment = new UploadReceiptFragment();
				fragment.setArguments((Bundle) obj);
				break;
			case ONLINE_PAYMENT_TRADE:
				fragment = new OnlineTradePaymentFragment();
				fragment.setArguments((Bundle) obj);
				break;
			case OFFERS:
				fragment = new FragmentOffers();
				break;

			// Subscription, payments and referral
			case SUBSCRIPTION:
				fragment = new SubscriptionFragment();
				break;

			case ONLINE_PAYMENT:
				fragment = new OnlinePaymentFragment();
				fragment.setArguments((Bundle) obj);
				break;

			case REFER:
				fragment = new ReferFragment();
				fragment.setArguments((Bundle) obj);
				break;

			case REFER_DETAILS:
				fragment = new ReferrralListFragment();
				break;

			case REDEEM_FORM:
				fragment = new RedeemFormFragment();
				fragment.setArguments((Bundle) obj);
				break;

			default:
				break;
		}
		// Unmatched and activity-launching targets stop here.
		if (fragment == null)
		{
			return;
		}
		currentFragment = targetFragment;
		// Each screen is tagged and its back-stack entry named with the enum name, for example
		// "NEWS_DETAILS". onBackPressed turns entry names back into OTTFragment values, and
		// paymentScreen finds screens by this tag. Opening the same target twice pushes two
		// entries.
		fragmentManager.beginTransaction().replace(R.id.fl_main_fragment_section, fragment, targetFragment.name()).addToBackStack(targetFragment.name()).commit();
	}

	public void setHeader(String header)
	{
		// Screens call this to title the shared header.
		tvHeader.setText(header);
	}

	public void subscribeNow()
	{
		// A shortcut that pushes SUBSCRIPTION like any other screen.
		changeFragment(OTTFragment.SUBSCRIPTION, null);
	}

	/**
	 * The badge shows the number of cart rows, and is hidden when the cart is empty.
	 */
	public void updatateCartCount()
	{
		// Read fresh on each call, so the badge stays current only if this is called after cart
		// changes.
		int count = cartOperation.getProductCount();
		if (count == 0)
		{
			tvCartCount.setVisibility(View.GONE);
		}
		else
		{
			tvCartCount.setVisibility(View.VISIBLE);
			// Appending to "" turns the int into text; setText(int) would instead look up a string
			// resource.
			tvCartCount.setText("" + count);
		}
	}

	/**
	 * Updates the badge and builds the current screen's view again, so it reloads its data.
	 */
	public void onRefresh()
	{
		updatateCartCount();
		if (fragment != null)
		{
			// commitNow runs each step immediately, so the view is torn down before it is rebuilt;
			// the same instance and its arguments are kept.
			fragmentManager.beginTransaction().detach(fragment).commitNow();
			fragmentManager.beginTransaction().attach(fragment).commitNow();
		}
	}

	public void hide_offer_help()
	{
		// Hide and show only toggle visibility; the click listener stays set.
		btnOfferHelp.setVisibility(View.GONE);
	}

	public void show_offer_help()
	{
		btnOfferHelp.setVisibility(View.VISIBLE);
	}

	@Override
	public void onBackPressed()
	{
		// An open side menu takes the first back press.
		if (menu.isMenuShowing())
		{
			menu.toggle();
			return;
		}
		int count = fragmentManager.getBackStackEntryCount();
		// count > 1 keeps HOME at the bottom. Example: with stack [HOME, NEWS], count 2 pops NEWS
		// and reads entry 0, "HOME".
		if (count > 1)
		{
			fragmentManager.popBackStackImmediate();
			// count still holds the size before the pop, so count - 2 is the index of the new top
			// entry.
			currentFragment = OTTFragment.valueOf(fragmentManager.getBackStackEntryAt(count - 2).getName());
			// The container now holds the screen restored by the pop.
			fragment = fragmentManager.findFragmentById(R.id.fl_main_fragment_section);
		}
		else
		{
			// Only HOME is left, so back leaves the activity.
			finish();
		}
	}

	@Override
	public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData)
	{
		// PAYMENT_FROM holds an OTTFragment name, which valueOf turns into the case. Only these
		// four values are forwarded; any other name does nothing.
		switch (OTTFragment.valueOf(SPUser.getString(this, SPUser.PAYMENT_FROM)))
		{
			// Crops
			case OVOP:
				((FragmentOVOP) paymentScreen()).onPaymentSuccess(razorpayPaymentID, paymentData);
				break;
			case SOIL_TEST_BOOKING:
				((FragmentSoilTestBooking) paymentScreen()).onPaymentSuccess(razorpayPaymentID, paymentData);
				break;

			// Subscription, payments and referral
			case SUBSCRIPTION:
				((SubscriptionFragment) paymentScreen()).onPaymentSuccess(razorpayPaymentID, paymentData);
				break;
			case ONLINE_PAYMENT:
				((OnlinePaymentFragment) paymentScreen()).onPaymentSuccess(razorpayPaymentID, paymentData);
				break;

			default:
				break;
		}
	}

	@Override
	public void onPaymentError(int code, String response, PaymentData paymentData)
	{
		// Mirrors onPaymentSuccess; only the response text and the payment data are forwarded, not
		// the error code.
		switch (OTTFragment.valueOf(SPUser.getString(this, SPUser.PAYMENT_FROM)))
		{
			// Crops
			case OVOP:
				((FragmentOVOP) paymentScreen()).onPaymentError(response, paymentData);
				break;
			case SOIL_TEST_BOOKING:
				((FragmentSoilTestBooking) paymentScreen()).onPaymentError(response, paymentData);
				break;

			// Subscription, payments and referral
			case SUBSCRIPTION:
				((SubscriptionFragment) paymentScreen()).onPaymentError(response, paymentData);
				break;
			case ONLINE_PAYMENT:
				((OnlinePaymentFragment) paymentScreen()).onPaymentError(response, paymentData);
				break;

			default:
				break;
		}
	}

	/**
	 * The screen that started the payment: screens are shown with their OTTFragment name as tag.
	 */
	private Fragment paymentScreen()
	{
		// The tag lookup works because changeFragment used each enum name as the fragment tag.
		return fragmentManager.findFragmentByTag(SPUser.getString(this, SPUser.PAYMENT_FROM));
	}

	@Override
	protected void onDestroy()
	{
		// Pairs with the registration in onCreate.
		unregisterReceiver(killReceiver);
		super.onDestroy();
	}
}

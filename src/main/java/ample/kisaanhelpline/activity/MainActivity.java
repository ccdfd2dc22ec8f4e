package ample.kisaanhelpline.activity;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.fragment.FragmentOffers;
import ample.kisaanhelpline.fragment.OnlineTradePaymentFragment;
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
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's hub after login: a header, and one container where changeFragment shows each screen.
 */
public class MainActivity extends AppCompatActivity
{
	private FragmentManager fragmentManager;
	private Fragment fragment;
	private OTTFragment currentFragment;
	private TextView tvHeader;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		tvHeader = findViewById(R.id.tv_main_header);
		fragmentManager = getFragmentManager();
		changeFragment(OTTFragment.HOME, null);
	}

	/**
	 * Shows the screen of targetFragment, handing obj on the way that screen reads it.
	 */
	public void changeFragment(OTTFragment targetFragment, Object obj)
	{
		Bundle bundle;
		switch (targetFragment)
		{
			// Main screen

			// Profile and account

			// Experts and community

			// Crops

			// Crop management

			// News, media, learning, magazine

			// Agro services

			// Shop
			case TRADE_CATEGORY:
				fragment = new TradeCategoryFragment();
				break;
			case TRADE_PRODUCT:
				fragment = new TradeProductFragment();
				bundle = new Bundle();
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

			default:
				break;
		}
		if (fragment == null)
		{
			return;
		}
		currentFragment = targetFragment;
		fragmentManager.beginTransaction().replace(R.id.fl_main_fragment_section, fragment).addToBackStack(targetFragment.name()).commit();
	}

	public void setHeader(String header)
	{
		tvHeader.setText(header);
	}

	public void subscribeNow()
	{
		changeFragment(OTTFragment.SUBSCRIPTION, null);
	}
}

package ample.kisaanhelpline.activity;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.expert_detail.FragmentExpertDetails;
import ample.kisaanhelpline.fragment.AgroExpertListFragment;
import ample.kisaanhelpline.fragment.AgroExtensionListFragment;
import ample.kisaanhelpline.fragment.ChatListFragment;
import ample.kisaanhelpline.fragment.ExtensionDetailFragment;
import ample.kisaanhelpline.fragment.KVKCenterDetailFragment;
import ample.kisaanhelpline.fragment.KVKWithExtensionListFragment;
import ample.kisaanhelpline.fragment.MyPostFragment;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.fragment.SalahSamadhanFragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;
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
				startActivity(new Intent(this, PostNewsActivity.class));
				return;

			// Crops

			// Crop management

			// News, media, learning, magazine

			// Agro services

			// Shop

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

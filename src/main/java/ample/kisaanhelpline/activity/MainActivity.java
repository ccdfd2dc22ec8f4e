package ample.kisaanhelpline.activity;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.fragment.AddAgroProductFragment;
import ample.kisaanhelpline.fragment.AddFPOMembersFragment;
import ample.kisaanhelpline.fragment.AgroExpertInfoFragment;
import ample.kisaanhelpline.fragment.AgroExtensionProfileFragment;
import ample.kisaanhelpline.fragment.AgroProductDetailFragment;
import ample.kisaanhelpline.fragment.AgroProductFragment;
import ample.kisaanhelpline.fragment.EditFPOMembersFragment;
import ample.kisaanhelpline.fragment.FPOProfileFragment;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.profile.MyProfileFragment;
import ample.kisaanhelpline.profile.ProfileFragment;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.Serializable;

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
				bundle.putSerializable("agro", (Serializable) obj);
				fragment = new AgroProductDetailFragment();
				fragment.setArguments(bundle);
				break;

			// Experts and community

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

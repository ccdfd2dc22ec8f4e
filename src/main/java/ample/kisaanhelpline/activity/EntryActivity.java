/*
 * Hosts the sign-in flow in one container that shows a single screen fragment at a time. onCreate
 * opens the login screen, and the screens then call changeFragment with a target enum value and an
 * optional argument. The activity records that target in currentFragment, and onBackPressed reads
 * it to decide whether Back returns to login or goes to the default handling. Each switch replaces
 * the container contents without adding a back-stack entry, so this activity, not the fragment
 * manager, controls navigation.
 */
package ample.kisaanhelpline.activity;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.fragment.ForgotPasswordFragment;
import ample.kisaanhelpline.fragment.FragmentCheckRegister;
import ample.kisaanhelpline.fragment.FragmentOTP;
import ample.kisaanhelpline.fragment.FragmentRefaral;
import ample.kisaanhelpline.fragment.LoginFragment;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.fragment.SignUpFragment;

import android.os.Bundle;
import android.view.Window;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class EntryActivity extends AppCompatActivity
{
	private FragmentManager fragmentManager;
	private Fragment fragment ;
	/**
	 * Last screen requested. onBackPressed switches on it, so it must be set before any Back
	 * press, which the login call in onCreate ensures.
	 */
	private OTTFragment currentFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView, because window features cannot be requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.activity_entry);

		fragmentManager = getSupportFragmentManager();

		changeFragment(OTTFragment.LOGIN, null);
	}

	/**
	 * What obj holds depends on the target: a Boolean for OTP, stored as the isLogin argument; a
	 * Bundle passed on unchanged as arguments for SIGN_UP and REFARAL; ignored for the rest.
	 */
	public void changeFragment(OTTFragment targetFragment,Object obj)
	{
		FragmentTransaction transaction;

		switch (targetFragment)
		{
			case LOGIN :
				currentFragment = OTTFragment.LOGIN;
				fragment = new LoginFragment();
				break;

			case CHECK_REGISTER:
				currentFragment = OTTFragment.CHECK_REGISTER;
				fragment = new FragmentCheckRegister();
				break;

			case OTP :
				currentFragment = OTTFragment.OTP;
				fragment = new FragmentOTP();
				Bundle bundle = new Bundle();
				bundle.putBoolean("isLogin", (Boolean) obj);
				fragment.setArguments(bundle);
				break;

			case FORGOT_PASSWORD :
				currentFragment = OTTFragment.FORGOT_PASSWORD;
				fragment = new ForgotPasswordFragment();
				break;

			case SIGN_UP :
				currentFragment = OTTFragment.SIGN_UP;
				fragment = new SignUpFragment();
				fragment.setArguments((Bundle)obj);
				break;

			case REFARAL :
				currentFragment = OTTFragment.REFARAL;
				fragment = new FragmentRefaral();
				fragment.setArguments((Bundle)obj);
				break;

			default:
				break;
		}
		// replace removes whatever fragment is in the container, and nothing is added to the back
		// stack, so system Back never pops between these screens.
		transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.fl_entry_fragment_section, fragment);
		transaction.commit();
	}

	@Override
	public void onBackPressed()
	{
		// Forgot-password and sign-up lead back to login; from login, check-register, OTP or
		// referral, Back goes to the default handling.
		switch (currentFragment)
		{
			case FORGOT_PASSWORD :
				changeFragment(OTTFragment.LOGIN, null);
				break;

			case SIGN_UP :
				changeFragment(OTTFragment.LOGIN, null);
				break;

			default:
				super.onBackPressed();
				break;
		}
	}
}

package ample.kisaanhelpline.activity;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.agroservice.AgroServiceFragment;
import ample.kisaanhelpline.agroservice.event.EventDetailFragment;
import ample.kisaanhelpline.agroservice.event.EventFragment;
import ample.kisaanhelpline.agroservice.scheme.SchemeDetailFragment;
import ample.kisaanhelpline.agroservice.scheme.SchemeFragment;
import ample.kisaanhelpline.agroservice.training.TrainingDetailFragment;
import ample.kisaanhelpline.agroservice.training.TrainingFragment;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.fragment.TrainingBookingFragment;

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

			// Experts and community

			// Crops

			// Crop management

			// News, media, learning, magazine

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

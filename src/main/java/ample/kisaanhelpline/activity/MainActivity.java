package ample.kisaanhelpline.activity;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.learnagro.LearnAgroFragment;
import ample.kisaanhelpline.learnagro.college.CollegeFragment;
import ample.kisaanhelpline.learnagro.university.UniversityFragment;
import ample.kisaanhelpline.learnagro.video.VideoFragment;
import ample.kisaanhelpline.mandi.MandiWebFragment;
import ample.kisaanhelpline.mandi_new.MandiFragment;
import ample.kisaanhelpline.news.NewsFragment;
import ample.kisaanhelpline.postresearch.PostResearchDetailFragment;
import ample.kisaanhelpline.postresearch.PostResearchFragment;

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
			case NEWS:
				fragment = new NewsFragment();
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
			case VIEW_RESEARCH:
				fragment = new PostResearchFragment();
				break;
			case POST_RESEARCH_DETAIL:
				fragment = new PostResearchDetailFragment();
				fragment.setArguments((Bundle) obj);
				break;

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

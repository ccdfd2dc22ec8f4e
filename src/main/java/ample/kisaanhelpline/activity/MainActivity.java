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
import ample.kisaanhelpline.fragment.OTTFragment;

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
			case CROP:
				fragment = new CropFragment();
				bundle = new Bundle();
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

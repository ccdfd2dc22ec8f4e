/*
 * Builds the four tabs of a crop-management record and gives every tab the same arguments. For an
 * active record, each stage after the first shows a detail fragment if the record already holds
 * data for that stage, or an entry fragment if it does not. An inactive record gets the four entry
 * fragments. Tab titles are fixed and the same in both cases.
 */
package ample.kisaanhelpline.crop_management;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class CropManagementTabsPagerAdapter extends FragmentPagerAdapter {
    ArrayList<Fragment> alFraagment = new ArrayList();
    ArrayList<String> alTitle = new ArrayList();

    public CropManagementTabsPagerAdapter(FragmentManager fm, MyCropManagementPojo jsonObject, Boolean fromEdit, Boolean isActive, int index) {
        super(fm);
        // For an active record whose three stage lists all hold data, the tabs are initial detail,
        // process detail, harvest detail and analysis detail.
        if (isActive) {
            if (jsonObject != null) {
                alFraagment.add(new FragmentCropManagementInitialLevelDetail());
            }
            // A null list and an empty list both count as no data, so either one selects the entry
            // fragment.
            if (jsonObject.getProcessLevelData() == null || jsonObject.getProcessLevelData().size() == 0) {
                alFraagment.add(new FragmentCropManagementProcessLevel());
            } else {
                alFraagment.add(new FragmentCropManagementProcesslLevelDetail());
            }
            if (jsonObject.getHarvestingLevelData() == null || jsonObject.getHarvestingLevelData().size() == 0) {
                alFraagment.add(new FragmentCropManagementCropHarvesting());
            } else {
                alFraagment.add(new FragmentCropManagementHarvestLevelDetail());
            }
            if (jsonObject.getAnalysisLevelData() == null || jsonObject.getAnalysisLevelData().size() == 0) {
                alFraagment.add(new FragmentCropManagementAnalysis());
            } else {
                alFraagment.add(new FragmentCropManagementAnalysisLevelDetail());
            }
        } else {
            alFraagment.add(new FragmentCropManagementInitialLevel());
            alFraagment.add(new FragmentCropManagementProcessLevel());
            alFraagment.add(new FragmentCropManagementCropHarvesting());
            alFraagment.add(new FragmentCropManagementAnalysis());
        }
        // The leading and trailing spaces are part of the titles and show as padding in the tab
        // labels.
        alTitle.add("     Initial Level     ");
        alTitle.add("    Process Level    ");
        alTitle.add("Crop Harvesting");
        alTitle.add("         Analysis         ");

        // One Bundle instance goes to all fragments and carries the edit flag, the start index and
        // the whole record.
        Bundle data = new Bundle();
        data.putBoolean("fromEdit",fromEdit);
        data.putInt("pos", index);
        data.putSerializable("jsonObject", jsonObject);
        for (Fragment fragment : this.alFraagment) {
            fragment.setArguments(data);
        }
    }

    public Fragment getItem(int position) {
        return this.alFraagment.get(position);
    }

    public int getCount() {
        // With four titles and four fragments this returns 4. It never exceeds either list, so
        // getItem and getPageTitle stay in range.
        return Math.min(this.alTitle.size(), this.alFraagment.size());
    }

    public CharSequence getPageTitle(int position) {
        return this.alTitle.get(position);
    }
}

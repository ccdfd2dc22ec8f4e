/*
 * Supplies two tabs for an expert's profile, information and news feed. Both are given the
 * expert's JSON as a string under "data".
 */
package ample.kisaanhelpline.expert_detail;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

public class ExpertDetailTabsPagerAdapter extends FragmentPagerAdapter {
    ArrayList<Fragment> alFraagment = new ArrayList();
    ArrayList<String> alTitle = new ArrayList();

    public ExpertDetailTabsPagerAdapter(FragmentManager fm, JSONObject jsonObject) {
        super(fm);
        this.alFraagment.add(new ExpertDetailInfoFragment());
        this.alFraagment.add(new ExpertDetailPostFragment());
        this.alTitle.add("Information");
        this.alTitle.add("News Feed");
        Bundle data = new Bundle();
        // The JSON is serialized once, and one Bundle is shared by both fragments.
        data.putString("data", jsonObject.toString());
        for (Fragment fragment : this.alFraagment) {
            fragment.setArguments(data);
        }
    }

    public Fragment getItem(int position) {
        // Fragments are created up front and returned as they are for each position.
        return this.alFraagment.get(position);
    }

    public int getCount() {
        // Returns 2, the size of both lists.
        return Math.min(this.alTitle.size(), this.alFraagment.size());
    }

    public CharSequence getPageTitle(int position) {
        return this.alTitle.get(position);
    }
}

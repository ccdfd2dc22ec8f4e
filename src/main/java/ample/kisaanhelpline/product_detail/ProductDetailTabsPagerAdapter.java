/*
 * Builds all four tab fragments up front and hands each the same product JSON through its
 * arguments. Fragments and titles live in two parallel lists, so entry i of one must match entry i
 * of the other.
 */
package ample.kisaanhelpline.product_detail;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Four tabs, Details, Features, Notes and Offers, in the same order as their titles.
 */
public class ProductDetailTabsPagerAdapter extends FragmentPagerAdapter {
    ArrayList<Fragment> alFraagment = new ArrayList();
    ArrayList<String> alTitle = new ArrayList();

    public ProductDetailTabsPagerAdapter(FragmentManager fm, JSONObject jsonObject) {
        super(fm);
        this.alFraagment.add(new FragmentProductDetailsDetails());
        this.alFraagment.add(new FragmentProductDetailsFeatures());
        this.alFraagment.add(new FragmentProductDetailsNotes());
        this.alFraagment.add(new FragmentProductDetailsOffers());
        this.alTitle.add("Details");
        this.alTitle.add("Features");
        this.alTitle.add("Notes");
        this.alTitle.add("Offers");
        Bundle data = new Bundle();
        // Every tab gets the whole shop_product_detail reply as a JSON string under "data".
        data.putString("data", jsonObject.toString());
        // The same Bundle instance is set on all four fragments. A later change to its contents
        // would change what every tab reads.
        for (Fragment fragment : this.alFraagment) {
            fragment.setArguments(data);
        }
    }

    public Fragment getItem(int position) {
        return this.alFraagment.get(position);
    }

    public int getCount() {
        // The smaller size keeps getItem and getPageTitle in range if one list grows. For example,
        // five fragments with four titles still gives four tabs.
        return Math.min(this.alTitle.size(), this.alFraagment.size());
    }

    public CharSequence getPageTitle(int position) {
        return this.alTitle.get(position);
    }
}

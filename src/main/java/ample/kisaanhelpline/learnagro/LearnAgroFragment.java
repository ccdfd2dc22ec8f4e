/*
 * Shows the Learn Agro menu of four tiles and routes each tap to a screen inside MainActivity.
 * onCreateView sets the header, finds the tiles in initComponents and then attaches click handlers
 * in initListener. This order matters because the handlers are set on the fields that the first
 * step fills. The magazine tile alone is gated by a Subsciption check, while the others navigate
 * directly.
 */
package ample.kisaanhelpline.learnagro;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.Subsciption;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.fragment.OTTFragment;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LearnAgroFragment extends Fragment {
    private Activity activity;
    private AppBase base;
    private LinearLayout llUniversity, llCollege, llMagazine, llContact;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_learn_agro, container, false);
        activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Learn Agro");
        }
        // Must run before initListener; otherwise the tile fields are still null when the
        // listeners are attached.
        initComponents(view);
        initListener();
        return view;
    }


    private void initListener() {
        // Each navigation tile calls changeFragment with an OTTFragment key and no extra
        // arguments, and does nothing if the host is not MainActivity.
        llUniversity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.UNIVERSITY, null);
                }
            }
        });

        llCollege.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.COLLEGES, null);
                }
            }
        });

        llMagazine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new Subsciption is built on each tap, so the permission is checked afresh
                // every time the tile is pressed.
                Subsciption subsciption = new Subsciption(activity);
                // When "Magazine" is allowed, the magazine screen opens; otherwise the host is
                // asked to start its subscribe flow instead.
                if (subsciption.isAllow("Magazine")) {
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).changeFragment(OTTFragment.MAGAZINE, null);
                    }
                } else {
                    ((MainActivity) activity).subscribeNow();
                }

            }
        });
        llContact.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.CONTACT_US, null);
                }
            }
        });
    }

    private void initComponents(View view) {
        // base is created here, but the tiles are looked up directly on the inflated view.
        base = new AppBase(activity, view);
        llUniversity = (LinearLayout) view.findViewById(R.id.ll_learn_agro_university);
        llCollege = (LinearLayout) view.findViewById(R.id.ll_learn_agro_college);
        llMagazine = (LinearLayout) view.findViewById(R.id.ll_learn_agro_magazine);
        llContact = (LinearLayout) view.findViewById(R.id.ll_learn_agro_contact);
    }
}

/*
 * Shows the Agro Services menu screen and turns taps on its rows into fragment changes.
 * onCreateView inflates the layout and sets the header. It then calls initComponents to find the
 * four menu rows and wire the four footer tabs, and after that initListener to wire the rows.
 * Every tap calls MainActivity.changeFragment with a fixed OTTFragment target. Each handler first
 * checks that the host is a MainActivity, so under any other host the taps do nothing.
 */
package ample.kisaanhelpline.agroservice;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.fragment.OTTFragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class AgroServiceFragment extends Fragment {

    /**
     * Captured once in onCreateView; every click handler reads this field rather than calling
     * getActivity again.
     */
    private Activity activity;
    private ProgressDialog progress;
    private LinearLayout llEvent, llTraining, llScheme, llContact;
    private AppBase base;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agro, container, false);

        // Must be set before initComponents, which passes it to AppBase and to the progress
        // dialog.
        activity = getActivity();

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Agro Services");
        }

        // Must run before initListener, since it assigns the four row fields that initListener
        // attaches handlers to.
        initComponents(view);

        initListener();
        return view;
    }

    private void initListener() {
        llEvent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.EVENT, null);
                }
            }
        });
        llTraining.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Training is the only target given arguments: fromOrganic is set to false here,
                // while the other rows pass null.
                if (activity instanceof MainActivity) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("fromOrganic", false);
                    ((MainActivity) activity).changeFragment(OTTFragment.TRAINING, bundle);
                }
            }
        });
        llScheme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.SCHEME, null);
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
        base = new AppBase(activity, view);
        llEvent = view.findViewById(R.id.ll_agro_service_event);
        llTraining = view.findViewById(R.id.ll_agro_service_training);
        llScheme = view.findViewById(R.id.ll_agro_service_scheme);
        llContact = view.findViewById(R.id.ll_agro_service_contact);

        progress = new MyCustomProgressDialog(activity);

        // The footer tabs are wired here rather than in initListener; they lead to HOME, NEWS,
        // MANDI_WEB and MY_PROFILE in that order.
        view.findViewById(R.id.tv_footer_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.HOME, null);
                }
            }
        });

        view.findViewById(R.id.tv_footer_news).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.NEWS, null);
                }
            }
        });

        view.findViewById(R.id.tv_footer_mandi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.MANDI_WEB, null);
                }
            }
        });

        view.findViewById(R.id.tv_footer_account).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.MY_PROFILE, null);
                }
            }
        });
    }
}

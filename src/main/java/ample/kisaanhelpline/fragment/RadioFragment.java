/*
 * Embeds a web radio page in a WebView by loading an inline iframe snippet. While it is shown, it
 * takes over the host activity's header and the activity's shared menu and back buttons. Pause and
 * resume are forwarded to the WebView. Destroying the view restores the buttons and swaps out the
 * WebView's page.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.activity.MainActivity;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

public class RadioFragment extends Fragment {

    private Activity activity;
    private WebView wvRadio;
    /**
     * Markup passed to loadData; the iframe fills the WebView at full width and height, with a
     * minimum height of 800px.
     */
    String html=" <iframe src=\"https://radio.garden/\" style=\"width: 100%; height:100%; min-height: 800px; \"></iframe>";
    private Button btnMenu,btnBack;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
       View view=inflater.inflate(R.layout.fragment_radio,container,false);
        activity=getActivity();
        initComponents(view);
        return view;
    }

    private void initComponents(View view) {
        if(activity instanceof MainActivity){
            ((MainActivity) activity).setHeader("Radio Garden");
        }
        // These buttons belong to the activity layout, not to this fragment, so their visibility
        // changes persist until onDestroyView resets them.
        btnMenu=activity.findViewById(R.id.btn_menu);
        btnBack=activity.findViewById(R.id.btn_back);
       btnMenu.setVisibility(View.GONE);
       btnBack.setVisibility(View.VISIBLE);
       btnBack.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if (activity instanceof MainActivity){
                   wvRadio.loadUrl("https://www.agriportal.example/");
                   ((MainActivity) activity).changeFragment(OTTFragment.HOME,null);
               }
           }
       });
       wvRadio=view.findViewById(R.id.wv_radio);
       // JavaScript is enabled so that scripts in the embedded page can run.
       wvRadio.getSettings().setJavaScriptEnabled(true);
       wvRadio.loadData(html,"text/html",null);
    }

    @Override
    public void onPause() {
        wvRadio.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        wvRadio.onResume();
    }

    @Override
    public void onDestroyView() {
        wvRadio.loadUrl("https://www.agriportal.example/");
        btnMenu.setVisibility(View.VISIBLE);
        btnBack.setVisibility(View.GONE);
        super.onDestroyView();
    }
}

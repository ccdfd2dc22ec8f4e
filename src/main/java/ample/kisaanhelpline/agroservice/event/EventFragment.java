/*
 * Shows a list of events from the server, filtered by a level and a category the user picks from
 * dialogs, and can show a one-time popup for a featured event. onCreateView builds the views,
 * wires the pickers, then starts three independent POST requests: category options, level options
 * and the filtered event list. A fourth request for the featured event runs unless a stored flag
 * is "1". Picking a level or category stores it in a field, resets the empty-state view and calls
 * getEvent again, which sends both current filters and replaces the list with the new results.
 * Tapping an event or the "all" link asks MainActivity to switch screens.
 */
package ample.kisaanhelpline.agroservice.event;

import ample.kisaanhelpline.ImageLoader.ImageLoader;
import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.OTTItemClickListener;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.fragment.RegistrationFragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Also acts as the item-click listener handed to EventAdapter, so a tapped event reaches
 * onItemClick.
 */
public class EventFragment extends Fragment implements OTTItemClickListener {
    private RecyclerView rvEvent;
    private LinearLayoutManager lManager;
    /**
     * alEvents holds the current list results. alLevel and alCategory hold the picker options and
     * stay null until their requests succeed.
     */
    private ArrayList<EventPojo> alEvents, alLevel, alCategory;
    private EventAdapter adapter;
    private Activity activity;
    private EditText etLevel, etCategory;
    private LinearLayout llNoRecord;
    private TextView tvAllView, tvNoRecord;
    private MyCustomProgressDialog progress;
    private AppBase base;
    /**
     * These are the current filters. Null means none has been picked yet, and getEvent sends null
     * as an empty string.
     */
    private String level, category;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =inflater.inflate(R.layout.fragment_event, container, false);
        activity =getActivity();
        if(activity instanceof MainActivity){
            ((MainActivity) activity).setHeader("Events");
        }
        // initComponents must run before initListener and the requests, because they use the views
        // and the progress dialog it creates.
        initComponents(view);
        initListener();
        // These requests are not chained, so their responses may arrive in any order. getEvent is
        // the only one of the three given the progress dialog.
        loadCategory();
        loadEventLevel();
        getEvent();
        // The popup is shown only while the value stored under its key is not "1". showEventPopUp
        // writes "1" after showing it, so the popup appears once and not on later visits.
        if(!SPUser.getString(activity,SPUser.SHOW_ONE_TIME_EVENT_DIALOG).equals("1")){
            getPopUpEvent();
        }

        return view;
    }

    private void initListener() {
        etLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
                mBuilder.setTitle("Select Level");
                // The -1 leaves no row checked at first. The clicked index i is used directly on
                // alLevel, the same list the dialog adapter is built from.
                mBuilder.setSingleChoiceItems(new EventLevelAdapter(activity, activity, alLevel), -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int  i) {
                        level=alLevel.get(i).getEventLevel();
                        etLevel.setText(level);
                        // The new level is combined with whatever category is already set, so both
                        // filters apply together.
                        onRefresh();
                        dialogInterface.dismiss();
                    }
                });
                mBuilder.show();
            }
        });
        tvAllView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the EVENT screen through MainActivity with no argument. Under any other
                // host activity the tap does nothing.
                if(activity instanceof  MainActivity){
                    ((MainActivity) activity).changeFragment(OTTFragment.EVENT, null);
                }

            }
        });

        etCategory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final AlertDialog.Builder mBuilder = new AlertDialog.Builder(activity);
                mBuilder.setTitle("Select Category");
                mBuilder.setSingleChoiceItems(new EventCategoryAdapter(activity, activity, alCategory), -1, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int i) {
                        category=alCategory.get(i).getEventCatName();
                        etCategory.setText(category);
                        onRefresh();
                        dialogInterface.dismiss();
                    }
                });
                mBuilder.show();
            }
        });
    }


    private void initComponents(View view) {
        base = new AppBase(activity,view);
        progress = new MyCustomProgressDialog(activity);
        // The progress dialog is made non-cancelable here and is later passed to every getEvent
        // request.
        progress.setCancelable(false);
        rvEvent=view.findViewById(R.id.rv_event_list);

        etLevel=base.getEditText(R.id.et_event_level);
        tvAllView=base.getTextView(R.id.tv_event_allview);
        etCategory=base.getEditText(R.id.et_event_category);

        llNoRecord=view.findViewById(R.id.ll_no_record_found);
        tvNoRecord=base.getTextView(R.id.tv_no_record_found);
        // This text is set once. getEvent and onRefresh only toggle llNoRecord's visibility.
        tvNoRecord.setText("No events available at this time!");

        if(activity instanceof MainActivity){
            ((MainActivity) activity).setHeader("Event");
        }

    }

    /**
     * Posts the current filters and rebuilds the list from the response. For example, with a level
     * picked and no category it sends event_level set to that level and event_cat_name as an empty
     * string.
     */
    void getEvent(){
        HashMap<String, String> params = new HashMap<>();
        if(level != null){
            params.put("event_level", ""+ level);

        }else {
            params.put("event_level","");
        }
        if(category!= null){
            params.put("event_cat_name", ""+category);

        }else {
            params.put("event_cat_name","");
        }

        new CustomHttpClient(activity).executeHttp("https://www.agroportal.example/app_controller/get_kisaan_event", params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject object =new JSONObject(response);
                    JSONArray jEvents = object.optJSONArray("kisaan_event_data");
                    // A missing kisaan_event_data array is parsed as "[]", so the result is an
                    // empty list and the no-record view appears.
                    alEvents = new Gson().fromJson(jEvents != null ? jEvents.toString() : "[]", new TypeToken<List<EventPojo>>(){}.getType());
                    // A new adapter and layout manager are created on every call. The previous
                    // list is replaced rather than updated.
                    adapter =new EventAdapter(activity, EventFragment.this,alEvents);
                    rvEvent.setAdapter(adapter);
                    lManager=new LinearLayoutManager(activity);
                    rvEvent.setLayoutManager(lManager);

                    // Only the empty case changes visibility here. The reverse change, showing the
                    // list and hiding the empty view, happens in onRefresh before the request is
                    // sent.
                    if(alEvents.size()==0) {
                        llNoRecord.setVisibility(View.VISIBLE);
                        rvEvent.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String error) {
                // On failure the field is reset to an empty list and the list view is hidden. The
                // old adapter stays attached to the hidden RecyclerView.
                alEvents = new ArrayList<>();
                if(alEvents.size()==0) {
                    llNoRecord.setVisibility(View.VISIBLE);
                    rvEvent.setVisibility(View.GONE);
                }
            }
        }, CustomHttpClient.Method.POST);
    }

    /**
     * Fetches the featured event with no parameters and no progress dialog. When there is no data
     * object or the request fails, nothing is shown and the one-time flag stays unset, so the
     * request is made again on the next visit.
     */
    void getPopUpEvent() {
        HashMap<String, String> params = new HashMap<>();

        new CustomHttpClient(activity).executeHttp("https://www.agroportal.example/app_controller/get_popular_kisaan_event", params, null, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject object =new JSONObject(response);
                    JSONObject jData =object.optJSONObject("data");
                    if (jData == null) {
                        return;
                    }

                    // optString returns an empty string for any missing key, so a partial data
                    // object still opens the popup.
                    showEventPopUp(jData.optString("event_id"),jData.optString("event_title"),jData.optString("image"),jData.optString("city_name"),jData.optString("event_date"));


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String error) {

            }
        }, CustomHttpClient.Method.POST);
    }

    /**
     * Builds a borderless popup for one event. Join opens RegistrationFragment with the event id
     * under "scheduleId", type "event_id", fromEvent set to true and the title as "subject", then
     * closes this popup.
     */
    void showEventPopUp(final String idEvent, final String title, String image, String city, String date){
         final Dialog dialog =new Dialog(activity);
          dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
          dialog.setContentView(R.layout.dialog_event);
          // The transparent window background lets the dialog_event layout's own background set
          // the visible shape.
          dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        ImageView ivImage =dialog.findViewById(R.id.iv_event_dialog_image);
        TextView tvTitle =dialog.findViewById(R.id.tv_event_dialog_title);
        TextView tvVenue =dialog.findViewById(R.id.tv_event_dialog_venue);
        TextView tvDate =dialog.findViewById(R.id.tv_event_dialog_date);
        Button btnJoin =dialog.findViewById(R.id.btn_event_dialog_join);
        ImageView ivRemove =dialog.findViewById(R.id.iv_event_dialog_remove);

        // The image field is a file name appended to the event image base path.
        ImageLoader.Load(activity,"https://www.agroportal.example/event_image/"+image,ivImage);

        tvTitle.setText(title);
        tvVenue.setText(city);
        tvDate.setText(date);

        btnJoin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Subject =title
                RegistrationFragment dialogFragment = new RegistrationFragment();
                Bundle bundle=new Bundle();
                bundle.putString("scheduleId",idEvent);
                bundle.putString("type","event_id");
                bundle.putBoolean("fromEvent",true);
                bundle.putString("subject",title);
                dialogFragment.setArguments(bundle);
                dialogFragment.show(getActivity().getFragmentManager(), "simple dialog");
                dialog.dismiss();
            }
        });

        ivRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

          dialog.show();
          // The flag is written as soon as the popup is shown, not when it closes, so closing it
          // in any way still keeps it from returning.
          SPUser.setString(activity,SPUser.SHOW_ONE_TIME_EVENT_DIALOG,"1");
    }

    /**
     * Fills alCategory for the category picker. No failure callback is given, so a failed request
     * leaves alCategory unchanged.
     */
    void loadCategory(){
        HashMap<String, String> params = new HashMap<>();
        new CustomHttpClient(activity).executeHttp("https://www.agroportal.example/app_controller/get_event_cat_name", params, null, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject object =new JSONObject(response);
                    // The category click handler reads only getEventCatName from these items.
                    alCategory = new Gson().fromJson(object.optJSONArray("data").toString(), new TypeToken<List<EventPojo>>(){}.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }

    /**
     * Fills alLevel for the level picker in the same way. The level click handler reads only
     * getEventLevel from these items.
     */
    void loadEventLevel(){
        HashMap<String, String> params = new HashMap<>();
        new CustomHttpClient(activity).executeHttp("https://www.agroportal.example/app_controller/get_event_level", params, null, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject object =new JSONObject(response);
                    alLevel = new Gson().fromJson(object.optJSONArray("data").toString(), new TypeToken<List<EventPojo>>(){}.getType());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }

    /**
     * Makes the list visible before fetching, so an earlier empty result does not keep it hidden.
     * getEvent hides it again if the new result is empty.
     */
    private void onRefresh() {
        llNoRecord.setVisibility(View.GONE);
        rvEvent.setVisibility(View.VISIBLE);
        getEvent();
    }

    /**
     * Receives the tapped row's item and passes it unchanged to MainActivity as the EVENT_DETAIL
     * argument.
     */
    @Override
    public void onItemClick(Object object)
    {
        if(activity instanceof  MainActivity){
            ((MainActivity) activity).changeFragment(OTTFragment.EVENT_DETAIL,object);
        }
    }
}

/*
 * Shows a crop-advice image for one month at a time, lets the user step between months and
 * pinch-zoom the image. onCreateView wires the views through initComponents, then getEvent posts a
 * request whose success callback fills alCrop from the response's "data" array with Gson and jumps
 * to the current calendar month. The previous and next buttons and that callback share curr_month
 * and alCrop, and each loads the image at curr_month through Glide only when the index falls
 * inside the list. Pinch gestures reach a ScaleListener that scales ivImage.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.adapter.MonthCropAdviseAdapter;
import ample.kisaanhelpline.pojo.MonthCropData;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MonthCropFragment extends Fragment {

    private Activity activity;
    private AppBase base;
    private MyCustomProgressDialog progress;
    private ImageView ivImage;
    private ScaleGestureDetector scaleGestureDetector;
    private MonthCropAdviseAdapter adapter;
    private RecyclerView rvEvent;
    private LinearLayoutManager lManager;
    /**
     * alCrop stays null until the request succeeds or fails, which is why both month buttons check
     * for null before indexing it.
     */
    private ArrayList<MonthCropData> alCategory,alCrop;
    /**
     * Running zoom for ivImage: each pinch step multiplies it, and it is kept between 0.1 and 10.
     */
    private float mScaleFactor = 1.0f;
    private ImageView imgPrevious,imgNext;
    /**
     * Zero-based month index into alCrop; it stays 0 until a successful response sets it to the
     * current month.
     */
    private int curr_month=0;

    public MonthCropFragment() {

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_month_crop, container, false);
        activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Crops");
        }
        // initComponents must run before getEvent, because getEvent shows the progress dialog that
        // initComponents creates.
        initComponents(view);
        getEvent();
        // Only move events reach the scale detector, and returning true consumes every touch on
        // the root view.
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {

                    scaleGestureDetector.onTouchEvent(event);

                }
                return true;
            }
        });


        return view;
    }


    private void initComponents(View view) {

        base = new AppBase(activity, view);
        progress = new MyCustomProgressDialog(activity);
        progress.setCancelable(false);
        ivImage = (ImageView) view.findViewById(R.id.ivCropImage);
        scaleGestureDetector = new ScaleGestureDetector(activity, new ScaleListener());
        imgPrevious = view.findViewById(R.id.imgPrevious);
        imgNext = view.findViewById(R.id.imgNext);
        imgPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wraps backwards: from 0 (January) one tap gives -1, which becomes 11.
                curr_month = curr_month-1;
                if(curr_month==-1)
                {
                    curr_month=11;
                }

                // Skips loading when data has not arrived or the list is shorter than the month
                // index, e.g. 5 entries with curr_month 7.
                if (alCrop == null || curr_month >= alCrop.size()) {
                    return;
                }
                Glide.with((Activity) activity).load("https://www.farmapp.example/uploads/month_wise_crop_advice/" + alCrop.get(curr_month).getImg_path()).into(ivImage);
            }
        });

        imgNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Wraps forwards: from 11 one tap gives 12, which becomes 0.
                curr_month = curr_month+1;
                if(curr_month==12)
                {
                    curr_month=0;
                }

                if (alCrop == null || curr_month >= alCrop.size()) {
                    return;
                }
                Glide.with((Activity) activity).load("https://www.farmapp.example/uploads/month_wise_crop_advice/" + alCrop.get(curr_month).getImg_path()).into(ivImage);

            }
        });


    }

    /**
     * The empty parameter map still goes out as a POST, and the progress dialog is dismissed in
     * both callbacks.
     */
    void getEvent() {
        progress.show();
        HashMap<String, String> params = new HashMap<>();
        new CustomHttpClient(activity).executeHttp("https://www.farmapp.example/api_controller/month_wise_crop_advice", params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                progress.dismiss();
                try {


                    JSONObject jObj = new JSONObject(response);
                    JSONArray data = jObj.optJSONArray("data");
                    // A response without a "data" array gives an empty list, so the size check
                    // below skips the image load.
                    alCrop = data == null ? new ArrayList<MonthCropData>() : new Gson().<ArrayList<MonthCropData>>fromJson(data.toString(), new TypeToken<List<MonthCropData>>() {
                    }.getType());



                            Date date = new Date();
                             Calendar cal = Calendar.getInstance();
                             cal.setTime(date);
                             // Calendar.MONTH is zero-based, so in March this gives 2 and selects
                             // the third list entry.
                             curr_month = cal.get(Calendar.MONTH);


                            if (curr_month < alCrop.size()) {
                                Glide.with((Activity) activity).load("https://www.farmapp.example/uploads/month_wise_crop_advice/" + alCrop.get(curr_month).getImg_path()).into(ivImage);
                            }


                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String store) {
                progress.dismiss();
                // An empty list after a failure makes the button guards return without loading
                // anything.
                alCrop = new ArrayList<>();
                int size = alCrop.size();
            }
        }, CustomHttpClient.Method.POST);
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
            // Scale factors multiply across gesture steps, e.g. 8.0 × 1.5 = 12.0, which the next
            // line clamps to 10.0.
            mScaleFactor *= scaleGestureDetector.getScaleFactor();

            // Don't let the object get too small or too large.
            mScaleFactor = Math.max(0.1f, Math.min(mScaleFactor, 10.0f));

            ivImage.setScaleX(mScaleFactor);
            ivImage.setScaleY(mScaleFactor);
            return true;
        }
    }


}

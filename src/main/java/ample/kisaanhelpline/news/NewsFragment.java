/*
 * Shows a paged news list with a row of category buttons above it and footer navigation below.
 * onCreateView builds the views, sets the list listeners, then requests the first page and the
 * category list. loadNews asks the server for 20 items starting at the current list size, and
 * parseJson appends the results to newsList, rebuilds the adapter and restores the scroll
 * position. The canSendRequest flag links scrolling to paging: a scroll near the end sends a
 * request only when the flag is set, and parseJson sets it again only after a non-empty page.
 * Picking a category replaces newsList with a new list, which restarts paging at zero and makes
 * replies to older requests be ignored.
 */
package ample.kisaanhelpline.news;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.DFormate;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.ShowOkDialogs;
import ample.kisaanhelpline.Util.Subsciption;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.fragment.OTTFragment;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsFragment extends Fragment {
    private ListView lstNews;
    /**
     * This list is shared with the adapter. It is replaced, not cleared, when the category
     * changes, and loadNews checks that identity.
     */
    public ArrayList<NewsPojo> newsList;
    private RadioGroup rgCategory;
    private Button btnHeader;
    /**
     * The position restored with setSelection after the adapter is rebuilt, so the user stays
     * where the page request started.
     */
    public int currentVisible;
    private ProgressDialog progress;
    private Activity activity;
    /**
     * Holds the chosen category id as a string, or null before any category is picked; null
     * selects the all-news endpoint.
     */
    protected String object;
    private TextView tvNoRecord;
    private AppBase base;
    private Subsciption subsciption;
    private LinearLayout llNoRecord;
    /**
     * Starts false, so no scroll can request a page until the first page has been parsed.
     */
    protected boolean canSendRequest = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, container, false);
        activity = getActivity();
        subsciption = new Subsciption(activity);
        initComponents(view);
        initListener();
        loadValues();
        return view;
    }

    private void initComponents(View view) {

        base = new AppBase(activity, view);
        newsList = new ArrayList<>();
        lstNews = view.findViewById(R.id.lst_news);
        rgCategory = view.findViewById(R.id.rg_news_category);
        progress = new MyCustomProgressDialog(activity);
        progress.setCancelable(false);
        llNoRecord = view.findViewById(R.id.ll_no_record_found);
        tvNoRecord = base.getTextView(R.id.tv_no_record_found);
        tvNoRecord.setText("No news available!");

        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setHeader("News");
        }

        TextView textView = view.findViewById(R.id.tv_footer_news);
        Drawable dw = getResources().getDrawable(R.drawable.news_black);
        textView.setCompoundDrawablesWithIntrinsicBounds(null, dw, null, null);
        view.findViewById(R.id.tv_footer_home).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (activity instanceof MainActivity) {
                    ((MainActivity) activity).changeFragment(OTTFragment.HOME, null);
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

    private void initListener() {
        lstNews.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The size check skips clicks on positions past the end of newsList, for example
                // after the list was swapped for a category but before a new adapter was set.
                if (activity instanceof MainActivity && i < newsList.size()) {
                    Bundle bundle = new Bundle();
                    bundle.putString("newsId", "" + newsList.get(i).getId());
                    bundle.putString("catId", "" + newsList.get(i).getCatId());
                    ((MainActivity) activity).changeFragment(OTTFragment.NEWS_DETAILS, bundle);
                }
            }
        });
        lstNews.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {

            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                // Load the next page when the list nears its end
                int position = i + i1;
                // The position is the first visible index plus the visible count. With 20 items,
                // first visible 10 and 6 visible, 16 >= 15, so a page is asked for. With an empty
                // list the test is always true, and only the flag holds requests back.
                if (position >= newsList.size() - 5) {
                    if (canSendRequest) {
                        // The flag is cleared before the request, so only one page request runs at
                        // a time; parseJson sets it again when a page has items, and a failed load
                        // leaves it off, so scrolling stops paging.
                        canSendRequest = false;
                        currentVisible = position;
                        loadNews();
                    }

                }
            }
        });
    }

    private void loadValues() {
        loadNews();
        loadCategory();
    }

    void loadNews() {
        // The shared progress dialog is passed only when items are already shown; the first page
        // of a list passes null.
        ProgressDialog dialog = newsList.size() != 0 ? progress : null;
        // Captures the list this request is for. The success handler parses only if newsList is
        // still that same object, so a page for a category the user has left is dropped.
        final ArrayList<NewsPojo> requestList = newsList;
        HashMap<String, String> params = new HashMap<>();
        params.put("totalrecord", "20");
        // The offset is the number of items already held: with 40 items, the request asks for
        // items 40 to 59.
        params.put("startfrom", newsList.size() + "");
        String url = "";
        if (object != null) {
            params.put("news_category_id", object);
            url = "https://www.agri-portal.example/app_news_controller/all_news_by_category_id";
        } else {
            url = "https://www.agri-portal.example/app_news_controller/all_news_details";
        }
        new CustomHttpClient(activity).executeHttp(url, params, dialog, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                if (requestList == newsList) {
                    parseJson(response);
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String response) {
                try {
                    // The failure response is parsed only to check that it is JSON; if it is not,
                    // the catch skips the rest. Otherwise the adapter is rebuilt on the current
                    // list and the saved position is restored.
                    new JSONObject(response);
                    NewsAdapter adapter = new NewsAdapter(activity, activity, newsList);
                    lstNews.setAdapter(adapter);
                    lstNews.setSelection(currentVisible);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, CustomHttpClient.Method.POST);

    }

    void loadCategory() {
        HashMap<String, String> params = new HashMap<>();
        String url = "https://www.agri-portal.example/app_news_controller/get_all_newscat_details";
        // Unlike the first news page, this request passes the progress dialog, so it is the one
        // that shows progress at startup.
        new CustomHttpClient(activity).executeHttp(url, params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // If the key is missing, optJSONArray returns null and the loop throws; the
                    // outer catch handles that, and no buttons are added.
                    JSONArray jsonArray = jsonObject.optJSONArray("news_category_data");
                    ArrayList<RadioButton> radioButtons = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        // One button is made per category in the order of the array, and the
                        // category id is kept as its tag for the click handler.
                        RadioButton radioButton = new RadioButton(activity);
                        radioButton.setPadding(15, 0, 15, 0);
                        radioButton.setGravity(Gravity.CENTER_VERTICAL);

                        try {
                            // A failure to set the button drawable is caught on its own so that
                            // the button is still added.
                            radioButton.setButtonDrawable(R.drawable.r_bg);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        radioButtons.add(radioButton);
                        radioButton.setTextColor(Color.WHITE);
                        radioButton.setText(object.optString("news_name"));
                        radioButton.setTag(object.optString("news_cat_id"));
                        radioButton.setBackgroundResource(R.drawable.d_radio);
                        radioButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // A new list is made instead of calling clear(). The adapter keeps
                                // the old list until parseJson sets a new adapter, and requests
                                // still in flight see the change and drop their results. The flag
                                // is turned off and the position reset, so paging restarts at
                                // offset 0 for the chosen category.
                                newsList = new ArrayList<>();
                                canSendRequest = false;
                                NewsFragment.this.object = "" + view.getTag();
                                currentVisible = 0;
                                loadNews();
                            }
                        });
                        rgCategory.addView(radioButton);
                        rgCategory.check(radioButton.getId());
                    }
                    // Marks the first button as checked after all are added. This does not run its
                    // click handler, so no category request is sent. An empty array makes get(0)
                    // throw, and the catch below handles it.
                    radioButtons.get(0).setChecked(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String response) {
                try {
                    JSONObject jObject = new JSONObject(response);
                    // On failure, the server's message field is shown in an OK dialog titled with
                    // the app name; a response that is not JSON or has no such field is only
                    // printed.
                    ShowOkDialogs.show("Kisaan Helpline", jObject.getString("message"), activity, false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, CustomHttpClient.Method.POST);
    }

    public void parseJson(String responseStr) {
        try {
            JSONObject jsonObject = new JSONObject(responseStr);
            // image_path is a base shared by all items, and each image becomes base + "/" + file
            // name: base "p" with file "a.png" gives "p/a.png".
            String imgPath = jsonObject.optString("image_path");
            JSONArray jsonArray = jsonObject.optJSONArray("news_data");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                NewsPojo newsPojo = new NewsPojo();
                newsPojo.setTitle(object.optString("news_title"));
                newsPojo.setDescription(object.optString("news_desc"));
                newsPojo.setId(object.optLong("news_id"));
                newsPojo.setCatId(object.optLong("news_cat_id"));
                newsPojo.setName(object.optString("name"));
                newsPojo.setImage(imgPath + "/" + object.optString("image"));
                newsPojo.setDate(DFormate.changeDate(object.optString("on_date")));
                // Items are appended, so each page grows the same list that the adapter and the
                // next offset use.
                newsList.add(newsPojo);
            }
            // A new adapter is set on every page, which resets the list's scroll; setSelection
            // then jumps back to currentVisible.
            NewsAdapter adapter = new NewsAdapter(activity, activity, newsList);
            lstNews.setAdapter(adapter);
            lstNews.setSelection(currentVisible);
            // An empty page turns paging off for this list, while any non-empty page, even a short
            // one, keeps it on.
            canSendRequest = jsonArray.length() > 0;
            // The no-record panel is made visible only here, when the list is still empty after a
            // page.
            if (newsList.size() == 0) {
                llNoRecord.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

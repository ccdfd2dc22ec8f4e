/*
 * Shows the premium subscription screen: it fetches a description, the user's membership status
 * and three priced plans from the server, lets the user pick a plan card, opens Razorpay Checkout
 * for the discounted price and reports a completed payment back to the server. getSubscriptionPlan
 * fills the per-plan price, month, id and discount fields, and the card listeners copy one plan's
 * values into the selectedPackage fields. payment and postPayment then read
 * selectedPackageDiscount and selectedPackageId. The plans have to load before a card is tapped,
 * because each card listener parses that plan's price and discount strings.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.SPConst;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.activity.ThankYouActivity;

import android.app.Activity;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.andexert.library.RippleView;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A dialog-capable fragment whose view is laid out by fragment_subscription and whose state lives
 * in the fields below, shared between the network callbacks and the click listeners.
 */
public class SubscriptionFragment extends DialogFragment {
    private Activity activity;
    private TextView tvDetail, tvVision, tvPerMonth, tvMinSubscription, tvSubscrptionOffer, tvMinSubscriptionInProgress, tvSubscriptionOneMonthMonth, tvSubscriptionTwoMonthMonth, tvSubscriptionThreeMonthMonth, tvSubscriptionOneMonthDiscount, tvSubscriptionTwoMonthDiscount, tvSubscriptionThreeMonthDiscount, tvSubscriptionOneMonthAmount, tvSubscriptionTwoMonthAmount, tvSubscriptionThreeMonthAmount, tvSubscriptionOneOriginalMonthAmount, tvSubscriptionTwoOriginalMonthAmount, tvSubscriptionThreeOriginalMonthAmount;
    private AppBase base;
    private ProgressDialog progress;
    private LinearLayout llSubscribe;
    private CardView cvSubscriptionOne, cvSubscriptionTwo, cvSubscriptionThree;
    private RippleView btnsubscribe, btnFreeTrial;
    /**
     * Starts true and is overwritten by each status response. It decides which status message is
     * shown.
     */
    private boolean canUpload = true;
    /**
     * Raw strings from the plans response: One, Two and Three match the first three entries of the
     * "data" array, in order.
     */
    private String priceOne, priceTwo, priceThree, monthOne, monthTwo, monthThree, idOne, idTwo, idThree, discountOne, discountTwo, discountThree;
    /**
     * Stays empty until getSubscriptionPlan sets a default plan or the user taps a card.
     */
    private String selectedPackageId = "";
    /**
     * selectedPackageDiscount holds the price after the discount is applied, not the discount
     * percentage. It is the value charged and sent to the server.
     */
    private String selectedPackagePrice, selectedPackageDiscount, selectedPackageMonth;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view must be inflated and the fields bound in initComponents before initListner
        // runs, because the listeners dereference the card and button fields.
        View view = inflater.inflate(R.layout.fragment_subscription, container, false);
        activity = getActivity();
        initComponents(view);
        initListner();
        // The status request and the plans request are both started here. Each callback writes
        // only its own views and fields.
        loadSubscription();
        getSubscriptionPlan();
        return view;
    }

    /**
     * Wires the three plan cards, the mission link, the subscribe button and the free-trial
     * button.
     */
    private void initListner() {
        cvSubscriptionOne.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only one card is highlighted at a time. The others are reset to white with low
                // elevation, so a second tap on another card moves the highlight.
                cvSubscriptionTwo.setCardBackgroundColor(Color.WHITE);
                cvSubscriptionThree.setCardBackgroundColor(Color.WHITE);
                cvSubscriptionOne.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                cvSubscriptionOne.setCardElevation(40);
                cvSubscriptionTwo.setCardElevation(5);
                cvSubscriptionThree.setCardElevation(5);
                 selectedPackagePrice = priceOne;
                 selectedPackageMonth = monthOne;
                 selectedPackageId = idOne;
                 // Discounted price = price − price × discount / 100. For example, price "500"
                 // with discount "10" gives 500 − 50 = 450.0, which is stored as "450.0".
                 selectedPackageDiscount = String.valueOf(Double.parseDouble(priceOne)-(Double.parseDouble(priceOne)*Double.parseDouble(discountOne)/100));

            }
        });
        cvSubscriptionTwo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cvSubscriptionOne.setCardBackgroundColor(Color.WHITE);
                cvSubscriptionThree.setCardBackgroundColor(Color.WHITE);
                cvSubscriptionTwo.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                cvSubscriptionTwo.setCardElevation(40);
                cvSubscriptionOne.setCardElevation(5);
                cvSubscriptionThree.setCardElevation(5);
                selectedPackagePrice = priceTwo;
                selectedPackageMonth = monthTwo;
                selectedPackageId = idTwo;
                // Same selection logic as the first card, using the second plan's values.
                selectedPackageDiscount = String.valueOf(Double.parseDouble(priceTwo)-(Double.parseDouble(priceTwo)*Double.parseDouble(discountTwo)/100));

            }
        });
        cvSubscriptionThree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cvSubscriptionTwo.setCardBackgroundColor(Color.WHITE);
                cvSubscriptionOne.setCardBackgroundColor(Color.WHITE);
                cvSubscriptionThree.setCardBackgroundColor(getResources().getColor(R.color.colorPrimary));
                cvSubscriptionThree.setCardElevation(40);
                cvSubscriptionOne.setCardElevation(5);
                cvSubscriptionTwo.setCardElevation(5);
                selectedPackagePrice = priceThree;
                selectedPackageMonth = monthThree;
                selectedPackageId = idThree;
                // Same selection logic as the first card, using the third plan's values.
                selectedPackageDiscount = String.valueOf(Double.parseDouble(priceThree)-(Double.parseDouble(priceThree)*Double.parseDouble(discountThree)/100));

            }
        });

        tvVision.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page title goes under the "date" key and the page address under "url" for
                // the web-view fragment opened through MainActivity.
                Bundle bundle = new Bundle();
                bundle.putString("date", "Our Mission & Vision");
                bundle.putString("url", "https://www.farmportal.example/mission_vision_webview");
                ((MainActivity) activity).changeFragment(OTTFragment.WEB_VIEW, bundle);
            }
        });

        btnsubscribe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The subscribe attempt is recorded on the server, then checkout starts. payment
                // does not use anything that getUserInfo returns.
                getUserInfo();
                payment();
            }
        });

        btnFreeTrial.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The free-trial screen is shown as a separate dialog on the activity's fragment
                // manager with an empty tag.
                FreeTrialFragment freeTrialFragment = new FreeTrialFragment();
                freeTrialFragment.show(activity.getFragmentManager(), "");
            }
        });

    }

    private void initComponents(View view) {
        // The header is set only when the host is MainActivity, so other hosts skip it without a
        // cast failure.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader(getString(R.string.premium));
        }
        // This one progress dialog is passed to the requests that take one, so they all share the
        // same indicator.
        progress = new MyCustomProgressDialog(activity);
        base = new AppBase(activity, view);
        tvDetail = base.getTextView(R.id.tv_subscription_detail);
        tvVision = base.getTextView(R.id.tv_subscription_vision);
        tvPerMonth = base.getTextView(R.id.tv_subscription_subscribe_rs_per_month);
        tvMinSubscription = base.getTextView(R.id.tv_subscription_subscribe_min_subscription);
        // The per-month and minimum-subscription labels come from text stored through SPConst
        // under these keys, not from string resources.
        tvPerMonth.setText(SPConst.getString(activity, "rs_per_month"));
        tvMinSubscription.setText(SPConst.getString(activity, "minimum_subscription"));
        llSubscribe = view.findViewById(R.id.ll_subscription_subscribe);
        tvSubscrptionOffer =base.getTextView(R.id.tvSubscriptionOffPercentage);
        tvMinSubscriptionInProgress = base.getTextView(R.id.tv_subscription_subscribe_in_progress);
        btnsubscribe = view.findViewById(R.id.btnSubscriptionSubscribe);
        btnFreeTrial = view.findViewById(R.id.btnSubscriptionFreeTrial);
        tvSubscriptionOneMonthMonth = base.getTextView(R.id.tvSubscriptionOneMonthMonth);
        // The second and third "Month" fields are bound to the views whose ids say Six and Twelve.
        // The same pairing applies to the discount, amount and original-amount fields.
        tvSubscriptionTwoMonthMonth = base.getTextView(R.id.tvSubscriptionSixMonthMonth);
        tvSubscriptionThreeMonthMonth = base.getTextView(R.id.tvSubscriptionTwelveMonthMonth);
        tvSubscriptionOneMonthDiscount = base.getTextView(R.id.tvSubscriptionOneMonthDiscount);
        tvSubscriptionTwoMonthDiscount = base.getTextView(R.id.tvSubscriptionSixMonthDiscount);
        tvSubscriptionThreeMonthDiscount = base.getTextView(R.id.tvSubscriptionTwelveMonthDiscount);
        tvSubscriptionOneMonthAmount = base.getTextView(R.id.tvSubscriptionOneMonthAmount);
        tvSubscriptionTwoMonthAmount = base.getTextView(R.id.tvSubscriptionSixMonthAmount);
        tvSubscriptionThreeMonthAmount = base.getTextView(R.id.tvSubscriptionTwelveMonthAmount);
        tvSubscriptionOneOriginalMonthAmount = base.getTextView(R.id.tvSubscriptionOneMonthOriginalAmount);
        tvSubscriptionTwoOriginalMonthAmount = base.getTextView(R.id.tvSubscriptionSixMonthOriginalAmount);
        tvSubscriptionThreeOriginalMonthAmount = base.getTextView(R.id.tvSubscriptionTwelveMonthOriginalAmount);
        // The three cards follow the same mapping: the Two field gets the Six id and the Three
        // field gets the Twelve id.
        cvSubscriptionOne = view.findViewById(R.id.cvSubscriptionOne);
        cvSubscriptionTwo = view.findViewById(R.id.cvSubscriptionSix);
        cvSubscriptionThree = view.findViewById(R.id.cvSubscriptionTwelve);

        HashMap<String, String> param = new HashMap<>();
        // The request is sent with no parameters. The "data" field of the response is rendered as
        // HTML into the detail text, and a failure leaves that text unchanged.
        new CustomHttpClient(activity).executeHttp("https://www.farmportal.example/app_controller/subscription_details", param, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    tvDetail.setText(Html.fromHtml(object.optString("data")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String failedResult) {

            }
        }, CustomHttpClient.Method.POST);
    }

    private void loadSubscription() {
        HashMap<String, String> param = new HashMap<>();
        // Concatenating with "" makes sure a String is put in the map, even when the stored value
        // is null.
        param.put("user_id", "" + SPUser.getString(activity, "user_id"));
        new CustomHttpClient(activity).executeHttp("https://www.farmportal.example/app_controller/membership_subscription_status", param, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // Both outcomes of "status" read "can_upload" the same way. optBoolean returns
                    // false when the key is missing, which leads to the "under progress" message.
                    if (object.optBoolean("status")) {
                        canUpload = object.optBoolean("can_upload");
                    } else {
                        canUpload = object.optBoolean("can_upload");
                    }
                    // When can_upload is false the status line reads "under progress". Otherwise
                    // it shows the validity date from "date", which is empty if that key is
                    // absent.
                    if (!canUpload) {
                        tvMinSubscriptionInProgress.setVisibility(View.VISIBLE);
                        tvMinSubscriptionInProgress.setText("Your subscription is under progress");
                    } else {
                        tvMinSubscriptionInProgress.setVisibility(View.VISIBLE);
                        tvMinSubscriptionInProgress.setText("Your subscription valid upto: " + object.optString("date"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new CustomHttpClient.OnFailure() {
            @Override
            public void onFailure(String failedResult) {
                try {
                    // A failure body is also parsed as JSON, and the message appears only when
                    // can_upload is false. A body that is not JSON is only logged.
                    JSONObject object = new JSONObject(failedResult);
                    canUpload = object.optBoolean("can_upload");
                    if (!canUpload) {
                        tvMinSubscriptionInProgress.setVisibility(View.VISIBLE);
                        tvMinSubscriptionInProgress.setText("Your subscription is under progress");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, CustomHttpClient.Method.POST);
    }


    /**
     * Checkout is started only when the fragment is hosted by MainActivity.
     */
    private void payment() {

        if (activity instanceof MainActivity) {
            Bundle bundle = new Bundle();
            bundle.putString("id", selectedPackageId);
            bundle.putString("type", "PREMIUM_MEMBER");
            bundle.putString("price", selectedPackageDiscount);
            initiate_live_payment();
        }
    }

    private void initiate_live_payment() {
        // Records under "payment_from" that the payment started from the subscription screen,
        // before checkout opens.
        SPUser.setString(activity, "payment_from", OTTFragment.SUBSCRIPTION.toString());
        // Razorpay takes the amount in paise. For example, "450.0" becomes 450.0 × 100 = 45000,
        // and "199.5" becomes 19950. Math.round on the float product returns an int.
        double total = Double.parseDouble(selectedPackageDiscount);
        int amount = Math.round(Float.parseFloat(String.valueOf(total)) * 100);
        Checkout checkout = new Checkout();
        // Clears any user data that Checkout saved earlier, so details are not prefilled from a
        // previous session.
        Checkout.clearUserData(activity);

        // This local refers to the same activity as the field and is the one used for the options
        // and for opening checkout.
        final Activity activity = (this.activity);
        checkout.setKeyID("YOUR_RAZORPAY_KEY_ID");
        checkout.setImage(R.mipmap.logo);
        /**
         * Pass your payment options to the Razorpay Checkout as a JSONObject
         */
        JSONObject object = new JSONObject();
        try {
            // The dotted keys such as "theme.color" and "prefill.contact" are Razorpay option
            // names. "amount" is the paise value computed above, in INR.
            object.put("name", SPUser.getString(activity, "user_name"));
            object.put("description", "Subscription Payment");
            object.put("theme.color", "#1EA376");
            object.put("currency", "INR");
            object.put("amount", amount);
            // The stored mobile number is prefixed with +91 to fill in the contact field.
            object.put("prefill.contact", "+91" + SPUser.getString(activity, "mobile_no"));
            /**
             * Open Razorpay Checkout activity by passing the options object
             */
            checkout.open(activity, object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the first three entries of the response's "data" array by position and shows each on
     * its card as month, discount label, struck-through original price and discounted price.
     */
    private void getSubscriptionPlan() {
        HashMap<String, String> param = new HashMap<>();
        new CustomHttpClient(activity).executeHttp("https://www.farmportal.example/app_controller/get_subscription_plans", param, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    JSONArray jsonArray = object.optJSONArray("data");

                    JSONObject jsonObjectOne = jsonArray.optJSONObject(0);
                    tvSubscriptionOneMonthMonth.setText(jsonObjectOne.optString("month") + " Month");
                    if (jsonObjectOne.optString("discount").equals("0")) {

                    } else {

                    }
                    priceOne = jsonObjectOne.optString("price");

                    tvSubscriptionOneMonthDiscount.setText(jsonObjectOne.optString("discount") + " % Off");
                    discountOne = jsonObjectOne.optString("discount");

                    // The price goes through Double, so "500" is shown as "₹ 500.0". That matches
                    // the format of the discounted amount and makes the text comparison below
                    // meaningful.
                    tvSubscriptionOneOriginalMonthAmount.setText("₹ " + String.valueOf(Double.parseDouble(priceOne)));
                    // Adds the strike-through flag while keeping the paint flags the view already
                    // has.
                    tvSubscriptionOneOriginalMonthAmount.setPaintFlags(tvSubscriptionOneOriginalMonthAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tvSubscriptionOneMonthAmount.setText("₹ " + String.valueOf((Double.parseDouble(priceOne)-(Double.parseDouble(priceOne)*Double.parseDouble(discountOne)/100))));
                    // With discount "0", both labels read "₹ 500.0", so the struck-through
                    // original is hidden and only one price shows.
                    if (tvSubscriptionOneMonthAmount.getText().toString().equals(tvSubscriptionOneOriginalMonthAmount.getText().toString())){
                        tvSubscriptionOneOriginalMonthAmount.setVisibility(View.GONE);
                    }
                    monthOne = jsonObjectOne.optString("month");
                    idOne = jsonObjectOne.optString("id");


                    JSONObject jsonObjectTwo = jsonArray.optJSONObject(1);
                    tvSubscriptionTwoMonthMonth.setText(jsonObjectTwo.optString("month") + " Month");
                    priceTwo = jsonObjectTwo.optString("price");
                    tvSubscriptionTwoMonthDiscount.setText(jsonObjectTwo.optString("discount") + " % Off");
                    discountTwo = jsonObjectTwo.optString("discount");

                  // Same original-price formatting and strike-through as the first plan.
                  tvSubscriptionTwoOriginalMonthAmount.setText("₹ " + String.valueOf(Double.parseDouble(priceTwo)));
                  tvSubscriptionTwoOriginalMonthAmount.setPaintFlags(tvSubscriptionTwoOriginalMonthAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                   tvSubscriptionTwoMonthAmount.setText("₹ " + String.valueOf((Double.parseDouble(priceTwo)-(Double.parseDouble(priceTwo)*Double.parseDouble(discountTwo)/100))));
                    // Hides the second plan's original price when there is no effective discount.
                    if (tvSubscriptionTwoMonthAmount.getText().toString().equals(tvSubscriptionTwoOriginalMonthAmount.getText().toString())){
                        tvSubscriptionTwoOriginalMonthAmount.setVisibility(View.GONE);
                    }
                   monthTwo = jsonObjectTwo.optString("month");
                   idTwo = jsonObjectTwo.optString("id");


                    JSONObject jsonObjectThree = jsonArray.optJSONObject(2);
                    tvSubscriptionThreeMonthMonth.setText(jsonObjectThree.optString("month") + " Month");
                    priceThree = jsonObjectThree.optString("price");
                    tvSubscriptionThreeMonthDiscount.setText(jsonObjectThree.optString("discount") + " % Off");
                    discountThree = jsonObjectThree.optString("discount");

                    // Same formatting for the third plan.
                    tvSubscriptionThreeOriginalMonthAmount.setText("₹ " + String.valueOf(Double.parseDouble(priceThree)));
                    tvSubscriptionThreeOriginalMonthAmount.setPaintFlags(tvSubscriptionThreeOriginalMonthAmount.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    tvSubscriptionThreeMonthAmount.setText("₹ " + String.valueOf((Double.parseDouble(priceThree)-(Double.parseDouble(priceThree)*Double.parseDouble(discountThree)/100))));
                    // Hides the third plan's original price when the two labels match.
                    if (tvSubscriptionThreeMonthAmount.getText().toString().equals(tvSubscriptionThreeOriginalMonthAmount.getText().toString())){
                        tvSubscriptionThreeOriginalMonthAmount.setVisibility(View.GONE);
                    }
                    monthThree = jsonObjectThree.optString("month");
                    idThree = jsonObjectThree.optString("id");
                    // The second plan is the default selection, so subscribing without tapping a
                    // card charges plan two's discounted price. No card highlight is applied here.
                    selectedPackagePrice = priceTwo;
                    selectedPackageDiscount = String.valueOf(Double.parseDouble(priceTwo)-(Double.parseDouble(priceTwo)*Double.parseDouble(discountTwo)/100));
                    selectedPackageMonth = monthTwo;
                    selectedPackageId = idTwo;
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }
        },null, CustomHttpClient.Method.POST);
    }


    /**
     * Tells the server the user tried to subscribe, sending type "subscription" and ref_id "0".
     * The response is parsed but no value from it is used.
     */
    private void getUserInfo(){
        HashMap<String, String> param = new HashMap<>();
        param.put("user_id",SPUser.getString(activity, "user_id"));
        param.put("type","subscription");
        param.put("ref_id","0");
        // No progress dialog is passed here, so this request shows no indicator.
        new CustomHttpClient(activity).executeHttp("https://www.farmportal.example/app_controller/user_try_to_subscribe", param, null, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }

    /**
     * Logs the payment fields and then reports the payment to the server through postPayment.
     */
    public void onPaymentSuccess(String s, PaymentData paymentData) {
        Log.e("Payment", s);
        Log.e("Payment", paymentData.getPaymentId() + " " + paymentData.getOrderId() + " " + paymentData.getUserEmail() + " " + paymentData.getUserContact() + " " + paymentData.getSignature() + " " + paymentData.getData().toString());
        postPayment(paymentData);
    }

    /**
     * Logs the error code text and the payment data only. Nothing is sent to the server and the
     * screen stays as it is.
     */
    public void onPaymentError(String s, PaymentData paymentData) {
        Log.e("Payment", s);
        Log.e("Payment", paymentData.getPaymentId() + " " + paymentData.getOrderId() + " " + paymentData.getUserEmail() + " " + paymentData.getUserContact() + " " + paymentData.getSignature() + " " + paymentData.getData().toString());
    }

    /**
     * Sends the user, the plan id, the discounted amount string (for example "450.0") and the
     * Razorpay payment id. If the response body parses as JSON, it switches MainActivity to the
     * home fragment and opens ThankYouActivity. If it does not parse, only the exception is
     * logged.
     */
    private void postPayment(PaymentData data) {
        HashMap<String, String> param = new HashMap<>();
        param.put("user_id", SPUser.getString(activity, "user_id"));
        param.put("subscription_type", "PREMIUM_MEMBER");
        param.put("amount", selectedPackageDiscount);
        param.put("razorpay_payment_id", data.getPaymentId());
        param.put("plan_id", selectedPackageId);
        param.put("addition_id", "0");
        new CustomHttpClient(activity).executeHttp("https://www.farmportal.example/payment/transactionComplete", param, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    JSONObject object = new JSONObject(result);
                    // The home fragment is shown only when the host is MainActivity. The thank-you
                    // screen is started in either case.
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).changeFragment(OTTFragment.HOME, null);
                    }
                    Intent intent = new Intent(activity, ThankYouActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }
}

/*
 * Runs a payment screen for the item described by the fragment arguments ("type", "price", "id"
 * and optional ids), letting the user apply a coupon, spend part of their wallet balance and pay.
 * Fragment state is shared by every path: amount starts at the price and is lowered by wallet use,
 * walletUsedAmount records what the wallet covers, and isCouponVerified and orderId feed the final
 * report. Payment can end in three ways: a wallet-only server request, a Paytm flow (checksum
 * request, SDK transaction, completion post), or a Razorpay checkout that is opened as soon as the
 * view is built. initListener must run before anything that reads bundle or amount.
 */
package ample.kisaanhelpline.fragment;

import ample.kisaanhelpline.R;
import ample.kisaanhelpline.Util.AppBase;
import ample.kisaanhelpline.Util.CustomHttpClient;
import ample.kisaanhelpline.Util.MyCustomProgressDialog;
import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.Util.ShowOkDialogs;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.activity.ThankYouActivity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;
import com.razorpay.Checkout;
import com.razorpay.PaymentData;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;


public class OnlinePaymentFragment extends Fragment {

    private TextView tvPay, tvTerms, tvPrivacy, tvRefund, tvAbout, tvCancel, tvAmount, tvRemainingWalletAmount, tvForgetPwd, tvRemoveCouponCode;
    private AppBase base;
    private Activity activity;
    private EditText etReferCode, etCoupon;
    /**
     * amount is the sum still to be paid, walletAmount the spendable share of the wallet (not the
     * full balance), and walletRemainAmount what is left of that share after the wallet is
     * applied.
     */
    private Double amount, walletAmount, couponAmount = 0.0, walletUsedAmount, walletRemainAmount;
    /**
     * Set from the Paytm checksum response and sent back with the transaction result in
     * transactionComplete.
     */
    private String orderId;
    private Bundle bundle;
    private Button btnSignUp, btnApplyCoupon, btnPayUsingWallet;
    /**
     * Boxed flags start false; isCouponVerified gates whether the coupon text is sent in
     * transactionComplete.
     */
    private Boolean isCouponVerified = false, isWalletUsed = false;
    private CheckBox cbUseWallet;
    /**
     * llPaymentGateway and btnPayUsingWallet are toggled as opposites, so only one way to pay is
     * shown at a time.
     */
    private LinearLayout llCoupon, llPaymentGateway;
    private MyCustomProgressDialog progress;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_online_payment, container, false);

        // Cached before initComponents because AppBase, the progress dialog and every request use
        // this activity.
        activity = getActivity();

        initComponents(view);

        // Only starts the balance request; walletAmount is filled in by its success callback, not
        // by the time this returns.
        loadWalletAmount();

        initListener();

        // bundle and amount are assigned inside initListener, so this log and the payment below
        // rely on that call having come first.
        Log.e("ONLINE PAYMENT", "amount: " + amount + " type: " + bundle.getString("type") + " id: " + bundle.getString("id"));

        // Opens Razorpay checkout straight away with amount still equal to the full price, before
        // any coupon or wallet choice.
        initiate_live_payment();

        return view;
    }

    private void initComponents(View view) {

        if (activity instanceof MainActivity) {
            ((MainActivity) activity).setHeader("Payment");
        }


        // AppBase looks up views in the inflated layout; every field below is bound through it or
        // findViewById.
        base = new AppBase(activity, view);
        tvPay = base.getTextView(R.id.tv_payment);

        progress = new MyCustomProgressDialog(activity);
        tvAmount = base.getTextView(R.id.tvOnlinePaymentAmount);
        tvRemainingWalletAmount = base.getTextView(R.id.tvOnlinePaymentRemainingWalletAmount);
        tvTerms = base.getBoldTextView(R.id.tv_online_term_condition);
        tvPrivacy = base.getBoldTextView(R.id.tv_online_privacy);
        tvRefund = base.getBoldTextView(R.id.tv_online_refund_policy);
        tvAbout = base.getBoldTextView(R.id.tv_online_about_us);
        tvCancel = base.getBoldTextView(R.id.tv_online_cancellation);
        etReferCode = base.getEditText(R.id.et_online_payment_refer);
        etCoupon = base.getEditText(R.id.et_online_payment_coupon);
        btnApplyCoupon = base.getButton(R.id.tvOnlinePaymentCouponApply);
        btnPayUsingWallet = base.getButton(R.id.btnOnlinePaymentPayUsingWallet);
        cbUseWallet = base.getCheckBox(R.id.cbOnlinePaymentUseWalletAmount);
        llCoupon = view.findViewById(R.id.llOnlinePaymentCoupon);
        llPaymentGateway = view.findViewById(R.id.llOnlinePaymentPayUsingGateway);
        tvRemoveCouponCode = base.getBoldTextView(R.id.tvOnlinePaymentRemoveCouponCode);
    }

    /**
     * Requires arguments holding "type" and "price"; a missing "type" makes equals throw, and
     * "price" must parse as a double.
     */
    private void initListener() {

        bundle = getArguments();

        // The referral field is hidden except for PREMIUM_MEMBER, but onStartTransaction still
        // sends whatever text it holds.
        if (!bundle.getString("type").equals("PREMIUM_MEMBER")) {
            etReferCode.setVisibility(View.GONE);
        }

        tvAmount.setText("Amount : " + bundle.getString("price"));
        // amount is reset to this price whenever the wallet checkbox is cleared, so the argument
        // is the single source of the full price.
        amount = Double.parseDouble(bundle.getString("price"));

        // Tapping pay starts the Paytm path through onStartTransaction.
        tvPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onStartTransaction();
            }
        });

        btnApplyCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkCoupon();
            }
        });

        tvTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local bundle shadows the field; the "date" key carries the page title shown
                // for the web page.
                Bundle bundle = new Bundle();
                bundle.putString("date", "Terms & Conditions");
                bundle.putString("url", "https://www.farmportal.example/crops/terms_conditions_webview");
                ((MainActivity)activity).changeFragment(OTTFragment.WEB_VIEW, bundle);
            }
        });
        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("date", "Privacy Policy");
                bundle.putString("url", "https://www.farmportal.example/crops/privacy_policy_webview");
                ((MainActivity) activity).changeFragment(OTTFragment.WEB_VIEW, bundle);
            }
        });
        tvRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("date", "Refund Policy");
                bundle.putString("url", "https://www.farmportal.example/crops/refund_policy_webview");
                ((MainActivity)activity).changeFragment(OTTFragment.WEB_VIEW, bundle);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("date", "Cancellation Policy");
                bundle.putString("url", "https://www.farmportal.example/crops/cancellation_policy_webview");
                ((MainActivity)activity).changeFragment(OTTFragment.WEB_VIEW, bundle);
            }
        });
        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("date", "About Us");
                bundle.putString("url", "https://www.farmportal.example/crops/about_webview");
                ((MainActivity)activity).changeFragment(OTTFragment.WEB_VIEW, bundle);
            }
        });

        // Applies the wallet share against the full price; for example price 100 and walletAmount
        // 30 leave amount 70 and walletUsedAmount 30, while price 20 and walletAmount 30 leave
        // amount 0, walletRemainAmount 10 and walletUsedAmount 20.
        cbUseWallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    // When the wallet share is not enough, it is spent in full and the rest still
                    // goes through the payment gateway.
                    if (amount >= walletAmount) {
                        amount = amount - walletAmount;
                        walletRemainAmount = 0.0;
                        tvRemainingWalletAmount.setText("Wallet Balance : 0.0");
                        btnPayUsingWallet.setVisibility(View.GONE);
                        llPaymentGateway.setVisibility(View.VISIBLE);
                        isWalletUsed = true;
                        walletUsedAmount = Double.parseDouble(bundle.getString("price")) - amount;
                    }
                    else {
                        // The wallet covers everything, so the gateway is hidden and the
                        // wallet-only button is shown instead.
                        walletRemainAmount = walletAmount - amount;
                        tvRemainingWalletAmount.setText("Wallet Balance : " + String.valueOf(walletRemainAmount));
                        amount = 0.0;
                        btnPayUsingWallet.setVisibility(View.VISIBLE);
                        llPaymentGateway.setVisibility(View.GONE);
                        isWalletUsed = true;
                        walletUsedAmount = Double.parseDouble(bundle.getString("price")) - amount;
                    }
                    tvAmount.setText("Amount : " + amount.toString());
                } else {
                    // Unchecking restores the full price from the arguments, so checking again
                    // starts from the full price rather than from an already reduced amount.
                    amount = Double.parseDouble(bundle.getString("price"));
                    tvAmount.setText("Amount : " + amount.toString());
                    walletRemainAmount = 0.0;
                    tvRemainingWalletAmount.setText("Wallet Balance : " + String.valueOf(walletAmount));
                    btnPayUsingWallet.setVisibility(View.GONE);
                    llPaymentGateway.setVisibility(View.VISIBLE);
                    isWalletUsed = false;
                    // amount equals the price here, so walletUsedAmount becomes 0.0.
                    walletUsedAmount = Double.parseDouble(bundle.getString("price")) - amount;
                }
            }
        });

        btnPayUsingWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
               payUsingWallet();
            }
        });

        // Reverses the locked "Applied" state from checkCoupon so a new code can be entered;
        // couponAmount keeps its last value.
        tvRemoveCouponCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etCoupon.setEnabled(true);
                isCouponVerified = false;
                btnApplyCoupon.setText("Apply");
                btnApplyCoupon.setBackground(ContextCompat.getDrawable(activity, R.drawable.yellow_border));
                llCoupon.setBackground(ContextCompat.getDrawable(activity, R.drawable.holo_yellow_border));
                btnApplyCoupon.setTextColor(activity.getResources().getColor(R.color.black));
                btnApplyCoupon.setEnabled(true);
                btnApplyCoupon.setClickable(true);
                tvRemoveCouponCode.setVisibility(View.GONE);
                etCoupon.setText("");
            }
        });
    }

    /**
     * Sends the coupon text with user and type; on a parsable reply it stores the coupon amount,
     * shows the server message and locks the coupon field.
     */
    private void checkCoupon() {

        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("coupon", etCoupon.getText().toString());
        hashMap.put("user_id", ""+SPUser.getString(activity,"user_id"));
        hashMap.put("type", bundle.getString("type"));

        new CustomHttpClient(activity).executeHttp("https://www.farmportal.example/app_controller/coupon_apply",hashMap, progress,
                new CustomHttpClient.OnSuccess() {
                    @Override
                    public void onSucess(String result) {

                        try {

                            JSONObject jsonObject = new JSONObject(result);
                            JSONObject data = jsonObject.optJSONObject("data");

                            // The value is read from the nested "data" object as a string and
                            // parsed to a double.
                            couponAmount = Double.parseDouble(data.optString("amount"));

                            ShowOkDialogs.show("FARM PORTAL COUPON", jsonObject.getString("message"), activity, false);
                            // Disabling the field and the button keeps the verified code from
                            // changing until the remove link is used.
                            etCoupon.setEnabled(false);
                            isCouponVerified = true;
                            btnApplyCoupon.setText("Applied");
                            btnApplyCoupon.setBackground(ContextCompat.getDrawable(activity, R.drawable.green_border));
                            llCoupon.setBackground(ContextCompat.getDrawable(activity, R.drawable.holo_green_border));
                            btnApplyCoupon.setTextColor(activity.getResources().getColor(R.color.white));
                            btnApplyCoupon.setEnabled(false);
                            btnApplyCoupon.setClickable(false);
                            tvRemoveCouponCode.setVisibility(View.VISIBLE);

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                }, null, CustomHttpClient.Method.POST);
    }

    /**
     * Records a purchase paid fully from the wallet, then shows the server message and returns to
     * the home screen.
     */
    private void payUsingWallet() {

        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("coupon", etCoupon.getText().toString());
        hashMap.put("user_id", ""+SPUser.getString(activity,"user_id"));
        hashMap.put("type", bundle.getString("type"));
        // magazine_id and subscribe_id are added only when the matching argument exists, so the
        // request carries just the ids the caller supplied.
        if (bundle.getString("magazine_id") != null) {
            hashMap.put("magazine_id", bundle.getString("magazine_id"));
        }
        if (bundle.getString("id") != null) {
            hashMap.put("subscribe_id", bundle.getString("id"));
        }
        hashMap.put("bank_name","Pay Using Wallet");
        // The full price is sent as the amount, and the wallet part goes separately as
        // wallet_balance.
        hashMap.put("amount", bundle.getString("price"));
        hashMap.put("deposit_date", "");
        // In the shown code, the only path that reveals this button is the checked branch that
        // also sets walletUsedAmount.
        hashMap.put("wallet_balance", walletUsedAmount.toString());

        new CustomHttpClient(activity).executeHttp("https://www.farmportal.example/app_controller/pay_using_wallet",hashMap, progress,
                new CustomHttpClient.OnSuccess() {
                    @Override
                    public void onSucess(String result) {

                        try {

                            JSONObject jsonObject = new JSONObject(result);
                            jsonObject.optJSONObject("data");

                            ShowOkDialogs.show("FARM PORTAL", jsonObject.getString("message"), activity, false);

                            // Navigation happens only inside MainActivity; in any other host the
                            // dialog is shown and the screen stays.
                            if (activity instanceof MainActivity) {
                                ((MainActivity) activity).changeFragment(OTTFragment.HOME, null);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                }, null, CustomHttpClient.Method.POST);

    }

    /**
     * Fetches the wallet balance, reduces it to the spendable share, and reveals the wallet
     * checkbox only when that share is positive.
     */
    private void loadWalletAmount() {

        HashMap<String,String> hashMap=new HashMap<>();
        hashMap.put("user_id", ""+SPUser.getString(activity,"user_id"));


        new CustomHttpClient(activity).executeHttp("https://www.farmportal.example/app_controller/my_current_point",hashMap, progress,
                new CustomHttpClient.OnSuccess() {
                    @Override
                    public void onSucess(String result) {

                        try {

                            JSONObject jsonObject = new JSONObject(result);
                            walletAmount = Double.parseDouble(jsonObject.optString("balance"));
                            // For example a balance of 200 gives 50 for a subscriber and 30
                            // otherwise; a balance of zero or less leaves the checkbox and balance
                            // label as they were.
                            if (walletAmount > 0) {

                                // subscribers may spend 25% of the balance, others 15%
                                if (SPUser.getString(activity, "is_subscriber").equals("1")) {
                                    walletAmount = (walletAmount * 25) / 100;
                                } else {
                                    walletAmount = (walletAmount * 15) / 100;
                                }

                                cbUseWallet.setVisibility(View.VISIBLE);
                                tvRemainingWalletAmount.setVisibility(View.VISIBLE);

                                cbUseWallet.setText("You can use " + String.valueOf(walletAmount) + " Rs from your wallet. Do you want to use ?");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();

                        }
                    }
                }, null, CustomHttpClient.Method.POST);
    }

    /**
     * Requests a Paytm checksum for the current amount and hands the reply to transatction.
     */
    public void onStartTransaction() {
        // Reads the arguments again, so this path does not rely on initListener having stored
        // them.
        bundle=getArguments();
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("user_id", SPUser.getString(activity, "user_id"));
        // amount here already reflects any wallet deduction from the checkbox.
        hashMap.put("amount", amount.toString());
        hashMap.put("type", bundle.getString("type"));
        hashMap.put("type_id", bundle.getString("id"));
        hashMap.put("refer_code", etReferCode.getText().toString());

        // join_id is sent under the key subscribe_id only when present.
        if (bundle.getString("join_id") != null) {
            hashMap.put("subscribe_id", bundle.getString("join_id"));
        }

        new CustomHttpClient(activity).executeHttp("https://www.farmportal.example/paytm_live/generateChecksumApp", hashMap, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {
                try {
                    // A JSONException from transatction, such as a missing ORDER_ID, ends up in
                    // the catch below and no transaction starts.
                    transatction(result);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);

        // These listeners replace the ones set in initListener with the same navigation, so link
        // behavior is unchanged after payment starts.
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("date", "Cancellation Policy");
                bundle.putString("url", "https://www.farmportal.example/crops/cancellation_policy_webview");
                ((MainActivity)activity).changeFragment(OTTFragment.WEB_VIEW, bundle);
            }
        });
        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("date", "About Us");
                bundle.putString("url", "https://www.farmportal.example/crops/about_webview");
                ((MainActivity)activity).changeFragment(OTTFragment.WEB_VIEW, bundle);
            }
        });
    }

    /**
     * Turns the checksum reply into a Paytm order and starts the production transaction,
     * forwarding the result to transactionComplete.
     */
    private void transatction(String result) throws JSONException {

        JSONObject jsonObject_id = new JSONObject(result);
        // "status" is dropped so it is not passed to Paytm as an order parameter, while ORDER_ID
        // stays and is also kept in orderId.
        jsonObject_id.remove("status");
        orderId = jsonObject_id.getString("ORDER_ID");

        // Uses the SDK's production service, so real payments are made.
        PaytmPGService Service = PaytmPGService.getProductionService();

        // every remaining field of the checksum response becomes a Paytm order parameter
        Map<String, String> paramMap = new HashMap<String, String>();
        Iterator<String> iterator = jsonObject_id.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                // optString turns each value into its string form, so nested or numeric values
                // reach the order as text.
                paramMap.put(key, jsonObject_id.optString(key));
            } catch (Exception e) {
            }
        }

        PaytmOrder Order = new PaytmOrder(paramMap);

        // The order is initialized with a null certificate argument.
        Service.initialize(Order, null);

        Service.startPaymentTransaction(activity, true, true, new PaytmPaymentTransactionCallback() {
            @Override

            public void onTransactionResponse(Bundle inResponse) {

                Log.d("LOG", "Payment Transaction : " + inResponse);

                // Copies every key of the response Bundle into JSON so the whole gateway response
                // can be sent as one string field.
                JSONObject obj = new JSONObject();
                Set<String> keys = inResponse.keySet();
                for (String key : keys) {
                    try {
                        obj.put(key, inResponse.get(key));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                transactionComplete(obj.toString());


            }

            @Override
            public void networkNotAvailable() {

                // If network is not available, then this callback gets called

            }

            @Override
            public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                // Cancellation only shows a toast; the other failure callbacks below do nothing,
                // so the user stays on this screen.
                Log.d("LOG", "Payment Transaction Failed " + inErrorMessage);
                Toast.makeText(activity, "Payment Transaction Failed ", Toast.LENGTH_LONG).show();

            }

            @Override
            public void onErrorLoadingWebPage(int iniErrorCode, String inErrorMessage, String inFailingUrl) {
            }

            @Override
            public void onBackPressedCancelTransaction() {
            }

            @Override

            public void someUIErrorOccurred(String inErrorMessage) {
            }

            @Override

            public void clientAuthenticationFailed(String inErrorMessage) {
            }

        });

    }

    /**
     * Reports a Paytm result with the stored orderId; on success it opens the thank-you screen and
     * finishes the activity.
     */
    void transactionComplete(String s) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("order_id", orderId);
        hashMap.put("response", s);
        // walletUsedAmount stays null if the checkbox was never touched, so "0" is sent then.
        if (walletUsedAmount == null) {
            hashMap.put("wallet_balance", "0");
        } else {
            hashMap.put("wallet_balance", walletUsedAmount.toString());
        }
        // The coupon is included only if the server accepted it and the field is not blank.
        if (!etCoupon.getText().toString().trim().isEmpty() && isCouponVerified) {
            hashMap.put("coupon", etCoupon.getText().toString());
        }


        new CustomHttpClient(activity).executeHttp("https://www.farmportal.example/paytm_live/transactionComplete", hashMap, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {

                startActivity(new Intent(activity,ThankYouActivity.class));
                activity.finish();

            }
        }, null, CustomHttpClient.Method.POST);
    }

    /**
     * Stores a marker naming this screen as the payment source, then opens Razorpay checkout for
     * amount in INR.
     */
    private void initiate_live_payment() {



        SPUser.setString(activity, "payment_from", OTTFragment.ONLINE_PAYMENT.toString());

        // Razorpay expects the amount in paise
        int total_amount = Math.round(Float.parseFloat(String.valueOf(amount)) * 100);


        final Checkout checkout = new Checkout();

        // Clears Razorpay's stored user data before each checkout so earlier prefill does not
        // carry over.
        Checkout.clearUserData(activity);

        checkout.setKeyID("YOUR_RAZORPAY_LIVE_KEY_ID");

        checkout.setImage(R.mipmap.logo);

        // The amount option is in paise, for example amount 70.5 gives 7050; the conversion goes
        // through float before rounding.
        JSONObject options = new JSONObject();
        try {
            options.put("name", SPUser.getString(activity, "user_name"));
            options.put("description", "Subscription Payment");
            options.put("theme.color", "#1EA376");
            options.put("currency", "INR");
            options.put("amount", total_amount);
            options.put("prefill.contact", "+91" + SPUser.getString(activity, "mobile_no"));
            // Opening is inside the try, so if any option fails to be added the checkout never
            // opens.
            checkout.open(activity, options);
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Builds the same checkout as initiate_live_payment, differing only in the key id and the
     * description.
     */
    private void initiate_test_payment() {



        SPUser.setString(activity, "payment_from", OTTFragment.ONLINE_PAYMENT.toString());

        // Same paise conversion as the live flow, for example 100.0 becomes 10000.
        int total_amount = Math.round(Float.parseFloat(String.valueOf(amount)) * 100);


        final Checkout checkout = new Checkout();

        Checkout.clearUserData(activity);

        checkout.setKeyID("YOUR_RAZORPAY_TEST_KEY_ID");

        checkout.setImage(R.mipmap.logo);

        JSONObject options = new JSONObject();
        try {
            options.put("name", SPUser.getString(activity, "user_name"));
            options.put("description", "Test payment");
            options.put("theme.color", "#1EA376");
            options.put("currency", "INR");
            options.put("amount", total_amount);
            options.put("prefill.contact", "+91" + SPUser.getString(activity, "mobile_no"));
            checkout.open(activity, options);
        } catch (JSONException e) {

            e.printStackTrace();
        }
    }

    /**
     * Logs the Razorpay result and forwards its PaymentData to postPayment for recording on the
     * server.
     */
    public void onPaymentSuccess(String razorpayPaymentID, PaymentData paymentData) {

        Log.e("Payment", razorpayPaymentID);
        // Calls getData().toString(), so this logging expects paymentData and its data to be
        // non-null.
        Log.e("Payment", paymentData.getPaymentId() + " " + paymentData.getOrderId() + " " + paymentData.getUserEmail() + " " + paymentData.getUserContact() + " " + paymentData.getSignature() + " " + paymentData.getData().toString());

        postPayment(paymentData);
    }

    /**
     * Only logs the error code and payment details; the user stays on this screen.
     */
    public void onPaymentError(String errorCode, PaymentData paymentData) {

        Log.e("Payment", errorCode);
        Log.e("Payment", paymentData.getPaymentId() + " " + paymentData.getOrderId() + " " + paymentData.getUserEmail() + " " + paymentData.getUserContact() + " " + paymentData.getSignature() + " " + paymentData.getData().toString());
    }

    /**
     * Posts the Razorpay payment id with user, type and amount, and moves to the thank-you screen
     * after a reply that parses as JSON.
     */
    private void postPayment(PaymentData paymentData) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("user_id", SPUser.getString(activity, "user_id"));
        map.put("subscription_type", bundle.getString("type"));
        // Sends the current amount, which may differ from the amount Razorpay charged if the
        // wallet checkbox changed after checkout opened.
        map.put("amount", String.valueOf(amount));
        map.put("razorpay_payment_id", paymentData.getPaymentId());
        map.put("plan_id", "1");
        // The item id from the arguments is sent as addition_id.
        map.put("addition_id", bundle.getString("id"));

        new CustomHttpClient(activity).executeHttp("https://www.farmportal.example/payment/transactionComplete", map, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String result) {

                try {

                    // Parsing is used only as a check: a reply that is not JSON throws, is caught
                    // below, and skips the thank-you navigation.
                    new JSONObject(result);

                    // The activity is finished after starting the thank-you screen, so back does
                    // not return to this payment screen.
                    startActivity(new Intent(activity,ThankYouActivity.class));
                    activity.finish();



                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);

    }
}

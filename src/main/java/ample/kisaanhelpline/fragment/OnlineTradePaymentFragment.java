/*
 * Runs a payment screen for one item whose price, type and type_id come from the fragment
 * arguments. After the views are bound, it fetches the user's wallet balance and caps how much of
 * it may be spent. The user may verify a coupon and tick the wallet box, which lowers the amount
 * left to pay. If the wallet covers the whole price, one server call settles the payment.
 * Otherwise the server returns Paytm order parameters, the Paytm SDK takes the payment, and its
 * result is posted back to the server before the cart is emptied and a thank-you screen opens.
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
import ample.kisaanhelpline.database.CartOperation;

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

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The listeners, the network callbacks and the payment callback all share the amount, wallet and
 * coupon fields below, so each handler sees whatever the last one left.
 */
public class OnlineTradePaymentFragment extends Fragment {



    private TextView tvAmount, tvPay, tvTerms, tvPrivacy, tvRefund, tvCancel, tvAbout ,
                    tvRemainingWalletAmount, tvRemoveCouponCode;
    private Activity activity;
    private Button btnSignUp, btnApplyCoupon, btnPayUsingWallet;

    private AppBase base;
    private CheckBox cbUseWallet;

    private EditText etCoupon;
    /**
     * Filled from the coupon endpoint's "data.amount" once a coupon is accepted. The remove-coupon
     * handler does not reset it.
     */
    private Double couponAmount = 0.0;
    /**
     * walletAmount is the spendable share of the balance after the percentage cap, not the raw
     * balance. amount is what is still owed through the gateway. walletUsedAmount is always the
     * original price minus amount.
     */
    private Double walletAmount, walletRemainAmount, amount,walletUsedAmount;
    /**
     * Taken from the checksum response's ORDER_ID so transactionComplete can tell the server which
     * order the gateway result belongs to.
     */
    private String orderId;
    /**
     * transactionComplete reads these two flags to decide whether coupon and wallet details go
     * with the gateway result.
     */
    private Boolean isCouponVerified = false, isWalletUsed = false;
    private MyCustomProgressDialog progress;
    private LinearLayout llPaymentGateway,llCoupon;
    /**
     * Holds the caller's arguments. The keys "price", "type" and "type_id" are read here, and
     * "price" must parse as a double.
     */
    private Bundle bundle;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Views are bound before listeners are set, because initListener writes to tvAmount and
        // the other views fetched in initComponents.
        View view = inflater.inflate(R.layout.fragment_online_payment, container, false);

        activity = getActivity();
        initComponents(view);
        initListener();
        // Asynchronous, so walletAmount stays null until the balance response arrives.
        loadWalletAmount();

        return view;
    }

    private void initComponents(View view) {

        // The header is set only when the host is MainActivity, so another host gets no cast error
        // here.
        if(activity instanceof MainActivity)
        {
            ((MainActivity) activity).setHeader("Payment");
        }
        base = new AppBase(activity, view);
        tvPay = base.getTextView(R.id.tv_payment);
        progress = new MyCustomProgressDialog(activity);

        tvAmount = base.getTextView(R.id.tvOnlinePaymentAmount);
        tvTerms = base.getBoldTextView(R.id.tv_online_term_condition);
        tvPrivacy = base.getBoldTextView(R.id.tv_online_privacy);
        tvRefund = base.getBoldTextView(R.id.tv_online_refund_policy);
        tvAbout = base.getBoldTextView(R.id.tv_online_about_us);
        tvRemainingWalletAmount = base.getTextView(R.id.tvOnlinePaymentRemainingWalletAmount);
        tvCancel = base.getBoldTextView(R.id.tv_online_cancellation);

        etCoupon = base.getEditText(R.id.et_online_payment_coupon);
        btnApplyCoupon = base.getButton(R.id.tvOnlinePaymentCouponApply);
        btnPayUsingWallet = base.getButton(R.id.btnOnlinePaymentPayUsingWallet);


        cbUseWallet = base.getCheckBox(R.id.cbOnlinePaymentUseWalletAmount);
        llCoupon = view.findViewById(R.id.llOnlinePaymentCoupon);
        llPaymentGateway = view.findViewById(R.id.llOnlinePaymentPayUsingGateway);
        tvRemoveCouponCode  = base.getBoldTextView(R.id.tvOnlinePaymentRemoveCouponCode);

        // The referral field in the shared layout has no role in this flow and is hidden.
        base.getEditText(R.id.et_online_payment_refer).setVisibility(View.GONE);
    }

    private void initListener() {

        // A missing arguments bundle throws a NullPointerException on the next line, and a
        // non-numeric "price" throws NumberFormatException from parseDouble.
        bundle = getArguments();

        tvAmount.setText("Amount : "+bundle.getString("price"));
        amount = Double.parseDouble(bundle.getString("price"));

        // This starts the gateway path with the current amount, which already reflects any wallet
        // deduction.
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

        // Each policy link passes its page title under the "date" key and the page address under
        // "url" to the WEB_VIEW screen. The cast assumes the host is MainActivity.
        tvTerms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("date", "Terms & Conditions");
                bundle.putString("url", "https://www.agriportal.example/crops/terms_conditions_webview");
                ((MainActivity)activity).changeFragment(OTTFragment.WEB_VIEW,bundle);
            }
        });

        tvPrivacy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("date", "Privacy Policy");
                bundle.putString("url", "https://www.agriportal.example/crops/privacy_policy_webview");
                ((MainActivity)activity).changeFragment(OTTFragment.WEB_VIEW,bundle);
            }
        });

        tvRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("date", "Refund Policy");
                bundle.putString("url", "https://www.agriportal.example/crops/refund_policy_webview");
                ((MainActivity)activity).changeFragment(OTTFragment.WEB_VIEW,bundle);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("date", "Cancellation Policy");
                bundle.putString("url", "https://www.agriportal.example/crops/cancellation_policy_webview");
                ((MainActivity)activity).changeFragment(OTTFragment.WEB_VIEW,bundle);
            }
        });
        tvAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("date", "About Us");
                bundle.putString("url", "https://www.agriportal.example/crops/about_webview");
                ((MainActivity)activity).changeFragment(OTTFragment.WEB_VIEW,bundle);
            }
        });

        // Each check recomputes from the state set by the previous toggle, and each uncheck
        // restores amount to the full price, so toggling back and forth does not stack deductions.
        cbUseWallet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    // With price 500 and walletAmount 100, amount becomes 400, walletUsedAmount
                    // becomes 500 - 400 = 100, and the gateway stays visible. With an equal price
                    // and wallet, both 100, amount becomes 0 and this branch still shows the
                    // gateway.
                    if (amount >= walletAmount) {
                        amount = amount - walletAmount;
                        walletRemainAmount = 0.0;

                        tvRemainingWalletAmount.setText("Wallet Balance : " + walletRemainAmount);
                        btnPayUsingWallet.setVisibility(View.GONE);
                        llPaymentGateway.setVisibility(View.VISIBLE);
                        isWalletUsed =  true;
                        walletUsedAmount = Double.parseDouble(bundle.getString("price"))-amount ;
                    } else {
                        // With price 80 and walletAmount 100, 20 of the allowance is left, amount
                        // drops to 0 and walletUsedAmount is 80. Only the wallet button is then
                        // shown, because nothing remains for the gateway.
                        walletRemainAmount = walletAmount - amount;

                        tvRemainingWalletAmount.setText("Wallet Balance : " + String.valueOf(walletRemainAmount));
                        amount = 0.0;
                        btnPayUsingWallet.setVisibility(View.VISIBLE);
                        llPaymentGateway.setVisibility(View.GONE);
                        isWalletUsed =  true;
                        walletUsedAmount = Double.parseDouble(bundle.getString("price"))-amount;
                    }
                    tvAmount.setText("Amount : " + amount.toString());
                } else {
                    // Unchecking sets amount back to the full price, so walletUsedAmount works out
                    // to 0. The label shows the capped allowance again.
                    amount = Double.parseDouble(bundle.getString("price"));
                    tvAmount.setText("Amount : " + amount.toString());
                    walletRemainAmount = 0.0;
                    tvRemainingWalletAmount.setText("Wallet Balance : " + String.valueOf(walletAmount));
                    btnPayUsingWallet.setVisibility(View.GONE);
                    llPaymentGateway.setVisibility(View.VISIBLE);
                    isWalletUsed =  false;
                    walletUsedAmount= Double.parseDouble(bundle.getString("price"))-amount;
                }
            }
        });

        btnPayUsingWallet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                payUsingWallet();
            }
        });

        // This puts the coupon widgets back in their unapplied state and clears the code.
        // transactionComplete then skips the coupon, because isCouponVerified is false.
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
     * Posts the entered code with the item type and user id. On success it stores the coupon
     * amount and locks the field and button until the coupon is removed.
     */
    private void checkCoupon() {

        HashMap<String, String> params = new HashMap<>();
        params.put("coupon", etCoupon.getText().toString());
        params.put("type", bundle.getString("type"));
        // Concatenating with "" sends the text "null" if no user id is stored, rather than a null
        // map value.
        params.put("user_id", "" + SPUser.getString(activity, "user_id"));
        new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/app_controller/coupon_apply", params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    JSONObject jsonObject1 = jsonObject.optJSONObject("data");
                    // couponAmount is assigned before the message is read. If "message" is
                    // missing, getString throws JSONException, leaving couponAmount set but the
                    // coupon unverified and the field editable.
                    couponAmount = Double.parseDouble(jsonObject1.optString("amount"));
                    ShowOkDialogs.show("AGRI PORTAL COUPON", jsonObject.getString("message"), activity, false);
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
     * Fetches the user's balance and, when it is positive, turns it into the spendable allowance
     * and reveals the wallet checkbox with that figure.
     */
    private void loadWalletAmount() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", "" + SPUser.getString(activity, "user_id"));
        new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/app_controller/my_current_point", params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // optString yields an empty string for a missing "balance", and parseDouble on
                    // that throws NumberFormatException, which this catch does not handle.
                    walletAmount = Double.parseDouble(jsonObject.optString("balance"));
                    if (walletAmount > 0) {
                        // Subscribers may spend 25% of their wallet balance, others 15%
                        if (SPUser.getString(activity, "is_subscriber").equals("1")) {
                            // A balance of 200 gives an allowance of 50 for a subscriber and 30
                            // for anyone else. A zero balance skips this block and leaves the
                            // wallet controls as laid out.
                            walletAmount = walletAmount * 25 / 100;
                        } else {
                            walletAmount = walletAmount * 15 / 100;
                        }
                        cbUseWallet.setVisibility(View.VISIBLE);
                        tvRemainingWalletAmount.setVisibility(View.VISIBLE);
                        cbUseWallet.setText("You can use "+String.valueOf(walletAmount)+" Rs from your wallet. Do you want to use ?");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }

    /**
     * Settles the whole purchase from the wallet. The server receives the full price as "amount",
     * type_id as "order_id", and the wallet share as "wallet_balance".
     */
    private void payUsingWallet() {
        HashMap<String, String> params = new HashMap<>();
        params.put("coupon", etCoupon.getText().toString());
        params.put("user_id", "" + SPUser.getString(activity, "user_id"));
        params.put("type", bundle.getString("type"));
        params.put("bank_name", "Pay Using Wallet");
        params.put("amount", bundle.getString("price"));
        params.put("order_id", bundle.getString("type_id"));
        params.put("deposit_date", "");
        // walletUsedAmount is set only by the checkbox handler, so this relies on the box having
        // been toggled before the wallet button is pressed.
        params.put("wallet_balance", walletUsedAmount.toString());
        new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/shopapp/pay_using_wallet", params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    jsonObject.optJSONObject("data");
                    ShowOkDialogs.show("AGRI PORTAL", jsonObject.getString("message"), activity, false);
                    // After the server's message is shown, the user goes to the home screen, but
                    // only when the host is MainActivity.
                    if(activity instanceof MainActivity)
                    {
                        ((MainActivity)activity).changeFragment(OTTFragment.HOME,null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }


    /**
     * Arguments are read again here because this method is public and can run apart from
     * initListener.
     */
    public void onStartTransaction() {

        bundle = getArguments();

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", SPUser.getString(activity, "user_id"));
        // Sends the amount left after any wallet deduction. The server builds the gateway order
        // for this figure, not for the original price.
        params.put("amount", amount.toString());
        params.put("type", bundle.getString("type"));
        params.put("type_id", bundle.getString("type_id"));
        new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/shop_paytm_live/generateChecksumApp", params, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {

                try {
                    transatction(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, null, CustomHttpClient.Method.POST);
    }

    /**
     * Turns the checksum response into Paytm order parameters and starts the production payment
     * flow. The result comes back through the callback below.
     */
    private void transatction(String response) throws JSONException {
        JSONObject jsonObject = new JSONObject(response);
        // "status" is dropped so that only the order fields are copied into the Paytm parameter
        // map.
        jsonObject.remove("status");
        // getString throws JSONException when ORDER_ID is absent. onStartTransaction catches it,
        // so no payment screen opens.
        orderId = jsonObject.getString("ORDER_ID");
        PaytmPGService Service = PaytmPGService.getProductionService();


        Map<String, String> paramMap = new HashMap();
        Iterator iterator = jsonObject.keys();

        while (iterator.hasNext()) {
            String key = (String) iterator.next();

            try {
                // Each remaining key is passed on as a string, so numeric fields in the response
                // reach the SDK as text.
                paramMap.put(key, jsonObject.optString(key));
            } catch (Exception e) {
            }
        }

        PaytmOrder Order = new PaytmOrder(paramMap);

        // The second argument is null, so no client certificate is given to the SDK.
        Service.initialize(Order, null);

        Service.startPaymentTransaction(activity, true, true,
                new PaytmPaymentTransactionCallback() {
                    @Override
                    public void onTransactionResponse(Bundle inResponse) {
                        Log.d("LOG", "Payment Transaction : " + inResponse);

                        JSONObject jsonObject = new JSONObject();
                        Set<String> keys = inResponse.keySet();

                        for (String key : keys) {
                            try {
                                jsonObject.put(key, inResponse.get(key));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        transactionComplete(jsonObject.toString());
                    }

                    @Override
                    public void networkNotAvailable() {
                    }

                    @Override
                    public void clientAuthenticationFailed(String inErrorMessage) {
                    }

                    @Override
                    public void someUIErrorOccurred(String inErrorMessage) {
                    }

                    @Override
                    public void onErrorLoadingWebPage(int iniErrorCode,
                                                      String inErrorMessage, String inFailingUrl) {
                    }

                    @Override
                    public void onBackPressedCancelTransaction() {
                    }

                    @Override
                    public void onTransactionCancel(String inErrorMessage, Bundle inResponse) {
                        Log.d("LOG", "Payment Transaction Failed " + inErrorMessage);
                        Toast.makeText(activity, "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * Reports the gateway result to the server, keyed by the orderId saved in transatction. It
     * must run after that method has stored orderId.
     */
    void transactionComplete(String response) {
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("order_id", orderId);
        hashMap.put("response", response);
        // A coupon is sent only when the field is not blank and the server has verified it, so
        // typed but unapplied text is ignored.
        if (!(etCoupon.getText()
                .toString()
                .trim().isEmpty()) && isCouponVerified) {
            hashMap.put("coupon", etCoupon.getText().toString());
        }
        if(isWalletUsed)
        {
            hashMap.put("wallet_balance", walletUsedAmount.toString());
        }
        else
        {
            // An empty string, rather than no key, signals that no wallet money was used.
            hashMap.put("wallet_balance", "");
        }
        new CustomHttpClient(activity).executeHttp("https://www.agriportal.example/shop_paytm_live/transactionComplete", hashMap, progress, new CustomHttpClient.OnSuccess() {
            @Override
            public void onSucess(String response) {
                // Once the server confirms, the fragment switches to home, the local cart is
                // emptied, and the thank-you activity starts on top.
                if(activity instanceof MainActivity)
                {
                    ((MainActivity)activity).changeFragment(OTTFragment.HOME,null);
                }
                CartOperation cartOperation = new CartOperation(activity);
                cartOperation.empty();
                startActivity(new Intent(activity, ThankYouActivity.class));
            }
        }, null, CustomHttpClient.Method.POST);
    }
}

/*
 * Robolectric tests that drive MainActivity through the subscription, online payment, referral and
 * passbook screens. They check each request the app sends to Backend, and the activity, dialog or
 * toast that follows. A typical test starts the activity, switches fragments with changeFragment,
 * waits for a request path, then reads that request's form fields. Where a test needs a different
 * server answer, Backend.reply is set before the screen sends its first request. Payment outcomes
 * are injected by hand: Razorpay success through onPaymentSuccess, and Paytm through
 * PaytmPGService.setNextResponse before the pay tap.
 */
package ample.kisaanhelpline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.activity.PaytmConfigActivity;
import ample.kisaanhelpline.activity.ThankYouActivity;
import ample.kisaanhelpline.fragment.OTTFragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import com.google.android.material.textfield.TextInputLayout;
import com.paytm.pgsdk.PaytmPGService;
import com.razorpay.PaymentData;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Backend;

/** Jobs Y1–Y6 and M4: subscription, payments and referral. */
public class PayJobsTest extends AppTest {

    /** A Razorpay result, as the checkout would hand it to MainActivity after a paid transaction. */
    private static PaymentData paid(String paymentId) throws Exception {
        // Builds the PaymentData by reflection rather than through a public constructor path.
        // Every String field gets the id, and every one-argument method taking a JSONObject gets
        // {"razorpay_payment_id": id}, so the id is present whichever field or setter the activity
        // reads.
        PaymentData data = new PaymentData();
        for (Field field : PaymentData.class.getDeclaredFields()) {
            field.setAccessible(true);
            // Fields of other types keep their defaults.
            if (field.getType() == String.class) field.set(data, paymentId);
        }
        for (Method method : PaymentData.class.getDeclaredMethods()) {
            // Methods are matched by signature, not by name, so this loop works without knowing
            // the setter's name.
            if (method.getParameterCount() == 1 && method.getParameterTypes()[0] == JSONObject.class) {
                method.setAccessible(true);
                method.invoke(data, new JSONObject().put("razorpay_payment_id", paymentId));
            }
        }
        return data;
    }

    private static Intent nextStarted(Activity activity) {
        // getNextStartedActivity removes the intent from the shadow's queue. Successive calls
        // therefore return activities in the order they were started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        return intent;
    }

    @Test
    public void Y1_subscribeOpensCheckoutAndAPaidResultThanks() throws Exception {
        MainActivity main = startMain();
        main.changeFragment(OTTFragment.SUBSCRIPTION, null);
        waitForRequest("app_controller/get_subscription_plans");
        String screen = screenText(main);
        assertTrue(screen, screen.contains("Premium Membership") && screen.contains("6 Month") && screen.contains("₹ 899.1"));
        assertTrue(screen, screen.contains("Your subscription valid upto: "));

        // The twelve-month card is chosen before subscribing. The completion fields checked below
        // (plan_id 3, amount 1439.2) follow from this choice, not from the 6 Month plan seen in
        // the listing.
        click(main.findViewById(R.id.cvSubscriptionTwelve));
        click(main.findViewById(R.id.btnSubscriptionSubscribe));
        waitForRequest("app_controller/user_try_to_subscribe");
        assertEquals("com.razorpay.CheckoutActivity", nextStarted(main).getComponent().getClassName());
        // Opening the checkout must not report completion; transactionComplete may only be sent
        // once a paid result arrives.
        assertEquals(0, Backend.requests().stream().filter(r -> r.path.equals("payment/transactionComplete")).count());

        // The success callback is called directly, as Razorpay would call it when its checkout
        // returns.
        main.onPaymentSuccess("pay_T1", paid("pay_T1"));
        Backend.Request done = waitForRequest("payment/transactionComplete");
        assertEquals("3", done.fields.get("plan_id"));
        assertEquals("1439.2", done.fields.get("amount"));
        assertEquals("pay_T1", done.fields.get("razorpay_payment_id"));
        assertEquals(ThankYouActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void Y2_freeTrialShowsTextAndStartsTheTrial() {
        MainActivity main = startMain();
        main.changeFragment(OTTFragment.SUBSCRIPTION, null);
        settle();
        click(main.findViewById(R.id.btnSubscriptionFreeTrial));
        waitForRequest("app_controller/free_subscription_text");
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.TextView) dialog.findViewById(R.id.tvFreeTrialSubscriptionText)).getText().toString().startsWith("Try the premium services"));
        click(dialog.findViewById(R.id.btn_start_free_trial));
        assertEquals("1024", waitForRequest("app_controller/subscribe_free_trail").fields.get("user_id"));
        // Starting the trial dismisses the free-trial dialog and shows a different one, which
        // becomes the latest dialog.
        assertTrue(!dialog.isShowing() && ShadowDialog.getLatestDialog().isShowing());
    }

    private MainActivity onlinePayment(String price) {
        // The wallet reply must be set before startMain, because the online payment screen
        // requests the points as soon as it opens.
        Backend.reply("app_controller/my_current_point", WALLET);
        MainActivity main = startMain();
        Bundle bundle = new Bundle();
        // Type, id and price travel to the fragment in the bundle; the id "3" reappears as
        // subscribe_id when paying from the wallet.
        bundle.putString("type", "MAGAZINE");
        bundle.putString("id", "3");
        bundle.putString("price", price);
        main.changeFragment(OTTFragment.ONLINE_PAYMENT, bundle);
        waitForRequest("app_controller/my_current_point");
        return main;
    }

    @Test
    public void Y3_onlinePaymentTakesWalletShareAndPaytmStaysUnpaid() {
        MainActivity main = onlinePayment("150");
        // The Razorpay checkout is started on opening the screen, before any tap.
        assertEquals("com.razorpay.CheckoutActivity", nextStarted(main).getComponent().getClassName());
        CheckBox wallet = main.findViewById(R.id.cbOnlinePaymentUseWalletAmount);
        assertTrue(wallet.getText().toString().contains("60.0"));
        click(wallet);
        // Worked case: a price of 150 minus a wallet share of 60.0 leaves 90.0 for the gateway.
        assertTrue(screenText(main), screenText(main).contains("Amount : 90.0"));

        ((EditText) main.findViewById(R.id.et_online_payment_coupon)).setText("KISAAN20");
        click(main.findViewById(R.id.tvOnlinePaymentCouponApply));
        assertEquals("KISAAN20", waitForRequest("app_controller/coupon_apply").fields.get("coupon"));

        click(main.findViewById(R.id.tv_payment));
        Backend.Request checksum = waitForRequest("paytm_live/generateChecksumApp");
        assertEquals("90.0", checksum.fields.get("amount"));
        // With no Paytm response queued, the tap still sends the checksum request but ends in the
        // failure toast, and no completion is sent.
        assertEquals("Payment Transaction Failed ", ShadowToast.getTextOfLatestToast());
        assertEquals(null, Backend.last("paytm_live/transactionComplete"));

        Bundle response = new Bundle();
        response.putString("STATUS", "TXN_SUCCESS");
        response.putString("ORDERID", "ORD10045");
        // Queuing TXN_SUCCESS makes the next pay tap complete. The order id is echoed as order_id,
        // the wallet share as wallet_balance, and the coupon applied earlier is sent too.
        PaytmPGService.setNextResponse(response);
        click(main.findViewById(R.id.tv_payment));
        Backend.Request complete = waitForRequest("paytm_live/transactionComplete");
        assertEquals("ORD10045", complete.fields.get("order_id"));
        assertEquals("60.0", complete.fields.get("wallet_balance"));
        assertEquals("KISAAN20", complete.fields.get("coupon"));
        assertEquals(ThankYouActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void Y3_walletCoveringThePricePaysFromTheWalletAlone() {
        // The price of 50 is below the 60.0 wallet, so the gateway panel is hidden and the wallet
        // alone pays the full 50.0.
        MainActivity main = onlinePayment("50");
        click(main.findViewById(R.id.cbOnlinePaymentUseWalletAmount));
        assertEquals(View.GONE, main.findViewById(R.id.llOnlinePaymentPayUsingGateway).getVisibility());
        click(main.findViewById(R.id.btnOnlinePaymentPayUsingWallet));
        Backend.Request pay = waitForRequest("app_controller/pay_using_wallet");
        assertEquals("50.0", pay.fields.get("wallet_balance"));
        assertEquals("3", pay.fields.get("subscribe_id"));
    }

    @Test
    public void Y4_referAndEarnSharesTheCode() {
        MainActivity main = startMain();
        Bundle bundle = new Bundle();
        bundle.putString("offerImage", "refer_banner.png");
        bundle.putString("offerId", "7");
        // offerId becomes banner_id in the instructions request, checked on the next line.
        main.changeFragment(OTTFragment.REFER, bundle);
        assertEquals("7", waitForRequest("app_controller/get_refer_instructions").fields.get("banner_id"));
        // waitFor is needed because the instruction text arrives after the request is recorded.
        waitFor(() -> screenText(main).contains("Share your referral code with a farmer friend."));

        click(main.findViewById(R.id.btn_refer_share));
        Intent chooser = nextStarted(main);
        // Share starts a chooser, and the real share intent sits inside it under EXTRA_INTENT.
        String text = chooser.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT);
        assertTrue(text, text.contains("Enter referral code = FARM101"));

        click(main.findViewById(R.id.btnViewReferral));
        waitForRequest("app_controller/my_refer_activity");
        assertTrue(screenText(main).contains("My Referral Point : 250"));
    }

    @Test
    public void Y5_passbookRedeemsNoMoreThanTheBalance() {
        MainActivity main = startMain();
        main.changeFragment(OTTFragment.REFER_DETAILS, null);
        waitForRequest("app_controller/my_refer_activity");
        assertTrue(screenText(main).contains("Redeemed to Paytm"));
        click(main.findViewById(R.id.tvReferalRedeem));
        settle();

        ((EditText) main.findViewById(R.id.et_redeem_form_name)).setText("Ramesh Kumar");
        ((EditText) main.findViewById(R.id.et_redeem_form_phone)).setText("9876543210");
        ((EditText) main.findViewById(R.id.et_redeem_form_amount)).setText("300");
        // 300 is above the passbook balance (250 points with the default reply, as Y4 shows). The
        // amount field gets the error, and no redeem request goes out.
        click(main.findViewById(R.id.tv_redeem_form_continue));
        assertEquals(main.getString(R.string.amount_less_than_wallet_amount),
                ((TextInputLayout) main.findViewById(R.id.til_redeem_form_amount)).getError().toString());
        assertEquals(null, Backend.last("app_controller/redeem_request"));

        ((EditText) main.findViewById(R.id.et_redeem_form_amount)).setText("200");
        ((RadioButton) main.findViewById(R.id.rb_redeem_form_paytm)).setChecked(true);
        click(main.findViewById(R.id.tv_redeem_form_continue));
        Backend.Request redeem = waitForRequest("app_controller/redeem_request");
        assertEquals("200", redeem.fields.get("amount"));
        assertEquals("paytm", redeem.fields.get("reference"));
    }

    @Test
    public void Y5_passbookFailureShowsTheNoHistoryPanel() {
        // A null reply makes the passbook load fail, which must switch to the no-record panel.
        Backend.reply("app_controller/my_refer_activity", null);
        MainActivity main = startMain();
        main.changeFragment(OTTFragment.REFER_DETAILS, null);
        waitForRequest("app_controller/my_refer_activity");
        assertEquals(View.VISIBLE, main.findViewById(R.id.llNoRecord).getVisibility());
        assertTrue(screenText(main).contains("No refer history found!"));
    }

    @Test
    public void Y5_passbookWithoutReferralsShowsThePoints() {
        // A reply with balance "0" and no referral list still shows the points line.
        Backend.reply("app_controller/my_refer_activity", "{\"status\":true,\"redeem\":\"false\",\"redeem_points\":\"100\",\"balance\":\"0\"}");
        MainActivity main = startMain();
        main.changeFragment(OTTFragment.REFER_DETAILS, null);
        waitForRequest("app_controller/my_refer_activity");
        assertTrue(screenText(main).contains("My Referral Point : 0"));
    }

    @Test
    public void Y6_paytmChecksumScreenStaysUnpaid() {
        signIn();
        // The Paytm config screen sends its checksum request during setup, with no tap.
        Robolectric.buildActivity(PaytmConfigActivity.class).setup();
        Backend.Request checksum = waitForRequest("paytm_live/generateChecksumApp");
        assertEquals("www.agriportal.example", checksum.host);
        assertNotNull(checksum.fields.get("consumer_key"));
        // The failure toast arrives after the request, hence the wait.
        waitFor(() -> "Payment Transaction Failed ".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void M4_refusedGatedItemOpensSubscription() {
        MainActivity main = startMain();
        // subscribeNow must open the subscription screen and load its plans.
        main.subscribeNow();
        waitForRequest("app_controller/get_subscription_plans");
        assertTrue(screenText(main).contains("Premium Membership"));
    }
}

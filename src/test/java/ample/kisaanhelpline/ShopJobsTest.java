/*
 * Drives the shop screens of MainActivity under Robolectric, swapping Backend's canned replies and
 * reading back the requests it logged, and checks both the rendered text and the fields the app
 * sent. Each test reaches a screen through open, which starts MainActivity once per test, switches
 * fragments with changeFragment and then runs the main looper so lists fill in. Screen content is
 * read by flattening every non-empty TextView into newline-separated text in tree order, so
 * adjacent prices can be matched as one string. Replies are edited with Backend.reply before the
 * screen that asks for them opens, and the cart database helper is reset before each test.
 */
package ample.kisaanhelpline;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import ample.kisaanhelpline.Util.SPUser;
import ample.kisaanhelpline.activity.MainActivity;
import ample.kisaanhelpline.activity.ThankYouActivity;
import ample.kisaanhelpline.database.CartOperation;
import ample.kisaanhelpline.database.DatabaseOpenHelper;
import ample.kisaanhelpline.fragment.OTTFragment;
import ample.kisaanhelpline.product_detail.FragmentProductDetails;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.paytm.pgsdk.PaytmPGService;
import com.yalantis.ucrop.UCrop;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;

import standin.Backend;

/** Shop jobs T1-T7: landing, products, cart, orders, bank transfer and receipt, shop payment, offers. */
@Config(qualifiers = "w411dp-h2400dp") // a tall screen lays out whole lists
public class ShopJobsTest extends AppTest {

    /**
     * Started lazily by open and kept for the rest of one test; JUnit builds a fresh test instance
     * per test, so each test begins with null and gets its own activity.
     */
    private MainActivity main;

    /** A new process starts with no cart connection: the helper singleton of the last test is dropped. */
    @Before
    public void freshCartConnection() throws Exception {
        // Setting the static databaseOpenHelper field to null by reflection drops the helper kept
        // from an earlier test, so cart contents and counts cannot carry over between tests.
        Field field = DatabaseOpenHelper.class.getDeclaredField("databaseOpenHelper");
        field.setAccessible(true);
        field.set(null, null);
    }

    @Test
    public void T1_shopLandingShowsCategoriesProductsAndCards() {
        // A null argument opens the landing screen with no preselected category.
        open(OTTFragment.TRADE_CATEGORY, null);
        String screen = screenText(main);
        assertTrue(screen, screen.contains("Kisaan Shop") && screen.contains("Pesticides") && screen.contains("Tools"));
        assertTrue(screen, screen.contains("Fertilizers\nView All") && screen.contains("Neem Coated Urea"));
        // list price struck through, offer price with GST: 400 + 18 % = 472
        assertTrue(screen, screen.contains("Neem Oil Bio Pesticide\n₹450\n₹472"));
        // The banner request is read back from Backend's log rather than waited for, because open
        // has already run settle.
        assertEquals("card", Backend.last("app_controller/get_banner").fields.get("type"));
        // Tapping the offers card only has to start the business-offer request; settle lets it go
        // out before the check.
        click(main.findViewById(R.id.cvShopOffers));
        settle();
        assertNotNull(Backend.last("app_controller/get_business_offer_app"));
    }

    @Test
    public void T2_categoryProductsOpenProductDetailWithTabsPackagingCartAndRequest() {
        open(OTTFragment.TRADE_CATEGORY, null);
        // tap finds the visible label and clicks its nearest clickable ancestor, here the category
        // row.
        tap("Pesticides");
        assertEquals("1", waitForRequest("shopapp/shop_product_list_multiple").fields.get("catid"));
        layout(main);
        assertEquals("Pesticides", header());
        tap("Neem Oil Bio Pesticide");
        // The product row starts a separate activity rather than a fragment; its intent carries
        // the product id and is reused below to build that activity.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals("101", intent.getStringExtra("product_id"));

        // setup takes the activity through create, start and resume, so it issues its detail
        // request on its own.
        FragmentProductDetails detail = Robolectric.buildActivity(FragmentProductDetails.class, intent).setup().get();
        assertEquals("101", waitForRequest("shopapp/shop_product_detail").fields.get("product_id"));
        layout(detail);
        String screen = screenText(detail);
        assertTrue(screen, screen.contains("GreenGuard") && screen.contains("₹450\n₹472\nFree delivery in 5 to 7 days\n500ml"));
        // the tabs: details (crops, dosage), features, notes, offers
        assertTrue(screen, screen.contains("Cotton") && screen.contains("3 ml per litre of water") && screen.contains("Shake well"));
        assertTrue(screen, screen.contains("10% off on 1 L pack"));

        // Row 1 of the packaging picker selects the second variety, which the cart entry below
        // records as variety_id 2.
        click(detail.findViewById(R.id.etProductDetailPackaging));
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        // 760 + 18 % (136.8, cut to 136)
        assertTrue(screenText(detail), screenText(detail).contains("₹850\n₹896\nFree delivery in 5 to 7 days\n1L"));
        // Adding stores only the product and variety pair locally; the toolbar badge shows the
        // stored count.
        click(detail.findViewById(R.id.btnProductDetailAddToCart));
        assertEquals("Added to Cart", ShadowToast.getTextOfLatestToast());
        assertEquals("1", ((TextView) detail.findViewById(R.id.tv_toolbar_cart_count)).getText().toString());
        assertEquals("[{\"product_id\":\"101\",\"variety_id\":\"2\"}]", new CartOperation(detail).getProducts().toString());

        // Request for order sends a Direct request for the signed-in user and leaves a
        // confirmation dialog open.
        click(detail.findViewById(R.id.tvProductDetailRequestForOrder));
        Backend.Request request = waitForRequest("app_controller/generate_order_request");
        assertEquals("Direct", request.fields.get("request_type"));
        assertEquals("1024", request.fields.get("user_id"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void T2_productDetailFragmentAddsToCartOnce() {
        // Opening the in-app detail fragment also loads a category list with catid 1, which the
        // test waits on before reading the screen.
        open(OTTFragment.TRADE_PRODUCT_DETAIL, productId("101"));
        assertEquals("1", waitForRequest("shopapp/shop_product_list_bycategory").fields.get("catid"));
        assertEquals("Product Detail", header());
        assertTrue(screenText(main).contains("Neem Oil Bio Pesticide"));
        click(main.findViewById(R.id.btn_trade_product_detail_cart));
        assertEquals("Added to Cart", ShadowToast.getTextOfLatestToast());
        // A second tap on the same product is refused with a toast, so the cart keeps one row per
        // product.
        click(main.findViewById(R.id.btn_trade_product_detail_cart));
        assertEquals("This item is already added to cart", ShadowToast.getTextOfLatestToast());
        assertEquals(1, new CartOperation(main).getProductCount());
    }

    @Test
    public void T2_productWithoutDiscountShowsItsPrice() throws JSONException {
        // Backend.answer returns the reply text currently set for a path; removing
        // price_after_discount from the first product and installing the edited text makes the
        // screen fall back to the list price.
        JSONObject detail = new JSONObject(Backend.answer("shopapp/shop_product_detail"));
        detail.getJSONArray("product_list").getJSONObject(0).remove("price_after_discount");
        Backend.reply("shopapp/shop_product_detail", detail.toString());
        open(OTTFragment.TRADE_PRODUCT_DETAIL, productId("101"));
        waitForRequest("shopapp/shop_product_list_bycategory");
        // 450 with 18% GST
        assertTrue(screenText(main).contains("\u20B9531.0"));
    }

    @Test
    public void T3_cartQuantityRemoveAddressOrderAndPaymentChoice() {
        // Both products go in through the detail screen; switching the detail reply to the urea
        // entry in between makes the second add store variety 3, as the cart request below shows.
        addToCart("101");
        Backend.reply("shopapp/shop_product_detail", "{\"product_list\": [" + urea() + "]}");
        addToCart("102");
        open(OTTFragment.TRADE_CART_PRODUCT, null);
        assertEquals("[{\"product_id\":\"101\",\"variety_id\":\"1\"},{\"product_id\":\"102\",\"variety_id\":\"3\"}]",
                waitForRequest("shopapp/get_shop_cart_product").fields.get("products"));
        layout(main);
        String screen = screenText(main);
        assertTrue(screen, screen.contains("Neem Oil Bio Pesticide") && screen.contains("Neem Coated Urea"));
        // sub total 400 + 2 x 266, GST 72 + 26.6, shipping 50
        assertTrue(screen, screen.contains("₹932") && screen.contains("₹98") && screen.contains("₹1080"));

        // The screen after removal shows only what this reply holds, so it is set to urea alone
        // before Remove is tapped.
        Backend.reply("shopapp/get_shop_cart_product", "{\"product_list\": [" + urea() + "]}");
        tap("Remove");
        // waitFor polls, laying out again on each try, until the removed row is gone and urea
        // remains.
        waitFor(() -> {
            layout(main);
            return !screenText(main).contains("Neem Oil") && screenText(main).contains("Neem Coated Urea");
        });
        // settle drains remaining work before the stored cart count is read.
        settle();
        assertEquals(1, new CartOperation(main).getProductCount());

        // The urea row shows quantity 2; row 1 of the quantity dialog sets the value the order
        // later sends as quantity 3, so the sub total becomes 3 × 266 = 798.0.
        tap("2");
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        layout(main);
        // 798 plus GST at the rate seen above (26.6 on 532, 5 %) is 837.9, plus 50 shipping gives
        // 887.9, shown and sent cut to 887.
        assertTrue(screenText(main), screenText(main).contains("₹798.0") && screenText(main).contains("₹887"));

        // On the cart screen this id is the proceed button, which opens the address form prefilled
        // from the stored user.
        click(main.findViewById(R.id.btn_trade_product_detail_cart));
        settle();
        assertEquals("Ramesh Patel", ((TextView) main.findViewById(R.id.et_trade_cart_name)).getText().toString());
        // Continue first checks the pincode and only then places the order, which carries the cut
        // total and the state from the form.
        click(main.findViewById(R.id.btn_trade_cart_continue));
        assertEquals("452001", waitForRequest("shopapp/check_delivery_zipcode").fields.get("zipcode"));
        Backend.Request order = waitForRequest("shopapp/make_order");
        assertEquals("887", order.fields.get("order_price"));
        assertEquals("Madhya Pradesh", order.fields.get("state"));
        assertTrue(order.fields.get("product_info"), order.fields.get("product_info").contains("\"quantity\":3"));

        choosePayment(R.id.rb_subscription_online);
        assertEquals("Payment", header());
        assertTrue(screenText(main).contains("Amount : 1032"));
    }

    @Test
    public void T3_addressFormNeedsName() {
        // An empty product list and a total are enough arguments for the address form to open.
        Bundle bundle = new Bundle();
        bundle.putString("jsonObject", "[]");
        bundle.putString("totalPrice", "887");
        open(OTTFragment.TRADE_CART_PRODUCT_ADDRESS, bundle);
        ((TextView) main.findViewById(R.id.et_trade_cart_name)).setText("");
        // Continuing with the prefilled name cleared must stop the form before any pincode check.
        click(main.findViewById(R.id.btn_trade_cart_continue));
        assertEquals("Name required", ((TextInputLayout) main.findViewById(R.id.til_trade_cart_name)).getError());
        // settle runs pending work first, so a request that was going to be sent would already be
        // in the log.
        settle();
        assertNull(Backend.last("shopapp/check_delivery_zipcode"));
    }

    @Test
    public void T3_pincodeWithoutDeliveryPlacesNoOrder() {
        // A false status from the pincode check shows the server's message and stops before
        // make_order.
        Backend.reply("shopapp/check_delivery_zipcode", "{\"status\": false, \"message\": \"Delivery not available at this pincode\"}");
        Bundle bundle = new Bundle();
        bundle.putString("jsonObject", "[]");
        bundle.putString("totalPrice", "887");
        open(OTTFragment.TRADE_CART_PRODUCT_ADDRESS, bundle);
        click(main.findViewById(R.id.btn_trade_cart_continue));
        waitForRequest("shopapp/check_delivery_zipcode");
        assertEquals("Delivery not available at this pincode", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.last("shopapp/make_order"));
    }

    @Test
    public void T3_cartProductWithoutDiscountCostsItsListPrice() throws JSONException {
        addToCart("101");
        // Takes the first entry of the cart reply currently set, drops its discount price and
        // installs it as the only product.
        JSONObject neem = new JSONObject(Backend.answer("shopapp/get_shop_cart_product")).getJSONArray("product_list").getJSONObject(0);
        neem.remove("price_after_discount");
        Backend.reply("shopapp/get_shop_cart_product", "{\"product_list\": [" + neem + "]}");
        open(OTTFragment.TRADE_CART_PRODUCT, null);
        waitForRequest("shopapp/get_shop_cart_product");
        layout(main);
        // 450 with 18% GST (81)
        assertTrue(screenText(main), screenText(main).contains("₹450.0") && screenText(main).contains("₹81.0"));
    }

    @Test
    public void T4_myOrdersDetailCheckoutOpensPayment() {
        open(OTTFragment.MY_ORDER, null);
        assertEquals("1024", Backend.last("shopapp/my_order").fields.get("user_id"));
        assertTrue(screenText(main).contains("5012") && screenText(main).contains("₹2072"));
        openFirstOrder();
        String screen = screenText(main);
        assertTrue(screen, screen.contains("Order Item Detail") && screen.contains("Packaging : 45kg") && screen.contains("Indore(Madhya Pradesh)"));
        // Checkout on the order detail opens the same payment-choice dialog as the cart flow.
        tap("Checkout");
        choosePayment(R.id.rb_subscription_online);
        assertEquals("Payment", header());
        assertTrue(screenText(main).contains("Amount : 1032"));
    }

    @Test
    public void T4_cancelOrderSendsOrderId() {
        open(OTTFragment.MY_ORDER, null);
        openFirstOrder();
        // Cancelling sends the order id, shows a toast and goes back to the order list.
        tap("Cancel Order");
        assertEquals("5012", waitForRequest("shopapp/cancel_order").fields.get("order_id"));
        assertEquals("Your order canceled", ShadowToast.getTextOfLatestToast());
        assertEquals("My Order", header());
    }

    @Test
    public void T5_bankTransferDetailsAndReceiptUpload() throws Exception {
        // An item is put in the cart first so the end of the test can show that the upload empties
        // it.
        addToCart("101");
        open(OTTFragment.MY_ORDER, null);
        openFirstOrder();
        tap("Checkout");
        // The manual option fetches bank details and shows them in a dialog fragment.
        choosePayment(R.id.rb_subscription_manual);
        waitForRequest("shopapp/get_bank_info");
        // The bank dialog is a platform DialogFragment added with an empty tag, so it is looked up
        // through getFragmentManager rather than the support manager.
        Dialog bank = ((android.app.DialogFragment) main.getFragmentManager().findFragmentByTag("")).getDialog();
        String info = screenText(bank.getWindow().getDecorView());
        assertTrue(info, info.contains("Amount : 1032") && info.contains("50200012345678") && info.contains("SBIN0000001"));
        // Upload on the bank dialog replaces the screen with the receipt form, prefilled with the
        // order amount.
        click(bank.findViewById(R.id.btn_bank_info_upload));
        settle();

        assertEquals("1032", ((TextView) main.findViewById(R.id.et_upload_receipt_amount)).getText().toString());
        ((TextView) main.findViewById(R.id.et_upload_receipt_bank)).setText("State Bank of India");
        ((TextView) main.findViewById(R.id.et_upload_receipt_remark)).setText("Paid at Indore branch");
        click(main.findViewById(R.id.et_upload_receipt_payment_mode));
        // Row 2 of the payment-mode list is the value later sent as NEFT.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
        click(main.findViewById(R.id.et_upload_receipt_deposite_date));
        // The date picker is accepted with its default date.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));

        // A small file in the app cache is handed back below as the picked image; its path is what
        // the form shows and the request uploads.
        File receipt = new File(main.getCacheDir(), "receipt.png");
        try (FileOutputStream out = new FileOutputStream(receipt)) {
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        }
        click(main.findViewById(R.id.et_upload_receipt_upload));
        // Confirms the choice dialog that the upload field opens, which starts a picker activity.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Two results are fed in order: first the picker's chosen file, then the crop screen's
        // output under UCrop.EXTRA_OUTPUT_URI; each getNextStartedActivity takes the activity the
        // previous step started.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(receipt)));
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, Uri.fromFile(receipt)));
        // The field ends up showing the cropped file's path.
        assertEquals(receipt.getPath(), ((TextView) main.findViewById(R.id.et_upload_receipt_upload)).getText().toString());

        click(main.findViewById(R.id.btn_upload_receipt_submit));
        Backend.Request upload = waitForRequest("shopapp/upload_transaction_receipt");
        assertEquals("5012", upload.fields.get("order_id"));
        assertEquals("order", upload.fields.get("type"));
        assertEquals("NEFT", upload.fields.get("paymant_mode"));
        assertEquals("Paid at Indore branch", upload.fields.get("remark"));
        // The multipart part named file carries the receipt file name at its start.
        assertTrue(upload.files.get("file"), upload.files.get("file").startsWith("receipt.png"));
        // A successful upload empties the local cart and returns to the shop landing screen.
        assertEquals(0, new CartOperation(main).getProductCount());
        assertEquals("Kisaan Shop", header());
    }

    @Test
    public void T6_walletOnlyPayment() {
        // WALLET sets the points reply so a wallet share is offered.
        Backend.reply("app_controller/my_current_point", WALLET);
        open(OTTFragment.ONLINE_PAYMENT_TRADE, payment("50"));
        // 15 % of the 400 balance for a non-subscriber
        assertTrue(screenText(main).contains("You can use 60.0 Rs from your wallet"));
        // With the box ticked the whole 50 can come from the wallet, since 50 is under the 60
        // allowed, so the request sends 50.0 as the wallet part.
        click(main.findViewById(R.id.cbOnlinePaymentUseWalletAmount));
        click(main.findViewById(R.id.btnOnlinePaymentPayUsingWallet));
        Backend.Request request = waitForRequest("shopapp/pay_using_wallet");
        assertEquals("5012", request.fields.get("order_id"));
        assertEquals("50", request.fields.get("amount"));
        assertEquals("50.0", request.fields.get("wallet_balance"));
    }

    @Test
    public void T6_paytmWithoutPaymentIsCancelled() {
        addToCart("101");
        open(OTTFragment.ONLINE_PAYMENT_TRADE, payment("1032"));
        ((TextView) main.findViewById(R.id.et_online_payment_coupon)).setText("KISAAN20");
        // The coupon is applied before paying; with the current coupon reply the amount sent for
        // the checksum stays 1032.0.
        click(main.findViewById(R.id.tvOnlinePaymentCouponApply));
        assertEquals("KISAAN20", waitForRequest("app_controller/coupon_apply").fields.get("coupon"));
        // Without a queued response the payment ends in the failure toast, no completion is posted
        // and the cart keeps its item.
        click(main.findViewById(R.id.tv_payment));
        assertEquals("1032.0", waitForRequest("shop_paytm_live/generateChecksumApp").fields.get("amount"));
        assertEquals("Payment Transaction Failed ", ShadowToast.getTextOfLatestToast());
        assertNull(Backend.last("shop_paytm_live/transactionComplete"));
        assertEquals(1, new CartOperation(main).getProductCount());
    }

    @Test
    public void T6_paytmPaymentWithWalletShareCompletesOrder() {
        Backend.reply("app_controller/my_current_point", WALLET);
        addToCart("101");
        open(OTTFragment.ONLINE_PAYMENT_TRADE, payment("1032"));
        click(main.findViewById(R.id.cbOnlinePaymentUseWalletAmount));
        Bundle paid = new Bundle();
        paid.putString("STATUS", "TXN_SUCCESS");
        paid.putString("ORDERID", "SHOP5012");
        // setNextResponse queues the bundle the payment service hands back on the next
        // transaction, here a success for SHOP5012.
        PaytmPGService.setNextResponse(paid);
        click(main.findViewById(R.id.tv_payment));
        // The wallet share comes off the Paytm amount: 1032 − 60 = 972.0.
        assertEquals("972.0", waitForRequest("shop_paytm_live/generateChecksumApp").fields.get("amount"));
        Backend.Request complete = waitForRequest("shop_paytm_live/transactionComplete");
        assertEquals("SHOP5012", complete.fields.get("order_id"));
        // The completion posts the wallet share and the raw gateway response; afterwards the cart
        // is emptied and ThankYouActivity starts.
        assertEquals("60.0", complete.fields.get("wallet_balance"));
        assertTrue(complete.fields.get("response").contains("TXN_SUCCESS"));
        assertEquals(0, new CartOperation(main).getProductCount());
        assertEquals(ThankYouActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void T7_offersSliderWithSwipeHintOnce() {
        open(OTTFragment.OFFERS, null);
        // Counts views with the slide image id anywhere under the slider; two are rendered.
        assertEquals(2, count(main.findViewById(R.id.sliderView), R.id.iv_auto_image_slider));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tvOfferSwipe).getVisibility());
        // Four simulated seconds let the swipe hint hide itself and store "1" under user
        // preference key "0", so reopening the screen keeps it hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(View.GONE, main.findViewById(R.id.tvOfferSwipe).getVisibility());
        assertEquals("1", SPUser.getString(main, "0"));
        open(OTTFragment.OFFERS, null);
        assertEquals(View.GONE, main.findViewById(R.id.tvOfferSwipe).getVisibility());
    }

    /**
     * arg is a Bundle or null as each screen expects; settle lets the screen's requests run and
     * layout lets its lists bind rows.
     */
    private void open(OTTFragment screen, Object arg) {
        if (main == null) {
            main = startMain();
        }
        main.changeFragment(screen, arg);
        settle();
        layout(main);
    }

    /** Adds a product to the cart through the product-detail fragment. */
    private void addToCart(String productId) {
        // Waits for the cart button's listener to be set before clicking, so the click takes
        // effect.
        open(OTTFragment.TRADE_PRODUCT_DETAIL, productId(productId));
        waitFor(() -> main.findViewById(R.id.btn_trade_product_detail_cart).hasOnClickListeners());
        click(main.findViewById(R.id.btn_trade_product_detail_cart));
    }

    private void openFirstOrder() {
        // Taps the first shown Details label on the order list and waits for its items request.
        tap("Details");
        assertEquals("5012", waitForRequest("shopapp/get_order_items").fields.get("order_id"));
        layout(main);
    }

    private void choosePayment(int option) {
        // Expects the latest dialog to be the payment-choice dialog; option is the id of one of
        // its radio buttons.
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(option));
        click(dialog.findViewById(R.id.tv_subscription_payment_dialog_continue));
        settle();
        layout(main);
    }

    private static Bundle productId(String id) {
        Bundle bundle = new Bundle();
        bundle.putString("product_id", id);
        return bundle;
    }

    private static Bundle payment(String price) {
        Bundle bundle = new Bundle();
        // Always order 5012 of type Order; only the price varies between tests.
        bundle.putString("type_id", "5012");
        bundle.putString("type", "Order");
        bundle.putString("price", price);
        return bundle;
    }

    /** The stand-in's cart reply entry for the urea product. */
    private static String urea() {
        try {
            // Entry 1 of the cart reply currently set is the urea product; JSONException is
            // rethrown unchecked so callers can build strings inline.
            return new JSONObject(Backend.answer("shopapp/get_shop_cart_product")).getJSONArray("product_list").get(1).toString();
        } catch (JSONException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the lists lay out their rows. */
    private static void layout(Activity activity) {
        // Runs the main looper for 100 simulated ms so posted layout passes and list row binding
        // complete.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String screenText(View root) {
        // Flattens text depth-first in child order, each non-empty TextView followed by a newline;
        // views count whether or not they are shown, so hidden text can match too.
        StringBuilder text = new StringBuilder();
        collect(root, text);
        return text.toString();
    }

    private static void collect(View view, StringBuilder text) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), text);
            }
        }
    }

    private String header() {
        return ((TextView) main.findViewById(R.id.tv_main_header)).getText().toString();
    }

    /** Clicks the view showing text, or the nearest of its parents that takes clicks. */
    private void tap(String text) {
        // find searches only shown views and returns the first exact text match in tree order.
        View view = find(main.getWindow().getDecorView(), text);
        assertNotNull("no view shows " + text + " in\n" + screenText(main), view);
        // Climbs to the first ancestor with a click listener; if none has one, the topmost View is
        // clicked.
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        click(view);
    }

    private static int count(View view, int id) {
        // Counts the view itself and every descendant carrying the id, whether shown or not.
        int n = view.getId() == id ? 1 : 0;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                n += count(((ViewGroup) view).getChildAt(i), id);
            }
        }
        return n;
    }

    private static View find(View view, String text) {
        // A hidden view hides its whole subtree, so nothing under it can be tapped.
        if (!view.isShown()) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}

/*
 * Runs a payment through the Paytm production gateway as soon as the activity is created.
 * onStartTransaction posts an empty JSON body to the checksum endpoint. transatction then turns
 * the response into a map of order parameters, and the SDK opens its payment flow with a callback.
 * Only a finished transaction or a cancellation produces output, as a log line and a toast.
 */
package ample.kisaanhelpline.activity;

import ample.kisaanhelpline.Util.HttpClient;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import com.paytm.pgsdk.PaytmOrder;
import com.paytm.pgsdk.PaytmPGService;
import com.paytm.pgsdk.PaytmPaymentTransactionCallback;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PaytmConfigActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden on first display. onStart repeats this so it also stays
        // hidden when the activity returns to the foreground.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);



        onStartTransaction();
    }
    public void onStartTransaction() {
        HttpClient client = new HttpClient(this);
        client.executeHttp("https://www.agriportal.example/paytm_live/generateChecksumApp", new JSONObject(), null, new HttpClient.OnResponse() {
            @Override
            public void onResponse(String response) {
                try {
                    // If the response is not a JSON object, the stack trace is printed and no
                    // payment flow is started.
                    transatction(response);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, HttpClient.Method.POST);

    }

    @Override
    protected void onStart() {
        super.onStart();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    /**
     * Each value is read with optString, so a nested object or array arrives as its JSON text. For
     * example, {"A":1} gives A="1", and an empty object gives an empty order.
     */
    private void transatction(String response) throws JSONException {
        JSONObject array = new JSONObject(response);
        PaytmPGService Service = PaytmPGService.getProductionService();
        // every field of the checksum response becomes an order parameter
        Map<String, String> paramMap = new HashMap<>();
        Iterator<String> keys = array.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            try {
                paramMap.put(key, array.optString(key));
            } catch (Exception e) {
            }
        }
        PaytmOrder Order = new PaytmOrder(paramMap);
        // Must run before startPaymentTransaction, which works on the order passed in here.
        Service.initialize(Order, null);

        Service.startPaymentTransaction(this, true, true,
                new PaytmPaymentTransactionCallback() {
                    @Override
                    public void onTransactionResponse(Bundle bundle) {
                        Log.d("LOG", "Payment Transaction : " + bundle);
                        // The application context lets the toast show without depending on this
                        // activity's window.
                        Toast.makeText(getApplicationContext(), "Payment Transaction response " + bundle.toString(), Toast.LENGTH_LONG).show();
                    }

                    @Override
                    public void networkNotAvailable() {
                    }

                    @Override
                    public void clientAuthenticationFailed(String s) {
                    }

                    @Override
                    public void someUIErrorOccurred(String s) {
                    }

                    @Override
                    public void onErrorLoadingWebPage(int i, String s, String s1) {
                    }

                    @Override
                    public void onBackPressedCancelTransaction() {
                    }

                    // Cancellation is reported only by a log line and a generic toast; the reason
                    // string s goes only to the log.
                    @Override
                    public void onTransactionCancel(String s, Bundle bundle) {
                        Log.d("LOG", "Payment Transaction Failed " + s);
                        Toast.makeText(getBaseContext(), "Payment Transaction Failed ", Toast.LENGTH_LONG).show();
                    }

                });
    }
}

/*
 * Collects a farmer's soil-test booking form, takes payment through Razorpay Checkout and reports
 * the payment result to the server. When the view is created, the fee is fetched into the amount
 * field. Submit runs isValid, then submit_soil_test_booking posts the form, stores the returned
 * booking_id and opens live checkout for that amount. onPaymentSuccess or onPaymentError then post
 * booking_id and the payment id to a confirm or failed endpoint, and a confirmed status leads to
 * ThankYouActivity. The progress dialog, snackbar and booking_id fields are shared by these steps,
 * so onCreateView must run before any request.
 */
package ample.kisaanhelpline.fragment

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CommonDialog
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.SPUser
import ample.kisaanhelpline.activity.MainActivity
import ample.kisaanhelpline.activity.ThankYouActivity

import android.app.Fragment
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText

import androidx.core.content.ContextCompat

import com.google.android.material.snackbar.Snackbar
import com.razorpay.Checkout
import com.razorpay.PaymentData

import org.json.JSONException
import org.json.JSONObject

class FragmentSoilTestBooking : Fragment() {

    var mainActivity:MainActivity?=null
    /**
     * Non-cancelable dialog handed to every CustomHttpClient call in this class.
     */
    private var progress: ProgressDialog? = null
    /**
     * One Snackbar reused for every validation message; isValid only swaps its text before showing
     * it.
     */
    private var sb: Snackbar? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val v = inflater.inflate(R.layout.fragment_soil_test_booking, container, false)
        // Built here so that it already exists when onViewCreated starts the fee request that
        // receives it.
        progress = ProgressDialog(activity)
        progress!!.setMessage("Please Wait")
        progress!!.setCancelable(false)
        return v
    }
    private var TAG="FragmentSoilTestBooking"
    fun FragmentSoilTestBooking(){}
    /**
     * Empty until a submit response supplies post_data.booking_id; both payment reports send
     * whatever value it holds at that moment.
     */
    var booking_id=""
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity=activity as MainActivity?
        mainActivity!!.setHeader(getString(R.string.soil_test_book))
        // Fills etSoilTestAmount, whose text later becomes both the posted amount and the checkout
        // amount.
        getSoilTestAmount()
        // Must be created before Submit can be pressed, because isValid dereferences sb with !!.
        sb = Snackbar.make(view.findViewById(R.id.lnrLyt), "", Snackbar.LENGTH_LONG)
        val sbView = sb!!.view
        sbView.setBackgroundColor(ContextCompat.getColor(activity!!, R.color.black))

        view.findViewById<Button>(R.id.btnSubmit).setOnClickListener {
            if(isValid())
                submit_soil_test_booking();
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first one that fails, showing its message
     * and focusing it. For example, a name "Ram" with an empty village shows the village message
     * and returns false. Father name is never checked, and only the mobile number is trimmed, so a
     * field holding only spaces passes the other checks.
     */
    private fun isValid(): Boolean {
        if(view!!.findViewById<EditText>(R.id.etName).text.length==0)
        {
            sb!!.setText(R.string.please_enter_full_name).show()
            view!!.findViewById<EditText>(R.id.etName).requestFocus()
        }
        else if(view!!.findViewById<EditText>(R.id.etVillageName).text.length==0)
        {
            sb!!.setText(R.string.please_enter_village).show()
            view!!.findViewById<EditText>(R.id.etVillageName).requestFocus()
        }
        else if(view!!.findViewById<EditText>(R.id.etTehsil).text.length==0)
        {
            sb!!.setText(R.string.please_enter_tehsil).show()
            view!!.findViewById<EditText>(R.id.etTehsil).requestFocus()
        }
        else if(view!!.findViewById<EditText>(R.id.etDistrict).text.length==0)
        {
            sb!!.setText(R.string.please_enter_city).show()
            view!!.findViewById<EditText>(R.id.etDistrict).requestFocus()
        }
        else if(view!!.findViewById<EditText>(R.id.etPinCode).text.length==0)
        {
            sb!!.setText(R.string.please_enter_pincode).show()
            view!!.findViewById<EditText>(R.id.etPinCode).requestFocus()
        }
        else if(view!!.findViewById<EditText>(R.id.etMobileNo).text.trim().length<10)
        {
            sb!!.setText(R.string.please_enter_mobile_number).show()
            view!!.findViewById<EditText>(R.id.etMobileNo).requestFocus()
        }
        else if(view!!.findViewById<EditText>(R.id.etEmail).text.length==0)
        {
            sb!!.setText(R.string.please_enter_email).show()
            view!!.findViewById<EditText>(R.id.etEmail).requestFocus()
        }
        else if(view!!.findViewById<EditText>(R.id.etKhasraNo).text.length==0)
        {
            sb!!.setText(R.string.please_enter_khasra_no).show()
            view!!.findViewById<EditText>(R.id.etKhasraNo).requestFocus()
        }
        else if(view!!.findViewById<EditText>(R.id.etAreaNo).text.length==0)
        {
            sb!!.setText(R.string.please_enter_area_no).show()
            view!!.findViewById<EditText>(R.id.etAreaNo).requestFocus()
        }
        else
            return true
        return false
    }

    /**
     * Posts an empty parameter map and writes the "amount" value from the response into the amount
     * field.
     */
    private fun getSoilTestAmount() {
        var httpClient: CustomHttpClient? = CustomHttpClient(activity)
        val params: HashMap<String, String> = HashMap()
        httpClient!!.executeHttp(
                "https://www.agriportal.example/app_controller/get_soil_testing_amount",
                params,
                progress,
                object : CustomHttpClient.OnSuccess {
                    override fun onSucess(result: String?) {
                        try {
                            var js= JSONObject(result)
                            // The safe calls skip the update if the view is gone when the response
                            // arrives; a missing key leaves the field blank.
                            view?.findViewById<EditText>(R.id.etSoilTestAmount)?.setText(js.optString("amount"))
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                },
                object : CustomHttpClient.OnFailure() {
                    // Failures are ignored, so the amount field keeps whatever the layout holds.
                    override fun onFailure(res: String?) {}
                },
                CustomHttpClient.Method.POST
        )
    }
    /**
     * Sends the form fields under the server's parameter keys, plus the stored user_id. Only a
     * response containing post_data with a booking_id moves on to payment.
     */
    fun submit_soil_test_booking() {
        var httpClient: CustomHttpClient? = CustomHttpClient(activity)
        val params: HashMap<String, String> = HashMap()
        params.put("user_id", SPUser.getString(activity!!, "user_id"))
        params.put("farmar_name", view!!.findViewById<EditText>(R.id.etName).text.toString())
        params.put("father_name", view!!.findViewById<EditText>(R.id.etFatherName).text.toString())
        params.put("amount", view!!.findViewById<EditText>(R.id.etSoilTestAmount).text.toString())
        params.put("village", view!!.findViewById<EditText>(R.id.etVillageName).text.toString())
        params.put("tahseel", view!!.findViewById<EditText>(R.id.etTehsil).text.toString())
        params.put("pin_code", view!!.findViewById<EditText>(R.id.etPinCode).text.toString())
        params.put("city", view!!.findViewById<EditText>(R.id.etDistrict).text.toString())
        params.put("mobile_no", view!!.findViewById<EditText>(R.id.etMobileNo).text.toString())
        params.put("email", view!!.findViewById<EditText>(R.id.etEmail).text.toString())
        params.put("khasra_no", view!!.findViewById<EditText>(R.id.etKhasraNo).text.toString())
        params.put("area", view!!.findViewById<EditText>(R.id.etAreaNo).text.toString())
        // Logs the full parameter map, including name, phone and email, under TAG.
        Log.e(TAG, params.toString())
        httpClient!!.executeHttp(
                "https://www.agriportal.example/app_controller/submit_soil_testing_booking",
                params,
                progress,
                object : CustomHttpClient.OnSuccess {
                    override fun onSucess(result: String) {
                        try {
                            var js= JSONObject(result)
                            // If post_data is absent, js2 is null and the next line throws; the
                            // catch below then swallows it, and no payment is started.
                            var js2= js.optJSONObject("post_data")
                            booking_id=js2.optString("booking_id")
                            // Payment opens only after booking_id is set, so the later success or
                            // failed report can refer to this booking.
                            initiate_live_payment()
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                },
                object : CustomHttpClient.OnFailure() {
                    override fun onFailure(res: String) {}
                },
                CustomHttpClient.Method.POST
        )
    }

    //in test mode
    private fun initiate_test_payment() {
        // Same steps as initiate_live_payment, differing only in key and description.
        SPUser.setString(activity!!, "payment_from", OTTFragment.SOIL_TEST_BOOKING.toString())
        val amt: Int =java.lang.Math.round(view!!.findViewById<EditText>(R.id.etSoilTestAmount).text.toString().toFloat() * 100);
        val co = Checkout()
        Checkout.clearUserData(activity)
        co.setKeyID("rzp_test_YOUR_KEY_ID")
        co.setImage(R.mipmap.logo)
        val options = JSONObject()
        try {
            options.put("name", SPUser.getString(activity!!, "user_name"))
            options.put("description", "Test payment")
            options.put("theme.color", "#1EA376")
            options.put("currency", "INR")
            options.put("amount", amt)
            options.put("prefill.contact","+91"+SPUser.getString(activity!!, "mobile_no"))

            co.open(activity, options)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    //in live mode
    private fun initiate_live_payment() {
        // Stores this screen's marker under payment_from in SPUser before checkout opens.
        SPUser.setString(activity!!, "payment_from", OTTFragment.SOIL_TEST_BOOKING.toString())
        // Converts rupees to paise for Checkout, e.g. "150.5" becomes 15050. The field must parse
        // as a float; only JSONException is caught below.
        val amt: Int =java.lang.Math.round(view!!.findViewById<EditText>(R.id.etSoilTestAmount).text.toString().toFloat() * 100);
        val co = Checkout()
        Checkout.clearUserData(activity)
        co.setKeyID("rzp_live_YOUR_KEY_ID")
        co.setImage(R.mipmap.logo)
        val options = JSONObject()
        try {
            options.put("name", SPUser.getString(activity!!, "user_name"))
            options.put("description", "Soil Test Booking Payment")
            options.put("theme.color", "#1EA376")
            options.put("currency", "INR")
            options.put("amount", amt)
            // The stored mobile number is prefixed with the India code for prefill.
            options.put("prefill.contact","+91"+SPUser.getString(activity!!, "mobile_no"))

            co.open(activity, options)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Logs the payment fields, then confirms the booking with the payment id. razorpayPaymentData
     * must not be null here.
     */
    fun onPaymentSuccess(s: String?, razorpayPaymentData: PaymentData?) {
        Log.e("Payment", s.toString())
        Log.e("Payment", razorpayPaymentData!!.paymentId + " " + razorpayPaymentData.orderId + " " + razorpayPaymentData.userEmail + " " + razorpayPaymentData.userContact + " " + razorpayPaymentData.signature + " " + razorpayPaymentData.data)
        var id= razorpayPaymentData.paymentId
        soil_test_booking_success(id)
    }
    /**
     * Tolerates null payment data: the id falls back to empty text and the failure is still
     * reported with booking_id.
     */
    fun onPaymentError(s: String?, razorpayPaymentData: PaymentData?) {
        Log.e("Payment", s.toString())
        Log.e("Payment", razorpayPaymentData?.paymentId + " " + razorpayPaymentData?.orderId + " " + razorpayPaymentData?.userEmail + " " + razorpayPaymentData?.userContact + " " + razorpayPaymentData?.signature + " " + razorpayPaymentData?.data)
        var id= razorpayPaymentData?.paymentId ?: ""
        soil_test_booking_failed(id)
    }
    /**
     * Posts booking_id and the payment id. Only a response whose "status" is true shows the server
     * message; on OK the dialog opens ThankYouActivity and closes the host activity. A false
     * status shows nothing, and a missing status throws a JSONException that is caught and
     * printed.
     */
    fun soil_test_booking_success(paymentId: String) {
        var params: HashMap<String, String> = HashMap()
        params["booking_id"]=booking_id
        params["razorpay_payment_id"]=paymentId

        CustomHttpClient(
                activity
        ).executeHttp(
                "https://www.agriportal.example/app_controller/soil_testing_booking_confirm",
                params,
                progress,
                object : CustomHttpClient.OnSuccess {
                    override fun onSucess(result: String?) {
                        try {
                            val js = JSONObject(result)
                            if(js.getBoolean("status"))
                            {
                                CommonDialog().showDialog(
                                        activity!!, js.optString("message"),
                                        object : CommonDialog.OnOkButtonClickListener {
                                            override fun onOkButtonClick() {
                                                startActivity(Intent(activity, ThankYouActivity::class.java))
                                                // Finishing the host removes the booking screen from
                                                // the back stack behind the thank-you screen.
                                                activity.finish()
                                            }
                                        })
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                },null,
                CustomHttpClient.Method.POST
        )
    }
    /**
     * Reports a failed payment for booking_id; the response body is ignored and no failure handler
     * is passed.
     */
    fun soil_test_booking_failed(paymentId: String) {
        var params: HashMap<String, String> = HashMap()
        params["booking_id"]=booking_id
        params["razorpay_payment_id"]=paymentId

        CustomHttpClient(
                activity
        ).executeHttp(
                "https://www.agriportal.example/app_controller/soil_testing_booking_failed",
                params,
                progress,
                object : CustomHttpClient.OnSuccess {
                    override fun onSucess(result: String?) {}
                }
                ,null,
                CustomHttpClient.Method.POST
        )
    }
}

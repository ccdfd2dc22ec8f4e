/*
 * Collects a booking form, registers the booking with the server and then takes payment for it
 * through Razorpay Checkout. When the view is created, the fixed booking amount is fetched into
 * etOVOPAmount. Submitting the form runs isValid, then submit_ovop, whose response sets booking_id
 * and opens live checkout for that amount. The payment outcome goes through onPaymentSuccess or
 * onPaymentError, and each sends booking_id with the payment id to a confirm or failed endpoint.
 * One shared ProgressDialog is passed to every request, and booking_id is the state that links the
 * booking step to the payment step.
 */
package ample.kisaanhelpline.fragment

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.SPUser
import ample.kisaanhelpline.activity.MainActivity
import ample.kisaanhelpline.activity.ThankYouActivity

import android.app.Activity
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

class FragmentOVOP : Fragment() {

    /**
     * Holds the host activity cast to MainActivity, so this fragment can only be hosted by
     * MainActivity.
     */
    var mainActivity: MainActivity? = null
    private lateinit var progress: ProgressDialog
    private lateinit var sb: Snackbar
    private var TAG = "FragmentOVOP"
    /**
     * Stays empty until submit_ovop's response sets it. Both payment callbacks send whatever value
     * it holds at that moment.
     */
    var booking_id = ""


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_ovop, container, false)
        // The dialog is built here, before onViewCreated starts the first request, because every
        // CustomHttpClient call in this class receives it.
        progress = ProgressDialog(activity)
        progress.setMessage("Please Wait")
        progress.setCancelable(false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws if the host is any other activity.
        mainActivity = activity!! as MainActivity
        mainActivity!!.setHeader(getString(R.string.ovop))
        // The amount request starts before the snackbar and button are set up. Its result only
        // writes into etOVOPAmount.
        getOVOPAmount()

        // One snackbar is created here with empty text and reused by isValid through setText. It
        // must exist before the submit button can be pressed.
        sb = Snackbar.make(view!!.findViewById(R.id.lnrLyt), "", Snackbar.LENGTH_SHORT)
        sb.getView().setBackgroundColor(ContextCompat.getColor(activity!!, R.color.black))

        (view!!.findViewById(R.id.btnSubmit) as Button).setOnClickListener {
            // The booking request goes out only when every form field passes validation.
            if (isValid()) {
                submit_ovop()
            }
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first failure. That failure shows its
     * message, moves focus to the field and makes the method return false. True comes only when
     * all ten checks pass.
     */
    private fun isValid(): Boolean {
        // Most fields are only checked for zero length, so a field holding just spaces passes.
        if ((view!!.findViewById(R.id.etName) as EditText).text.length == 0) {
            sb.setText(R.string.please_enter_name).show()
            (view!!.findViewById(R.id.etName) as EditText).requestFocus()
        } else {
            if ((view!!.findViewById(R.id.etFatherName) as EditText).text.length == 0) {
                sb.setText(R.string.please_enter_father_name).show()
                (view!!.findViewById(R.id.etFatherName) as EditText).requestFocus()
            } else {
                if ((view!!.findViewById(R.id.etVillageName) as EditText).text.length == 0) {
                    sb.setText(R.string.please_enter_village).show()
                    (view!!.findViewById(R.id.etVillageName) as EditText).requestFocus()
                } else {
                    if ((view!!.findViewById(R.id.etTehsil) as EditText).text.length == 0) {
                        sb.setText(R.string.please_enter_tehsil).show()
                        (view!!.findViewById(R.id.etTehsil) as EditText).requestFocus()
                    } else {
                        if ((view!!.findViewById(R.id.etDistrict) as EditText).text.length == 0) {
                            sb.setText(R.string.please_enter_district).show()
                            (view!!.findViewById(R.id.etDistrict) as EditText).requestFocus()
                        } else {
                            if ((view!!.findViewById(R.id.etAddress) as EditText).text.length == 0) {
                                sb.setText(R.string.please_enter_address).show()
                                (view!!.findViewById(R.id.etAddress) as EditText).requestFocus()
                            } else {
                                // Only the mobile number is trimmed, and it must have at least 10
                                // characters. For example, "98765 432" trims to 9 characters and
                                // is rejected, while longer input is not capped.
                                if ((view!!.findViewById(R.id.etMobileNo) as EditText).text.trim().length < 10) {
                                    sb.setText(R.string.please_enter_mobile_number).show()
                                    (view!!.findViewById(R.id.etMobileNo) as EditText).requestFocus()
                                } else {
                                    // The email only has to be non-empty; its format is not
                                    // checked.
                                    if ((view!!.findViewById(R.id.etEmail) as EditText).text.length == 0) {
                                        sb.setText(R.string.please_enter_email).show()
                                        (view!!.findViewById(R.id.etEmail) as EditText).requestFocus()
                                    } else {
                                        if ((view!!.findViewById(R.id.etEducation) as EditText).text.length == 0) {
                                            sb.setText(R.string.please_enter_education).show()
                                            (view!!.findViewById(R.id.etEducation) as EditText).requestFocus()
                                        } else {
                                            if ((view!!.findViewById(R.id.etWorkExperience) as EditText).text.length == 0) {
                                                sb.setText(R.string.please_enter_work_experience)
                                                    .show()
                                                (view!!.findViewById(R.id.etWorkExperience) as EditText).requestFocus()
                                            } else {
                                                return true
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    private fun getOVOPAmount() {
        val post = HashMap<String, String>()
        post["admin_id"] = "1"
        post["HQ_ID"] = "1"

        // The fixed admin_id and HQ_ID values are the whole request body.
        CustomHttpClient(activity).executeHttp(
            "https://erp.farmdesk.example/app_api/get_ovop_booking_amount",
            post,
            progress,
            object : CustomHttpClient.OnSuccess {
                override fun onSucess(result: String?) {
                    try {
                        // If "amount" is missing, optString yields an empty string, so the field
                        // stays blank.
                        var Jobject = JSONObject(result)
                        (view!!.findViewById(R.id.etOVOPAmount) as EditText).setText(Jobject.optString("amount"))
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            },
            object : CustomHttpClient.OnFailure() {
                // A failed request is ignored, so no message is shown and the amount field keeps
                // its old content.
                override fun onFailure(result: String?) {}
            },
            CustomHttpClient.Method.POST
        )
    }

    /**
     * Sends the form fields along with the stored user_id and the fetched amount. The user can
     * edit the amount field, since it is a normal EditText.
     */
    fun submit_ovop() {
        val post = HashMap<String, String>()
        post["user_id"] =
            SPUser.getString(activity!!, "user_id")
        post["name"] = (view!!.findViewById(R.id.etName) as EditText).text.toString()
        post["father_name"] =
            (view!!.findViewById(R.id.etFatherName) as EditText).text.toString()
        post["amount"] =
            (view!!.findViewById(R.id.etOVOPAmount) as EditText).text.toString()
        post["village"] =
            (view!!.findViewById(R.id.etVillageName) as EditText).text.toString()
        post["tahseel"] = (view!!.findViewById(R.id.etTehsil) as EditText).text.toString()
        post["district"] =
            (view!!.findViewById(R.id.etDistrict) as EditText).text.toString()
        post["address"] =
            (view!!.findViewById(R.id.etAddress) as EditText).text.toString()
        post["mobile_no"] =
            (view!!.findViewById(R.id.etMobileNo) as EditText).text.toString()
        post["email"] = (view!!.findViewById(R.id.etEmail) as EditText).text.toString()
        post["education"] =
            (view!!.findViewById(R.id.etEducation) as EditText).text.toString()
        post["work_experience"] =
            (view!!.findViewById(R.id.etWorkExperience) as EditText).text.toString()
        Log.e(TAG, post.toString())

        CustomHttpClient(activity).executeHttp(
            "https://www.farmdesk.example/app_controller/submit_ovop_booking",
            post,
            progress,
            object : CustomHttpClient.OnSuccess {
                override fun onSucess(result: String?) {
                    try {
                        var Jobject = JSONObject(result)

                        // If "post_data" is absent, optJSONObject returns null and the optString
                        // call throws. The catch below handles that, so booking_id stays unchanged
                        // and checkout never opens.
                        booking_id = Jobject.optJSONObject("post_data").optString("booking_id")
                        // Payment starts only after booking_id has been set from this response.
                        initiate_live_payment()
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                }
            },
            object : CustomHttpClient.OnFailure() {
                // A failed booking request is ignored, so no payment is started and no message is
                // shown.
                override fun onFailure(result: String?) {}
            },
            CustomHttpClient.Method.POST
        )
    }

    private fun initiate_test_payment() {  // Opens checkout with the test key.
        // Saves "payment_from" in SPUser before checkout, the same way initiate_live_payment does.
        SPUser.setString(
            activity!!,
            "payment_from",
            OTTFragment.OVOP.toString()
        )
        val activity: Activity = this.activity!!
        val amount =
            Math.round(
                (view!!.findViewById(R.id.etOVOPAmount) as EditText).text.toString()
                    .toFloat() * 100
            )
        val co = Checkout()
        Checkout.clearUserData(activity)

        co.setKeyID("YOUR_RAZORPAY_TEST_KEY")
        co.setImage(R.mipmap.logo)
        val `object` = JSONObject()
        try {
            `object`.put("name", SPUser.getString(activity!!, "user_name"))
            `object`.put("description", "Test payment")
            `object`.put("theme.color", "#1EA376");
            `object`.put("currency", "INR")
            `object`.put("amount", amount)
            `object`.put(
                "prefill.contact",
                "+91" + SPUser.getString(activity!!, "mobile_no")
            )
            co.open(activity, `object`)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Sets "payment_from" in SPUser, converts the amount to the smallest currency unit and opens
     * Checkout with the user's stored name and phone.
     */
    private fun initiate_live_payment() {
        SPUser.setString(
            activity!!,
            "payment_from",
            OTTFragment.OVOP.toString()
        )
        val activity: Activity = this.activity!!
        // The amount is multiplied by 100 and rounded; for example, "250.5" becomes 25050. A blank
        // or non-numeric amount makes toFloat throw NumberFormatException before the try block.
        // The catch in submit_ovop's callback then swallows it, so checkout does not open.
        val amount =
            Math.round(
                (view!!.findViewById(R.id.etOVOPAmount) as EditText).text.toString()
                    .toFloat() * 100
            )

        val co = Checkout()
        // Clears any checkout user data stored on the device before a new checkout is opened.
        Checkout.clearUserData(activity)
        co.setKeyID("YOUR_RAZORPAY_LIVE_KEY")
        co.setImage(R.mipmap.logo)
        val `object` = JSONObject()
        try {
            `object`.put("name", SPUser.getString(activity!!, "user_name"))
            `object`.put("description", "OVOP Payment")
            `object`.put("theme.color", "#1EA376");
            `object`.put("currency", "INR")
            `object`.put("amount", amount)
            // The stored mobile number gets a fixed +91 prefix and is not checked against the
            // number typed in the form.
            `object`.put(
                "prefill.contact",
                "+91" + SPUser.getString(
                    activity!!,
                    "mobile_no"
                )
            )
            co.open(activity, `object`)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Logs everything in paymentData, then confirms the booking with the server using only the
     * payment id.
     */
    fun onPaymentSuccess(s: String?, paymentData: PaymentData) {
        Log.e("Payment", s.toString())
        Log.e(
            "Payment",
            paymentData.paymentId + " " + paymentData.orderId + " " + paymentData.userEmail + " " + paymentData.userContact + " " + paymentData.signature + " " + paymentData.data
        )
        val razorPayPaymentId: String = paymentData.paymentId
        ovop_booking_success(razorPayPaymentId)
    }

    /**
     * Logs the error string and paymentData, then reports the failure for the current booking_id.
     */
    fun onPaymentError(i: String?, paymentData: PaymentData) {
        Log.e("Payment", i.toString())

        Log.e(
            "Payment",
            paymentData.paymentId + " " + paymentData.orderId + " " + paymentData.userEmail + " " + paymentData.userContact + " " + paymentData.signature + " " + paymentData.data
        )
        // A null payment id becomes an empty string, so the failed request still goes out.
        val razorPayPaymentId: String = paymentData.paymentId ?: ""
        ovop_booking_failed(razorPayPaymentId)
    }

    /**
     * Sends booking_id and the payment id to the confirm endpoint.
     */
    fun ovop_booking_success(paymentId: String) {
        val post = HashMap<String, String>()
        post["booking_id"] = booking_id
        post["razorpay_payment_id"] = paymentId

        CustomHttpClient(activity).executeHttp(
            "https://www.farmdesk.example/app_controller/ovop_confirm",
            post,
            progress, { result ->
                try {
                    val jsonObject = JSONObject(result)
                    // getBoolean throws if "status" is missing, and the catch below handles that.
                    // Only a true status opens ThankYouActivity and finishes the host activity. A
                    // false status leaves the user on this screen with nothing shown.
                    if (jsonObject.getBoolean("status")) {
                        JSONObject(result)
                        startActivity(
                            Intent(
                                activity,
                                ThankYouActivity::class.java
                            )
                        )
                        activity!!.finish()
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            null,
            CustomHttpClient.Method.POST
        )
    }

    /**
     * Sends booking_id and the payment id to the failed endpoint. The user stays on this screen
     * whatever the server replies.
     */
    fun ovop_booking_failed(paymentId: String) {
        val post = HashMap<String, String>()
        post["booking_id"] = booking_id
        post["razorpay_payment_id"] = paymentId

        CustomHttpClient(activity).executeHttp(
            "https://www.farmdesk.example/app_controller/ovop_failed",
            post, progress, { result ->
                try {
                    val jsonObject = JSONObject(result)
                    jsonObject.optString("message")
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }, null, CustomHttpClient.Method.POST
        )
    }

    fun FragmentOVOP() {}

}

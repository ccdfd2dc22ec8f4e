/*
 * Drives the one-time-code screen for both sign-up and login, chosen by the isLogin argument. When
 * created, it fetches the profession list, starts a 60-second resend countdown, wires the five
 * single-digit boxes and asks the SMS User Consent API to watch for an incoming message. A
 * broadcast receiver, registered from onStart to onStop, turns that message into a consent screen.
 * The consent result is searched for a five-digit code, which fills the boxes and is submitted at
 * once; manual entry goes through the confirm button instead. A successful check writes user
 * fields into SPUser and moves on to the referral or sign-up fragment, or to MainActivity.
 */
package ample.kisaanhelpline.fragment

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.AppSignatureHelper
import ample.kisaanhelpline.Util.Common
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.MyCustomProgressDialog
import ample.kisaanhelpline.Util.PinEntryEditText
import ample.kisaanhelpline.Util.SPUser
import ample.kisaanhelpline.Util.SmsBroadcastReceiver
import ample.kisaanhelpline.activity.EntryActivity
import ample.kisaanhelpline.activity.MainActivity
import ample.kisaanhelpline.adapter.ProfessionAdapter
import ample.kisaanhelpline.pojo.ProfessionPojo
import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.material.snackbar.Snackbar
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import org.json.JSONException
import org.json.JSONObject

/**
 * Every lateinit view field below is assigned in initComponents, so any method that touches them
 * must run after onViewCreated has called it.
 */
class FragmentOTP : Fragment(), TextWatcher {

    private lateinit var tvMobile: TextView
    private lateinit var etOtp: EditText
    private lateinit var etProfession: EditText
    private lateinit var tvResend: TextView
    private lateinit var tvTime: TextView
    private lateinit var btnVerifyOTP: Button
    /**
     * Hides Fragment's own activity property and is set in onCreateView with a non-null assertion,
     * so the fragment must be attached when its view is built.
     */
    private lateinit var activity: Activity
    private lateinit var pEETOtp:PinEntryEditText

    private lateinit var pbCircle: ProgressBar

    private lateinit var spinnerDialog: Dialog
    private lateinit var llOtp: LinearLayout

    private lateinit var sb: Snackbar
    // Still null while getProfession() runs from onCreateView
    private var progress: ProgressDialog? = null

    /**
     * Holds the last code that the confirm button assembled from the five boxes.
     */
    private var message: String = ""

    /**
     * Replaced by the parsed list when getProfession's response arrives; until then it is empty,
     * so the profession picker would show no rows.
     */
    private var alProfession: ArrayList<ProfessionPojo> = arrayListOf()

    /**
     * 60 000 ms serves as the countdown length and, divided by 1000, as the progress bar maximum
     * of 60.
     */
    private var timeCountInMilliSeconds: Long = (1 * 60 * 1000).toLong()

    /**
     * Stays false unless the arguments carry isLogin = true; it picks verifyLoginOtp over
     * verifyOtp everywhere a code is submitted.
     */
    private var isLogin: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_otp, container, false)
        activity = getActivity()!!

        // Its response handler writes etProfession, which is only assigned later in initComponents
        // during onViewCreated.
        getProfession()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initComponents must come first, because the three calls after it read the lateinit views
        // and initListeners dereferences progress.
        initComponents()
        setProgressBarValues()
        startCountDownTimer()
        initListeners()

        // Once the consent request is running, a matching SMS reaches smsBroadcastReceiver, which
        // onStart registers.
        startSmsUserConsent()
    }


    override fun afterTextChanged(s: Editable?) {
        s.toString()
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}


    private fun initComponents() {

        var app= AppSignatureHelper(activity)
        app.getAppSignatures()

        // With no arguments, isLogin keeps its false default and the screen acts as sign-up
        // verification.
        val bundle = arguments
        if(bundle!=null){
            isLogin = bundle.getBoolean("isLogin")
        }



        // This same dialog is handed to every CustomHttpClient call in the fragment.
        progress = MyCustomProgressDialog(activity)
        tvTime = activity.findViewById(R.id.textViewTime)
        tvResend = activity.findViewById(R.id.tvOtpResend)
        llOtp = activity.findViewById(R.id.llOtp)
        etOtp = activity.findViewById(R.id.etOtp)
        etProfession = activity.findViewById(R.id.etOtpProfession)
        btnVerifyOTP = activity.findViewById(R.id.button)
        pbCircle = activity.findViewById(R.id.progressBarCircle)
        pEETOtp=activity.findViewById(R.id.pEEtOtp)
        tvMobile = activity.findViewById(R.id.tvOtpMobile)
        // Shows the mobile number stored in SPUser under mobile_no, after a leading space.
        tvMobile.text = " "+SPUser.getString(activity, "mobile_no")


        // The five watchers chain the boxes: one character moves focus forward, and an emptied box
        // moves focus back one place.
        view!!.findViewById<EditText>(R.id.etOtpOne).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The first box has no earlier box, so it only moves focus forward.
                if (view!!.findViewById<EditText>(R.id.etOtpOne).getText().length == 1) {
                    view!!.findViewById<EditText>(R.id.etOtpTwo).requestFocus()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        view!!.findViewById<EditText>(R.id.etOtpTwo).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (view!!.findViewById<EditText>(R.id.etOtpTwo).getText().length == 1) {
                    view!!.findViewById<EditText>(R.id.etOtpThree).requestFocus()
                } else if (view!!.findViewById<EditText>(R.id.etOtpTwo).getText().length == 0) {
                    view!!.findViewById<EditText>(R.id.etOtpOne).requestFocus()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        view!!.findViewById<EditText>(R.id.etOtpThree).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (view!!.findViewById<EditText>(R.id.etOtpThree).getText().length == 1) {
                    view!!.findViewById<EditText>(R.id.etOtpFour).requestFocus()
                } else if (view!!.findViewById<EditText>(R.id.etOtpThree).getText().length == 0) {
                    view!!.findViewById<EditText>(R.id.etOtpTwo).requestFocus()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        view!!.findViewById<EditText>(R.id.etOtpFour).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                if (view!!.findViewById<EditText>(R.id.etOtpFour).getText().length == 1) {
                    view!!.findViewById<EditText>(R.id.etOtpFive).requestFocus()
                } else if (view!!.findViewById<EditText>(R.id.etOtpFour).getText().length == 0) {
                    view!!.findViewById<EditText>(R.id.etOtpThree).requestFocus()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        view!!.findViewById<EditText>(R.id.etOtpFive).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // The fifth box is the last one, so a filled digit hides the keyboard instead of
                // moving focus.
                if (view!!.findViewById<EditText>(R.id.etOtpFive).getText().length == 1) {
                    Common.hideKeyboard(activity.currentFocus)
                } else if (view!!.findViewById<EditText>(R.id.etOtpFive).getText().length == 0) {
                    view!!.findViewById<EditText>(R.id.etOtpFour).requestFocus()
                }
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })
    }

    /**
     * Uses the User Consent flow: Play services broadcasts SMS_RETRIEVED_ACTION carrying a consent
     * intent, which the receiver below launches.
     */
    private fun startSmsUserConsent() {
        val client = SmsRetriever.getClient(activity)
        //We can add sender phone number or leave it blank
        client.startSmsUserConsent(null).addOnSuccessListener {
            Toast.makeText(activity, "waiting for otp", Toast.LENGTH_LONG).show()
        }.addOnFailureListener {

            Toast.makeText(activity, "On OnFailure", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Starts the hash-based SMS Retriever instead of the consent flow and only reports the start
     * result in a toast.
     */
    private fun startSmsListener() {
        val client = SmsRetriever.getClient(activity)
        client.startSmsRetriever()
            .addOnSuccessListener {
                Toast.makeText(activity, "Waiting for the OTP", Toast.LENGTH_LONG).show()
            }
            .addOnFailureListener {
                Toast.makeText(activity, "Cannot Start SMS Retriever", Toast.LENGTH_LONG).show()
            }
    }



    /**
     * Request code that links the consent activity launched by the receiver to the branch in
     * onActivityResult.
     */
    private val REQ_USER_CONSENT = 200

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // A declined or cancelled consent, or a missing intent, leaves the boxes untouched.
            REQ_USER_CONSENT -> if (resultCode == Activity.RESULT_OK && data != null) {
                //That gives all message to us.
                // We need to get the code from inside with regex
                val message = data.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)
                getOtpFromMessage(message)

            }
        }
    }

    private fun getOtpFromMessage(message: String?) {
        // The empty alternative lets the match start anywhere, so this finds the first run of five
        // digits; for "code 48213 valid" group 0 is "48213".
        val otpPattern = Pattern.compile("(|^)\\d{5}")
        val matcher = otpPattern.matcher(message)
        if (matcher.find()) {
            val st = matcher.group(0).toString()
            val chars = st.toCharArray()
            // Each setText fires that box's watcher, so focus steps along the boxes and the
            // keyboard hides at the fifth.
            view!!.findViewById<EditText>(R.id.etOtpOne).setText(chars[0].toString())
            view!!.findViewById<EditText>(R.id.etOtpTwo).setText(chars[1].toString())
            view!!.findViewById<EditText>(R.id.etOtpThree).setText(chars[2].toString())
            view!!.findViewById<EditText>(R.id.etOtpFour).setText(chars[3].toString())
            view!!.findViewById<EditText>(R.id.etOtpFive).setText(chars[4].toString())
            // The extracted code is submitted directly, without passing isValid, so the sign-up
            // path does not check the profession field here.
            if(isLogin){
                verifyLoginOtp(st)
            }else{
                verifyOtp(st)
            }
        }
    }


    /**
     * A fresh receiver is built on every onStart, and the field then points at the current one so
     * that onStop unregisters it.
     */
    private fun registerBroadcastReceiver() {
        smsBroadcastReceiver =  SmsBroadcastReceiver()

        smsBroadcastReceiver!!.smsBroadcastReceiverListener = object : SmsBroadcastReceiver.SmsBroadcastReceiverListener {
            override fun onSuccess(intent: Intent) {
                // The intent received is the consent screen; its result comes back through
                // onActivityResult under REQ_USER_CONSENT.
                startActivityForResult(intent, REQ_USER_CONSENT)
            }

            override fun onFailure() {}
        }
        val intentFilter = IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION)
        // Passing SmsRetriever.SEND_PERMISSION limits delivery to broadcasters that hold that
        // permission, which is Play services.
        activity.registerReceiver(smsBroadcastReceiver, intentFilter, SmsRetriever.SEND_PERMISSION, null)
    }

    override fun onStart() {
        super.onStart()
        registerBroadcastReceiver()
    }

    override fun onStop() {
        super.onStop()
        // Pairs with the registration in onStart, so the receiver only listens while the fragment
        // is started.
        activity.unregisterReceiver(smsBroadcastReceiver)
    }


    var smsBroadcastReceiver: SmsBroadcastReceiver? = null


    private fun initListeners() {
        // progress is non-null here because initComponents, which runs before this method, created
        // it.
        progress!!.setCancelable(false)
        view!!.findViewById<Button>(R.id.btnOtpConfirm).setOnClickListener {
            val stringBuilder = StringBuilder()
            // Empty boxes add nothing, so a partly filled entry gives a code shorter than five
            // characters.
            stringBuilder.append(view!!.findViewById<EditText>(R.id.etOtpOne).text).append(view!!.findViewById<EditText>(R.id.etOtpTwo).text).append(view!!.findViewById<EditText>(R.id.etOtpThree).text).append(view!!.findViewById<EditText>(R.id.etOtpFour).text).append(view!!.findViewById<EditText>(R.id.etOtpFive).text)
            message=stringBuilder.toString()
            // Login submits whatever was typed without isValid, because there is no profession to
            // check.
            if (isLogin) {
                verifyLoginOtp(message)
            }else{
                // isValid reads the code from etOtp.
                etOtp.setText(message)
                if (isValid()) verifyOtp(message)
            }
        }
        etProfession.setOnClickListener {
            selectProfession()
        }


        // Resending disables the link and shows the countdown again; the timer's onFinish enables
        // it again.
        tvResend.setOnClickListener {
            resendOtp()
            tvResend.isEnabled = false
            tvResend.setTextColor(resources.getColor(R.color.gray))
            pbCircle.visibility = View.VISIBLE
            tvTime.visibility = View.VISIBLE
            // This 50 only shows until the first tick of the new timer replaces it.
            pbCircle.setProgress(50)
            startCountDownTimer()
        }

    }
fun toCharacterArray(str: String): CharArray {
    return str.toCharArray()
}

    private fun startCountDownTimer() {
        // A new timer is created on each call and ticks once per second over
        // timeCountInMilliSeconds.
        object : CountDownTimer(timeCountInMilliSeconds,1000){
            override fun onTick(p0: Long) {
                tvTime.text=hmsTimeFormatter(p0)
                // The bar fills as time runs out: with 45 000 ms left it shows 60 - 45 = 15 of the
                // maximum 60.
                pbCircle.setProgress(60-(p0/1000).toInt());


            }

            /**
             * resources throws IllegalStateException if the fragment is no longer attached, and
             * the catch keeps that from escaping the timer callback.
             */
            override fun onFinish() {
                try{
                    pbCircle.visibility=View.INVISIBLE
                    tvTime.visibility=View.INVISIBLE
                    // Resets the label to hmsTimeFormatter(60 000), which gives "00", because 60 s
                    // minus one whole minute is 0.
                    tvTime.text=hmsTimeFormatter(timeCountInMilliSeconds)
                tvResend.setTextColor(resources.getColor(R.color.colorPrimaryDark))
                    tvResend.isEnabled=true;

                setProgressBarValues()
            }catch (e:java.lang.Exception) {
                    e.printStackTrace()
                }
            }

        }.start()
    }

    private fun setProgressBarValues() {

        // Both maximum and progress are set to 60, so the bar starts full until the first tick
        // overwrites the progress.
        pbCircle.setMax(timeCountInMilliSeconds.toInt() / 1000)
         pbCircle.setProgress(timeCountInMilliSeconds.toInt() / 1000)
    }

    private fun hmsTimeFormatter(milliSeconds: Long): String {

        // Prints only the seconds within the current minute, with two digits: 125 000 ms gives 125
        // - 120 = 5, shown as "05".
        return String.format("%02d",

            TimeUnit.MILLISECONDS.toSeconds(milliSeconds) -TimeUnit.MINUTES.toSeconds(
                    TimeUnit.MILLISECONDS.toMinutes(milliSeconds)
                    )

        )
    }


    /**
     * Checks the OTP first and the profession second; only the first failing check shows its
     * toast, and any failure returns false.
     */
    fun isValid(): Boolean {
        var flag = true
        if (etOtp.text.toString() == "") {
            Toast.makeText(activity, getString(R.string.please_enter_otp), Toast.LENGTH_LONG).show()
            flag = false
        } else if (etProfession.text.toString() == "") {
            Toast.makeText(
                activity,
                getString(R.string.please_select_profession),
                Toast.LENGTH_LONG
            ).show()
            flag = false
        }
        return flag
    }
    /**
     * Posts the stored mobile number with the code. The response handler saves the chosen
     * profession, copies partner data if present and then opens the referral step.
     */
    fun verifyOtp(otp: String) {
       val inputValues = HashMap<String, String>()
        inputValues["mobile"] = SPUser.getString(activity, "mobile_no")
        inputValues["verification_code"] = otp

        CustomHttpClient(activity).executeHttp(
            "https://www.agrodesk.example/app_controller/check_verification_code",
            inputValues,
            progress,
            { response ->
                SPUser.setString(activity, "profession", etProfession.text.toString())
                // The tag is the profession value, set by getProfession or by the picker; it is
                // stored under the key value.
                SPUser.setString(activity, "value", etProfession.tag.toString())
                val jObject = JSONObject(response)
                 // Profile fields are copied only when partner_account is "1"; otherwise only the
                 // profession keys written above change.
                 if (jObject.optString("partner_account") == "1") {
                     val userData = jObject.optJSONObject("user_data")
                     var name = userData.optString("name")
                     SPUser.setString(activity, "user_name", userData.optString("name"))
                     SPUser.setString(activity, "city", userData.optString("city"))
                     SPUser.setString(activity, "gender", userData.optString("gender"))
                     SPUser.setString(activity, "email", userData.optString("user_email"))
                     SPUser.setString(activity, "fk_country_id", userData.optString("country"))
                     SPUser.setString(activity, "fk_state_id", userData.optString("state"))
                     SPUser.setString(activity, "fk_distict_id", userData.optString("distict"))
                }
                // Navigation happens only when the host is EntryActivity; any other host stays on
                // this screen.
                if(activity is EntryActivity){
                    (activity as EntryActivity).changeFragment(OTTFragment.REFARAL, null)
                }
            },
            null,
            CustomHttpClient.Method.POST
        );
    }

    /**
     * Posts the mobile number and the code, then branches on is_registered. A registered user's
     * profile is stored, followed by a subscription check; any other reply goes to the sign-up
     * fragment.
     */
    fun verifyLoginOtp(otp: String) {

        val inputValues = HashMap<String, String>()
        inputValues["mobile"] = SPUser.getString(activity, "mobile_no")
        inputValues["OTP"] = otp
        CustomHttpClient(activity).executeHttp(
            "https://www.agrodesk.example/app_controller/login_by_sms_varification",
            inputValues,
            progress,
            { response ->
                if (JSONObject(response).optString("is_registered") == "true") {
                    // A missing or malformed user_data block is caught here, and the flow still
                    // continues to the subscription check below.
                    try {
                        val jObject = JSONObject(response)
                        with(jObject.optJSONObject("user_data")) {
                            // optLong returns 0 when user_id is absent, so the stored id would
                            // then be "0".
                            SPUser.setString(activity, "user_id", optLong("user_id").toString() + "")
                            SPUser.setString(activity, "user_name", optString("name"))
                            SPUser.setString(activity, "mobile_no", optString("business_phone"))
                            SPUser.setString(activity, "email", optString("user_email"))
                            SPUser.setString(activity, "gender", optString("gender"))
                            SPUser.setString(activity, "local_address", optString("local_address"))
                            SPUser.setString(activity, "city", optString("city"))
                            SPUser.setString(activity, "zip_code", optString("zip_code"))
                            SPUser.setString(activity, "profession", optString("user_roles"))
                            SPUser.setString(activity, "image", optString("image"))
                            SPUser.setString(activity, "fk_country_id", optString("fk_country_id"))
                            SPUser.setString(activity, "fk_state_id", optString("fk_state_id"))
                            // This second write to mobile_no comes later, so the stored value is
                            // user_name, not business_phone.
                            SPUser.setString(activity, "mobile_no", optString("user_name"))
                            SPUser.setString(activity, "distict", optString("distict"))
                            SPUser.setString(activity, "fk_distict_id", optString("fk_distict_id"))
                            SPUser.setString(activity, "", optString("state"))
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                    }
                    // The second request runs only after the first response and reads the user_id
                    // saved just above, so it depends on that write.
                    val inputValues = HashMap<String, String>()
                    inputValues["user_id"] = SPUser.getString(activity, "user_id")
                    CustomHttpClient(activity).executeHttp(
                        "https://www.agrodesk.example/app_controller/check_is_subscriber",
                        inputValues,
                        progress,
                        { response ->
                            try {
                                val jsonObject = JSONObject(response)
                                SPUser.setString(
                                    activity,
                                    "is_subscriber",
                                    jsonObject.optString("is_subscriber")
                                )
                                // For "0" the whole response is stored under items. Otherwise
                                // items is cleared to "{}" (setString ignores "").
                                if (jsonObject.optString("is_subscriber") == "0") {
                                    SPUser.setString(activity, "items", response)
                                } else {
                                    SPUser.setString(activity, "items", "{}")
                                }
                                // MainActivity is started and EntryActivity finished, so the back
                                // button does not return to this login flow.
                                if(activity is EntryActivity){
                                    (activity as EntryActivity).startActivity(Intent(activity, MainActivity::class.java))
                                    (activity as EntryActivity).finish()
                                }
                            } catch (e: java.lang.Exception) {
                                e.printStackTrace()
                            }
                        },
                        null,
                        CustomHttpClient.Method.POST
                    );
                } else {
                    // Any is_registered value other than the string "true" counts as an
                    // unregistered number.
                    if(activity is EntryActivity){
                        (activity as EntryActivity).changeFragment(OTTFragment.SIGN_UP, null)
                    }
                }

            },
            null,
            CustomHttpClient.Method.POST
        )
    }


    /**
     * Asks the server to send a new code to the stored mobile number; the response is ignored, and
     * the resend link's countdown is handled by the click listener.
     */
    private fun resendOtp() {

        val mInputValues = HashMap<String, String>()
        mInputValues["mobile"] = SPUser.getString(activity, "mobile_no")
        CustomHttpClient(activity).executeHttp(
            "https://www.agrodesk.example/app_controller/resend_verification_code",
            mInputValues,
            progress,
            { response ->
            },
            null,
            CustomHttpClient.Method.POST
        );
    }
    private fun getProfession() {
        val inputValues = HashMap<String, String>()
        inputValues["test"] = ""
        CustomHttpClient(activity).executeHttp(
            "https://www.agrodesk.example/app_controller/get_all_profession",
            inputValues,
            progress,
            { response ->
                try {
                    val jObject = JSONObject(response)
                    val gson = Gson()
                    val listType = object : TypeToken<List<ProfessionPojo>>() {

                    }.type
                    // Gson maps the data array into ProfessionPojo items, replacing the whole
                    // list.
                    alProfession = gson.fromJson(jObject.optJSONArray("data").toString(), listType)
                    for (i in alProfession) {
                        // Preselects the profession whose id is "1"; if several match, the last
                        // one is kept in the field.
                        if (i.id.toString() == "1") {
                            etProfession.setText(i.profession)
                            etProfession.tag = i.value
                        }
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            },
            null,
            CustomHttpClient.Method.POST
        )

    }


    private fun selectProfession() {
        // A new dialog is built on each tap, and the field keeps the latest one so the click
        // callback can dismiss it.
        spinnerDialog = Dialog(activity)
        spinnerDialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        spinnerDialog!!.setContentView(R.layout.custom_role_spinner)
        spinnerDialog!!.show()
        val spinnerListView = spinnerDialog!!.findViewById<ListView>(R.id.spinneritemlist)
        val adapter = ProfessionAdapter(activity, alProfession, object : ProfessionAdapter.Click {
            // index refers to alProfession, the same list given to the adapter, so text and tag
            // come from the same item.
            override fun clicked(index: Int) {
                etProfession.setText(alProfession.get(index).profession)
                etProfession.tag = alProfession.get(index).value
                spinnerDialog.dismiss()
            }
        })

        spinnerListView.adapter = adapter
    }
}

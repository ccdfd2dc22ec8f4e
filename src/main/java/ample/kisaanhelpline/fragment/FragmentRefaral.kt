/*
 * Asks for an optional referral code during entry, checks it with the server, and then moves the
 * host EntryActivity to the sign-up screen. onViewCreated creates the progress dialog and then
 * wires the submit and skip buttons. A non-empty code is posted along with the stored mobile
 * number, and on success the code travels to sign-up in a bundle. An empty code, or skip, goes to
 * sign-up with no bundle. Navigation happens only when the host is an EntryActivity.
 */
package ample.kisaanhelpline.fragment

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.MyCustomProgressDialog
import ample.kisaanhelpline.Util.PinEntryEditText
import ample.kisaanhelpline.Util.SPUser
import ample.kisaanhelpline.activity.EntryActivity
import ample.kisaanhelpline.pojo.ProfessionPojo

import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.fragment.app.Fragment

import org.json.JSONException

class FragmentRefaral : Fragment() {
    private val alProfession = ArrayList<ProfessionPojo>()
    private var pbCircle: ProgressBar? = null
    private var etOtp: EditText? = null
    private var etProfession: EditText? = null
    private var btnVerifyOTP: Button? = null
    private var tvTime: TextView? = null
    private var tvResend: TextView? = null
    private var llOtp: LinearLayout? = null
    private var pEETOtp: PinEntryEditText? = null
    private var message: String? = null
    private var progress: ProgressDialog? = null // for showing progress dialog

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_refaral, container, false)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Must run before initListeners, which calls setCancelable on this dialog through !!.
        progress = MyCustomProgressDialog(activity) as ProgressDialog

        initListeners()
    }

    private fun initListeners() {
        progress!!.setCancelable(false)

        // An empty code does not show an error; it leads to sign-up without a bundle, the same as
        // skip.
        view?.findViewById<Button>(R.id.btnRefaralSubmit)!!.setOnClickListener {
            if (isValid()) {
                checkRefaral()
            } else if (activity is EntryActivity) {
                (activity as EntryActivity).changeFragment(OTTFragment.SIGN_UP, null)
            }
        }
        view?.findViewById<TextView>(R.id.btnRefaralSkip)!!.setOnClickListener {
            if (activity is EntryActivity) {
                (activity as EntryActivity).changeFragment(OTTFragment.SIGN_UP, null)
            }
        }
    }

    /**
     * Only an exactly empty field fails, so a code made only of spaces counts as valid and is
     * sent.
     */
    fun isValid(): Boolean {
        var result = true
        val name = view?.findViewById<EditText>(R.id.etRefaralCode)
        if (name!!.text.toString() == "") {
            result = false
        }
        return result
    }

    private fun checkRefaral() {
        val params = HashMap<String, String>()
        // The mobile number comes from shared preferences under "mobile_no"; the server call pairs
        // it with the entered code.
        params["mob_no"] = SPUser.getString(activity!!, "mobile_no")
        params["refer_code"] = view!!.findViewById<EditText>(R.id.etRefaralCode)!!.text.toString()

        val custom = CustomHttpClient(this.activity)
        custom.executeHttp("https://www.kisaanhelpline.com/app_controller/check_refarral_code",
                params, progress, { _ ->
                try {
                    val bundle = Bundle()
                    // The code is read again from the field when the response arrives, so it is
                    // the field's text at that moment that reaches sign-up.
                    bundle.putString("refarralCode", view!!.findViewById<EditText>(R.id.etRefaralCode)!!.text.toString())
                    if (activity is EntryActivity) {
                        (activity as EntryActivity).changeFragment(OTTFragment.SIGN_UP, bundle)
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
        }, null, CustomHttpClient.Method.POST)
    }
}

/*
 * Shows a form for adding an FPO member, checks that the name, contact number and address are
 * filled in, and posts them with the stored user_id to the server. onViewCreated creates the
 * progress dialog and the AppBase before wiring the button, and the validation reports errors
 * through that AppBase, so that order has to stay. The request's callback ignores the response
 * body. It shows a thank-you dialog whose OK button switches the host MainActivity to the profile
 * screen.
 */
package ample.kisaanhelpline.fragment

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.AppBase
import ample.kisaanhelpline.Util.CommonDialog
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.SPUser
import ample.kisaanhelpline.activity.MainActivity
import android.app.Fragment
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import com.google.android.material.textfield.TextInputLayout

/**
 * A simple [Fragment] subclass.
 */
class AddFPOMembersFragment : Fragment() {
    /**
     * Built in onViewCreated from the activity and view. isValid calls it without a null check, so
     * it must exist before the add button can be clicked.
     */
    private var base: AppBase? = null
    private var progress: ProgressDialog? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_add_fpo_member, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Handed to CustomHttpClient with each add request.
        progress = ProgressDialog(activity)
        base = AppBase(activity, view)
        // initComponents ignores this argument and reads the fragment's view property. That
        // property is already set here because onCreateView has returned the inflated layout.
        initComponents(view!!)
        initListeners()
    }
    private fun initComponents(view: View) {
        this.view!!.findViewById<Button>(R.id.btnFPOAddMemberAddMember).setOnClickListener { v: View? -> addFPOMember() }
    }

    /**
     * Checks name, contact number and address in that order. Each is trimmed of characters up to
     * and including space, and the check stops at the first blank field, putting an error on its
     * TextInputLayout and returning false. Example: a name of "  " and an empty contact number
     * mark only the name field.
     */
    protected val isValid: Boolean
        protected get() {
            if (view!!.findViewById<EditText>(R.id.etFPOAddMemberName).text.toString().trim { it <= ' ' } != "") {
                if (view!!.findViewById<EditText>(R.id.etFPOAddMemberContactNo).text.toString()
                        .trim { it <= ' ' } != ""
                ) {
                    if (view!!.findViewById<EditText>(R.id.etFPOAddMemberAddress).text.toString()
                            .trim { it <= ' ' } != ""
                    ) return true else base!!.setError(
                        view!!.findViewById<TextInputLayout>(R.id.tilFPOAddMemberAddress),
                        getString(R.string.enter_address)
                    )
                } else base!!.setError(view!!.findViewById<TextInputLayout>(R.id.tilFPOAddMemberContactNo), getString(R.string.enter_contact_no))
            } else base!!.setError(view!!.findViewById<TextInputLayout>(R.id.tilFPOAddMemberName), getString(R.string.enter_name))
            return false
        }

    internal fun addFPOMember() {
        if (isValid) {
            val param  = HashMap<String, String>()
            param["user_id"] = SPUser.getString(activity, "user_id")
            // The values sent are the untrimmed field text, even though validation looked at
            // trimmed text.
            param["name"] = view!!.findViewById<EditText>(R.id.etFPOAddMemberName).text.toString()
            param["contact_no"] = view!!.findViewById<EditText>(R.id.etFPOAddMemberContactNo).text.toString()
            param["address"] = view!!.findViewById<EditText>(R.id.etFPOAddMemberAddress).text.toString()
            CustomHttpClient(activity).executeHttp(
                "https://www.agriportal.example/app_controller/add_fpo_member", param, progress, {
                    try {
                        val cd = CommonDialog()
                        cd.showDialog(activity, "Thanks for adding FPO Member",
                            object: CommonDialog.OnOkButtonClickListener{
                                override fun onOkButtonClick() {
                                    // Navigation happens only when the host is a MainActivity;
                                    // otherwise OK just closes the dialog.
                                    if(activity is MainActivity){
                                        (activity as MainActivity).changeFragment(OTTFragment.MY_PROFILE, null)
                                    }
                                }
                            })
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }, null, CustomHttpClient.Method.POST)
        }
    }

    private fun initListeners(){}
}

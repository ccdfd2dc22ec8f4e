/*
 * Lets the user edit an existing FPO member's name, contact number and address. onViewCreated
 * reads the member's id and current values from the arguments, creates the progress dialog and
 * AppBase, prefills the three EditTexts in initListeners and wires the button to addFPOMember.
 * addFPOMember runs isValid and, only when it passes, POSTs the stored user_id, the field texts
 * and the member id to the edit endpoint. A response reaching the callback opens a CommonDialog
 * whose OK button returns a MainActivity host to the profile screen.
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

class EditFPOMembersFragment : Fragment() {


    private var base: AppBase? = null
    private var progress: ProgressDialog? = null

    /**
     * Member id from the arguments, sent unchanged as the id parameter; stays empty when no
     * arguments were given.
     */
    private var id = ""
    private var name = ""
    private var contact = ""
    private var address = ""

    /**
     * Checks name, contact and address in that order and stops at the first empty one, so each
     * call marks at most one TextInputLayout; for example, name "Ravi", contact "  " and address
     * "" flags only the contact field and returns false.
     */
    protected val isValid: Boolean
        get() {
            // The trim lambda drops leading and trailing characters up to the space code, so a
            // field of only blanks counts as empty.
            if (view!!.findViewById<EditText>(R.id.etFPOAddMemberName).text.toString()
                    .trim { it <= ' ' } != ""
            ) {
                if (view!!.findViewById<EditText>(R.id.etFPOAddMemberContactNo).text.toString()
                        .trim { it <= ' ' } != ""
                ) {
                    if (view!!.findViewById<EditText>(R.id.etFPOAddMemberAddress).text.toString()
                            .trim { it <= ' ' } != ""
                    ) {
                        return true
                    } else {
                        base!!.setError(
                            view!!.findViewById<TextInputLayout>(R.id.tilFPOAddMemberAddress),
                            getString(R.string.enter_address)
                        )
                    }
                } else {
                    base!!.setError(
                        view!!.findViewById<TextInputLayout>(R.id.tilFPOAddMemberContactNo),
                        getString(R.string.enter_contact_no)
                    )
                }
            } else {
                base!!.setError(
                    view!!.findViewById<TextInputLayout>(R.id.tilFPOAddMemberName),
                    getString(R.string.enter_name)
                )
            }
            return false
        }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View =
            inflater.inflate(R.layout.fragment_add_fpo_member, container, false)

        return view
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (arguments != null) {
            // Every key must be present once arguments exist; a missing one makes the !! throw a
            // NullPointerException.
            id = arguments!!.getString("id")!!
            name = arguments!!.getString("name")!!
            address = arguments!!.getString("address")!!
            contact = arguments!!.getString("contact")!!
        }

        progress = ProgressDialog(activity)
        // Built before the button is wired, since isValid calls base!!.setError on any empty
        // field.
        base = AppBase(activity, view)
        initComponents(view!!)
        initListeners()
    }

    private fun initListeners() {
        // Prefills the form with the values read from the arguments, so the user edits the
        // member's current data.
        view!!.findViewById<EditText>(R.id.etFPOAddMemberName).setText(name)
        view!!.findViewById<EditText>(R.id.etFPOAddMemberContactNo).setText(contact)
        view!!.findViewById<EditText>(R.id.etFPOAddMemberAddress).setText(address)
    }

    private fun initComponents(view: View) {
        this.view!!.findViewById<Button>(R.id.btnFPOAddMemberAddMember)
            .setOnClickListener { addFPOMember() }
    }

    //...performs edit member onclick
    internal fun addFPOMember() {
        if (isValid) {

//      edit member api params
            val params: HashMap<String, String> = HashMap()
            // user_id comes from SPUser storage, not from the arguments.
            val user_id = SPUser.getString(activity, "user_id")
            params["user_id"] = user_id
            // Values are sent untrimmed; the trimming in isValid only decides emptiness.
            params["name"] =
                view!!.findViewById<EditText>(R.id.etFPOAddMemberName).text.toString()
            params["contact_no"] =
                view!!.findViewById<EditText>(R.id.etFPOAddMemberContactNo).text.toString()
            params["address"] =
                view!!.findViewById<EditText>(R.id.etFPOAddMemberAddress).text.toString()
            params["id"] = id



//      edit member api call
            CustomHttpClient(activity).executeHttp(
                "https://www.agriportal.example/app_controller/edit_fpo_member",
                params,
                progress,
                { response: String ->
                    try {
                        // The response body is not parsed, so the thanks dialog appears for
                        // whatever response the client passes here.
                        val commonDialog = CommonDialog()
                        commonDialog.showDialog(activity,"Thanks for updating FPO Member",object : CommonDialog.OnOkButtonClickListener{
                            override fun onOkButtonClick() {
                                //back to the profile screen
                                if (activity is MainActivity)
                                    (activity as MainActivity).changeFragment(
                                        OTTFragment.MY_PROFILE,
                                        null
                                    )
                            }
                        })
                    } catch (ex: Exception) {
                        ex.printStackTrace()
                    }
                },
                null,
                CustomHttpClient.Method.POST
            )
        }
    }
}

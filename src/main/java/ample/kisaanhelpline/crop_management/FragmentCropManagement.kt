/*
 * Shows a crop-management screen as a tabbed ViewPager whose pages are built by
 * CropManagementTabsPagerAdapter from the record, edit flag, view flag and position taken from the
 * launching Intent. onCreate and onNewIntent follow the same path: read the extras, rebuild the
 * pager, then wire the toolbar. getMyCampaignList can instead fetch all records by POST, pick one
 * by a stored index and rebuild the tabs with it. The progress dialog, pager and tabs are set up
 * once in initComponent, and every later call relies on them.
 */
package ample.kisaanhelpline.crop_management

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.SPUser
import ample.kisaanhelpline.activity.MainActivity

import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.Window
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import org.json.JSONObject

class FragmentCropManagement : AppCompatActivity() {
    /**
     * Position in the fetched list, read from the stored "p1" value before each fetch.
     */
    private var index = 0
    private var isView: Boolean? = null
    private var stateID: String? = null
    private lateinit var progress: ProgressDialog
    private var alCropManagement = ArrayList<MyCropManagementPojo>()
    private var fragment: String? = ""
    private lateinit var pager: ViewPager
    private lateinit var tabs: TabLayout
    /**
     * Record handed to the pager adapter; it stays null unless an Intent extra or a fetch supplies
     * one.
     */
    private var jsonObject: MyCropManagementPojo? = null
    private var pos: Int = 0
    private var fromEdit: Boolean? = null

    /**
     * The extras are re-read and the pager rebuilt, but initComponent is not run again, so the
     * existing views and dialog are reused.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        isView = intent.getBooleanExtra("isView", false)
        fragment = intent.getStringExtra("fragment")
        pos = intent.getIntExtra("pos", 0)
        fromEdit = intent.getBooleanExtra("fromEdit", false)
        // The stored record is replaced only when the extra is present; otherwise the previous one
        // is kept.
        if (intent.getSerializableExtra("jsonObject") != null) {
            jsonObject = intent.getSerializableExtra("jsonObject") as MyCropManagementPojo?
        }
        getTabs()
        initListener()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(R.layout.fragment_crop_management)
        // Must run before getTabs and initListener, because pager and tabs are lateinit and are
        // assigned here.
        initComponent()
        getTabs()
        initListener()
    }

    private fun initComponent() {
        progress = ProgressDialog(this)
        progress.setMessage("Please Wait")
        progress.setCancelable(false)
        pager = findViewById(R.id.pager)
        tabs = findViewById(R.id.tabs)
        val intent: Intent = intent
        if (intent != null) {

            isView = intent.getBooleanExtra("isView", false)
            fragment = intent.getStringExtra("fragment")
            pos = intent.getIntExtra("pos", 0)
            fromEdit = intent.getBooleanExtra("fromEdit", false)
            if (intent.getSerializableExtra("jsonObject") != null) {
                jsonObject = intent.getSerializableExtra("jsonObject") as MyCropManagementPojo?
            }
        }
    }


    private fun getTabs() {
        // Each call builds a fresh adapter, replacing the pages that were shown before.
        val adapter = CropManagementTabsPagerAdapter(
            supportFragmentManager,
            jsonObject,
            fromEdit,
            isView,
            pos
        )


        pager.adapter = adapter
        tabs.setupWithViewPager(pager)// Link the tabs to the pages of the ViewPager.
        // Keeps up to five pages on each side of the current one alive, so pages are not recreated
        // when switching tabs.
        pager.offscreenPageLimit = 5

        // Maps the requested name to a tab, e.g. "harvest" selects index 2; a null or unknown name
        // matches no branch and sets no tab.
        if (fragment.equals("process")) {
            pager.currentItem = 1
        } else if (fragment.equals("harvest")) {
            pager.currentItem = 2
        } else if (fragment.equals("analysis")) {
            pager.currentItem = 3
        } else if (fragment.equals("initial")) {
            pager.currentItem = 0
        }
    }

    private fun initListener() {
        findViewById<ImageView>(R.id.iv_toolbar_back).setOnClickListener {

            finish()
        }
        (findViewById<TextView>(R.id.tv_toolbar_title)).text = "Crop Management"
        // Opens MainActivity with the toCart flag so it can go straight to the cart.
        findViewById<ImageView>(R.id.iv_toolbar_cart).setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java).putExtra("toCart", true))
        }

    }

    internal fun getMyCampaignList() {

        // toInt throws if the stored value is not numeric, and that happens before any request is
        // sent.
        index = SPUser.getString(this, "p1").toInt()
        val map = HashMap<String, String>()
        map["user_id"] = SPUser.getString(this, "user_id")


        CustomHttpClient(this).executeHttp(
            "https://api.farm-portal.example/app_controller/get_crop_managment_data",
            map,
            progress, { result ->


                try {
                    val jsonObject = JSONObject(result)

                    alCropManagement = Gson().fromJson(
                        jsonObject.optJSONArray("data").toString(),
                        object : TypeToken<List<MyCropManagementPojo>>() {

                        }.type
                    )
                    // With "p1" set to "2", the third record is chosen; an out-of-range index
                    // throws and is caught below, leaving the tabs unchanged.
                    this.jsonObject = alCropManagement[index]

                    getTabs()


                } catch (e: Exception) {
                    e.printStackTrace()
                }
            },
            object : CustomHttpClient.OnFailure() {
                override fun onFailure(result: String) {
                    // Failures are ignored.
                }
            },
            CustomHttpClient.Method.POST
        )

    }
}

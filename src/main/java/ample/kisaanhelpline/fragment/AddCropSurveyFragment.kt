/*
 * Runs a crop survey form: when the layout is inflated, it fetches crop categories, and the user
 * picks one from a dialog list. Picking a category fetches the crops for that category, and a
 * second dialog lists them for choosing. Submit checks the required fields, then posts every
 * field's text, the chosen category id and the crop id kept in the crop field's tag. Any response
 * shows a thank-you dialog whose OK button sends MainActivity to the home screen. The lists and
 * catId are shared between the pickers and the requests, so a category is expected to be chosen
 * before a crop.
 */
package ample.kisaanhelpline.fragment

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.AppBase
import ample.kisaanhelpline.Util.CommonDialog
import ample.kisaanhelpline.Util.CustomHttpClient
import ample.kisaanhelpline.Util.SPUser
import ample.kisaanhelpline.activity.MainActivity
import ample.kisaanhelpline.adapter.AllCropAdapter
import ample.kisaanhelpline.adapter.CropCategoryListAdapter
import ample.kisaanhelpline.crop.AllCropPojo
import ample.kisaanhelpline.crop.CropCategoryPojo

import android.app.Dialog
import android.app.Fragment
import android.app.ProgressDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ListView

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

import kotlinx.android.synthetic.main.fragment_crop_survey_form.*

import org.json.JSONException
import org.json.JSONObject

class AddCropSurveyFragment : Fragment() {

    private var progress: ProgressDialog? = null
    /**
     * Used only by isValid to mark errors, and created in onViewCreated, so validation works only
     * after the view exists.
     */
    private var base: AppBase? = null
    /**
     * Replaced as a whole on each crop response; the crop dialog reads whichever list object this
     * holds when it opens.
     */
    var alCrops = ArrayList<AllCropPojo>()
    var alCategory = ArrayList<CropCategoryPojo>()
    /**
     * Set by the category picker and sent as crop_cat_id both when fetching crops and when
     * submitting.
     */
    var catId = ""

    /**
     * Checks six required fields in form order, trims characters up to space, and flags only the
     * first blank one on its matching layout. For example, a filled category with an empty crop
     * marks only the crop and returns false. The remaining fields may stay empty.
     */
    protected fun isValid(): Boolean {
        if (etCropSurveyCategory!!.text.toString().trim { it <= ' ' } == "") {
            base!!.setError(tilCropSurveyCategory!!, getString(R.string.select_category))
        } else if (etCropSurveyCrop!!.text.toString().trim { it <= ' ' } == "") {
            base!!.setError(tilCropSurveyCrop!!, getString(R.string.select_crop))
        }  else if (etCropSurveyNameOfVariety!!.text.toString().trim { it <= ' ' } == "") {
            base!!.setError(tilCropSurveyNameOfVariety!!, getString(R.string.please_enter_name_of_variety))
        } else if (etCropSurveySowingRate!!.text.toString().trim { it <= ' ' } == "") {
            base!!.setError(tilCropSurveySowingRate!!, getString(R.string.please_enter_sowing_rate))
        } else if (etCropSurveySeedsTreatment!!.text.toString().trim { it <= ' ' } == "") {
            base!!.setError(tilCropSurveySeedsTreatment!!, getString(R.string.please_enter_seeds_treatment))
        } else if (etCropSurveySowingTime!!.text.toString().trim { it <= ' ' } == "") {
            base!!.setError(tilCropSurveySowingTime!!, getString(R.string.please_enter_sowing_time))
        } else {
            return true
        }
        // Reached from every error branch; only the final else returns true.
        return false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The category request starts as soon as the layout is inflated. If the field is tapped
        // before the response arrives, the picker lists whatever alCategory holds then.
        val v = inflater.inflate(R.layout.fragment_crop_survey_form, container, false)
        loadCategory()
        return v
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        progress = ProgressDialog(activity)
        base = AppBase(activity, view)
        // The synthetic view accessors resolve against the fragment's view, so listeners can be
        // attached only once onCreateView has returned it.
        initComponents(view!!)
        initListeners()
    }

    private fun initListeners() {

        etCropSurveyCategory.setOnClickListener {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.custom_role_spinner)
            dialog.show()

            val list = dialog.findViewById(R.id.spinneritemlist) as ListView
            // A new dialog and adapter are built on every tap. Choosing an entry shows its name,
            // keeps its id in the tag and in catId, and then reloads crops.
            list.adapter = CropCategoryListAdapter(activity, alCategory, object : CropCategoryListAdapter.Click {
                override fun clicked(index: Int) {
                    etCropSurveyCategory.setText(alCategory.get(index).cat_name)
                    etCropSurveyCategory.tag = alCategory[index].cat_id
                    catId = alCategory[index].cat_id
                    dialog.dismiss()
                    // Runs after catId is assigned, so the request carries the newly chosen
                    // category. An earlier crop selection is not cleared.
                    loadCategoryWiseCrops()
                }

            })
        }

        etCropSurveyCrop.setOnClickListener {
            val dialog = Dialog(activity)
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
            dialog.setContentView(R.layout.custom_role_spinner)
            dialog.show()

            val list = dialog.findViewById(R.id.spinneritemlist) as ListView
            list.adapter = AllCropAdapter(activity, alCrops, object : AllCropAdapter.Click {
                override fun clicked(index: Int) {
                    etCropSurveyCrop.setText(alCrops.get(index).crop_name)
                    // submitSurveyForm sends this tag as crop_id.
                    etCropSurveyCrop.tag = alCrops[index].crop_types_id
                    dialog.dismiss()
                }

            })
        }
    }

    private fun initComponents(view: View) {
        btnCropSurveySubmit.setOnClickListener {
            submitSurveyForm()
        }
    }

    internal fun loadCategory() {
        val url = "https://www.agrihelp.example/app_controller/get_main_category"

        val param = HashMap<String, String>()

        CustomHttpClient(activity).executeHttp(url, param, progress, { response: String? ->
            try {
                // Parsing fails and is caught if the response is not a JSON object.
                val jobj = JSONObject(response)
                // Replaces the whole list with the "data" array. If the key is missing,
                // getJSONArray throws and the list stays as it was.
                alCategory = Gson().fromJson(jobj.getJSONArray("data").toString(), object : TypeToken<List<CropCategoryPojo>>() {}.type)

                // The video category is not offered in the survey form
                for (i in alCategory.indices) {
                    // Only the first matching entry is removed. Breaking right away also avoids
                    // walking indices that shifted after removeAt.
                    if (alCategory.get(i).cat_name == "Video Category") {
                        alCategory.removeAt(i)
                        break
                    }
                }
            } catch (e: JSONException) {
                // Parse failures are only logged, so the picker keeps its previous list and the
                // user gets no message.
                e.printStackTrace()
            }
        }, null, CustomHttpClient.Method.POST)
    }

    internal fun loadCategoryWiseCrops() {
        val url = "https://www.agrihelp.example/app_controller/get_all_crops"

        val param = HashMap<String, String>()
        if (catId != null)
            // Sends whatever category is currently selected.
            param.put("crop_cat_id", catId)
        else
            param.put("crop_cat_id", "1")
        CustomHttpClient(activity).executeHttp(url, param, progress, { response: String? ->
            try {
                val jobj = JSONObject(response)
                // A crop dialog that is already open keeps the old list, because its adapter holds
                // the earlier reference.
                alCrops = Gson().fromJson(jobj.getJSONArray("data").toString(), object : TypeToken<List<AllCropPojo>>() {}.type)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }, null, CustomHttpClient.Method.POST)
    }

    /**
     * Nothing is sent unless isValid passes, so the error marking happens before any request.
     */
    internal fun submitSurveyForm() {
        if (isValid()) {
            val url = "https://www.agrihelp.example/app_mandi_controller/submit_crop_survey"

            val param = HashMap<String, String>()
            // The user id comes from stored preferences, not from the form.
            param.put("user_id", SPUser.getString(activity, "user_id"))
            param.put("crop_cat_id", catId)
            param.put("crop_id", etCropSurveyCrop.tag.toString())
            param.put("crop_name", etCropSurveyCrop.text.toString())
            param.put("variety_name", etCropSurveyNameOfVariety.text.toString())
            param.put("seed_treatment", etCropSurveySeedsTreatment.text.toString())
            param.put("sowing_rate", etCropSurveySowingRate.text.toString())
            param.put("sowing_time", etCropSurveySowingTime.text.toString())
            param.put("favorable_climate", etCropSurveyFavourableClimate.text.toString())
            param.put("water_requirement", etCropSurveyWaterRequirement.text.toString())
            param.put("fertilizers_manures", etCropSurveyFertilizersManurers.text.toString())
            param.put("growing_duration", etCropSurveyGrowingDuration.text.toString())
            param.put("harvesting_time", etCropSurveyHarvestingTime.text.toString())
            param.put("yielding_rate", etCropSurveyYeildingRate.text.toString())
            param.put("cleaning_drying", etCropSurveyCleaningDrying.text.toString())

            // The response body is never read; any response that reaches this callback counts as
            // success.
            CustomHttpClient(activity).executeHttp(url, param, progress, { response: String? ->
                try {
                    val dialog = CommonDialog()
                    dialog.showDialog(activity, "Thanks for submitting crop survey", object : CommonDialog.OnOkButtonClickListener{
                        override fun onOkButtonClick() {
                            // Navigation happens only when the host is MainActivity; otherwise OK
                            // triggers nothing here.
                            if (activity is MainActivity) {
                                (activity as MainActivity).changeFragment(OTTFragment.HOME, null)
                            }
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }, null, CustomHttpClient.Method.POST)

        }
    }
}

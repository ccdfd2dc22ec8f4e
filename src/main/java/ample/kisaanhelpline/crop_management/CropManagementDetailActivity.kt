/*
 * Shows the details of one crop management record passed in through the launching intent, and
 * totals its costs. onCreate inflates the layout, then init reads the record and calls feedData.
 * feedData fills the text and image views, sums expenses from the initial, process, harvesting and
 * analysis levels, and shows the net income. Each level whose data list is empty or null is hidden
 * and counts as zero.
 */
package ample.kisaanhelpline.crop_management

import ample.kisaanhelpline.R
import ample.kisaanhelpline.Util.OTTItemClickListener
import ample.kisaanhelpline.Util.SPUser
import android.app.Activity
import android.app.ProgressDialog
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import kotlinx.android.synthetic.main.activity_crop_management_detail.*

@Suppress("DEPRECATION")
class CropManagementDetailActivity : AppCompatActivity(), OTTItemClickListener{

    private var fromEdit=false
    private var index:Int?=0
    // Set in onCreate before init runs, and used as the context for the dialog, Glide and the
    // RecyclerView setup.
    private lateinit var activity :Activity
    private lateinit var progress : ProgressDialog
    private var alCropManagement = ArrayList<MyCropManagementPojo>()
    // Assigned once in init from the intent extra; every read in feedData depends on that
    // assignment having happened first.
    private lateinit var jsonObject : MyCropManagementPojo
    // Rows shown in the process-level list; starts empty and is replaced with the record's process
    // data.
    private var alProcess=ArrayList<ProcessLevelData>()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_crop_management_detail)
        activity=this
        // Runs after setContentView because init and feedData reach the synthetic view properties,
        // which need the inflated layout.
        init()
    }

    private fun init(){
        progress= ProgressDialog(activity)
        progress.setMessage("Please Wait")
        progress.setCancelable(false)


        // The launcher must put a MyCropManagementPojo under the key "jsonObject". If the extra is
        // missing, the cast to a non-null type throws.
        jsonObject = intent.getSerializableExtra("jsonObject") as MyCropManagementPojo

        feedData()
        iv_toolbar_back.setOnClickListener {

            onBackPressed()
        }

        tv_toolbar_title.text="Crop Detail"


    }

    // The activity is handed to ProcessLevelAdapter as its click listener, but a click here has no
    // effect.
    override fun onItemClick(item: Any?) {

    }

    private fun feedData(){
        // Saves the record's id through SPUser under the key "id" each time the screen is filled.
        SPUser.setString(activity,"id",jsonObject.id)
        tvDetailCropName.text=jsonObject.cropName
        tvDetailCropVariety.text=jsonObject.cropVariety
        tvDetailCultivationDate.text=jsonObject.cultivationDate
        tvDetailLandArea.text=jsonObject.landArea
        tvDetailLandType.text=jsonObject.landType
        tvDetailLandPreparartion.text=jsonObject.landPreparation
        tvDetailSeedVariety.text=jsonObject.seedVariety
        tvDetailSeedQty.text=jsonObject.seedQuantity
        tvDetailSeedTreat.text=jsonObject.seedTreatment
        tvDetailCultivationType.text=jsonObject.cultivationType
        tvDetailKharpatvar.text=jsonObject.kharapatavaarNashak
        tvDetailCultivationMethod.text=jsonObject.cultivationMethods
        tvDetailFertName.text=jsonObject.fertilizerName
        tvDetailfertQty.text=jsonObject.fertilizerQuantity
        tvDetailWaterSupply.text=jsonObject.waterSupply
        tvDetailWaterRes.text=jsonObject.waterResource
        tvDetailSeedEx.text=jsonObject.seedExpenses
        tvDetailFertEx.text=jsonObject.fertilizersExpenses
        tvDetailLanPreEx.text=jsonObject.landPreparationExpenses
        tvDetailAppYield.text=jsonObject.approxYield
        tvDetailApprxEx.text=jsonObject.approxExpenses

        // Each image URL is the fixed base path with the record's stored file name appended.
        Glide.with(activity).load("https://www.farm-portal.example/crop_managements_images/"+jsonObject.fertilizerImage).into(ivDetailFertilizerImage)
        Glide.with(activity).load("https://www.farm-portal.example/crop_managements_images/"+jsonObject.seedImage).into(ivDetailSeedImage)

        //Caculating Intial Cost of Crop Management
        val seedExpenses=if (!jsonObject.seedExpenses.equals("")){
            // An empty string counts as 0. Any other value goes through toInt, so a value such as
            // "12.5" throws NumberFormatException. The same rule applies to the three expense
            // fields below.
            jsonObject.seedExpenses!!.toInt()
        }else{
            0
        }
        val fertilizerExpenses=if (!jsonObject.fertilizersExpenses.equals("")){
            jsonObject.fertilizersExpenses!!.toInt()
        }else{
            0
        }
        val landPreExpenses=if (!jsonObject.landPreparationExpenses.equals("")){
            jsonObject.landPreparationExpenses!!.toInt()
        }else{
            0
        }
        val approxExpenses=if (!jsonObject.approxExpenses.equals("")){
            jsonObject.approxExpenses!!.toInt()
        }else{
            0
        }
        // For example, seed 1200, fertilizer 800, land preparation 500 and an empty approx expense
        // give 1200+800+500+0 = 2500.
        val totalInitialCost=seedExpenses+fertilizerExpenses+landPreExpenses+approxExpenses
        tvDetailInitialTotalExp.text=totalInitialCost.toString()


        //Calculating process Level Cost
        val processTotalCost:Int
        // A null process list is treated as empty, so the section is hidden and its cost is 0.
        alProcess=jsonObject.processLevelData ?: ArrayList()
        if (alProcess.size!=0){
            // The activity and the full record are passed along with the rows. The meaning of the
            // final true flag is set inside the adapter.
            val adapter= ProcessLevelAdapter(activity,this as OTTItemClickListener,alProcess,jsonObject,true)
            val mLayoutManager= LinearLayoutManager(activity,RecyclerView.VERTICAL,false)
            rvDetailProcesslist.layoutManager=mLayoutManager
            rvDetailProcesslist.adapter=adapter
            // Sums approx_expenses over every process entry, e.g. 300 and 450 give 750. An empty
            // value counts as 0 and a decimal part is dropped.
            processTotalCost=alProcess.map { if (it.approx_expenses.equals("")) 0 else it.approx_expenses.toDouble().toInt() }.sum()
            tvDetailProcessTotalExp.text=processTotalCost.toString()
        }else{
            llProcessLevel.visibility=View.GONE
            processTotalCost=0
        }

        //Calculating harvesting Level Cost
        val harvestTotalCost:Int
        // Only the first harvesting entry is shown and counted. Any later entries have no effect
        // on the screen or the totals.
        if ((jsonObject.harvestingLevelData?.size ?: 0)!=0){
            tvDetailHarvestCropName.text=jsonObject.cropName
            tvDetailHarvestCropVarity.text=jsonObject.cropVariety
            tvDetailHarvestVisitDate.text=jsonObject.harvestingLevelData!![0].update_date
            tvDetailHarvestingType.text=jsonObject.harvestingLevelData!![0].crop_harvesting_type
            tvDetailHarvestCleaningType.text=jsonObject.harvestingLevelData!![0].crop_cleaning_type
            tvDetailHarvestQty.text=jsonObject.harvestingLevelData!![0].production_quantity
            tvDetailHarvestExp.text=jsonObject.harvestingLevelData!![0].approx_expenses
            Glide.with(activity).load("https://www.farm-portal.example/crop_managements_images/"+jsonObject.harvestingLevelData!![0].harvest_img).into(ivDetailHarvestImage)
            // Unlike the process level, this value is parsed with toInt, so a decimal string
            // throws instead of being truncated.
            harvestTotalCost=if (!jsonObject.harvestingLevelData!![0].approx_expenses.equals("")){
                jsonObject.harvestingLevelData!![0].approx_expenses.toInt()
            }else{
                0
            }
        }else{
            llHarvestLevel.visibility=View.GONE
            harvestTotalCost=0
        }

        //Calculating analyst Level Cost
        val analystingTotalCost:Int
        val totalIncomeCost:Int
        // Only the first analysis entry is used. Its transport_other_expenses is counted as a
        // cost, and its total_income becomes the income side of the final figure.
        if ((jsonObject.analysisLevelData?.size ?: 0)!=0){
            tvDetailAnalysisCropName.text=jsonObject.cropName
            tvDetailAnalysisCropVarity.text=jsonObject.cropVariety
            tvDetailAnalysisVisitDate.text=jsonObject.analysisLevelData!![0].update_date
            tvDetailAnalysisGrading.text=jsonObject.analysisLevelData!![0].grading_crop
            tvDetailAnalysisSaleRate.text=jsonObject.analysisLevelData!![0].current_sales_rate
            tvDetailAnalysisIncome.text=jsonObject.analysisLevelData!![0].total_income
            tvDetailAnalysisExp.text=jsonObject.analysisLevelData!![0].transport_other_expenses
            tvDetailAnalysisQty.text=jsonObject.analysisLevelData!![0].crop_qunatity
            analystingTotalCost=if (!jsonObject.analysisLevelData!![0].transport_other_expenses.equals("")){
                jsonObject.analysisLevelData!![0].transport_other_expenses.toInt()
            }else{
                0
            }
            tvDetailAnalysisTotalExp.text=jsonObject.analysisLevelData!![0].transport_other_expenses
            // An empty total income counts as 0, which makes the net figure below the negative of
            // all expenses.
            totalIncomeCost=if (!jsonObject.analysisLevelData!![0].total_income.equals("")){
                jsonObject.analysisLevelData!![0].total_income.toInt()
            }else{
                0
            }
        }else{
            llAnalysisLevel.visibility=View.GONE
            analystingTotalCost=0
            totalIncomeCost=0
        }
        // For example, an initial 2500, process 750, harvest 400 and analysis 350 give 4000. With
        // an income of 10000, the net shown is 6000. With no analysis data, the net is -4000.
        val grossTotalCost=totalInitialCost+harvestTotalCost+analystingTotalCost+processTotalCost
        tvDetailTotalExp.text=grossTotalCost.toString()
        tvDetailHarvestTotalExp.text=harvestTotalCost.toString()
        // Net income: total income minus all expenses
        tvDetailTotalIncome.text=(totalIncomeCost-grossTotalCost).toString()

    }
}

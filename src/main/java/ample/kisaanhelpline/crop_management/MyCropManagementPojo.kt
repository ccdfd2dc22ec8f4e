/*
 * Holds one crop-management record parsed by Gson from JSON, each property mapped to a snake_case
 * key by @SerializedName. Every scalar value, including dates, quantities and expenses, is kept as
 * a nullable String, so number or date parsing is left to callers. Three lists carry the per-stage
 * entries for analysis, process and harvesting. The class is Serializable, so a whole record can
 * be put into an Intent extra, as ProcessLevelAdapter does when it opens the edit screen.
 */
package ample.kisaanhelpline.crop_management

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable
import java.util.ArrayList

/**
 * Java serialization of this object also walks the three ArrayList fields, so AnalysisData,
 * ProcessLevelData and HarvestLevelData must be Serializable as well, or passing a record with
 * non-empty lists fails.
 */
class MyCropManagementPojo : Serializable {
    @SerializedName("id")
    @Expose
    var id: String? = null

    /**
     * The private setter only limits Kotlin callers; Gson writes the backing field by reflection,
     * so the value is still filled when parsing.
     */
    @SerializedName("cm_id")
    @Expose
    var cmId: String? = null
        private set

    @SerializedName("analysis")
    @Expose
    var analysis: String? = null

    @SerializedName("approx_expenses")
    @Expose
    var approxExpenses: String? = null

    @SerializedName("approx_yield")
    @Expose
    var approxYield: String? = null

    @SerializedName("create_date")
    @Expose
    var createDate: String? = null

    /**
     * Although private, this field is still filled by Gson and serialized with the record; other
     * classes cannot read it.
     */
    @SerializedName("crop_cleaning_type")
    @Expose
    private var cropCleaningType: String? = null

    @SerializedName("crop_harvesting")
    @Expose
    var cropHarvesting: String? = null

    @SerializedName("crop_harvesting_type")
    @Expose
    var cropHarvestingType: String? = null
        private set

    @SerializedName("crop_id")
    @Expose
    var cropId: String? = null
        private set

    @SerializedName("crop_name")
    @Expose
    var cropName: String? = null

    @SerializedName("crop_variety")
    @Expose
    var cropVariety: String? = null

    @SerializedName("cultivation_date")
    @Expose
    var cultivationDate: String? = null

    @SerializedName("cultivation_methods")
    @Expose
    var cultivationMethods: String? = null

    @SerializedName("cultivation_type")
    @Expose
    var cultivationType: String? = null

    @SerializedName("fertilizer_image")
    @Expose
    var fertilizerImage: String? = null

    @SerializedName("fertilizer_name")
    @Expose
    var fertilizerName: String? = null

    @SerializedName("fertilizer_quantity")
    @Expose
    var fertilizerQuantity: String? = null

    @SerializedName("fertilizers_expenses")
    @Expose
    var fertilizersExpenses: String? = null

    @SerializedName("harvest_img")
    @Expose
    private var harvestImg: String? = null

    @SerializedName("initial_level")
    @Expose
    var initialLevel: String? = null

    @SerializedName("kharapatavaar_nashak")
    @Expose
    var kharapatavaarNashak: String? = null

    @SerializedName("land_area")
    @Expose
    var landArea: String? = null

    @SerializedName("land_preparation")
    @Expose
    var landPreparation: String? = null

    @SerializedName("land_preparation_expenses")
    @Expose
    var landPreparationExpenses: String? = null

    @SerializedName("land_type")
    @Expose
    var landType: String? = null

    @SerializedName("post_author")
    @Expose
    var postAuthor: String? = null

    @SerializedName("process_level")
    @Expose
    var processLevel: String? = null

    @SerializedName("production_quantity")
    @Expose
    private var productionQuantity: String? = null

    @SerializedName("seed_expenses")
    @Expose
    var seedExpenses: String? = null

    @SerializedName("seed_image")
    @Expose
    var seedImage: String? = null

    @SerializedName("seed_quantity")
    @Expose
    var seedQuantity: String? = null

    @SerializedName("seed_treatment")
    @Expose
    var seedTreatment: String? = null

    @SerializedName("seed_variety")
    @Expose
    var seedVariety: String? = null

    @SerializedName("status")
    @Expose
    var status: String? = null

    @SerializedName("update_date")
    @Expose
    var updateDate: String? = null
        private set

    @SerializedName("water_resource")
    @Expose
    var waterResource: String? = null

    @SerializedName("water_supply")
    @Expose
    var waterSupply: String? = null

    @SerializedName("ch_id")
    @Expose
    var chId: String? = null
        private set


    /**
     * Each list stays null when its key is missing from the JSON, so readers must handle null as
     * well as empty.
     */
    @SerializedName("analysis_level_data")
    @Expose
    var analysisLevelData: ArrayList<AnalysisData>? = null


    @SerializedName("process_level_data")
    @Expose
    var processLevelData: ArrayList<ProcessLevelData>? = null


    @SerializedName("harvesting_level_data")
    @Expose
    var harvestingLevelData: ArrayList<HarvestLevelData>? = null

}

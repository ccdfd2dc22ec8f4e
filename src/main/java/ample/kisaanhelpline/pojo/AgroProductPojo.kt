package ample.kisaanhelpline.pojo

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * One of the farmer's own products, from get_product "data". Serializable: the detail screen gets
 * it under the argument "agro".
 */
data class AgroProductPojo(
        @SerializedName("title")
        var title: String = "",
        @SerializedName("description")
        var description: String = "",
        @SerializedName("production_time")
        var productionTime: String = "",
        @SerializedName("prduction_status")
        var prductionStatus: String = "",
        @SerializedName("approx_quantity")
        var approxQuantity: String = "",
        @SerializedName("units")
        var units: String = "",
        @SerializedName("approx_price")
        var approxPrice: String = "",
        @SerializedName("land_area")
        var landArea: String = "",
        @SerializedName("production_start_from")
        var productionStartFrom: String = "",
        @SerializedName("production_end_to")
        var productionEndTo: String = "",
        @SerializedName("product_image")
        var productImage: String = "",
        @SerializedName("created_on")
        var createdOn: String = ""
) : Serializable

/*
 * Gson model for a commodity entry, defaulting missing fields to empty strings.
 */
package ample.kisaanhelpline.mandi_new

import com.google.gson.annotations.SerializedName

data class CommodityPojo(
    @SerializedName("id") var id: String = "",
    @SerializedName("title") var title: String = "",
    @SerializedName("status") var status: String = ""
)

/*
 * Maps the JSON keys crop_types_id and crop_name onto the shorter property names.
 */
package ample.kisaanhelpline.pojo

import com.google.gson.annotations.SerializedName

data class Crops(
        @SerializedName("crop_types_id")
        var id: String = "",
        @SerializedName("crop_name")
        var name: String = ""
)

/*
 * Holds one crop section entry from JSON; any key missing from the input leaves its empty-string
 * default.
 */
package ample.kisaanhelpline.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

open class CropSectionBean : Serializable {
    @SerializedName("id")
    @Expose
    var id = ""
    @SerializedName("lable")
    @Expose
    var lable = ""

    @SerializedName("image")
    @Expose
    var image = ""
}

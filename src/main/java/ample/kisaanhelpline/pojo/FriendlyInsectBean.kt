/*
 * Holds one friendly insect record decoded by Gson; each property is a string that keeps "" when
 * its key is missing, and the class is Serializable, so Java serialization can write it whole.
 */
package ample.kisaanhelpline.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FriendlyInsectBean : Serializable {
    @SerializedName("id")
    @Expose
    var id = ""
    @SerializedName("friendly_insect_name")
    @Expose
    var friendly_insect_name = ""

    @SerializedName("scientific_name")
    @Expose
    var scientific_name = ""

    @SerializedName("target_pest")
    @Expose
    var target_pest = ""

    /**
     * This key spelling must match the JSON exactly, since Gson compares names literally.
     */
    @SerializedName("attacted_by")
    @Expose
    var attacted_by = ""

    @SerializedName("facts")
    @Expose
    var facts = ""

    @SerializedName("target_insect")
    @Expose
    var target_insect = ""

    @SerializedName("image")
    @Expose
    var image = ""

    @SerializedName("status")
    @Expose
    var status = ""
}

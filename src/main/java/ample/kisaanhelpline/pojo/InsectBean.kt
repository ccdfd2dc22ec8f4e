/*
 * Holds a minimal insect record of id, name, image and status as strings decoded by Gson, with
 * empty defaults for absent keys.
 */
package ample.kisaanhelpline.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class InsectBean : Serializable {
    @SerializedName("id")
    @Expose
    var id = ""
    @SerializedName("insect_name")
    @Expose
    var insect_name = ""

    @SerializedName("image")
    @Expose
    var image = ""

    @SerializedName("status")
    @Expose
    var status = ""
}

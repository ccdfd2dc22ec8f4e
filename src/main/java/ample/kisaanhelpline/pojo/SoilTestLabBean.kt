/*
 * Describes one soil-testing lab mapped from JSON by Gson; unlike the other beans here, it is not
 * Serializable.
 */
package ample.kisaanhelpline.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * Declared open, so a subclass can add fields to the same lab record.
 */
open class SoilTestLabBean {

    @SerializedName("lab_id")
    @Expose
    var lab_id: String = ""

    @SerializedName("dis_id")
    @Expose
    var dis_id: String = ""

    @SerializedName("laboratory_name")
    @Expose
    var laboratory_name: String = ""

    @SerializedName("address")
    @Expose
    var address: String = ""

    @SerializedName("area")
    @Expose
    var area: String = ""

    @SerializedName("contact_number")
    @Expose
    var contact_number: String = ""
}

/*
 * Holds one crop-advice record read from JSON. Gson matches each field to the key in its
 * @SerializedName, and @Expose keeps the field when Gson is set to skip unannotated fields. Every
 * value, ids and flags included, is stored as a String.
 */
package ample.kisaanhelpline.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Being Serializable lets a whole record travel as one object. A key missing from the JSON leaves
 * its field at the empty-string default set by the no-argument constructor.
 */
class MonthCropAdviseData : Serializable{

    @SerializedName("id")
    @Expose
    var id: String = ""
    @SerializedName("title")
    @Expose
    var title: String = ""
    @SerializedName("description")
    @Expose
    var description: String = ""
    @SerializedName("img")
    @Expose
    var img: String = ""
    @SerializedName("created_at")
    @Expose
    var created_at: String = ""
    @SerializedName("posted_by")
    @Expose
    var posted_by: String = ""
    @SerializedName("status")
    @Expose
    var status: String = ""
    @SerializedName("cities")
    @Expose
    var cities: String = ""
    @SerializedName("state")
    @Expose
    var state: String = ""
    @SerializedName("country")
    @Expose
    var country: String = ""
    @SerializedName("month")
    @Expose
    var month: String = ""
    @SerializedName("state_name")
    @Expose
    var state_name: String = ""
    @SerializedName("country_name")
    @Expose
    var country_name: String = ""
    @SerializedName("all_country")
    @Expose
    var all_country: String = ""
    @SerializedName("all_state")
    @Expose
    var all_state: String = ""
    @SerializedName("user_id")
    @Expose
    var user_id: String = ""
    @SerializedName("visibility_for")
    @Expose
    var visibility_for: String = ""


}

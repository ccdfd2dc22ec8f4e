/*
 * Records one favourite crop link decoded from JSON, joining user and crop ids with the crop's
 * display name and icon; every value, datetime included, stays a string.
 */
package ample.kisaanhelpline.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

class FavoriteCropData : Serializable {
    @SerializedName("id")
    @Expose
    var id = ""
    @SerializedName("user_id")
    @Expose
    var user_id = ""
    @SerializedName("crop_id")
    @Expose
    var crop_id = ""
    @SerializedName("datetime")
    @Expose
    var datetime = ""
    @SerializedName("crop_name")
    @Expose
    var crop_name = ""
    @SerializedName("crop_icon")
    @Expose
    var crop_icon = ""
}

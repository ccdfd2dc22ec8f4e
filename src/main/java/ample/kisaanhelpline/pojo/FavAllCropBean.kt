/*
 * Describes a crop with its favourite status as text; every field carries Expose, so all of them
 * are kept even by a Gson set to skip unexposed fields.
 */
package ample.kisaanhelpline.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

open class FavAllCropBean {
    @SerializedName("id")
    @Expose
    var id = ""
    @SerializedName("crop_name")
    @Expose
    var crop_name = ""
    @SerializedName("crop_icon")
    @Expose
    var crop_icon = ""
    @SerializedName("fav_status")
    @Expose
    var fav_status = ""
}

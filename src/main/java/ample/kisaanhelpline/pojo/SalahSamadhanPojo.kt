package ample.kisaanhelpline.pojo

import com.google.gson.annotations.SerializedName

/**
 * One question post of the Salah-Samadhan feed ("data" or "kisaan_news" rows). Crop, disease and
 * training names are null when the post has none.
 */
data class SalahSamadhanPojo(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("user_id")
        var user_id: String = "",
        @SerializedName("title")
        var title: String = "",
        @SerializedName("on_date")
        var on_date: String = "",
        @SerializedName("post_by")
        var post_by: String = "",
        @SerializedName("total_comments")
        var total_comments: String = "",
        @SerializedName("crop_name")
        var crop_name: String? = null,
        @SerializedName("disease_name")
        var disease_name: String? = null,
        @SerializedName("training_name")
        var training_name: String? = null,
        @SerializedName("user_img")
        var user_img: String = "",
        @SerializedName("image_path")
        var image_path: String = ""
)

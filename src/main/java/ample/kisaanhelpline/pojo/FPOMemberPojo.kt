package ample.kisaanhelpline.pojo

import com.google.gson.annotations.SerializedName

/**
 * One member of the user's FPO, from get_fpo_members "members".
 */
data class FPOMemberPojo(
        @SerializedName("id")
        var id: String = "",
        @SerializedName("name")
        var name: String = "",
        @SerializedName("contact_no")
        var contact_no: String = "",
        @SerializedName("address")
        var address: String = ""
)

/*
 * Holds one market price row that Gson fills by reflection; the field: target puts each key
 * annotation on the backing field that Gson reads, and because every parameter has a default,
 * Kotlin emits a no-arg constructor.
 */
package ample.kisaanhelpline.mandi_new

import com.google.gson.annotations.SerializedName

data class MandiRatePojo(

        @field:SerializedName("state")
        var state: String = "",

        @field:SerializedName("district")
        var district: String = "",

        @field:SerializedName("market")
        var market: String = "",

        @field:SerializedName("commodity")
        var commodity: String = "",

        @field:SerializedName("variety")
        var variety: String = "",

        @field:SerializedName("min_price")
        var min_price: String = "",

        @field:SerializedName("max_price")
        var max_price: String = "",

        @field:SerializedName("modal_price")
        var modal_price: String = "",

        @field:SerializedName("arrival_date")
        var arrival_date: String = ""
)

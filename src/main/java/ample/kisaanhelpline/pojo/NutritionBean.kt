/*
 * Holds one nutrient record mapped from JSON keys by Gson, and is Serializable so it can travel as
 * one object.
 */
package ample.kisaanhelpline.pojo

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Keys absent from the JSON keep the empty-string default set by the no-argument constructor.
 */
class NutritionBean : Serializable {

    @SerializedName("id")
    @Expose
    var id: String = ""
    @SerializedName("nutrient_category")
    @Expose
    var nutrient_category: String = ""
    @SerializedName("plant_nutrition")
    @Expose
    var plant_nutrition: String = ""
    @SerializedName("description")
    @Expose
    var description: String = ""
    @SerializedName("image")
    @Expose
    var image: String = ""
    @SerializedName("status")
    @Expose
    var status: String = ""



}

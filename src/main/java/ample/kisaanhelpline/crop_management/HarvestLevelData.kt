/*
 * Holds one harvest entry with every field as a string; being Serializable, the whole object can
 * travel in an Intent or Bundle.
 */
package ample.kisaanhelpline.crop_management

import java.io.Serializable

data class HarvestLevelData(
    val approx_expenses: String,
    val ch_id: String,
    val cm_id: String,
    val crop_cleaning_type: String,
    val crop_harvesting_type: String,
    val crop_name: String,
    val harvest_img: String,
    val production_quantity: String,
    val update_date: String
):Serializable

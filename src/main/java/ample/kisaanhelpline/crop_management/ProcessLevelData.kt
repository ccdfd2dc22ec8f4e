/*
 * Holds one process-level record as plain strings (crop, disease and its solution, fertilizer,
 * water supply, expenses, ids); Serializable lets it travel through streams or Bundles.
 */
package ample.kisaanhelpline.crop_management

import java.io.Serializable

data class ProcessLevelData
(
        val approx_expenses:String,
        val cm_id: String,
        val crop_condition_image: String,
        val crop_disease:String,
        val crop_name:String,
        val description:String,
        val disease_name:String,
        val disease_solution: String,
        val fertilizer_name: String,
        val fertilizers_need:String,
        val pl_id:String,
        val update_date:String,
        val water_supply: String,
        val crop_id:String
):Serializable

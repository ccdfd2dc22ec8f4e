/*
 * Holds one crop analysis record with every field kept as a String, and it is Serializable for
 * Java serialization.
 */
package ample.kisaanhelpline.crop_management

import java.io.Serializable

data class AnalysisData(

    val al_id: String,
    val cm_id: String,
    val crop_name: String,
    val crop_qunatity: String,
    val current_sales_rate: String,
    val grading_crop: String,
    val total_income: String,
    val transport_other_expenses: String,
    val update_date: String


):Serializable

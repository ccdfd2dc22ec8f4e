/*
 * Value holder whose equality and copy cover all three fields.
 */
package ample.kisaanhelpline.pojo

data class MonthCropData (
    val id: String,
    val img_path: String,
    val month_name: String
)

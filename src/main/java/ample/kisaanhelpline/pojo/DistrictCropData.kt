/*
 * An immutable district crop entry; none of its values has a default, so each one must be given at
 * construction.
 */
package ample.kisaanhelpline.pojo

data class DistrictCropData(
        val crop_id: String,
        val crop_name: String,
        val sub_cat_id: String,
        val image: String
)

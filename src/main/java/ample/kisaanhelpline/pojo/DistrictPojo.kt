package ample.kisaanhelpline.pojo

/**
 * One row of get_distictbystateid's distict_data.
 */
data class DistrictPojo(
        var id: Long = 0,
        var dist_name: String = ""
)

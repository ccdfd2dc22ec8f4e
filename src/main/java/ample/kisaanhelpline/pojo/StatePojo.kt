package ample.kisaanhelpline.pojo

/**
 * One row of get_statebycountryid's state_data.
 */
data class StatePojo(
        var id: Long = 0,
        var state_name: String = ""
)

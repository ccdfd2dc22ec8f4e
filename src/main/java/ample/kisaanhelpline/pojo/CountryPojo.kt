package ample.kisaanhelpline.pojo

/**
 * One row of get_all_country's country_data.
 */
data class CountryPojo(
        var id: Long = 0,
        var country_name: String = ""
)

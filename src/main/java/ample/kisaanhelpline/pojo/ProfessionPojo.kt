package ample.kisaanhelpline.pojo

/**
 * One row of get_all_profession's data (also crop_category_type's category and type): the text
 * shown, the value sent and a short description.
 */
data class ProfessionPojo(
        var id: String = "",
        var profession: String = "",
        var value: String = "",
        var sort_desc: String = ""
)

/*
 * Offer record whose JSON keys must match property names exactly, since no field carries
 * @SerializedName or @Expose.
 */
package ample.kisaanhelpline.pojo

import java.io.Serializable

class OffersBean : Serializable{

    var id: String = ""
    var image: String = ""
    var url: String = ""
    var type: String = ""
    var category: String = ""
    var category_id: String = ""
    var status: String = ""
    var created_at: String = ""


}

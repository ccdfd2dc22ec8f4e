package ample.kisaanhelpline.agro_spot

import java.io.Serializable

/**
 * A banner from the backend (home, shop and magazine banners, crop and KVK images): its image,
 * what a tap opens (category, category_id, url) and its slot (type). setImage returns the object,
 * for lists built from image names.
 */
class Image : Serializable{

    var id: String = ""
    @set:JvmName("putImage")
    var image: String = ""
    var url: String = ""
    var type: String = ""
    var category: String = ""
    var category_id: String = ""
    var status: String = ""
    var created_at: String = ""

    fun getCategoryId(): String = category_id

    fun setImage(image: String): Image {
        this.image = image
        return this
    }
}

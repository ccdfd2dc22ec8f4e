package ample.kisaanhelpline.pojo

/**
 * One packaging (variety) of a shop product, from shop_product_detail "variety".
 */
class TradeProductPackagingPojo {

    var variety_id: String = ""
    var variety: String = ""
    var unit: String = ""
    var product_price: String = ""
    var price_after_discount: Double = 0.0
}

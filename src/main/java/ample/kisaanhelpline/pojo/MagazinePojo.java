/*
 * Gson fills one magazine from its JSON. Three fields take their keys from @SerializedName, and
 * the rest bind by their own field names. Every value stays a String, so callers parse prices and
 * counts themselves.
 */
package ample.kisaanhelpline.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One magazine of get_digital_magazine. price, no_of_addition and discount are whole numbers in
 * strings; type is "PAID" or "FREE"; is_free "1" marks a paid magazine the user has bought.
 */
public class MagazinePojo {
    @SerializedName("magazine_id")
    private String magazineId;
    @SerializedName("magazine_category")
    private String magazineCategory;
    /**
     * Despite the Java name, the value here marks purchase. FREE and PAID magazines are told apart
     * by the type field instead.
     */
    @SerializedName("is_free")
    private String isFree;
    /**
     * None of these fields has an annotation, so each binds only when its JSON key equals the
     * field name exactly. Renaming one leaves it null after parsing.
     */
    private String title, price, no_of_addition, discount, type, image, url, is_physical, physical_price, physical_discount;

    public String getMagazineId() {
        return magazineId;
    }

    public String getMagazineCategory() {
        return magazineCategory;
    }

    public String getIsFree() {
        return isFree;
    }

    public String getTitle() {
        return title;
    }

    public String getPrice() {
        return price;
    }

    public String getNo_of_addition() {
        return no_of_addition;
    }

    public String getDiscount() {
        return discount;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public String getIs_physical() {
        return is_physical;
    }

    public String getPhysical_price() {
        return physical_price;
    }

    public String getPhysical_discount() {
        return physical_discount;
    }
}

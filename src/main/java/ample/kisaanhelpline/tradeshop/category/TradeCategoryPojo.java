package ample.kisaanhelpline.tradeshop.category;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One shop category of get_category_list "category_data". Serializable: the category product list
 * gets it under the argument "category".
 */
public class TradeCategoryPojo implements Serializable {
    @SerializedName("cat_id")
    private String catId;
    @SerializedName("cat_name")
    private String catName;
    @SerializedName("cat_image")
    private String catImage;

    public String getCatId() {
        return catId;
    }

    public void setCatId(String catId) {
        this.catId = catId;
    }

    public String getCatName() {
        return catName;
    }

    public void setCatName(String catName) {
        this.catName = catName;
    }

    public String getCatImage() {
        return catImage;
    }
}

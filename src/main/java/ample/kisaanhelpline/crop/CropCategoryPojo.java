package ample.kisaanhelpline.crop;

import com.google.gson.annotations.SerializedName;

/**
 * A main crop category (Urls.GET_CROP_CATEGORY "data"): its id, name and full image URL.
 */
public class CropCategoryPojo {
    @SerializedName("cat_id")
    private String cat_id = "";
    @SerializedName("cat_name")
    private String cat_name = "";
    @SerializedName("cat_image")
    private String cat_image = "";

    public String getCat_id() {
        return cat_id;
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_image() {
        return cat_image;
    }
}

package ample.kisaanhelpline.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One magazine category of get_magazine_category; the image is a path under the magazine image
 * host.
 */
public class MagazineCategoryPojo {
    private String id, image;
    @SerializedName("category_name")
    private String categoryName;

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getCategoryName() {
        return categoryName;
    }
}

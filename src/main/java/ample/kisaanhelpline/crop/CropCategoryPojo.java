package ample.kisaanhelpline.crop;

/**
 * A main crop category as the server sends it; cat_image is a full URL.
 */
public class CropCategoryPojo {
    private String cat_id;
    private String cat_name;
    private String cat_image;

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

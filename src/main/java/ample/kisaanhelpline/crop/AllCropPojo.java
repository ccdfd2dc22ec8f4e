/*
 * Plain holder for one crop entry: three string fields, each read and written through its own
 * getter and setter with no checks, so any value, including null, is stored as given.
 */
package ample.kisaanhelpline.crop;

public class AllCropPojo {
    private String crop_types_id;
    private String crop_cat_id;
    private String crop_name;

    public String getCrop_types_id() {
        return crop_types_id;
    }

    public void setCrop_types_id(String crop_types_id) {
        this.crop_types_id = crop_types_id;
    }
    public String getCrop_cat_id() {
        return crop_cat_id;
    }

    public void setCrop_cat_id(String crop_cat_id) {
        this.crop_cat_id = crop_cat_id;
    }

    public String getCrop_name() {
        return crop_name;
    }

    public void setCrop_name(String crop_name) {
        this.crop_name = crop_name;
    }

}

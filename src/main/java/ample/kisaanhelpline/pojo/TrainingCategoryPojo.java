package ample.kisaanhelpline.pojo;

/**
 * A training category (get_training_category "data"[]); field names are the JSON keys.
 */
public class TrainingCategoryPojo {
    private long category_id;
    private String category_name;

    public long getCategory_id() {
        return category_id;
    }

    public String getCategoryName() {
        return category_name;
    }
}

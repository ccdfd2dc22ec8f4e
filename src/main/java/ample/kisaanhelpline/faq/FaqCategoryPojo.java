/*
 * One FAQ category with its id, display name and faq_suggestion text; each annotation ties a field
 * to its server key, and a field stays null when its key is absent.
 */
package ample.kisaanhelpline.faq;

import com.google.gson.annotations.SerializedName;

/**
 * One FAQ category from get_faq_category "data".
 */
public class FaqCategoryPojo {
    @SerializedName("id")
    private String id;
    @SerializedName("category_name")
    private String categoryName;
    @SerializedName("faq_suggestion")
    private String faq_suggestion;

    public String getId() {
        return id;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getFaq_suggestion() {
        return faq_suggestion;
    }
}

package ample.kisaanhelpline.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One entry of "news_category_data" (get_all_newscat_details): the id comes from news_cat_id.
 */
public class ArticleCategoryPojo {
    @SerializedName("news_cat_id")
    private String id;
    private String news_name;

    public String getId() {
        return id;
    }

    public String getNews_name() {
        return news_name;
    }
}

package ample.kisaanhelpline.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * A latest-news headline for the home ticker (Urls.TOP_NEWS "data").
 */
public class TopNewsModel {
    @SerializedName("news_title")
    private String news_title = "";

    public String getNews_title() {
        return news_title;
    }
}

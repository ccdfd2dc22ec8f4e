/*
 * Holds one research article as Gson parses it from the server's article_list entries, and is
 * passed between fragments through a Bundle as a Serializable.
 */
package ample.kisaanhelpline.postresearch;

import java.io.Serializable;

public class PostResearchPojo implements Serializable {
    /**
     * Field names match the JSON keys because Gson maps keys to fields by name, while the getters
     * and setters use different names. Renaming a field therefore breaks parsing.
     */
    private String news_title, news_desc, status, on_date;
    /**
     * news_id is a boxed Long, so it stays null when the key is missing, while user_id defaults to
     * 0.
     */
    private Long news_id;
    private long user_id;

    public long getUserId() {
        return user_id;
    }

    public void setUserId(long user_id) {
        this.user_id = user_id;
    }

    public String getOnDate() {
        return on_date;
    }

    public void setOnDate(String on_date) {
        this.on_date = on_date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTitle() {
        return news_title;
    }

    public void setTitle(String news_title) {
        this.news_title = news_title;
    }

    public String getDescription() {
        return news_desc;
    }

    public void setDescription(String news_desc) {
        this.news_desc = news_desc;
    }

    public Long getId() {
        return news_id;
    }

    public void setId(Long news_id) {
        this.news_id = news_id;
    }
}

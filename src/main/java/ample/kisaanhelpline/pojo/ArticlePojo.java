package ample.kisaanhelpline.pojo;

/**
 * One article of an expert's or extension's "mypost" list. news_id and news_cat_id open it in the
 * news details screen.
 */
public class ArticlePojo {
    private String news_id;
    private String news_cat_id;
    private String title;
    private String news_desc;
    private String name;
    private String image;

    public String getNews_id() {
        return news_id;
    }

    public String getNews_cat_id() {
        return news_cat_id;
    }

    public String getTitle() {
        return title;
    }

    public String getNews_desc() {
        return news_desc;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}

/*
 * Carries one news item as five text fields and two numeric ids. Each field has a plain getter and
 * setter with no validation or conversion.
 */
package ample.kisaanhelpline.news;

/**
 * One news item as NewsFragment fills it from "news_data" and NewsAdapter shows it.
 */
public class NewsPojo {
    /**
     * These stay null until set; nothing here substitutes empty strings.
     */
    private String title, description, name, image, date;
    /**
     * Primitive longs, so either one reads 0 when never set. catId is a second id stored alongside
     * the item's own id.
     */
    private long id, catId;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getCatId() {
        return catId;
    }

    public void setCatId(long catId) {
        this.catId = catId;
    }
}

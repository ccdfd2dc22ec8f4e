package ample.kisaanhelpline.learnagro.video;

/**
 * One video as VideoFragment fills it from "video_data"; url holds the YouTube video id.
 */
public class VideoPojo {
    private String title, url, date;
    private long id;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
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
}

package ample.kisaanhelpline.pojo;

/**
 * One comment on a Salah-Samadhan post (get_kisaan_news_details "comments"). The commenter's id
 * decides whether the delete button shows.
 */
public class SalahSamadhanCommentsPojo {
    private String id;
    private String comment;
    private String date_time;
    private String comment_by;
    private String fk_commented_user_id = "";
    private String commented_user_img;

    public String getId() {
        return id;
    }

    public String getComment() {
        return comment;
    }

    public String getDate_time() {
        return date_time;
    }

    public String getComment_by() {
        return comment_by;
    }

    public String getFk_commented_user_id() {
        return fk_commented_user_id;
    }

    public String getCommented_user_img() {
        return commented_user_img;
    }
}

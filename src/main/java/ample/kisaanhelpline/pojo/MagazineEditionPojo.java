package ample.kisaanhelpline.pojo;

import com.google.gson.annotations.SerializedName;

/**
 * One edition of get_magazine_additions. url is the edition's PDF; in_process "1" marks an
 * edition that is not ready yet; is_free "1" marks a paid edition the user has bought.
 */
public class MagazineEditionPojo {
    @SerializedName("edition_id")
    private String editionId;
    @SerializedName("is_free")
    private String isFree;
    @SerializedName("in_process")
    private String inProcess;
    private String title, post_date, price, no_of_addition, discount, type, image, url;

    public String getEditionId() {
        return editionId;
    }

    public String getIsFree() {
        return isFree;
    }

    public String getInProcess() {
        return inProcess;
    }

    public String getTitle() {
        return title;
    }

    public String getPost_date() {
        return post_date;
    }

    public String getPrice() {
        return price;
    }

    public String getNo_of_addition() {
        return no_of_addition;
    }

    public String getDiscount() {
        return discount;
    }

    public String getType() {
        return type;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }
}

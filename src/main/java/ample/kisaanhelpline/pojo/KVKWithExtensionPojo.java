package ample.kisaanhelpline.pojo;

/**
 * One row of get_kvkCenter_with_agroExtension_list: an "extension" entry (name, contact, city,
 * image, user_id) or a "center" entry (id, title, mobile_no, dist_name, s_image1). Fields the
 * entry lacks stay "".
 */
public class KVKWithExtensionPojo {
    private String id = "";
    private String user_id = "";
    private String name = "";
    private String contact = "";
    private String city = "";
    private String image = "";
    private String title = "";
    private String mobile_no = "";
    private String dist_name = "";
    private String s_image1 = "";

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getName() {
        return name;
    }

    public String getContact() {
        return contact;
    }

    public String getCity() {
        return city;
    }

    public String getImage() {
        return image;
    }

    public String getTitle() {
        return title;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public String getDist_name() {
        return dist_name;
    }

    public String getS_image1() {
        return s_image1;
    }
}

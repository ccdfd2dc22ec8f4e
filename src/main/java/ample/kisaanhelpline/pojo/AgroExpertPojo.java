package ample.kisaanhelpline.pojo;

/**
 * One agro expert or extension worker of get_agroExpert_list / get_agroExtension_list "users".
 * The image is a file name under kisaanpicture/, "" when the user has none.
 */
public class AgroExpertPojo {
    private String user_id;
    private String profession;
    private String working_area;
    private String experience;
    private String image = "";

    public String getUser_id() {
        return user_id;
    }

    public String getProfession() {
        return profession;
    }

    public String getWorking_area() {
        return working_area;
    }

    public String getExperience() {
        return experience;
    }

    public String getImage() {
        return image;
    }
}

package ample.kisaanhelpline.pojo;

/**
 * One entry of the referral history (my_refer_activity "referral"[]); field names are the JSON keys.
 */
public class ReferPojo {
    private String created_date, particular, credit_points, point_status;

    public String getCreatedDate() {
        return created_date;
    }

    public String getParticular() {
        return particular;
    }

    public String getCreditPoints() {
        return credit_points;
    }

    public String getPoint_status() {
        return point_status;
    }
}

/*
 * Holds one agro spot record parsed by Gson. Each field takes the JSON key named in its
 * @SerializedName, and the getters only read the values. Every field starts as "", so a key that
 * is missing from the JSON leaves the empty string instead of null.
 */
package ample.kisaanhelpline.agro_spot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one agro spot (a KVK or service centre): its title, spot type, district and state,
 * and up to four image names ("" when absent).
 */
public class AgroSpotPojo {

    @SerializedName("title")
    @Expose
    private String title = "";

    @SerializedName("spot_type")
    @Expose
    private String spotType = "";

    @SerializedName("dist_name")
    @Expose
    private String distName = "";

    @SerializedName("state_name")
    @Expose
    private String stateName = "";

    @SerializedName("s_image1")
    @Expose
    private String sImage1 = "";

    @SerializedName("s_image2")
    @Expose
    private String sImage2 = "";

    @SerializedName("s_image3")
    @Expose
    private String sImage3 = "";

    @SerializedName("s_image4")
    @Expose
    private String sImage4 = "";

    public String getTitle() {
        return title;
    }

    public String getSpotType() {
        return spotType;
    }

    public String getDistName() {
        return distName;
    }

    public String getStateName() {
        return stateName;
    }

    public String getSImage1() {
        return sImage1;
    }

    public String getSImage2() {
        return sImage2;
    }

    public String getSImage3() {
        return sImage3;
    }

    public String getSImage4() {
        return sImage4;
    }
}

/*
 * Gson-mapped holder for a single spot type value, read from the JSON field spot_type.
 */
package ample.kisaanhelpline.agro_spot;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SpotType {

    @SerializedName("spot_type")
    @Expose
    private String spotType;

    public String getSpotType() {
        return spotType;
    }

    public void setSpotType(String spotType) {
        this.spotType = spotType;
    }
}

/*
 * Holds one government scheme's data read-only. The fields keep the JSON key names, and nothing in
 * this class assigns them, so a key the JSON lacks leaves its getter returning null.
 */
package ample.kisaanhelpline.agroservice.scheme;

import java.io.Serializable;

/**
 * A government scheme (get_govt_scheme "govt_scheme_data"[]); field names are the JSON keys.
 */
public class SchemePojo implements Serializable {
    private String scheme_id;
    private String scheme_title;
    private String description;
    private String state_name;
    private String on_date;
    private String image;
    private String website;

    public String getSchemeId() {
        return scheme_id;
    }

    public String getSchemeTitle() {
        return scheme_title;
    }

    public String getDescription() {
        return description;
    }

    public String getStateName() {
        return state_name;
    }

    public String getOnDate() {
        return on_date;
    }

    public String getImage() {
        return image;
    }

    public String getWebsite() {
        return website;
    }
}

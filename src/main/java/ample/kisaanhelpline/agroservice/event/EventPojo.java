/*
 * Holds one event's data read-only. The fields keep snake-case names because they must equal the
 * JSON keys, and the getters give camel-case names. No field is assigned in this class, so each
 * one stays null when its key is missing; for example, a missing event_level makes getEventLevel
 * return null for a level picker row.
 */
package ample.kisaanhelpline.agroservice.event;

import java.io.Serializable;

/**
 * An event (get_kisaan_event "kisaan_event_data"[], and the level and category lists); field names are the JSON keys.
 */
public class EventPojo implements Serializable {
    private String event_id;
    private String event_title;
    private String event_desc;
    private String event_level;
    private String event_cat_name;
    private String event_date;
    private String on_date;
    private String image;
    private String country_name;
    private String state_name;
    private String city_name;

    public String getEventId() {
        return event_id;
    }

    public String getEventTitle() {
        return event_title;
    }

    public String getEventDesc() {
        return event_desc;
    }

    public String getEventLevel() {
        return event_level;
    }

    public String getEventCatName() {
        return event_cat_name;
    }

    public String getEventDate() {
        return event_date;
    }

    public String getOnDate() {
        return on_date;
    }

    public String getImage() {
        return image;
    }

    public String getCountryName() {
        return country_name;
    }

    public String getStateName() {
        return state_name;
    }

    public String getCityName() {
        return city_name;
    }
}

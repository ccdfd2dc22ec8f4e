/*
 * Gson fills this read-only holder by reflection from one booking row. The getters expose the
 * snake_case fields under camelCase names. Any key missing from the reply leaves its getter
 * returning null.
 */
package ample.kisaanhelpline.pojo;

/**
 * A training booking of the user (my_booking_programs "booking_list"[]); field names are the JSON keys.
 */
public class MyTrainingBookingPojo {
    /**
     * Nothing maps these fields to other keys, so their names must stay identical to the JSON
     * keys. Dates and times are kept as the server's text.
     */
    private String program_title;
    private String package_name;
    private String start_date;
    private String end_date;
    private String start_time;
    private String end_time;
    private String venue;
    private String name;
    private String contact_no;

    public String getProgramTitle() {
        return program_title;
    }

    public String getPackageName() {
        return package_name;
    }

    public String getStartDate() {
        return start_date;
    }

    public String getEndDate() {
        return end_date;
    }

    public String getStartTime() {
        return start_time;
    }

    public String getEndTime() {
        return end_time;
    }

    public String getVenue() {
        return venue;
    }

    public String getName() {
        return name;
    }

    public String getContactNo() {
        return contact_no;
    }
}

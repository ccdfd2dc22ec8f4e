/*
 * Gson fills this read-only holder from one package row. Every value, price included, stays the
 * server's string, and a key absent from the reply leaves its getter returning null.
 */
package ample.kisaanhelpline.pojo;

/**
 * A schedule of a training programme (get_training_packages "training_packages"[]); field names are the JSON keys.
 */
public class TrainingPackagesPojo {
    private String package_id;
    private String package_type;
    /**
     * The price is text, so parse it before doing arithmetic. Integer.parseInt throws
     * NumberFormatException on an empty string.
     */
    private String price;
    private String start_date;
    private String end_date;
    private String start_time;
    private String end_time;
    private String venue;

    public String getPackage_id() {
        return package_id;
    }

    public String getPackage_type() {
        return package_type;
    }

    public String getPrice() {
        return price;
    }

    public String getStart_date() {
        return start_date;
    }

    public String getEnd_date() {
        return end_date;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getVenue() {
        return venue;
    }
}

/*
 * Holds one training programme as the server returns it: its id, title, description, category
 * name, image, city and state, and the contact person with address, mobile number and email. There
 * are no setters, so other classes can only read the values through the camel-case getters.
 */
package ample.kisaanhelpline.agroservice.training;

/**
 * A training programme (get_training_programs "training_program_data"[]); field names are the JSON keys.
 */
public class TrainingPojo {
    /**
     * No field has an initial value, so each getter returns null for any key that was never
     * filled.
     */
    private String training_program_id;
    private String training_program_title;
    private String training_program_desc;
    private String training_cat_name;
    private String image;
    private String city;
    private String state;
    private String contact_name;
    private String address;
    /**
     * Kept as a String, so a leading zero or a '+' sign stays exactly as sent.
     */
    private String mobile_no;
    private String email_id;

    public String getTrainingProgramId() {
        return training_program_id;
    }

    public String getTrainingProgramTitle() {
        return training_program_title;
    }

    public String getTrainingProgramDesc() {
        return training_program_desc;
    }

    public String getTrainingCatName() {
        return training_cat_name;
    }

    public String getImage() {
        return image;
    }

    public String getCity() {
        return city;
    }

    public String getState() {
        return state;
    }

    public String getContactName() {
        return contact_name;
    }

    public String getAddress() {
        return address;
    }

    public String getMobileNo() {
        return mobile_no;
    }

    public String getEmailId() {
        return email_id;
    }
}

/*
 * Holds the text of one crop disease (name, type, description, organic and chemical remedies,
 * symptoms and notes) together with a list of CropDiseaseImagesPojo entries for its pictures.
 */
package ample.kisaanhelpline.crop;

import java.util.ArrayList;

/**
 * One disease of a crop with its images and solutions, as the server sends it.
 */
public class CropDiseasePojo {
    /**
     * Every text field starts as an empty string, so a getter returns "" rather than null unless
     * something later assigns null.
     */
    private String disease = "";
    private String disease_type_name = "";
    private String description = "";
    private String organic_solution = "";
    private String chemical_solution = "";
    private String symptoms = "";
    private String notes = "";
    /**
     * Starts empty rather than null, and the getter hands back this same list, so callers can loop
     * over it without a null check.
     */
    private ArrayList<CropDiseaseImagesPojo> disease_images = new ArrayList<>();

    public String getDisease() {
        return disease;
    }

    public String getDisease_type_name() {
        return disease_type_name;
    }

    public String getDescription() {
        return description;
    }

    public String getOrganic_solution() {
        return organic_solution;
    }

    public String getChemical_solution() {
        return chemical_solution;
    }

    public String getSymptoms() {
        return symptoms;
    }

    public String getNotes() {
        return notes;
    }

    public ArrayList<CropDiseaseImagesPojo> getDisease_images() {
        return disease_images;
    }
}

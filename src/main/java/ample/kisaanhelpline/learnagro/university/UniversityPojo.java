/*
 * Holds one university or college record: seven text fields and a numeric id. Each field has a
 * plain getter and setter with no checks or conversion. Setters store whatever they are given,
 * null included, so code that displays these values must handle null or empty strings itself.
 */
package ample.kisaanhelpline.learnagro.university;

/**
 * One university or college as UniversityFragment and CollegeFragment fill it and
 * UniversityAdapter shows it.
 */
public class UniversityPojo {
    private String address, contactNo, email, fax, logoImage, name, website;
    /**
     * A primitive long, so an unset id reads 0 while an unset string reads null.
     */
    private long id;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getLogoImage() {
        return logoImage;
    }

    public void setLogoImage(String logoImage) {
        this.logoImage = logoImage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }
}

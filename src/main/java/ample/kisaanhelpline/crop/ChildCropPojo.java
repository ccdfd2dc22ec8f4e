package ample.kisaanhelpline.crop;

/**
 * One crop product of a sub category: its product code as id, name and first image.
 */
public class ChildCropPojo {
    private long id;
    private String name;
    private String p_image1;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getP_image1() {
        return p_image1;
    }

    public void setP_image1(String p_image1) {
        this.p_image1 = p_image1;
    }
}

/*
 * Holds one crop sub category with its id, name, image and the ChildCropPojo products under it;
 * every field has a setter, so callers build it field by field.
 */
package ample.kisaanhelpline.crop;

import java.util.ArrayList;

/**
 * One sub category of a crop type, with the products under it as children.
 */
public class ParentCropPojo {
    private long id;
    private String name;
    private String image;
    /**
     * Has no initial list: getChildCrop returns null until setChildCrop runs, and the setter keeps
     * the caller's list itself.
     */
    private ArrayList<ChildCropPojo> childCrop;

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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public ArrayList<ChildCropPojo> getChildCrop() {
        return childCrop;
    }

    public void setChildCrop(ArrayList<ChildCropPojo> childCrop) {
        this.childCrop = childCrop;
    }
}

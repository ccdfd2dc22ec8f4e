package ample.kisaanhelpline.crop;

/**
 * One image of a disease: a folder path (ending in "/") and a file name.
 */
public class CropDiseaseImagesPojo {
    private String img_path;
    private String img_name;

    public String getImg_path() {
        return img_path;
    }

    public String getImg_name() {
        return img_name;
    }
}

package ample.kisaanhelpline.pojo;

/**
 * One refer-and-earn instruction (get_refer_instructions "data"[]); field names are the JSON keys.
 */
public class ReferInstructionPojo {
    private String instruction, image, banner_img;

    public String getInstruction() {
        return instruction;
    }

    public String getImage() {
        return image;
    }

    public String getBanner_img() {
        return banner_img;
    }
}

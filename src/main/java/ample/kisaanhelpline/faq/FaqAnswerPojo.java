package ample.kisaanhelpline.faq;

import com.google.gson.annotations.SerializedName;

/**
 * One answer of get_faq_answer "data", with the name of the user who added it.
 */
public class FaqAnswerPojo {
    @SerializedName("faq_answer")
    private String faqAnswer;
    @SerializedName("user_name")
    private String userName;

    public String getFaqAnswer() {
        return faqAnswer;
    }

    public String getUserName() {
        return userName;
    }
}

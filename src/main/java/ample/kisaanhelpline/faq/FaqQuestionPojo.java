package ample.kisaanhelpline.faq;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One FAQ question of get_faq_questions "data". Serializable: the answers dialog gets it in its
 * arguments.
 */
public class FaqQuestionPojo implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("faq_cat_id")
    private String faqCatId;
    @SerializedName("faq_question")
    private String faqQuestion;

    public String getId() {
        return id;
    }

    public String getFaqCatId() {
        return faqCatId;
    }

    public String getFaqQuestion() {
        return faqQuestion;
    }
}

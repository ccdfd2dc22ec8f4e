package ample.kisaanhelpline.pojo;

/**
 * One entry of "language_data" (get_all_languages); Gson maps the fields by name.
 */
public class LanguagePojo {
    private String language_name, language_code;

    public String getLanguage_name() {
        return language_name;
    }

    public String getLanguage_code() {
        return language_code;
    }
}

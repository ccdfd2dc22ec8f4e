package ample.kisaanhelpline.pojo;

/**
 * One conversation of get_chat_list "data": the other user's id, name and picture file name
 * ("" when none).
 */
public class ChatListPojo {
    private String chat_user_id;
    private String chat_user_name;
    private String chat_user_profile = "";

    public String getChat_user_id() {
        return chat_user_id;
    }

    public String getChat_user_name() {
        return chat_user_name;
    }

    public String getChat_user_profile() {
        return chat_user_profile;
    }
}

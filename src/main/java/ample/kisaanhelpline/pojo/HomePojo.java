package ample.kisaanhelpline.pojo;

import ample.kisaanhelpline.fragment.OTTFragment;

/**
 * One home tile: its title, its image URL, the screen it opens and the Subsciption item name that
 * gates it (null when the screen is free).
 */
public class HomePojo {
    private final String title;
    private final String image;
    private final OTTFragment screen;
    private final String subscription;

    public HomePojo(String title, String image, OTTFragment screen, String subscription) {
        this.title = title;
        this.image = image;
        this.screen = screen;
        this.subscription = subscription;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public OTTFragment getScreen() {
        return screen;
    }

    public String getSubscription() {
        return subscription;
    }
}

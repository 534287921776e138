package com.mivanix.FeaturesZone.Wordpress.Objects;

/**
 * A blog post as the shop server sends it.
 */
public class ObjPost {
    private int id;
    private String title = "";
    private String image = "";
    private String category = "";

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getCategory() {
        return category;
    }
}

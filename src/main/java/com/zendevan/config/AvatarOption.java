package com.zendevan.config;

/**
 * Which avatar picture to ask for; the big one unless small() is called.
 */
public class AvatarOption {
    private String size = "big";

    public AvatarOption small() {
        size = "small";
        return this;
    }

    public String getSize() {
        return size;
    }
}

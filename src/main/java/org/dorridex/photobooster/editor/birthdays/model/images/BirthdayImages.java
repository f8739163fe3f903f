package org.dorridex.photobooster.editor.birthdays.model.images;

import java.util.ArrayList;

/**
 * One category of online images: its name, the picture that stands for it and the URLs of its
 * thumbnails (".../small/<category>/<file>"; the full image is at the same URL with "big").
 */
public class BirthdayImages {

    private String name;
    private String defaultImage;
    private ArrayList<String> images;

    public BirthdayImages(String name, String defaultImage, ArrayList<String> images) {
        this.name = name;
        this.defaultImage = defaultImage;
        // Held by reference. getImages returns this same list, so changes made through it change
        // this category.
        this.images = images;
    }

    public String getName() {
        return name;
    }

    public String getDefaultImage() {
        return defaultImage;
    }

    public ArrayList<String> getImages() {
        return images;
    }
}

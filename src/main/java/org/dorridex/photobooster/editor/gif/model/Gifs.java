/*
 * Holds one GIF category from GifActivity's response: its name, the image strings listed under it,
 * and a default URL that GifActivity passes as empty. getImageArray returns the stored array
 * itself.
 */
package org.dorridex.photobooster.editor.gif.model;

public class Gifs {

    String defaultUrl;
    String name;
    String imageArray[];

    public Gifs(String defaultUrl, String name, String imageArray[]) {
        this.defaultUrl = defaultUrl;
        this.name = name;
        this.imageArray = imageArray;
    }

    public String getDefaultUrl() {
        return defaultUrl;
    }


    public String getName() {
        return name;
    }

    public String[] getImageArray() {
        return imageArray;
    }

}

/*
 * A named list of PIP images, serializable so a whole category fits in a fragment's argument
 * bundle.
 */
package org.dorridex.photobooster.editor.effect.pip.model;

import java.io.Serializable;
import java.util.ArrayList;

public class PIPCategory implements Serializable {

    String name;
    ArrayList<PIPSubCategory> pipImages;

    public PIPCategory(String name, ArrayList<PIPSubCategory> pipImages) {
        this.name = name;
        this.pipImages = pipImages;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list itself, so changes through it change the category.
     */
    public ArrayList<PIPSubCategory> getPipImages() {
        return pipImages;
    }
}

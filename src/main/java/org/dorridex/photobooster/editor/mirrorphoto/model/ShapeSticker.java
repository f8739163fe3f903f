/*
 * A plain holder for one sticker category: a name, an image string and two lists of IOperation
 * objects. Every field starts non-null, as empty lists or empty strings. The fields are public and
 * are also exposed through getters and setters.
 */
package org.dorridex.photobooster.editor.mirrorphoto.model;

import java.util.ArrayList;

import org.dorridex.photobooster.editor.mirrorphoto.corephoto.surface.operation.IOperation;

public class ShapeSticker {
    public ArrayList<IOperation> arrayListThumbURLs = new ArrayList<IOperation>();
    public ArrayList<IOperation> arrayListFullImageArray = new ArrayList<IOperation>();
    public String categoryName = "";
    public String categoryImage = "";

    public ArrayList<IOperation> getArrayListThumbURLs() {
        return arrayListThumbURLs;
    }

    /**
     * Stores the caller's list reference itself, so the caller's later changes show through here.
     * There is no null check, so a null list replaces the empty default.
     */
    public void setArrayListThumbURLs(
            ArrayList<IOperation> arrayListThumbURLs) {
        this.arrayListThumbURLs = arrayListThumbURLs;
    }


    public ArrayList<IOperation> getArrayListFullImageArray() {
        return arrayListFullImageArray;
    }

    public void setArrayListFullImageArray(
            ArrayList<IOperation> arrayListFullImageArray) {
        this.arrayListFullImageArray = arrayListFullImageArray;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getCategoryImage() {
        return categoryImage;
    }

    public void setCategoryImage(String categoryImage) {
        this.categoryImage = categoryImage;
    }


}

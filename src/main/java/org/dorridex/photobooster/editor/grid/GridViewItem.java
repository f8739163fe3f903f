/*
 * Holds the image file name for one collage grid cell, such as btnFrame0.jpeg.
 */
package org.dorridex.photobooster.editor.grid;

public class GridViewItem {

    public final String icon;

    public GridViewItem(String icon) {
        this.icon = icon;
    }
}

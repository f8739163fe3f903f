/*
 * The three URLs of one PIP image: the sample shown in the grid, the thumbnail and the original
 * passed back in the result. Serializable because it is stored inside PIPCategory.
 */
package org.dorridex.photobooster.editor.effect.pip.model;

import java.io.Serializable;

public class PIPSubCategory implements Serializable {


    String sampleURL;
    String thumbURL;
    String origURL;

    /**
     * All three parameters are Strings, so callers must keep the sample, thumb, original order.
     */
    public PIPSubCategory(String sampleURL, String thumbURL, String origURL) {

        this.sampleURL = sampleURL;
        this.thumbURL = thumbURL;
        this.origURL = origURL;
    }

    public String getSampleURL() {
        return sampleURL;
    }

    public void setSampleURL(String sampleURL) {
        this.sampleURL = sampleURL;
    }

    public String getThumbURL() {
        return thumbURL;
    }

    public void setThumbURL(String thumbURL) {
        this.thumbURL = thumbURL;
    }

    public String getOrigURL() {
        return origURL;
    }

    public void setOrigURL(String origURL) {
        this.origURL = origURL;
    }
}

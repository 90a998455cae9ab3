/*
 * Holds five file names that Gson parses from JSON keys of the same names. The fields have no
 * setters and are filled by Gson through reflection, and @Expose keeps them when Gson is built to
 * skip unannotated fields. A key missing from the JSON leaves its field null.
 */
package com.jalvevia.lowpoly.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImageFiles {
    @SerializedName("borderImageDrawFile")
    @Expose
    String borderImageDrawFile;
    @SerializedName("numberDrawFile")
    @Expose
    String numberDrawFile;
    @SerializedName("imageDrawFile")
    @Expose
    String imageDrawFile;
    @SerializedName("imageShapeFile")
    @Expose
    String imageShapeFile;
    @SerializedName("gif")
    @Expose
    String gif;


    public String getBorderImageDrawFile() {
        return borderImageDrawFile;
    }

    public String getNumberDrawFile() {
        return numberDrawFile;
    }

    public String getImageDrawFile() {
        return imageDrawFile;
    }
    public String getImageShapeFile() {
        return imageShapeFile;
    }
    public String getGif() {
        return gif;
    }
}

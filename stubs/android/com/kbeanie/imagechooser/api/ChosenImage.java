// Stand-in for the kbeanie image chooser's result: the files made from the chosen image.
package com.kbeanie.imagechooser.api;

public class ChosenImage {

    private final String fileThumbnail;

    public ChosenImage(String fileThumbnail) {
        this.fileThumbnail = fileThumbnail;
    }

    public String getFileThumbnail() {
        return fileThumbnail;
    }
}

package com.kbeanie.imagechooser.api;

/**
 * Replacement for kbeanie image chooser's ChosenImage: the file the chosen picture was saved to.
 */
public class ChosenImage {

    private final String filePathOriginal;

    public ChosenImage(String filePathOriginal) {
        this.filePathOriginal = filePathOriginal;
    }

    public String getFilePathOriginal() {
        return filePathOriginal;
    }
}

package com.kbeanie.imagechooser.api;

/**
 * Replacement for kbeanie image chooser's ImageChooserListener. Called off the main thread.
 */
public interface ImageChooserListener {
    void onImageChosen(ChosenImage image);

    void onError(String reason);
}

package com.kbeanie.imagechooser.api;

/**
 * Replacement for kbeanie image chooser's ChooserType: the request codes of the two choices.
 */
public class ChooserType {

    public static final int REQUEST_PICK_PICTURE = 291;
    public static final int REQUEST_CAPTURE_PICTURE = 294;
}

package com.galroto.view.custom.blurbehind;

/**
 * Simple listener that listens for complete actions.
 */
public interface OnBlurCompleteListener {
    /**
     * Called once the blur work has finished and results are ready.
     */
    public void onBlurComplete();
}

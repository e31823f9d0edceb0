package com.galroto.interfaces;

/**
 * Listener held by CGOptionsDialog. Nothing calls it yet, so it declares no method.
 */
public interface OnCGOptionClickedListener {
}

package com.galroto.interfaces;

/**
 * Items that can appear in a feed.
 */
public interface Feedable {

    public int getType();
}

/*
 * Holds a feed entry's id, content, source id and type, with three named type codes.
 */
package com.galroto.model;

public class Feed {

    public static final int FEED_TYPE_CONNECTION = 5;
    public static final int FEED_TYPE_NEWSKILL = 6;
    public static final int FEED_TYPE_NEWEXPERIENCE = 7;

    long id;
    String content;
    long sourceId;
    int type;


}

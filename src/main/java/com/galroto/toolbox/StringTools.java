package com.galroto.toolbox;

public class StringTools {

    /**
     * True for null, "" and text made only of white space.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /**
     * Splits at the first space: {"Ada", "King Lovelace"} for "Ada King Lovelace". Returns null when
     * there is nothing to split (null, or a single word).
     */
    public static String[] splitFullname(String fullname) {
        if (fullname == null) {
            return null;
        }
        String name = fullname.trim();
        int space = name.indexOf(' ');
        if (space < 0) {
            return null;
        }
        return new String[] { name.substring(0, space), name.substring(space + 1).trim() };
    }
}

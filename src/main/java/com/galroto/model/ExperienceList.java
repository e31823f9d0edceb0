/*
 * Wraps a list of experiences with add, remove and index access; remove goes through
 * Experience.equals, so removing an id -1 entry drops the first one with the same company and
 * position.
 */
package com.galroto.model;

import java.util.ArrayList;

import org.json.JSONArray;

public class ExperienceList {

    ArrayList<Experience> experiences;

    public ExperienceList() {
        experiences = new ArrayList<Experience>();
    }

    public void add(Experience e) {
        experiences.add(e);
    }

    public void remove(Experience e) {
        experiences.remove(e);
    }

    public int size() {
        return experiences.size();
    }

    public Experience get(int index) {
        return experiences.get(index);
    }


    /**
     * Returns the live list, not a copy.
     */
    public ArrayList<Experience> getInnerList() {
        return experiences;
    }

    /**
     * Each entry is stored as the string form of its JSON object, not as a nested object.
     */
    public JSONArray toJsonArray() {
        JSONArray retval = new JSONArray();

        for(Experience e : experiences) {
            retval.put(e.toJsonObject().toString());
        }

        return retval;
    }
}

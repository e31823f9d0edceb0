/*
 * Holds a category's id, its short and full names, and the lists of matching category ids on
 * Eventbrite and Meetup, all set in the constructor and exposed through getters, with no setters.
 */
package com.galroto.model;

import java.util.ArrayList;

public class Category {

    long id;
    String shortName;
    String fullName;

    ArrayList<Long> eventbriteEquivalentIds;
    ArrayList<Long> meetupEquivalentIds;

    /**
     * Both lists are stored by reference, so later changes the caller makes to them show through
     * the getters.
     */
    public Category(long id, String shortName, String fullName, ArrayList<Long> eventbriteEquivalentIds, ArrayList<Long> meetupEquivalentIds) {
        this.id = id;
        this.shortName = shortName;
        this.fullName = fullName;
        this.eventbriteEquivalentIds = eventbriteEquivalentIds;
        this.meetupEquivalentIds = meetupEquivalentIds;
    }

    public long getId() {
        return id;
    }

    public String getShortName() {
        return shortName;
    }

    public String getFullName() {
        return fullName;
    }

    public ArrayList<Long> getEventbriteEquivalentIds() {
        return eventbriteEquivalentIds;
    }

    public ArrayList<Long> getMeetupEquivalentIds() {
        return meetupEquivalentIds;
    }
}

/*
 * Wraps a list of users with add, remove and index access, and serializes it by turning each user
 * into a JSON object and storing that object's string form, so the array holds strings rather than
 * nested objects.
 */
package com.galroto.model;

import java.util.ArrayList;

import org.json.JSONArray;

public class ConnectionList {

    ArrayList<User> connections;

    public ConnectionList() {
        connections = new ArrayList<User>();
    }

    public void add(User e) {
        connections.add(e);
    }

    public void remove(User e) {
        connections.remove(e);
    }

    public int size() {
        return connections.size();
    }

    public User get(int index) {
        return connections.get(index);
    }


    /**
     * Returns the live list, so edits made through it change this ConnectionList.
     */
    public ArrayList<User> getInnerList() {
        return connections;
    }

    public JSONArray toJsonArray() {
        JSONArray retval = new JSONArray();

        for(User u : connections) {
            retval.put(u.toJsonObject().toString());
        }

        return retval;
    }
}

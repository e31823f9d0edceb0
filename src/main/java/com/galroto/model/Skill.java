/*
 * Holds a skill's id and name, read by Jackson or fromJson and written by toJson, with both paths
 * using the same two key constants so the key names stay aligned. The name-only constructor gives
 * id -1, which toJson and equals both treat as an ordinary value of the id field.
 */
package com.galroto.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Skill implements Serializable {

    public static final String FIELD_SKILL_ID= "skill_id";
    public static final String FIELD_SKILL_NAME = "skillname";

    @JsonProperty(FIELD_SKILL_ID)
    long id;

    @JsonProperty(FIELD_SKILL_NAME)
    String name;

    /**
     * Needed by Jackson to create the object before filling the fields.
     */
    public Skill() {

    }

    public Skill(String name) {
        this(-1, name);
    }

    public Skill(long id, String name) {
        this.id = id;
        this.name = name;
    }

    public long getId() {
        return id;
    }

    public String getSkillName() {
        return name;
    }

    /**
     * Compares ids only, ignoring names, so any two skills with id -1 count as equal. Null or any
     * other object is not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Skill)) return false;
        Skill other = (Skill)o;

        return (this.id == other.getId());
    }

    /**
     * Requires both keys; a missing or mistyped one prints the exception and returns null, which
     * SkillList.fromJsonArray still adds to its list.
     */
    public static Skill fromJson(JSONObject skillJson) {
        Skill retval = null;

        try {
            long jsonId = skillJson.getLong(FIELD_SKILL_ID);
            String jsonName = skillJson.getString(FIELD_SKILL_NAME);

            retval = new Skill(jsonId, jsonName);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return retval;
    }


    public JSONObject toJson() {
        JSONObject retval = new JSONObject();

        try {
            //id -1 marks a skill that has no id yet, so none is sent
            if (id != -1) {
                retval.put(FIELD_SKILL_ID, id);
            }
            retval.put(FIELD_SKILL_NAME, name);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return retval;
    }
}

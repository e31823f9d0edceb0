/*
 * Holds a profile badge: an id, a display name, an icon URL and an optional skill list, filled by
 * Jackson through the annotated fields, by the constructors or by fromJson from an org.json
 * object. Ids 1 to 10 form a fixed table that both the id-only constructor and getLocalLogo switch
 * on, so a new badge id needs a case in both places. The name-based constructors build the icon
 * URL from the lowercased name, while fromJson and the three-argument constructor take the icon as
 * given.
 */
package com.galroto.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.galroto.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Unknown JSON keys are skipped instead of making Jackson deserialization fail.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Badge implements Serializable {

    @JsonProperty("badge_id")
    long id;

    @JsonProperty("name")
    String name;

    @JsonProperty("icon")
    String icon;

    /**
     * Not annotated, so Jackson reaches it only through getSkills and setSkills; no constructor
     * and not fromJson sets it, so it stays null until setSkills is called.
     */
    ArrayList<Skill> skills;

    public Badge() {
    }

    /**
     * Ids 1 to 10 map to fixed names, and the icon file name comes from the lowercased name. For
     * example, id 4 gives badge_engineer.png. Any other id leaves the name and the icon null.
     */
    public Badge(long id) {
        this.id = id;


        // The int cast keeps only the low 32 bits, so an id such as 4294967300 is treated as 4.
        switch ((int)id) {
            case 1:
                name = "Investor";
                break;
            case 2:
                name = "Entrepreneur";
                break;
            case 3:
                name = "Recruiter";
                break;
            case 4:
                name = "Engineer";
                break;
            case 5:
                name = "Student";
                break;
            case 6:
                name = "Manager";
                break;
            case 7:
                name = "Designer";
                break;
            case 8:
                name = "Artist";
                break;
            case 9:
                name = "Freelancer";
                break;
            case 10:
                name = "Civil";
                break;
            default:
                break;
        }

        // Only a matched id gets an icon; Locale.ENGLISH keeps the lowercased file name the same
        // whatever the device locale is.
        if (name != null) icon = "https://badges.example/internal/badge_" + name.toLowerCase(Locale.ENGLISH) +  ".png";
    }

    public Badge(long id, String name) {
        // name must be non-null because it is lowercased before this() runs; for example (3,
        // "Recruiter") gives badge_recruiter.png under the fixed prefix.
        this(id, name, "https://badges.example/internal/badge_" + name.toLowerCase(Locale.ENGLISH) + ".png");
    }

    public Badge(long id, String name, String icon) {
        this.id = id;
        this.name = name;
        this.icon = icon;
    }

    public ArrayList<Skill> getSkills() {
        return skills;
    }

    public void setSkills(ArrayList<Skill> skills) {
        this.skills = skills;
    }


    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Uses the same int cast and the same ids 1 to 10 as the id-only constructor, and returns 0
     * for any other id.
     */
    public int getLocalLogo() {
        int retval = 0;
        switch ((int)id) {
            case 1:
                retval = R.drawable.login_investor;
                break;
            case 2:
                retval = R.drawable.login_entrepreneur;
                break;
            case 3:
                retval = R.drawable.login_recruiter;
                break;
            case 4:
                retval = R.drawable.login_engineer;
                break;
            case 5:
                retval = R.drawable.login_student;
                break;
            case 6:
                retval = R.drawable.login_manager;
                break;
            case 7:
                retval = R.drawable.login_designer;
                break;
            case 8:
                retval = R.drawable.login_artist;
                break;
            case 9:
                retval = R.drawable.login_freelancer;
                break;
            case 10:
                retval = R.drawable.login_civil;
                break;
            default:
                break;
        }

        return retval;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Requires badge_id, name and icon; if any is missing or mistyped, the JSONException is
     * printed and null is returned, so callers must check for null.
     */
    public static Badge fromJson(JSONObject json) {
        Badge retval = null;

        try {
            retval = new Badge(json.getLong("badge_id"), json.getString("name"), json.getString("icon"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return retval;
    }
}

/*
 * Holds one work experience (company, position, start year, current flag) with an id that is -1
 * until one is assigned. It is built by Jackson, by the constructors or by fromJsonExperience from
 * org.json, and written back by toJsonObject. equals uses the -1 marker to choose between
 * comparing ids and comparing company and position, and ExperienceList.remove relies on that
 * through ArrayList.remove.
 */
package com.galroto.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Experience implements Serializable {

    /**
     * -1 marks an experience with no id; the four-argument constructor uses it and equals checks
     * for it.
     */
    @JsonProperty("experience_id")
    long experienceId = -1;

    @JsonProperty("company")
    String company;

    @JsonProperty("position")
    String position;

    @JsonProperty("start_year")
    int startYear;

    @JsonProperty("is_current")
    boolean isCurrent = false;

    public Experience() {
    }

    public Experience(long experienceId, String company, String position, int startYear, boolean isCurrent) {
        this.experienceId = experienceId;
        this.company = company;
        this.position = position;
        this.startYear = startYear;
        this.isCurrent = isCurrent;
    }

    public Experience(String company, String position, int startYear, boolean isCurrent) {
        this(-1, company, position, startYear, isCurrent);
    }

    public long getExperienceId() {
        return experienceId;
    }

    public String getCompany() {
        return company;
    }

    public String getPosition() {
        return position;
    }

    public int getStartYear() {
        return startYear;
    }

    public boolean isCurrent() {
        return isCurrent;
    }

    /**
     * Any missing key returns null after printing the stack trace.
     */
    public static Experience fromJsonExperience(JSONObject expObj) {
        Experience retval = null;

        try {
            long id = expObj.getLong("experience_id");
            String company = expObj.getString("company");
            String position = expObj.getString("position");
            boolean isCurrent = expObj.getBoolean("is_current");

            // start_year is read as an int, so a non-numeric value fails the parse the same way a
            // missing key does.
            retval = new Experience(id, company, position, expObj.getInt("start_year"), isCurrent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return retval;
    }

    /**
     * Writes company, position, start_year and is_current only; the id is left out of this form.
     */
    public JSONObject toJsonObject() {
        JSONObject retval = new JSONObject();

        try {
            retval.put("company", company);
            retval.put("position", position);
            retval.put("start_year", startYear);
            retval.put("is_current", isCurrent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return retval;
    }

    /**
     * Compares ids when both sides have one. Otherwise it falls back to company and position, so
     * id 12 and an id -1 copy with the same company and position are equal. Null or any other
     * object is not equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Experience)) return false;
        boolean equal = true;
        Experience other = (Experience)o;

        if (experienceId != -1 && other.experienceId != -1) {
            if (experienceId != other.experienceId) {
                equal = false;
            }
        } else {
            // On this path this object's company and position must be non-null, since equals is
            // called on them; two id -1 entries with company "Shop" and position "Clerk" match.
            if (!(company.equals(other.getCompany()) && position.equals(other.getPosition()))) {
                equal = false;
            }
        }

        return equal;
    }
}

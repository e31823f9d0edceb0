/*
 * Wraps a list of skills that Jackson fills from the skills key or that fromJsonArray builds from
 * an org.json array; toJsonArray writes each skill's JSON object back, nested directly rather than
 * as a string.
 */
package com.galroto.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SkillList {

    @JsonProperty("skills")
    private ArrayList<Skill> skills;

    public SkillList() {
        skills = new ArrayList<Skill>();
    }

    public void addSkill(Skill s) {
        skills.add(s);
    }

    /**
     * Removes the first element with the same id, since Skill.equals compares ids only.
     */
    public void removeSkill(Skill s) {
        skills.remove(s);
    }

    public int size() {
        return skills.size();
    }

    public ArrayList<Skill> getSkillList() {
        return skills;
    }

    /**
     * A null array returns null and an empty one an empty list. Entries that are not objects are
     * skipped with a printed trace, while objects that Skill.fromJson rejects add null: for [a
     * valid skill, a string, an object without skillname] the result is [skill, null].
     */
    public static SkillList fromJsonArray(JSONArray skillArray) {
        SkillList retval = null;

        if (skillArray != null) {
            retval = new SkillList();
            JSONObject tmp = null;
            for (int i=0; i<skillArray.length(); ++i) {
                try {
                    tmp = skillArray.getJSONObject(i);
                    retval.addSkill(Skill.fromJson(tmp));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        return retval;
    }

    public JSONArray toJsonArray() {
        JSONArray retval = new JSONArray();

        for(Skill s : skills) {
            retval.put(s.toJson());
        }

        return retval;
    }
}

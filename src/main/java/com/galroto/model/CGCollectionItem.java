package com.galroto.model;

/**
 * One chip of a CGCollectionPicker: a skill, its shown text and whether it is picked.
 */
public class CGCollectionItem {

    public String text;
    public boolean isSelected;

    Skill skill;

    public CGCollectionItem(Skill skill) {
        this.skill = skill;
        this.text = skill.getSkillName();
        this.isSelected = false;
    }

    public Skill getSkill() {
        return skill;
    }
}

/*
 * Shows a blurred dialog whose collection picker lists every skill returned by
 * DBApiWrapper.loadSkills. onCreateView binds the picker first. onActivityCreated then wraps each
 * Skill in a CGCollectionItem, keeping loadSkills' order, and hands the whole list to the picker.
 */
package com.galroto.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galroto.R;
import com.galroto.db.DBApiWrapper;
import com.galroto.model.CGCollectionItem;
import com.galroto.model.Skill;
import com.galroto.model.SkillList;
import com.galroto.view.custom.CGButton;
import com.galroto.view.custom.CGCollectionPicker;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.util.ArrayList;

public class CGSkillSelectorDialog extends BlurDialogFragment {

    Context mCtx;

    ArrayList<CGCollectionItem> addedSkills;
    ArrayList<CGCollectionItem> allSkills;

    @InjectView(R.id.dia_skillselector_add)
    CGButton btn_add;

    @InjectView(R.id.dia_skillselector_collectionpicker)
    CGCollectionPicker mCollectionPicker;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dia_skillselector, container, false);
        ButterKnife.inject(this, rootView);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mCtx = getActivity();

        allSkills = new ArrayList<>();
        // Both lists are recreated on every call, so items from an earlier creation do not carry
        // over.
        addedSkills = new ArrayList<>();

        // loadSkills must return a non-null SkillList, because getSkillList is called on it
        // directly; an empty list leaves the picker with no items.
        SkillList skills = DBApiWrapper.getInstance(mCtx).loadSkills();
        for (Skill s : skills.getSkillList()) {
            allSkills.add(new CGCollectionItem(s));
        }

        mCollectionPicker.setItems(allSkills);

    }

}

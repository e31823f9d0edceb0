/*
 * Shows a blurred, title-less dialog where the user types a company, position and start year, then
 * hands a new Experience to a listener. onCreateView inflates the layout and binds the fields, and
 * onActivityCreated stores the activity context. The add button runs validate, builds the
 * Experience only when every check passes, and then dismisses. validate stops at the first bad
 * field and marks it, so only one error shows at a time. Without a listener set through
 * setListener, add still closes the dialog but the entry goes nowhere.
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
import butterknife.OnClick;

import com.galroto.R;
import com.galroto.model.Experience;
import com.galroto.toolbox.StringTools;
import com.galroto.view.custom.CGButton;
import com.galroto.view.custom.CGEditText;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import java.util.Calendar;

public class CGAddExperienceDialog extends BlurDialogFragment {

    Context mCtx;

    OnNewExperienceListener listener;

    @InjectView(R.id.dia_addexperience_add)
    CGButton btn_add;

    @InjectView(R.id.dia_addexperience_cancel)
    CGButton btn_cancel;

    @InjectView(R.id.dia_addexperience_company)
    CGEditText et_company;

    @InjectView(R.id.dia_addexperience_position)
    CGEditText et_position;

    @InjectView(R.id.dia_addexperience_startyear)
    CGEditText et_startYear;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dia_addexperience, container, false);
        ButterKnife.inject(this, rootView);

        // The title feature is requested on the dialog's window while the view is still being
        // built, because Android rejects requestFeature once content has been added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mCtx = getActivity();
    }

    public void setListener(OnNewExperienceListener listener) {
        this.listener = listener;
    }

    /**
     * Returns true only when parseInt accepts the whole string. A null argument is caught and
     * yields false, as do blank text, a lone sign, and values outside the int range.
     */
    public static boolean isInteger(String string) {
        boolean isInteger;
        try {
            Integer.parseInt(string);
            isInteger = true;
        } catch (NumberFormatException | NullPointerException e) {
            isInteger = false;
        }
        return isInteger;
    }

    private boolean validate() {
        String company = et_company.getText().toString();
        String position = et_position.getText().toString();

        String strStartYear = et_startYear.getText().toString();

        if (StringTools.isEmpty(company)) {
            et_company.setError("This field cannot be empty");
            return false;
        }

        if (StringTools.isEmpty(position)) {
            et_position.setError("This field cannot be empty");
            return false;
        }

        if (StringTools.isEmpty(strStartYear)) {
            et_startYear.setError("This field cannot be empty");
            return false;
        }

        if (!isInteger(strStartYear)) {
            et_startYear.setError("Start year you have entered is not valid");
            return false;
        }

        int startYear = Integer.parseInt(strStartYear);
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Accepts years from 1985 through the current calendar year, both inclusive. A value one
        // above the current year, or one below 1985, is rejected.
        if (startYear < 1985 || startYear > year) {
            et_startYear.setError("Start year you have entered is not logical");
            return false;
        }

        // Errors are cleared only after every check has passed, because each failing check returns
        // early.
        et_startYear.setError(null);
        et_position.setError(null);
        et_company.setError(null);

        return true;
    }

    @OnClick(R.id.dia_addexperience_add)
    public void onAddClicked() {
        if (validate()) {
            String company = et_company.getText().toString();
            String position = et_position.getText().toString();

            // This parse cannot throw, because validate has just confirmed the text is an int.
            int startYear = Integer.parseInt(et_startYear.getText().toString());

            if (listener != null) {
                listener.onNewExperience(new Experience(company, position, startYear, false));
            }

            dismiss();
        }
    }

    @OnClick(R.id.dia_addexperience_cancel)
    public void onCancelClicked() {
        dismiss();
    }

    public interface OnNewExperienceListener {
        void onNewExperience(Experience newExperience);
    }

}

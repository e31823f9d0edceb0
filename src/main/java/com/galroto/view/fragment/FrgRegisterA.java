/*
 * Runs the first registration step: it collects an email, password and full name plus an optional
 * avatar, validates them, checks the email with a remote service and hands the results to the
 * hosting RegisterActivity. Views are bound in onCreateView and cleared in onDestroyView, while
 * the validator, listener and grayscale avatar filter are set up in onActivityCreated, so the
 * click handlers rely on both having run. Picking a picture goes from a choice dialog to
 * ImageChooserManager, back through onActivityResult to onImageChosen, and into a crop dialog
 * whose confirmation sets avatarPath. Continue runs validation, then the name split and the email
 * check, and only a non-duplicate email reaches the listener.
 */
package com.galroto.view.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.galroto.R;
import com.galroto.api.CGApi;
import com.galroto.api.CGApiError;
import com.galroto.api.Callback;
import com.galroto.toolbox.CGLogger;
import com.galroto.toolbox.FileTools;
import com.galroto.toolbox.VisualTools;
import com.galroto.view.activity.RegisterActivity;
import com.galroto.view.custom.CGButton;
import com.galroto.view.dialog.CGCropDialog;
import com.kbeanie.imagechooser.api.ChooserType;
import com.kbeanie.imagechooser.api.ChosenImage;
import com.kbeanie.imagechooser.api.ImageChooserListener;
import com.kbeanie.imagechooser.api.ImageChooserManager;
import com.mobsandgeeks.saripaar.ValidationError;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.NotEmpty;
import com.mobsandgeeks.saripaar.annotation.Password;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FrgRegisterA extends Fragment implements ImageChooserListener{

    public static final String TAG = "RegisterA";


    /**
     * Set to the host activity in onActivityCreated and used for toasts and validation messages,
     * including from network callbacks.
     */
    Context mCtx;
    /**
     * Validator(this) reads the Saripaar annotations on this fragment's fields, so those fields
     * must already be injected when validate runs.
     */
    Validator validator;
    OnContinueClickedListener onContinueClickedListener;

    /**
     * Views
     **/
    @InjectView(R.id.frg_register_a_continue)
    CGButton btn_continue;
    @InjectView(R.id.frg_register_a_avatar)
    CircleImageView iv_avatar;

    /**
     * An empty or malformed address fails here, and onValidationFailed shows the collated library
     * message on this field.
     */
    @Email
    @NotEmpty
    @InjectView(R.id.frg_register_a_et_email)
    EditText et_email;
    /**
     * A password under six characters fails here, and onValidationFailed swaps the library message
     * for its own text for this field.
     */
    @Password(min = 6)
    @InjectView(R.id.frg_register_a_et_password)
    EditText et_password;
    @NotEmpty
    @InjectView(R.id.frg_register_a_et_fullname)
    EditText et_fullname;
    /**
     * Stays "" until a crop is confirmed, so continuing without a picture passes "" to the
     * listener.
     */
    String avatarPath = "";
    /**
     * ImageChooser related declarations
     **/
    ImageChooserManager imageChooserManager;

    /**
     * Inflate the view and bind it; unbind on destroy
     **/

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.frg_register_a, container, false);
        // Asks the main container for focus ahead of the form fields when the view is created.
        rootView.findViewById(R.id.frg_register_a_main).requestFocus();
        // Injection has to happen here, before onActivityCreated applies the color filter to
        // iv_avatar.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound views, so request callbacks that arrive later see et_email as null and
        // return early.
        ButterKnife.reset(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful picks or captures are forwarded, and other request codes or cancelled
        // results get just the superclass handling.
        if (resultCode == Activity.RESULT_OK
                && (requestCode == ChooserType.REQUEST_PICK_PICTURE || requestCode == ChooserType.REQUEST_CAPTURE_PICTURE)) {
            // The manager is null when no choice was started in this fragment instance, so it is
            // rebuilt from the request code before the result is submitted.
            if (imageChooserManager == null) {
                reinitializeImageChooser(requestCode);
            }
            imageChooserManager.submit(requestCode, data);
        }
    }

    /**
     * Builds a manager of the same kind as the finished request, registers this fragment as its
     * listener and restores it with a null argument.
     */
    private void reinitializeImageChooser(int requestCode) {
        imageChooserManager = new ImageChooserManager(this,
                requestCode, "chain", false);
        imageChooserManager.setImageChooserListener(this);
        imageChooserManager.reinitialize(null);
    }
    /**
     * Initialize ON ACTIVITY CREATED
     **/

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        CGLogger.i("Register Fragment A is inflated and onActivityCreated");
        mCtx = getActivity();
        // The cast throws ClassCastException if the host activity is not a RegisterActivity.
        onContinueClickedListener = (RegisterActivity) getActivity();
        validator = new Validator(this);
        validator.setValidationListener(new Validator.ValidationListener() {
            @Override
            public void onValidationSucceeded() {
                /**
                 * Split name to get firstname and lastname
                 **/
                String fullName = et_fullname.getText().toString().trim();

                final String firstName, lastName;

                // At least two words are needed: "Ann Lee" splits into two, "Ann" or "José" into one.
                if (fullName.split(" ").length > 1) {
                    // For "Mary Ann Lee" the last space is at index 8, which gives lastName "Lee"
                    // and firstName "Mary Ann". Everything before the last space becomes the first
                    // name.
                    lastName = fullName.substring(fullName.lastIndexOf(" ") + 1);

                    firstName = fullName.substring(0, fullName.lastIndexOf(' '));

                    CGLogger.i("Firstname is " + firstName + " and lastname is " + lastName);
                    String email = et_email.getText().toString();
                    String url = "https://registry-api.example/check_email";
                    JSONObject postData = new JSONObject();
                    try {
                        postData.put("email", email);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Both callbacks close this dialog first, before any other work.
                    final MaterialDialog progress = VisualTools.createProgressDialog(getActivity(), "Checking email");
                    progress.show();
                    // Continue only when the email is not already registered
                    CGApi.getInstance().postRequest(url, postData, "", new Callback() {
                        @Override
                        public void success(JSONObject response) {
                            CGLogger.i("Check email response is " + response);
                            try {
                                progress.dismiss();
                                // The screen was left meanwhile (its views are reset): nothing to show.
                                if (et_email == null) return;
                                // A response with no boolean "duplicate" field throws here and is
                                // only printed, so the user stays on this screen with no message.
                                boolean duplicate = response.getBoolean("duplicate");
                                if (duplicate) {
                                    et_email.setError("This email address is already in use.");
                                }else{
                                    et_email.setError(null);
                                    // firstName and lastName come from the split above, while
                                    // email and password are read from the fields again when the
                                    // response arrives.
                                    onContinueClickedListener.onContinueClicked(avatarPath, et_email.getText().toString(),
                                            firstName, lastName, et_password.getText().toString());
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void failure(CGApiError error) {
                            // On a failed request the dialog closes and the user stays on this
                            // screen, told why.
                            progress.dismiss();
                            Toast.makeText(mCtx, "Network connectivity problem. Make sure you are online, then try again", Toast.LENGTH_LONG).show();
                        }
                    });


                } else {
                    // A one-word name passes @NotEmpty but is stopped here, before any request is
                    // sent.
                    et_fullname.setError("Please enter your firstname and lastname");
                }
            }

            @Override
            public void onValidationFailed(List<ValidationError> errors) {
                // Each failing view gets its own message: an EditText shows it inline, and any
                // other view gets a toast.
                for (ValidationError error : errors) {
                    // Display error messages
                    View view = error.getView();
                    String message;
                    if(view == et_password){
                        message = "Password must be at least 6 characters";
                    }else{
                        message = error.getCollatedErrorMessage(mCtx);
                    }

                    if (view instanceof EditText) {
                        ((EditText) view).setError(message);
                    } else {
                        Toast.makeText(mCtx, message, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 draws the avatar in grayscale, and nothing in this class removes the
        // filter, so cropped bitmaps set later are shown in gray as well.
        matrix.setSaturation(0);

        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        iv_avatar.setColorFilter(filter);


    }

    /**
     * IMAGE CHOOSER LISTENERS
     **/

    @Override
    public void onImageChosen(final ChosenImage chosenImage) {

        // Chooser callbacks are moved to the UI thread because they show dialogs and change views.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CGLogger.i("Path of chosen image is " + chosenImage.getFilePathOriginal());
                // avatarPath changes only when the crop is confirmed, so it matches the shown avatar.
                cropDialog = new CGCropDialog(getActivity(), chosenImage.getFilePathOriginal(), new MaterialDialog.ButtonCallback() {
                    @Override
                    public void onPositive(MaterialDialog dialog) {
                        // Reads the cropDialog field assigned just above, at the moment the user
                        // confirms.
                        Bitmap bmp = cropDialog.getCroppedBitmap();
                        iv_avatar.setImageBitmap(bmp);
                        // The stored cropped image, so the path passed on matches the shown avatar.
                        avatarPath = FileTools.storeImage(bmp);

                    }
                });
                cropDialog.show();
            }
        });


    }

    /**
     * Kept in a field so that the positive-button callback can reach its own dialog. It is
     * replaced for each chosen image.
     */
    CGCropDialog cropDialog;

    @Override
    public void onError(final String errorMessage) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                CGLogger.e("ImageChooserError " + errorMessage);
                VisualTools.createWarningDialog(getActivity(), errorMessage).show();
            }
        });
    }


    /**
     * GENERAL CLASS METHODS
     **/


    public void checkEmail(final String email, final boolean finish) {
        // Posts the same duplicate check as the continue flow, but only sets or clears the error
        // on et_email, with no progress dialog and no call to the listener.
        String url = "https://registry-api.example/check_email";
        JSONObject postData = new JSONObject();
        try {
            postData.put("email", email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        CGApi.getInstance().postRequest(url, postData, "", new Callback() {
            @Override
            public void success(JSONObject response) {
                CGLogger.i("Check email response is " + response);
                if (et_email == null) return;
                try {
                    boolean duplicate = response.getBoolean("duplicate");
                    if (duplicate) {
                        et_email.setError("This email address is already in use.");
                    }else{
                        et_email.setError(null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void failure(CGApiError error) {

            }
        });
    }

    /**
     * Item order matters: in displayPhotoOptions, index 0 starts the camera and index 1 the
     * gallery.
     */
    CharSequence[] avatarOptions = {"Take Photo", "Choose From Gallery"};

    /**
     * The avatar and the add-picture view both open the same choice dialog.
     */
    @OnClick(R.id.frg_register_a_addpicture)
    public void onAddPictureClicked() {

        displayPhotoOptions();
    }

    @OnClick(R.id.frg_register_a_avatar)
    public void onAvatarClicked() {
        displayPhotoOptions();
    }

    private void displayPhotoOptions() {
        new MaterialDialog.Builder(getActivity())
                .typeface("ProximaNova-Reg", "ProximaNova-Light")
                .items(avatarOptions)
                .itemsCallback(new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog materialDialog, View view, int i, CharSequence charSequence) {
                        // Each selection replaces any earlier manager, so onActivityResult submits
                        // to the manager of the latest choice.
                        switch (i) {
                            case 0:
                                imageChooserManager = new ImageChooserManager(FrgRegisterA.this, ChooserType.REQUEST_CAPTURE_PICTURE, "chain", false);
                                break;
                            case 1:
                                imageChooserManager = new ImageChooserManager(FrgRegisterA.this, ChooserType.REQUEST_PICK_PICTURE, "chain", false);
                                break;
                        }
                        imageChooserManager.setImageChooserListener(FrgRegisterA.this);
                        try {
                            // A failure to start the picker or camera is logged and shown.
                            String filePath = imageChooserManager.choose();
                            CGLogger.i("Choose is " + filePath);
                        } catch (Exception e) {
                            e.printStackTrace();
                            VisualTools.createWarningDialog(getActivity(), "The camera or gallery could not be opened").show();
                        }
                    }
                })
                .show();
    }

    @OnClick(R.id.frg_register_a_continue)
    public void onContinueClicked() {
        CGLogger.i("Continue Clicked");
        // validate reports back through the listener set in onActivityCreated, to either
        // onValidationSucceeded or onValidationFailed.
        validator.validate();
    }

    @OnClick(R.id.frg_register_a_back)
    public void onBackClicked() {
        CGLogger.i("Back Clicked");
        // Passes the tap to the activity's back handling, so it behaves like the system back key.
        getActivity().onBackPressed();
    }

    /**
     * Implemented by RegisterActivity. path is "" when no picture was chosen, or the
     * cropped image path.
     */
    public interface OnContinueClickedListener {
        /**
         * email is the field text read when the duplicate check returns, and password is the raw
         * field text.
         */
        public void onContinueClicked(final String path, final String email, final String firstName,
                                      final String lastName, final String password);
    }
}

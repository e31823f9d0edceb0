/*
 * Shows a blurred dialog addressed to one recipient and posts the typed text through CGApi. The
 * recipient's id, name and avatar URL come from the fragment arguments. onCreateView binds the
 * views, then onActivityCreated reads the arguments, fills in the name and avatar, and attaches
 * the send handler. Tapping send marks an empty field with an error; otherwise it clears the error
 * and calls sendMessage.
 */
package com.galroto.view.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.galroto.R;
import com.galroto.api.CGApi;
import com.galroto.api.CGApiError;
import com.galroto.api.Callback;
import com.galroto.toolbox.CGLogger;
import com.galroto.toolbox.PrefTools;
import com.galroto.toolbox.VisualTools;
import com.galroto.view.custom.CGButton;
import com.galroto.view.custom.CGEditText;
import com.galroto.view.custom.CGTextView;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class CGSendMessageDialog extends BlurDialogFragment {

    @InjectView(R.id.dia_sendmessage_send)
    CGButton btn_send;

    Context mCtx;

    /**
     * Recipient id read from KEY_ID; Bundle.getLong returns 0 when the key is absent.
     */
    long id;
    String name;
    String avatar;

    @InjectView(R.id.dia_sendmessage_avatar)
    CircleImageView iv_avatar;

    @InjectView(R.id.dia_sendmessage_message)
    CGEditText et_message;

    @InjectView(R.id.dia_sendmessage_name)
    CGTextView tv_name;

    public static final String KEY_ID = "id";
    public static final String KEY_AVATAR = "avatar";
    public static final String KEY_NAME = "name";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.dia_sendmessage, container, false);
        ButterKnife.inject(this, rootView);

        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        mCtx = getActivity();

        Bundle args = getArguments();

        // Arguments must be supplied before the dialog is shown, because a null bundle throws at
        // this first read.
        name = args.getString(KEY_NAME);

        avatar = args.getString(KEY_AVATAR);

        id = args.getLong(KEY_ID);

        tv_name.setText(name);

        // Loads the avatar from its URL into the circular view, passing 50 to the resize helper.
        VisualTools.displayAvatarResized(mCtx, iv_avatar, avatar, 50);

        btn_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field gets an error and no request is made.
                if (!validate()) {
                    et_message.setError("Cannot be empty");
                } else {
                    // Clears any earlier empty-field error before the request starts.
                    et_message.setError(null);
                    sendMessage(et_message.getText().toString());
                }
            }
        });
    }

    /**
     * Posts the recipient id and text as JSON with the stored access token. Once sent, it says so
     * and closes; a failure says so and keeps the dialog and its text.
     */
    private void sendMessage(String text) {
        String sendUrl = "https://api.messaging.example/v1/messages/new";
        JSONObject body = new JSONObject();
        try {
            // The request body has two keys: recipient holds the long id and text holds the typed
            // message.
            body.put("recipient", id);
            body.put("text", text);
            CGApi.getInstance().postRequest(mCtx, sendUrl, body, PrefTools.getAccessToken(mCtx), new Callback() {
                @Override
                public void success(JSONObject response) {
                    CGLogger.i("Send message response" + " " + response);
                    Toast.makeText(mCtx, "Sent message", Toast.LENGTH_SHORT).show();
                    // getDialog is checked because it returns null once the fragment no longer has
                    // its dialog, which can happen before the response arrives.
                    if (getDialog() != null) getDialog().dismiss();
                }

                @Override
                public void failure(CGApiError error) {
                    CGLogger.e(error.toString());
                    Toast.makeText(mCtx, "Message not sent", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (JSONException e) {
            // If building the body fails, the stack trace is printed and no request is sent.
            e.printStackTrace();
        }
    }

    private boolean validate() {
        // Checks length only, so text made only of spaces counts as valid.
        if (et_message.getText().toString().length() > 0) {
            return true;
        }
        return false;
    }

}

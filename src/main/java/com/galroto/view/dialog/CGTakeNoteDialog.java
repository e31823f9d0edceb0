/*
 * Shows a blurred dialog for writing a note about one user, with the note text and an importance
 * level taken from a seek bar. The caller supplies the user's id, name, avatar and a skip flag as
 * arguments. onActivityCreated reads them and fills the header, then either turns the button into
 * a Skip that only dismisses or loads the existing note from the server. Saving checks the text,
 * posts it with the importance to the current user's notes, and closes the dialog.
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
import com.galroto.view.custom.DiscreteSeekBar;

import de.hdodenhof.circleimageview.CircleImageView;

import fr.tvbarthel.lib.blurdialogfragment.BlurDialogFragment;

import org.json.JSONException;
import org.json.JSONObject;

public class CGTakeNoteDialog extends BlurDialogFragment
{

    Context                 mCtx;
    @InjectView(R.id.dia_addnote_save) CGButton         btn_save;
    @InjectView(R.id.dia_addnote_note) CGEditText       et_message;
    @InjectView(R.id.dia_addnote_name) CGTextView       tv_name;
    @InjectView(R.id.dia_addnote_avatar) CircleImageView    iv_avatar;
    @InjectView(R.id.dia_addnote_seekbar) DiscreteSeekBar   seekbar;

    /**
     * Id of the user the note is about; it goes into the fetch path and into the for field of the
     * saved body.
     */
    long id;
    String  name;
    String  avatar;
    /**
     * When true, the button only dismisses, and no note is fetched or saved.
     */
    boolean canSkip = false;

    /**
     * Argument keys the caller puts into the dialog's arguments bundle; onActivityCreated reads
     * all four.
     */
    public static final String KEY_NAME     = "name";
    public static final String KEY_AVATAR   = "avatar";
    public static final String KEY_ID       = "id";
    public static final String KEY_SKIP     = "skip";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.dia_addnote, container, false);
        ButterKnife.inject(this, rootView);
        // Android requires window features to be requested before the dialog's content is set, so
        // the title bar is removed here while the view is being created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        mCtx=getActivity();

        // The caller must set the arguments before showing the dialog; a missing id reads as 0 and
        // a missing skip flag reads as false.
        Bundle args = getArguments();
        name     = args.getString(KEY_NAME);
        avatar   = args.getString(KEY_AVATAR);
        id       = args.getLong(KEY_ID);
        canSkip  = args.getBoolean(KEY_SKIP);

        tv_name.setText(name);
        VisualTools.displayAvatarResized(mCtx, iv_avatar, avatar, 50);

        if(canSkip)
            btn_save.setText("Skip");
        else
            fetchNote();

        btn_save.setOnClickListener(new View.OnClickListener()
        {
            @Override public void onClick(View v)
            {
                // In skip mode any typed text is ignored and nothing is sent.
                if(canSkip)
                    dismiss();
                else if (!validate())
                    et_message.setError("Cannot be empty");
                else
                {
                    et_message.setError(null);
                    Toast.makeText(mCtx, "Note saved", Toast.LENGTH_SHORT).show();
                    // Importance is the seek bar's current level, so an untouched bar sends 5, or
                    // the level that fetchNote loaded.
                    takeNote(et_message.getText().toString(), seekbar.getProgress());
                }
            }
        });

        // Sets the starting importance to 5 after the fetch has been started; if the fetch
        // callback runs later, it replaces this with the stored importance.
        seekbar.setProgress(5);
    }

    private void fetchNote()
    {

        // Puts the user id into the path, so user 42 reads from a path ending in users/42/notes.
        String url = "https://api.app.example/v1/users/" + id + "/notes";
        CGApi.getInstance().getRequest(url, PrefTools.getAccessToken(mCtx), new Callback()
        {
            @Override public void success(JSONObject response)
            {
                try
                {
                    // setText runs before getInt, so a result that has a note but no importance
                    // still fills the text and leaves the seek bar unchanged.
                    JSONObject resultNotes = response.getJSONObject("result");
                    et_message.setText(resultNotes.getString("note"));
                    seekbar.setProgress(resultNotes.getInt("importance"));

                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }
            }

            @Override public void failure(CGApiError error)
            {

            }
        });
    }

    /**
     * Posts the note and then closes the dialog without waiting for the reply; both callbacks only
     * log the outcome.
     */
    private void takeNote(String note, int importance)
    {
        String sendUrl = "https://api.app.example/v1/me/notes";

        JSONObject body = new JSONObject();

        try
        {
            body.put("for", id);
            body.put("note", note);
            body.put("importance", importance);

            CGApi.getInstance().postRequest(mCtx, sendUrl, body, PrefTools.getAccessToken(mCtx), new Callback()
            {
                @Override public void success(JSONObject response)
                {
                    CGLogger.i("Take note response "+response);
                }

                @Override public void failure(CGApiError error)
                {
                    CGLogger.e(error.toString());
                }
            });

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // This runs even when building the body throws, so the dialog closes after every save
        // attempt.
        getDialog().dismiss();
    }

    /**
     * Rejects only zero-length text, so a note made only of spaces passes.
     */
    private boolean validate()
    {
        boolean valid = true;

        if(et_message.getText().toString().length() <= 0)
            valid = false;

        return valid;
    }
}

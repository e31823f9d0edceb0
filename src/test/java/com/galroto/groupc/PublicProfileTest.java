/*
 * Opens another user's profile the way the app does, with extras holding an id or a serialized
 * User plus flags. open starts the activity and waits for the profile controls to show. The first
 * test checks the counts, saves a note and reads it back, sends a message after a refused attempt,
 * opens the big picture and follows the connections list to another profile. The second connects
 * to a user and checks the pending state and the note dialog, then opens a swipe-card profile
 * whose only action is follow.
 */
package com.galroto.groupc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.galroto.AppTestBase;
import com.galroto.R;
import com.galroto.model.User;
import com.galroto.toolbox.PrefTools;
import com.galroto.view.activity.PublicProfileActivity;
import com.galroto.view.activity.UserListActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Job 12: another user's profile, opened as the app opens it. */
public class PublicProfileTest extends AppTestBase {

    private PublicProfileActivity open(Bundle extras) throws Exception {
        PublicProfileActivity a = start(new Intent(app, PublicProfileActivity.class).putExtras(extras));
        waitFor(() -> shown(a.findViewById(R.id.profile_controls)));
        return a;
    }

    @Test
    public void profileNotesMessageBigPictureAndConnections() throws Exception {
        String token = signIn("ann.lee@example.com");
        Bundle extras = new Bundle();
        // The id is put as a long, as the feed's renderers pass it.
        extras.putLong("id", 4);                                  // as the feed renderers open it
        PublicProfileActivity a = open(extras);
        String text = shownText(a.getWindow().getDecorView());
        assertTrue(text, text.contains("Tom Becker") && text.contains("23 Profile Views") && text.contains("+1"));
        assertTrue(shown(a.findViewById(R.id.profile_seenotes)));  // Ann and Tom are connected
        assertFalse(shown(a.findViewById(R.id.profile_addcontact)));

        // A note saved through the notes dialog reaches the server, and the dialog loads it back.
        a.findViewById(R.id.profile_seenotes).performClick();
        DialogFragment notes = dialog(a, "Take Note Fragment");
        type(notes.getView(), R.id.dia_addnote_note, "Met at Startup Night");
        ((SeekBar) notes.getView().findViewById(R.id.dia_addnote_seekbar)).setProgress(8);
        notes.getView().findViewById(R.id.dia_addnote_save).performClick();
        // The dialog is gone from its fragment once the save has gone through.
        waitFor(() -> notes.getDialog() == null);
        assertEquals("Note saved", ShadowToast.getTextOfLatestToast());
        JSONObject note = call("GET", "v1/users/4/notes", null, token).getJSONObject("result");
        assertEquals("Met at Startup Night", note.getString("note"));
        assertEquals(8, note.getInt("importance"));
        a.findViewById(R.id.profile_seenotes).performClick();
        DialogFragment again = dialog(a, "Take Note Fragment");
        EditText field = again.getView().findViewById(R.id.dia_addnote_note);
        // Reopening the dialog loads the saved note from the server into the field.
        waitFor(() -> field.getText().toString().equals("Met at Startup Night"));
        again.dismiss();

        // The message dialog sends the message; refused (a stale token), it says so and keeps the dialog and the text.
        a.findViewById(R.id.profile_sendmessage).performClick();
        DialogFragment message = dialog(a, "Send Message Fragment");
        type(message.getView(), R.id.dia_sendmessage_message, "Lunch on Friday?");
        // The stale token makes the send refused; the dialog stays open with its text, so the same
        // send button is tapped again after the token is restored.
        PrefTools.setAccessToken("stale");
        View send = message.getView().findViewById(R.id.dia_sendmessage_send);
        send.performClick();
        waitFor(() -> "Message not sent".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(message.getDialog().isShowing());
        PrefTools.setAccessToken(token);
        send.performClick();
        waitFor(() -> message.getDialog() == null);
        assertEquals("Sent message", ShadowToast.getTextOfLatestToast());
        // until polls the history as the signed-in user until the sent text is in the messages
        // array.
        until(() -> call("GET", "v1/messages?with=4", null, token).getJSONArray("messages").toString().contains("Lunch on Friday?"));

        // The big picture.
        a.findViewById(R.id.profile_iv_avatar).performClick();
        assertTrue(shown(dialog(a, "BigImage").getView().findViewById(R.id.dia_bigimage_image)));

        // "+1" opens the whole list; a tap there opens that connection's profile.
        View footer = a.findViewById(R.id.li_footer_seeall_text);
        ((View) footer.getParent()).performClick();
        Intent list = nextStarted();
        assertEquals(UserListActivity.class.getName(), list.getComponent().getClassName());
        UserListActivity users = start(list);
        ListView lv = users.findViewById(R.id.act_userlist_lv);
        assertEquals(4, lv.getAdapter().getCount());
        assertTrue(shownText(users.getWindow().getDecorView()).contains("ALL CONNECTIONS"));
        // Position 3 is the last of the four connections; the profile it opens must show that
        // user's full name.
        lv.performItemClick(lv.getChildAt(3), 3, 3);
        PublicProfileActivity other = open(nextStarted().getExtras());
        assertEquals(((com.galroto.model.User) lv.getAdapter().getItem(3)).getFullname(),
                ((android.widget.TextView) other.findViewById(R.id.profile_tv_name)).getText().toString());
    }

    @Test
    public void connectOpensTheNoteDialogAndFollowSendsTheSwipe() throws Exception {
        String token = signIn("ann.lee@example.com");
        JSONObject sofia = call("GET", "v1/users/7", null, token);
        Bundle extras = new Bundle();
        // The User is built from the server's own JSON for user 7 and passed serialized.
        extras.putSerializable("user", User.fromJson(sofia, true));   // as the notifications tab opens it
        PublicProfileActivity a = open(extras);
        a.findViewById(R.id.profile_addcontact).performClick();
        // The pending view shows at once after the connect tap, and the note dialog opens for the
        // same user.
        assertTrue(shown(a.findViewById(R.id.profile_pending)));
        DialogFragment note = dialog(a, "Take Note Fragment");
        assertEquals("Sofia Alvarez", ((TextView) note.getView().findViewById(R.id.dia_addnote_name)).getText().toString());
        // until retries until the server reports is_connected 0 for user 7 after the request.
        until(() -> call("GET", "v1/users/7", null, token).getInt("is_connected") == 0);

        // A swipe card's profile (FrgChain: user, tutorial, swipe) shows only "follow".
        extras = new Bundle();
        extras.putSerializable("user", User.fromJson(call("GET", "v1/users/9", null, token), true));
        // Both flags together with the user give the swipe-card profile, where sending a message
        // is hidden.
        extras.putBoolean("tutorial", true);
        extras.putBoolean("swipe", true);
        PublicProfileActivity card = open(extras);
        assertFalse(shown(card.findViewById(R.id.profile_sendmessage)));
        card.findViewById(R.id.profile_follow).performClick();
        DialogFragment skip = dialog(card, "Take Note Fragment");
        // In this mode the note dialog's save button reads "Skip", and the follow adds one
        // follower to user 9.
        assertEquals("Skip", ((TextView) skip.getView().findViewById(R.id.dia_addnote_save)).getText().toString());
        until(() -> call("GET", "v1/users/9", null, token).getInt("num_followers") == 1);
    }
}

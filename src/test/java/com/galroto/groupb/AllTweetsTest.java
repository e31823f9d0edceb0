/*
 * Tests cover AllTweetsActivity opened with a hashtag in "SEARCH_QUERY". The first test checks
 * paging and composing against tweets posted straight to the server; the second checks that a
 * failed load shows a toast.
 */
package com.galroto.groupb;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galroto.AppTestBase;
import com.galroto.R;
import com.galroto.view.activity.AllTweetsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 10: all tweets for a hashtag, opened as the event's "see all" opens it. */
public class AllTweetsTest extends AppTestBase {

    @Test
    public void firstPageNextPageOnScrollAndCompose() throws Exception {
        signIn("ann.lee@example.com");
        // Thirty tweets are posted as form fields, giving texts "Talk 0" to "Talk 29" tagged
        // #DroidSF.
        for (int i = 0; i < 30; i++) call("POST", "1.1/statuses/update.json", "status=Talk+" + i + "+at+%23DroidSF", null);
        // The expected total comes from the server's own search, because the server may hold other
        // matching tweets besides these 30.
        int matching = call("GET", "1.1/search/tweets.json?q=%23droidsf&count=100", null, null).getJSONArray("statuses").length();

        Intent open = new Intent(app, AllTweetsActivity.class).putExtra("SEARCH_QUERY", "#DroidSF");
        AllTweetsActivity a = Robolectric.buildActivity(AllTweetsActivity.class, open).setup().get();
        assertEquals("#DroidSF", ((TextView) a.findViewById(R.id.act_alltweets_header)).getText().toString());
        ListView list = a.findViewById(R.id.act_alltweets_lv);
        // The first page holds 25 rows, newest first, so the top row is "Talk 29".
        waitFor(() -> list.getCount() == 25);
        assertTrue(((TextView) ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(1)).getText().toString().contains("Talk 29"));

        // Selecting the last row of the first page triggers the next page, until every match is
        // listed.
        list.setSelection(24);
        waitFor(() -> list.getCount() == matching);

        a.findViewById(R.id.act_alltweets_sendtweet).performClick();
        AlertDialog composer = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText text = (EditText) shadowOf(composer).getView();
        // The composer opens prefilled with the hashtag.
        assertEquals("#DroidSF", text.getText().toString());
        text.setText("#DroidSF see you there");
        composer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        until(() -> call("GET", "1.1/search/tweets.json?q=see+you+there", null, null).getJSONArray("statuses").length() == 1);
    }

    @Test
    public void aFailedSearchSaysSo() throws Exception {
        // With the server stopped before opening, the first search fails and a toast reports it.
        server.stop();
        Intent open = new Intent(app, AllTweetsActivity.class).putExtra("SEARCH_QUERY", "#DroidSF");
        Robolectric.buildActivity(AllTweetsActivity.class, open).setup();
        waitFor(() -> "Could not load the tweets".equals(ShadowToast.getTextOfLatestToast()));
    }
}

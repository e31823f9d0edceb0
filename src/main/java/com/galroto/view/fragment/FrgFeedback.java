/*
 * Collects a feedback message and posts it to the server. sendClicked, reached through the
 * injected click binding, rejects an empty message and otherwise calls sendFeedback, which
 * disables the button and shows a loading toast while the request runs. On success the toast shows
 * success, and a quarter second later the keyboard is hidden and a back press leaves the screen.
 * On failure the toast shows an error and the button is enabled again so the user can retry.
 */
package com.galroto.view.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galroto.R;
import com.galroto.api.CGApi;
import com.galroto.api.CGApiError;
import com.galroto.api.Callback;
import com.galroto.toolbox.CGAnalytics;
import com.galroto.toolbox.CGLogger;
import com.galroto.toolbox.PrefTools;
import com.galroto.toolbox.StringTools;
import com.galroto.toolbox.VisualTools;
import com.galroto.view.custom.CGButton;
import com.galroto.view.custom.CGEditText;

import net.steamcrafted.loadtoast.LoadToast;

import org.json.JSONException;
import org.json.JSONObject;

public class FrgFeedback extends Fragment
{
    Context     mCtx;
    @InjectView(R.id.frg_feedback_message) CGEditText et_message;
    @InjectView(R.id.frg_feedback_send) CGButton btn_send;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.frg_feedback, container, false);
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        mCtx=getActivity();

        CGAnalytics.getInstance().screen("Feedback Screen");
    }

    @OnClick(R.id.frg_feedback_send)
    public void sendClicked()
    {
        String msg = et_message.getText().toString();

        // What counts as empty is decided by StringTools.isEmpty; an empty message gets an inline
        // error and nothing is sent.
        if(StringTools.isEmpty(msg))
            et_message.setError("This field cannot be empty");
        else
        {
            sendFeedback(msg);
            // The analytics event is recorded only when a send actually starts.
            CGAnalytics.getInstance().button("Send Feedback");
        }

    }

    private void sendFeedback(String message)
    {
        // Disabled first so the message cannot be sent twice while the request is pending; only
        // the failure path turns it back on.
        btn_send.setEnabled(false);
        final LoadToast loadToast = new LoadToast(mCtx);
        loadToast.setText("Sending Feedback...");
        loadToast.setTranslationY(100);
        loadToast.show();

        String url = "https://api.app.example/v1/feedback";

        JSONObject body = new JSONObject();
        try
        {
            body.put("feedback",message);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        // The Handler is created on the calling thread, so the delayed close below runs on that
        // thread's looper, which is the main thread when this starts from a click.
        final Handler handler = new Handler();

        CGApi.getInstance().postRequest(mCtx, url, body, PrefTools.getAccessToken(mCtx), new Callback()
        {
            @Override public void success(JSONObject response)
            {
                CGLogger.i("Response "+response);
                loadToast.success();

                // The 250 ms delay keeps the toast's success state on screen before the screen is
                // left.
                handler.postDelayed(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Nothing to leave when the screen was closed meanwhile.
                        if (getActivity() == null) return;
                        VisualTools.hideKeyboard(getActivity());
                        getActivity().onBackPressed();
                    }
                }, 250L);

            }

            @Override public void failure(CGApiError error)
            {
                CGLogger.e(error.toString());
                loadToast.error();
                // Enabled again so the user can retry with the same text, which stays in the
                // field.
                btn_send.setEnabled(true);
                if (getActivity() != null) VisualTools.hideKeyboard(getActivity());
            }
        });
    }


}

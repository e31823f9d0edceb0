/*
 * Plays a bundled intro video, then runs a timed sequence of text animations, and ends by showing
 * a button that leads to the home screen. onCreate reads the user and assistant names from the
 * intent and starts the video. When the video completes, beginSecondPhase fades out the opening
 * texts. The end of the third fade-out starts an upward slide of the logo. The end of that slide
 * schedules three text parts and the button to fade in one after another.
 */
package com.galroto.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.VideoView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.galroto.R;
import com.galroto.toolbox.CGLogger;
import com.galroto.toolbox.IntentTools;
import com.galroto.toolbox.VisualTools;
import com.galroto.view.custom.CGButton;
import com.galroto.view.custom.CGTextView;

public class CreationActivity extends Activity {

	@InjectView(R.id.act_creation_vv)
	VideoView mVideoView;

	@InjectView(R.id.act_creation_logo)
	ImageView mLogo;

	@InjectView(R.id.act_creation_appname)
	CGTextView mAppName;

	@InjectView(R.id.act_creation_appdesc)
	CGTextView mAppDesc;

	@InjectView(R.id.act_creation_thanks)
	CGTextView mThanks;

	@InjectView(R.id.act_creation_personalizing)
	CGTextView mPersonalizing;

	@InjectView(R.id.act_creation_getstarted)
	CGButton mGetStarted;

	@InjectView(R.id.act_creation_part1)
	CGTextView mPart1;

	@InjectView(R.id.act_creation_part2)
	CGTextView mPart2;

	@InjectView(R.id.act_creation_part3)
	CGTextView mPart3;

	public static final String KEY_USERNAME = "username";
	public static final String KEY_ASSISTANTNAME = "assistantname";

	Context mCtx;
	MediaPlayer mMediaPlayer;
	AssetFileDescriptor afd = null;
	/**
	 * These defaults are overwritten in onCreate: a missing extra gives null, not these names.
	 */
	String userFullname = "Alex";
	String assistantFullname = "Lucy";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_creation);
		ButterKnife.inject(this);
		mCtx = this;

		// An android.resource URI built from the package name and the raw resource id, which
		// VideoView can open directly.
		String uri = "android.resource://" + getPackageName() + "/" + R.raw.animation_video;

		// getExtras() returns null when the intent carries no extras, so the caller must supply at
		// least one.
		Bundle bundle = getIntent().getExtras();
		userFullname = bundle.getString(KEY_USERNAME);
		assistantFullname = bundle.getString(KEY_ASSISTANTNAME);
		mVideoView.setVideoURI(Uri.parse(uri));
		// setZOrderOnTop puts the video surface above the window's other views while it plays.
		mVideoView.setZOrderOnTop(true);
		// Calling start before the media is prepared only records the request; playback begins
		// once preparation finishes.
		mVideoView.start();
		mVideoView.setVisibility(View.VISIBLE);
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

			@Override
			public void onPrepared(MediaPlayer mediaPlayer) {
				// A background drawn on the video view would hide its frames, so it is cleared
				// once the video is ready.
				mVideoView.setBackgroundColor(Color.TRANSPARENT);
			}
		});

		mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				// Everything after the video hangs off this callback; if the video never
				// completes, the rest of the sequence never runs.
				beginSecondPhase();
			}
		});
	}

	private void beginSecondPhase() {
		mVideoView.setBackgroundColor(getResources().getColor(R.color.cg_red));
		mVideoView.setVisibility(View.GONE);
		mLogo.setVisibility(View.VISIBLE);

		CGLogger.i("Begin second phase");

		// Each view needs its own Animation instance. All four load the same resource and start
		// together, so the listener on fadeout3 stands in for all of them.
		Animation fadeout1 = AnimationUtils.loadAnimation(mCtx, R.anim.fadeout);
		Animation fadeout2 = AnimationUtils.loadAnimation(mCtx, R.anim.fadeout);
		Animation fadeout3 = AnimationUtils.loadAnimation(mCtx, R.anim.fadeout);
		Animation fadeout4 = AnimationUtils.loadAnimation(mCtx, R.anim.fadeout);
		mAppName.startAnimation(fadeout1);
		mAppDesc.startAnimation(fadeout2);
		mThanks.startAnimation(fadeout3);
		mPersonalizing.startAnimation(fadeout4);
		fadeout3.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// length is the pixel value dpToPx returns for 180.
				int length = VisualTools.dpToPx(mCtx, 180);
				CGLogger.i("Move Length is " + length);

				// The arguments are the from and to X, then the from and to Y, so the logo moves
				// up by length pixels and not sideways.
				TranslateAnimation anim = new TranslateAnimation( 0, 0 , 0 , -length );
				anim.setDuration(1000);
				// setFillAfter keeps the logo drawn at its moved position after the slide, without
				// changing its layout position.
				anim.setFillAfter( true );
				mLogo.startAnimation(anim);

				anim.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						Animation fadein1 = AnimationUtils.loadAnimation(mCtx, R.anim.fadein);
						Animation fadein2 = AnimationUtils.loadAnimation(mCtx, R.anim.fadein);
						Animation fadein3 = AnimationUtils.loadAnimation(mCtx, R.anim.fadein);
						Animation fadein4 = AnimationUtils.loadAnimation(mCtx, R.anim.fadein);

						// All the delays are counted from the end of the slide: the parts appear
						// at 100, 1500 and 3000 ms and the button at 4500 ms.
						Handler handler = new Handler();
						handler.postDelayed(new Runnable() {
							public void run() {
								mPart1.setVisibility(View.VISIBLE);
								// The string resource takes the user name as its first format
								// argument and the assistant name as its second.
								mPart1.setText(getString(R.string.act_creation_text_part1, userFullname, assistantFullname));
								mPart1.startAnimation(fadein1);

							}
						}, 100);

						handler.postDelayed(new Runnable() {
							public void run() {
								mPart2.setVisibility(View.VISIBLE);
								mPart2.startAnimation(fadein2);

							}
						}, 1500);

						handler.postDelayed(new Runnable() {
							public void run() {
								mPart3.setVisibility(View.VISIBLE);
								mPart3.startAnimation(fadein3);

							}
						}, 3000);

						handler.postDelayed(new Runnable() {
							public void run() {
								mGetStarted.setVisibility(View.VISIBLE);
								mGetStarted.startAnimation(fadein4);

							}
						}, 4500);
					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}
				});
			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}
		});

	}

	@OnClick(R.id.act_creation_getstarted)
	public void onGetStarted() {
		// Clicks reach this through the injector's debouncing listener, so a quick double tap
		// starts HomeActivity only once.
		IntentTools.changeActivity(this, HomeActivity.class, true);
	}
}

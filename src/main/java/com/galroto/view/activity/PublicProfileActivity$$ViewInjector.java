/*
 * Binds the public profile screen's views to fields of a PublicProfileActivity and wires six of
 * those views to click handlers on it. inject runs once the layout exists. For each id it finds
 * the view, casts it to the field's type and stores it in the target. When a method is named in
 * the description, it also attaches a listener that calls that method. reset reverses the binding
 * by nulling every field that inject assigned.
 */
package com.galroto.view.activity;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galroto.R;
import com.galroto.view.custom.CGButton;
import com.galroto.view.custom.CGTextView;
import com.orhanobut.simplelistview.SimpleListView;
import com.wefika.flowlayout.FlowLayout;

import de.hdodenhof.circleimageview.CircleImageView;

public class PublicProfileActivity$$ViewInjector<T extends PublicProfileActivity> implements ButterKnife.Injector<T> {
  /**
   * finder decides how views are looked up in source. A required lookup fails with an error built
   * from the description string if the id is absent. So a layout that lacks any of these ids stops
   * injection at that point.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup. Each listener must be attached before the next
    // findRequiredView call overwrites it.
    View view;
    view = finder.findRequiredView(source, R.id.profile_sendmessage, "field 'btn_sendMessage' and method 'sendMessageClicked'");
    // castView converts the found view to the declared field type. The shorter description names
    // the field in the error if the cast fails.
    target.btn_sendMessage = finder.castView(view, R.id.profile_sendmessage, "field 'btn_sendMessage'");
    // ButterKnife's debouncing listener ignores further clicks until a reset it posts to the main
    // thread runs. A quick double tap therefore calls sendMessageClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.sendMessageClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_addcontact, "field 'btn_addContact' and method 'onAddContact'");
    target.btn_addContact = finder.castView(view, R.id.profile_addcontact, "field 'btn_addContact'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onAddContact();
        }
      });
    // btn_pending gets no listener; the activity only shows or hides it.
    view = finder.findRequiredView(source, R.id.profile_pending, "field 'btn_pending'");
    target.btn_pending = finder.castView(view, R.id.profile_pending, "field 'btn_pending'");
    view = finder.findRequiredView(source, R.id.profile_seenotes, "field 'btn_seeNotes' and method 'seeNotesClicked'");
    target.btn_seeNotes = finder.castView(view, R.id.profile_seenotes, "field 'btn_seeNotes'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.seeNotesClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_follow, "field 'btn_follow' and method 'onFollow'");
    target.btn_follow = finder.castView(view, R.id.profile_follow, "field 'btn_follow'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onFollow();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_tv_profileviews, "field 'tv_profileViews'");
    target.tv_profileViews = finder.castView(view, R.id.profile_tv_profileviews, "field 'tv_profileViews'");
    view = finder.findRequiredView(source, R.id.profile_iv_badgeicon, "field 'iv_badgeIcon'");
    target.iv_badgeIcon = finder.castView(view, R.id.profile_iv_badgeicon, "field 'iv_badgeIcon'");
    view = finder.findRequiredView(source, R.id.profile_tv_badgename, "field 'tv_badgeName'");
    target.tv_badgeName = finder.castView(view, R.id.profile_tv_badgename, "field 'tv_badgeName'");
    view = finder.findRequiredView(source, R.id.profile_tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.profile_tv_title, "field 'tv_title'");
    // The avatar is the only non-button view given a click handler.
    view = finder.findRequiredView(source, R.id.profile_iv_avatar, "field 'iv_avatar' and method 'avatarClicked'");
    target.iv_avatar = finder.castView(view, R.id.profile_iv_avatar, "field 'iv_avatar'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.avatarClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.profile_tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.profile_tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.profile_controls, "field 'll_controls'");
    target.ll_controls = finder.castView(view, R.id.profile_controls, "field 'll_controls'");
    view = finder.findRequiredView(source, R.id.profile_loadlater, "field 'll_loadlater'");
    target.ll_loadlater = finder.castView(view, R.id.profile_loadlater, "field 'll_loadlater'");
    view = finder.findRequiredView(source, R.id.profile_fl_skillcontainer, "field 'skillContainer'");
    target.skillContainer = finder.castView(view, R.id.profile_fl_skillcontainer, "field 'skillContainer'");
    view = finder.findRequiredView(source, R.id.profile_lv_work, "field 'lv_work'");
    target.lv_work = finder.castView(view, R.id.profile_lv_work, "field 'lv_work'");
    view = finder.findRequiredView(source, R.id.profile_lv_connections, "field 'lv_connections'");
    target.lv_connections = finder.castView(view, R.id.profile_lv_connections, "field 'lv_connections'");
    // Of the four tutorial views bound here, only mGotIt gets a handler.
    view = finder.findRequiredView(source, R.id.act_publicprofile_tutorialholder, "field 'mTutorialHolder'");
    target.mTutorialHolder = finder.castView(view, R.id.act_publicprofile_tutorialholder, "field 'mTutorialHolder'");
    view = finder.findRequiredView(source, R.id.act_publicprofile_tutorialtext, "field 'mTutorialText'");
    target.mTutorialText = finder.castView(view, R.id.act_publicprofile_tutorialtext, "field 'mTutorialText'");
    view = finder.findRequiredView(source, R.id.act_publicprofile_seeexample, "field 'mSeeExample'");
    target.mSeeExample = finder.castView(view, R.id.act_publicprofile_seeexample, "field 'mSeeExample'");
    view = finder.findRequiredView(source, R.id.act_publicprofile_gotit, "field 'mGotIt' and method 'gotItClicked'");
    target.mGotIt = finder.castView(view, R.id.act_publicprofile_gotit, "field 'mGotIt'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.gotItClicked();
        }
      });
  }

  /**
   * Clears the same twenty fields that inject assigned. The listeners stay on the views and still
   * capture the target.
   */
  @Override public void reset(T target) {
    target.btn_sendMessage = null;
    target.btn_addContact = null;
    target.btn_pending = null;
    target.btn_seeNotes = null;
    target.btn_follow = null;
    target.tv_profileViews = null;
    target.iv_badgeIcon = null;
    target.tv_badgeName = null;
    target.tv_title = null;
    target.iv_avatar = null;
    target.tv_name = null;
    target.ll_controls = null;
    target.ll_loadlater = null;
    target.skillContainer = null;
    target.lv_work = null;
    target.lv_connections = null;
    target.mTutorialHolder = null;
    target.mTutorialText = null;
    target.mSeeExample = null;
    target.mGotIt = null;
  }
}

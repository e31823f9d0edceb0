/*
 * Binds the profile fragment's layout to its fields and click handlers. inject looks up each view
 * by id in source through the Finder, casts it to the type of the matching field and stores it on
 * target. For clickable views it also attaches a listener that calls a method on target. Three
 * views (add photo, calendar, settings) get only a handler and no field. reset nulls every stored
 * field, while the listeners stay on the views.
 */
package com.galroto.view.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.galroto.R;

// Generated code from Butter Knife. Do not modify!
public class FrgProfile$$ViewInjector<T extends FrgProfile> implements ButterKnife.Injector<T> {
  /**
   * findRequiredView fails with the quoted description if the id is absent from source, so every
   * id below must exist in the layout passed in. The first missing one stops binding and leaves
   * the later fields unset.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.frg_profile_lv_work, "field 'lv_work'");
    // castView converts the view to the field's declared type. A layout view of another type fails
    // here with the same field description.
    target.lv_work = finder.castView(view, R.id.frg_profile_lv_work, "field 'lv_work'");
    view = finder.findRequiredView(source, R.id.frg_profile_lv_connections, "field 'lv_connections'");
    target.lv_connections = finder.castView(view, R.id.frg_profile_lv_connections, "field 'lv_connections'");
    view = finder.findRequiredView(source, R.id.frg_profile_fl_skillcontainer, "field 'skillContainer'");
    target.skillContainer = finder.castView(view, R.id.frg_profile_fl_skillcontainer, "field 'skillContainer'");
    // The avatar view both fills a field and gets a click handler, which is why the description
    // names both.
    view = finder.findRequiredView(source, R.id.frg_profile_iv_avatar, "field 'iv_avatar' and method 'avatarClicked'");
    target.iv_avatar = finder.castView(view, R.id.frg_profile_iv_avatar, "field 'iv_avatar'");
    // DebouncingOnClickListener drops a further click that arrives before the main thread has come
    // round again, so a quick double tap calls avatarClicked once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // target is final so the listener can reach it. The handler keeps calling the bound
          // fragment even after reset has cleared its fields.
          target.avatarClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.frg_profile_tv_name, "field 'tv_name'");
    target.tv_name = finder.castView(view, R.id.frg_profile_tv_name, "field 'tv_name'");
    view = finder.findRequiredView(source, R.id.frg_profile_tv_title, "field 'tv_title'");
    target.tv_title = finder.castView(view, R.id.frg_profile_tv_title, "field 'tv_title'");
    view = finder.findRequiredView(source, R.id.frg_profile_tv_profileview, "field 'tv_profile'");
    target.tv_profile = finder.castView(view, R.id.frg_profile_tv_profileview, "field 'tv_profile'");
    view = finder.findRequiredView(source, R.id.frg_profile_tv_badgename, "field 'tv_badgename'");
    target.tv_badgename = finder.castView(view, R.id.frg_profile_tv_badgename, "field 'tv_badgename'");
    view = finder.findRequiredView(source, R.id.frg_profile_iv_badgeicon, "field 'iv_badgeicon'");
    target.iv_badgeicon = finder.castView(view, R.id.frg_profile_iv_badgeicon, "field 'iv_badgeicon'");
    view = finder.findRequiredView(source, R.id.frg_profile_btn_addnewexperience, "field 'btn_addnewexperience' and method 'onAddNewExperienceClicked'");
    target.btn_addnewexperience = finder.castView(view, R.id.frg_profile_btn_addnewexperience, "field 'btn_addnewexperience'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddNewExperienceClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.frg_profile_btn_addnewskill, "field 'btn_addnewskill' and method 'onAddNewSkillClicked'");
    target.btn_addnewskill = finder.castView(view, R.id.frg_profile_btn_addnewskill, "field 'btn_addnewskill'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onAddNewSkillClicked();
        }
      });
    // The done button ends skill picking through onSkillDone.
    view = finder.findRequiredView(source, R.id.frg_profile_btn_skilldone, "field 'btn_skilldone' and method 'onSkillDone'");
    target.btn_skilldone = finder.castView(view, R.id.frg_profile_btn_skilldone, "field 'btn_skilldone'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onSkillDone();
        }
      });
    view = finder.findRequiredView(source, R.id.frg_profile_btn_edit, "field 'btn_edit' and method 'editClick'");
    target.btn_edit = finder.castView(view, R.id.frg_profile_btn_edit, "field 'btn_edit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.editClick();
        }
      });
    // The picker is bound as a field only; the fragment reads its items itself.
    view = finder.findRequiredView(source, R.id.frg_profile_collectionpicker, "field 'collectionPicker'");
    target.collectionPicker = finder.castView(view, R.id.frg_profile_collectionpicker, "field 'collectionPicker'");
    view = finder.findRequiredView(source, R.id.frg_profile_btn_badgechange, "field 'btn_badgeChange' and method 'changeBadgeClicked'");
    target.btn_badgeChange = finder.castView(view, R.id.frg_profile_btn_badgechange, "field 'btn_badgeChange'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.changeBadgeClicked();
        }
      });
    // The whole avatar-edit container is clickable and leads to onNewAvatar.
    view = finder.findRequiredView(source, R.id.frg_profile_avataredit, "field 'rl_avatarEdit' and method 'onNewAvatar'");
    target.rl_avatarEdit = finder.castView(view, R.id.frg_profile_avataredit, "field 'rl_avatarEdit'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.onNewAvatar();
        }
      });
    // Bound by handler only: no field on target receives this view, which is also why reset has no
    // line for it or for the two that follow.
    view = finder.findRequiredView(source, R.id.frg_profile_addphoto, "method 'addPhotoClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.addPhotoClicked();
        }
      });
    view = finder.findRequiredView(source, R.id.frg_profile_calendar, "method 'calendarClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.calendarClick();
        }
      });
    view = finder.findRequiredView(source, R.id.frg_profile_settings, "method 'settingsClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.settingsClick();
        }
      });
  }

  /**
   * Clears the sixteen view fields set by inject, so target no longer holds the views. The click
   * listeners attached there are not removed.
   */
  @Override public void reset(T target) {
    target.lv_work = null;
    target.lv_connections = null;
    target.skillContainer = null;
    target.iv_avatar = null;
    target.tv_name = null;
    target.tv_title = null;
    target.tv_profile = null;
    target.tv_badgename = null;
    target.iv_badgeicon = null;
    target.btn_addnewexperience = null;
    target.btn_addnewskill = null;
    target.btn_skilldone = null;
    target.btn_edit = null;
    target.collectionPicker = null;
    target.btn_badgeChange = null;
    target.rl_avatarEdit = null;
  }
}

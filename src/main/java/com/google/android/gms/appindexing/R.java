package com.google.android.gms.appindexing;

public final class R
{
  public static final class styleable
  {
    public static final int[] LoadingImageView = { 2130772115, 2130772116, 2130772117 };
    public static final int LoadingImageView_circleCrop = 2;
    public static final int LoadingImageView_imageAspectRatio = 1;
    public static final int LoadingImageView_imageAspectRatioAdjust = 0;
    public static final int[] MapAttrs = { 2130772118, 2130772119, 2130772120, 2130772121, 2130772122, 2130772123, 2130772124, 2130772125, 2130772126, 2130772127, 2130772128, 2130772129, 2130772130, 2130772131, 2130772132, 2130772133 };
    public static final int MapAttrs_cameraBearing = 1;
    public static final int MapAttrs_cameraTargetLat = 2;
    public static final int MapAttrs_cameraTargetLng = 3;
    public static final int MapAttrs_cameraTilt = 4;
    public static final int MapAttrs_cameraZoom = 5;
    public static final int MapAttrs_liteMode = 6;
    public static final int MapAttrs_mapType = 0;
    public static final int MapAttrs_uiCompass = 7;
    public static final int MapAttrs_uiMapToolbar = 15;
    public static final int MapAttrs_uiRotateGestures = 8;
    public static final int MapAttrs_uiScrollGestures = 9;
    public static final int MapAttrs_uiTiltGestures = 10;
    public static final int MapAttrs_uiZoomControls = 11;
    public static final int MapAttrs_uiZoomGestures = 12;
    public static final int MapAttrs_useViewLifecycle = 13;
    public static final int MapAttrs_zOrderOnTop = 14;
  }

  public static final class string
  {
    public static final int auth_google_play_services_client_facebook_display_name = 2131230748;
    public static final int auth_google_play_services_client_google_display_name = 2131230749;
    public static final int common_android_wear_notification_needs_update_text = 2131230761;
    public static final int common_android_wear_update_text = 2131230762;
    public static final int common_android_wear_update_title = 2131230763;
    public static final int common_google_play_services_api_unavailable_text = 2131230764;
    public static final int common_google_play_services_enable_button = 2131230765;
    public static final int common_google_play_services_enable_text = 2131230766;
    public static final int common_google_play_services_enable_title = 2131230767;
    public static final int common_google_play_services_error_notification_requested_by_msg = 2131230768;
    public static final int common_google_play_services_install_button = 2131230769;
    public static final int common_google_play_services_install_text_phone = 2131230770;
    public static final int common_google_play_services_install_text_tablet = 2131230771;
    public static final int common_google_play_services_install_title = 2131230772;
    public static final int common_google_play_services_invalid_account_text = 2131230773;
    public static final int common_google_play_services_invalid_account_title = 2131230774;
    public static final int common_google_play_services_needs_enabling_title = 2131230775;
    public static final int common_google_play_services_network_error_text = 2131230776;
    public static final int common_google_play_services_network_error_title = 2131230777;
    public static final int common_google_play_services_notification_needs_update_title = 2131230778;
    public static final int common_google_play_services_notification_ticker = 2131230779;
    public static final int common_google_play_services_sign_in_failed_text = 2131230780;
    public static final int common_google_play_services_sign_in_failed_title = 2131230781;
    public static final int common_google_play_services_unknown_issue = 2131230782;
    public static final int common_google_play_services_unsupported_text = 2131230783;
    public static final int common_google_play_services_unsupported_title = 2131230784;
    public static final int common_google_play_services_update_button = 2131230785;
    public static final int common_google_play_services_update_text = 2131230786;
    public static final int common_google_play_services_update_title = 2131230787;
    public static final int common_google_play_services_updating_text = 2131230788;
    public static final int common_google_play_services_updating_title = 2131230789;
    public static final int common_open_on_phone = 2131230790;
    public static final int common_signin_button_text = 2131230791;
    public static final int common_signin_button_text_long = 2131230792;
  }

  public static final class style
  {
  }

  public static final class raw
  {
  }

  public static final class integer
  {
    public static final int google_play_services_version = 2131558405;
  }

  public static final class id
  {
    public static final int adjust_height = 2131492910;
    public static final int adjust_width = 2131492911;
    public static final int hybrid = 2131492912;
    public static final int none = 2131492883;
    public static final int normal = 2131492878;
    public static final int satellite = 2131492913;
    public static final int terrain = 2131492914;
    public static final int wrap_content = 2131492924;
  }

  public static final class drawable
  {
    public static final int common_full_open_on_phone = 2130837676;
    public static final int common_ic_googleplayservices = 2130837677;
    public static final int common_signin_btn_icon_dark = 2130837678;
    public static final int common_signin_btn_icon_disabled_dark = 2130837679;
    public static final int common_signin_btn_icon_disabled_focus_dark = 2130837680;
    public static final int common_signin_btn_icon_disabled_focus_light = 2130837681;
    public static final int common_signin_btn_icon_disabled_light = 2130837682;
    public static final int common_signin_btn_icon_focus_dark = 2130837683;
    public static final int common_signin_btn_icon_focus_light = 2130837684;
    public static final int common_signin_btn_icon_light = 2130837685;
    public static final int common_signin_btn_icon_normal_dark = 2130837686;
    public static final int common_signin_btn_icon_normal_light = 2130837687;
    public static final int common_signin_btn_icon_pressed_dark = 2130837688;
    public static final int common_signin_btn_icon_pressed_light = 2130837689;
    public static final int common_signin_btn_text_dark = 2130837690;
    public static final int common_signin_btn_text_disabled_dark = 2130837691;
    public static final int common_signin_btn_text_disabled_focus_dark = 2130837692;
    public static final int common_signin_btn_text_disabled_focus_light = 2130837693;
    public static final int common_signin_btn_text_disabled_light = 2130837694;
    public static final int common_signin_btn_text_focus_dark = 2130837695;
    public static final int common_signin_btn_text_focus_light = 2130837696;
    public static final int common_signin_btn_text_light = 2130837697;
    public static final int common_signin_btn_text_normal_dark = 2130837698;
    public static final int common_signin_btn_text_normal_light = 2130837699;
    public static final int common_signin_btn_text_pressed_dark = 2130837700;
    public static final int common_signin_btn_text_pressed_light = 2130837701;
    public static final int ic_plusone_medium_off_client = 2130837747;
    public static final int ic_plusone_small_off_client = 2130837748;
    public static final int ic_plusone_standard_off_client = 2130837749;
    public static final int ic_plusone_tall_off_client = 2130837750;
    public static final int powered_by_google_dark = 2130837799;
    public static final int powered_by_google_light = 2130837800;
  }

  public static final class color
  {
    public static final int common_action_bar_splitter = 2131361826;
    public static final int common_signin_btn_dark_text_default = 2131361827;
    public static final int common_signin_btn_dark_text_disabled = 2131361828;
    public static final int common_signin_btn_dark_text_focused = 2131361829;
    public static final int common_signin_btn_dark_text_pressed = 2131361830;
    public static final int common_signin_btn_default_background = 2131361831;
    public static final int common_signin_btn_light_text_default = 2131361832;
    public static final int common_signin_btn_light_text_disabled = 2131361833;
    public static final int common_signin_btn_light_text_focused = 2131361834;
    public static final int common_signin_btn_light_text_pressed = 2131361835;
    public static final int common_signin_btn_text_dark = 2131361957;
    public static final int common_signin_btn_text_light = 2131361958;
  }

  public static final class attr
  {
    public static final int cameraBearing = 2130772119;
    public static final int cameraTargetLat = 2130772120;
    public static final int cameraTargetLng = 2130772121;
    public static final int cameraTilt = 2130772122;
    public static final int cameraZoom = 2130772123;
    public static final int circleCrop = 2130772117;
    public static final int imageAspectRatio = 2130772116;
    public static final int imageAspectRatioAdjust = 2130772115;
    public static final int liteMode = 2130772124;
    public static final int mapType = 2130772118;
    public static final int uiCompass = 2130772125;
    public static final int uiMapToolbar = 2130772133;
    public static final int uiRotateGestures = 2130772126;
    public static final int uiScrollGestures = 2130772127;
    public static final int uiTiltGestures = 2130772128;
    public static final int uiZoomControls = 2130772129;
    public static final int uiZoomGestures = 2130772130;
    public static final int useViewLifecycle = 2130772131;
    public static final int zOrderOnTop = 2130772132;
  }
}

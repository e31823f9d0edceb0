package com.galroto.toolbox;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.galroto.api.ServerUrl;
import com.galroto.application.CGApplication;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

/**
 * Dialogs, sizes, image loading and tab badges shared by the screens.
 */
public class VisualTools {

    private static final int AVATAR_PLACEHOLDER = 0xFFDDDDDD;

    /**
     * The builder every dialog of the app starts from.
     */
    public static MaterialDialog.Builder getBaseBuilder(Context ctx) {
        return new MaterialDialog.Builder(ctx)
                .theme(Theme.LIGHT);
    }

    /**
     * Built, not shown. OK closes it.
     */
    public static MaterialDialog createWarningDialog(Context ctx, String message) {
        return getBaseBuilder(ctx)
                .content(message)
                .positiveText("OK")
                .build();
    }

    /**
     * An indeterminate progress dialog, built, not shown.
     */
    public static MaterialDialog createProgressDialog(Context ctx, String message) {
        return getBaseBuilder(ctx)
                .content(message)
                .progress(true, 0)
                .build();
    }

    public static int dpToPx(Context ctx, int dp) {
        return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
    }

    /**
     * Decodes the image file scaled down to fit within width x height, keeping its aspect ratio.
     * Returns null when the file can't be decoded.
     */
    public static Bitmap getResizedBitmap(int width, int height, String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }

        // Sub-sampling first keeps a large photo from being decoded at full size.
        int sample = 1;
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bmp = BitmapFactory.decodeFile(path, options);
        if (bmp == null) {
            return null;
        }

        float scale = Math.min((float) width / bmp.getWidth(), (float) height / bmp.getHeight());
        if (scale >= 1) {
            return bmp;
        }
        return Bitmap.createScaledBitmap(bmp, Math.max(1, Math.round(bmp.getWidth() * scale)),
                Math.max(1, Math.round(bmp.getHeight() * scale)), true);
    }

    public static void hideKeyboard(Activity activity) {
        View focused = activity.getCurrentFocus();
        View v = focused != null ? focused : activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    /**
     * Shows the unread counts on the messages (1) and notifications (2) tabs, e.g. "Messages (3)".
     * Expects the strip's tabs to be TextViews (SmartTabLayout's default tab view).
     */
    public static void refreshTabs(SmartTabLayout tabLayout) {
        setTabCount(tabLayout, 1, PrefTools.getNewMessageCount());
        setTabCount(tabLayout, 2, PrefTools.getNewNotificationsCount());
    }

    private static void setTabCount(SmartTabLayout tabLayout, int position, int count) {
        // getTabAt gives null before the strip has built its tabs.
        View tab = tabLayout.getTabAt(position);
        if (!(tab instanceof TextView)) {
            return;
        }
        TextView tv = (TextView) tab;
        // The title without the count that TabAdapter or an earlier refresh put after it.
        String title = tv.getText().toString().replaceFirst(" \\(\\d+\\)$", "");
        tv.setText(count > 0 ? title + " (" + count + ")" : title);
    }

    public static void displayAvatarResized(Context ctx, ImageView iv, String url, int sizeDp) {
        displayAvatarResized(ctx, iv, url, sizeDp, false);
    }

    /**
     * Loads the avatar at url into iv, decoded to sizeDp x sizeDp (centre-cropped). The callers
     * don't show what the flag means, so it changes nothing here.
     */
    public static void displayAvatarResized(Context ctx, ImageView iv, String url, int sizeDp, boolean flag) {
        displayResized(ctx, iv, url, sizeDp, ImageView.ScaleType.CENTER_CROP, new ColorDrawable(AVATAR_PLACEHOLDER));
    }

    /**
     * Loads the logo at url into iv, decoded to fit within sizeDp x sizeDp.
     */
    public static void displayLogoResized(Context ctx, ImageView iv, String url, int sizeDp) {
        displayResized(ctx, iv, url, sizeDp, ImageView.ScaleType.CENTER_INSIDE, new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Shows the placeholder at once, then fetches the image through the app's Volley queue (off the
     * main thread; the answer comes back on it). The view's tag holds its pending request, so a
     * recycled row drops the earlier request and never shows a late answer for another item.
     */
    private static void displayResized(Context ctx, final ImageView iv, String url, int sizeDp,
                                       ImageView.ScaleType scaleType, Drawable placeholder) {
        Object pending = iv.getTag();
        if (pending instanceof Request) {
            ((Request<?>) pending).cancel();
        }
        iv.setTag(null);
        iv.setImageDrawable(placeholder);

        if (StringTools.isEmpty(url)) {
            return;
        }

        int sizePx = dpToPx(ctx, sizeDp);
        final ImageRequest[] holder = new ImageRequest[1];
        holder[0] = new ImageRequest(ServerUrl.of(url), new Response.Listener<Bitmap>() {
            @Override
            public void onResponse(Bitmap bitmap) {
                if (iv.getTag() == holder[0]) {
                    iv.setTag(null);
                    iv.setImageBitmap(bitmap);
                }
            }
        }, sizePx, sizePx, scaleType, Bitmap.Config.ARGB_8888, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The placeholder stays.
                CGLogger.e("Image load failed: " + error);
            }
        });
        iv.setTag(holder[0]);
        CGApplication.getInstance().getRequestQueue().add(holder[0]);
    }
}

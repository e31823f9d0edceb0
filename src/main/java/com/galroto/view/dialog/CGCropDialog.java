/*
 * Opens a MaterialDialog holding a square-locked crop view, loaded with a downscaled copy of the
 * image at path, and lets the caller read the cropped result. show must run before
 * getCroppedBitmap, because cropImageView is only looked up inside show. The caller's
 * ButtonCallback handles the Cancel and Crop buttons.
 */
package com.galroto.view.dialog;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.afollestad.materialdialogs.MaterialDialog;
import com.edmodo.cropper.CropImageView;
import com.galroto.R;
import com.galroto.toolbox.CGLogger;
import com.galroto.toolbox.VisualTools;

public class CGCropDialog {

    MaterialDialog dialog;

    Activity activity;

    String path;

    MaterialDialog.ButtonCallback callback;

    CropImageView cropImageView;

    Context mCtx;

    public CGCropDialog(Activity act, String path, MaterialDialog.ButtonCallback callback) {
        activity = act;
        this.path = path;
        this.callback = callback;

        mCtx = act;
    }

    public void show() {
        dialog = VisualTools.getBaseBuilder(activity)
                .customView(R.layout.dia_crop, false)
                .negativeText("Cancel")
                .positiveText("Crop")
                .callback(callback)
                .build();
        dialog.show();

        // The crop view is looked up on the shown dialog, which carries the dia_crop layout as its
        // custom view.
        cropImageView = (CropImageView) dialog.findViewById(R.id.dia_crop_cropImageView);
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setGuidelines(1);

        VisualTools.dpToPx(activity, 140);
        // The bitmap is requested at 200dp by 200dp, converted to pixels. If this returns null,
        // the crop view is left without an image.
        Bitmap bmp = VisualTools.getResizedBitmap(VisualTools.dpToPx(mCtx, 200),
                VisualTools.dpToPx(mCtx, 200), path);
        if (bmp!=null) {
            CGLogger.i("Dimensions of bmp is "+bmp.getWidth()+", "+bmp.getHeight());
            cropImageView.setImageBitmap(bmp);
        }

    }

    public Bitmap getCroppedBitmap() {
        return cropImageView.getCroppedImage();
    }

}

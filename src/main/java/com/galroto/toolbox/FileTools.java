/*
 * Saves a bitmap as a PNG in a "chain" folder under the public Pictures directory. Returns the
 * file's absolute path, or null when no file could be created.
 */
package com.galroto.toolbox;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class FileTools {

    private static final String IMAGE_DIRECTORY_NAME = "chain";

    /**
     * Create a File for saving an image
     */
    private static File getOutputMediaFile() throws IOException {

        // The folder is created on first use; later calls reuse it.
        File mediaStorageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), IMAGE_DIRECTORY_NAME);

        if (!mediaStorageDir.exists()) {

            // Create the storage directory if it does not exist
            if (!mediaStorageDir.mkdirs()) {
                CGLogger.e("Oops! Failed create " + IMAGE_DIRECTORY_NAME + " directory");
                // Null here makes storeImage log and return null rather than throw.
                return null;
            }
        }

        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());

        // createTempFile inserts random characters between prefix and suffix, so two images saved
        // in the same second still get distinct names.
        return File.createTempFile("PNG_" + timeStamp, ".png", mediaStorageDir);
    }

    public static String storeImage(Bitmap image) {
        File pictureFile = null;
        try {
            pictureFile = getOutputMediaFile();
        } catch (IOException e1) {
            e1.printStackTrace();
            return null;
        }
        if (pictureFile == null) {
            CGLogger.e("Error creating media file, check storage permissions: ");
            return null;
        }

        try {
            FileOutputStream fos = new FileOutputStream(pictureFile);
            // PNG is lossless, so the quality value 90 does not change the output.
            image.compress(Bitmap.CompressFormat.PNG, 90, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            CGLogger.e("File not found: " + e.getMessage());
        } catch (IOException e) {
            CGLogger.e("Error accessing file: " + e.getMessage());
        }
        return pictureFile.getAbsolutePath();
    }
}

package com.kbeanie.imagechooser.api;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Replacement for kbeanie image chooser's ImageChooserManager: choose() starts the gallery pick or
 * the camera capture from the fragment; submit() saves the result as a file in the given folder
 * (under the app's files) and hands it to the listener, off the main thread.
 */
public class ImageChooserManager {

    private final Fragment fragment;
    private final int type;
    private final String folder;
    private ImageChooserListener listener;
    private String capturePath;

    public ImageChooserManager(Fragment fragment, int type, String folder, boolean thumbnails) {
        this.fragment = fragment;
        this.type = type;
        this.folder = folder;
    }

    public void setImageChooserListener(ImageChooserListener listener) {
        this.listener = listener;
    }

    // Restores the capture file path of a manager rebuilt after its fragment was recreated.
    public void reinitialize(String path) {
        capturePath = path;
    }

    /**
     * Starts the chooser; returns the file the camera writes to, or null for a gallery pick.
     */
    public String choose() {
        if (type == ChooserType.REQUEST_CAPTURE_PICTURE) {
            File file = newFile(fragment.getActivity());
            capturePath = file.getAbsolutePath();
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
            fragment.startActivityForResult(intent, type);
            return capturePath;
        }
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        fragment.startActivityForResult(intent, type);
        return null;
    }

    public void submit(final int requestCode, final Intent data) {
        final Context context = fragment.getActivity().getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String path;
                    if (requestCode == ChooserType.REQUEST_CAPTURE_PICTURE && capturePath != null
                            && new File(capturePath).length() > 0) {
                        path = capturePath;
                    } else if (data != null && data.getData() != null) {
                        path = copy(context, data.getData());
                    } else {
                        listener.onError("No image was returned");
                        return;
                    }
                    listener.onImageChosen(new ChosenImage(path));
                } catch (IOException e) {
                    listener.onError(e.getMessage());
                }
            }
        }).start();
    }

    private File newFile(Context context) {
        File base = context.getExternalFilesDir(null);
        File dir = new File(base != null ? base : context.getFilesDir(), folder);
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    private String copy(Context context, Uri uri) throws IOException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        File file = newFile(context);
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) != -1) {
                out.write(buf, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }
}

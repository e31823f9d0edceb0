/*
 * Wraps android.util.Log with a default tag that can be swapped at runtime. Also appends crash
 * text to a file on external storage, each entry headed by a timestamp.
 */
package com.galroto.toolbox;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class CGLogger {

    /**
     * Default tag for the one-argument methods; setTag changes it for every later call in the
     * process.
     */
    private static String TAG = "Chain";

    public static void setTag(String newTag) {
        TAG = newTag;
    }

    /**
     * The two-argument forms use the first argument as the tag instead of TAG.
     */
    public static void i(String msg1, String msg2) {
        Log.i(msg1, getOutputString(msg2));
    }
    
    public static void i(String msg) {
        Log.i(TAG, getOutputString(msg));
    }

    public static void e(String msg1, String msg2) {
        Log.e(msg1, getOutputString(msg2));
    }    
    
    public static void e(String msg) {
        Log.e(TAG, getOutputString(msg));
    }
    
    public static void v(String msg1, String msg2) {
        Log.v(msg1, getOutputString(msg2));
    }
    
    public static void v(String msg) {
        Log.v(TAG, getOutputString(msg));
    }
    
    public static void w(String msg1, String msg2) {
        Log.w(msg1, getOutputString(msg2));
    }
    
    public static void w(String msg) {
        Log.w(TAG, getOutputString(msg));
    }

    public static void d(String msg1, String msg2) {
        Log.d(msg1, getOutputString(msg2));
    }

    public static void d(String msg) {
        Log.d(TAG, getOutputString(msg));
    }
    
    /**
     * Appends to chain/crashlogs.txt under external storage: a line with the current date and
     * time, then the logs text, then a blank line that separates entries.
     */
    public static void file(String logs) {
        File sdcard = Environment.getExternalStorageDirectory();
        File dir = new File(sdcard.getAbsolutePath() + "/chain/");
        // The mkdir result is ignored; if the directory is missing, opening the stream below fails
        // and the method returns without writing.
        dir.mkdir();
        File file = new File(dir, "crashlogs.txt");
        FileOutputStream os = null;
        try {
            // The true argument opens in append mode, so earlier entries are kept.
            os = new FileOutputStream(file, true);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        if (os == null) {
            return;
        }
        try {
        	String date = DateTools.getReadableMDYhmformat(new Date());
            String newLine = "\n";
            // getBytes encodes with the platform default charset.
            os.write(date.getBytes());
            os.write(newLine.getBytes());
            os.write(logs.getBytes());
            os.write(newLine.getBytes());
            os.write(newLine.getBytes());
            // After a failed write the stream is closed in the catch below.
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
            try {
                os.close();
            } catch (IOException closeError) {
                closeError.printStackTrace();
            }
        }
    }
    
    /**
     * Appends a single space to every message before it is logged.
     */
    private static String getOutputString(String msg) {
        return msg + " ";
    }
}

/*
 * Extends the platform Dialog and keeps the option labels and OnCGOptionClickedListener given at
 * construction in fields.
 */
package com.galroto.view.dialog;

import android.app.Dialog;
import android.content.Context;

import com.galroto.interfaces.OnCGOptionClickedListener;

public class CGOptionsDialog extends Dialog {

    String[] options;

    OnCGOptionClickedListener listener;

    public CGOptionsDialog(Context context, String[] options, OnCGOptionClickedListener listener) {
        super(context);
        this.options = options;
        this.listener = listener;
    }


}

package fr.tvbarthel.lib.blurdialogfragment;

import android.app.DialogFragment;

/**
 * Replacement for tvbarthel's BlurDialogFragment: a platform DialogFragment; the screen behind is
 * dimmed by the dialog window rather than blurred.
 */
public class BlurDialogFragment extends DialogFragment {
}

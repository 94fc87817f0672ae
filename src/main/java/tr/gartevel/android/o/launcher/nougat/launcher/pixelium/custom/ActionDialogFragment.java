/*
 * Shows a themed alert dialog that the user cannot cancel. An integer button type picks which
 * buttons appear, and each click is passed on to a DialogActionListener. A caller gets the
 * fragment from create(), fills its fields through configure(), and only then lets the system show
 * it, because onCreateDialog reads those fields when it builds the dialog. Every button first
 * dismisses the dialog and then calls the matching listener method.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.ContextThemeWrapper;

import tr.gartevel.android.icons.launcher.nougat.launcher.pixelium.R;

@SuppressWarnings("WeakerAccess")
public final class ActionDialogFragment extends DialogFragment {

    private String title;
    private String message;
    private String positiveLabel;
    private String negativeLabel;
    private String neutralLabel;
    private int buttonType;
    private int iconRes;
    /**
     * Package-visible so the anonymous click handlers can reach it. It must be non-null by the
     * time any button is pressed, or that click throws.
     */
    DialogActionListener listener;

    /**
     * Marks the fragment itself not cancelable, so back presses and outside touches do not close
     * it. The builders below also turn off cancel on the dialog.
     */
    public static ActionDialogFragment create() {
        ActionDialogFragment actionDialogFragment = new ActionDialogFragment();
        actionDialogFragment.setCancelable(false);
        return actionDialogFragment;
    }

    /**
     * Only stores its arguments. Call it before the dialog is created, since onCreateDialog reads
     * these fields at that point. Labels for buttons that the chosen type does not show are
     * ignored.
     */
    public final void configure(DialogActionListener listener, int buttonType, int iconRes, String title,
                                String message, String positiveLabel, String negativeLabel, String neutralLabel) {
        this.listener = listener;
        this.buttonType = buttonType;
        this.iconRes = iconRes;
        this.title = title;
        this.message = message;
        this.positiveLabel = positiveLabel;
        this.negativeLabel = negativeLabel;
        this.neutralLabel = neutralLabel;
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder;
        // The button type picks the buttons: 3 gives positive, neutral and negative; 2 gives
        // positive and negative; 1 gives positive only. Any other value, such as 0, falls to the
        // last branch and gives negative only.
        if (buttonType == 3) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppDialogTheme))
                    .setIcon(iconRes).setCancelable(false).setTitle(title)
                    .setMessage(message).setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                        public final void onClick(final DialogInterface dialogInterface, int which) {
                            // The dialog is dismissed before the listener runs, so the listener
                            // always finds it already closed.
                            dialogInterface.dismiss();
                            listener.onPositive();
                        }
                    }).setNeutralButton(neutralLabel, new DialogInterface.OnClickListener() {
                        public final void onClick(final DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            listener.onNeutral();
                        }
                    }).setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
                        public final void onClick(final DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            listener.onNegative();
                        }
                    });
        }
        else if (buttonType == 2) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppDialogTheme))
                    .setIcon(iconRes).setCancelable(false)
                    .setTitle(title).setMessage(message)
                    .setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                        public final void onClick(final DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            listener.onPositive();
                        }
                    }).setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
                        public final void onClick(final DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            listener.onNegative();
                        }
                    });
        }
        else if (buttonType == 1) {
            builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppDialogTheme))
                    .setIcon(iconRes).setCancelable(false).setTitle(title)
                    .setMessage(message).setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                        public final void onClick(final DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            listener.onPositive();
                        }
                    });
        }
        else {
            // Fallback for every unmatched button type: a single negative button, so onPositive
            // and onNeutral are never called from this branch.
            builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.AppDialogTheme))
                    .setIcon(iconRes).setCancelable(false).setTitle(title).setMessage(message)
                    .setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
                        public final void onClick(final DialogInterface dialogInterface, int which) {
                            dialogInterface.dismiss();
                            listener.onNegative();
                        }
                    });
        }
        // Each branch wraps the activity in AppDialogTheme, so every variant has the same look.
        return builder.create();
    }

}

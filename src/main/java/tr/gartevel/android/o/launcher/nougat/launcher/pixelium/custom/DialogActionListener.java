/*
 * Receives ActionDialogFragment button clicks, one method each for positive, neutral and negative.
 */
package tr.gartevel.android.o.launcher.nougat.launcher.pixelium.custom;

public interface DialogActionListener {
    void onPositive();

    void onNeutral();

    void onNegative();
}

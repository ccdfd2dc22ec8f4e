/*
 * Stand-in for TTFancyGifDialog, which no registry serves; written from the app's calls. build()
 * shows a plain dialog: the picture as its icon, the title, the message and one positive button
 * in the given colour (white text), which runs its listener and then closes the dialog.
 */
package com.bestsoft32.tt_fancy_gif_dialog_lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.widget.Button;

/**
 * Only build() reads what the setters stored, so each setter must be called before it; the button
 * colour is set after show(), once the dialog has created its buttons.
 */
public class TTFancyGifDialog {

    public static class Builder {

        private final Activity activity;
        private String title;
        private String message;
        private String positiveBtnText;
        private String positiveBtnBackground;
        private int gifResource;
        private boolean cancellable;
        private TTFancyGifDialogListener positiveListener;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setPositiveBtnText(String positiveBtnText) {
            this.positiveBtnText = positiveBtnText;
            return this;
        }

        public Builder setPositiveBtnBackground(String positiveBtnBackground) {
            this.positiveBtnBackground = positiveBtnBackground;
            return this;
        }

        public Builder setGifResource(int gifResource) {
            this.gifResource = gifResource;
            return this;
        }

        public Builder isCancellable(boolean cancellable) {
            this.cancellable = cancellable;
            return this;
        }

        public Builder OnPositiveClicked(TTFancyGifDialogListener positiveListener) {
            this.positiveListener = positiveListener;
            return this;
        }

        public void build() {
            AlertDialog dialog = new AlertDialog.Builder(activity)
                    .setIcon(gifResource)
                    .setTitle(title)
                    .setMessage(message)
                    .setCancelable(cancellable)
                    .setPositiveButton(positiveBtnText, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            if (positiveListener != null) {
                                positiveListener.OnClick();
                            }
                        }
                    })
                    .create();
            dialog.show();
            if (positiveBtnBackground != null) {
                Button positive = dialog.getButton(DialogInterface.BUTTON_POSITIVE);
                positive.setBackgroundColor(Color.parseColor(positiveBtnBackground));
                positive.setTextColor(Color.WHITE);
            }
        }
    }
}

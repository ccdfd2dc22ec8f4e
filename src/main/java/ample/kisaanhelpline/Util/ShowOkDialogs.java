/*
 * Shows a titled alert with one Ok button that dismisses it and, when isFinish is true, finishes
 * the Activity; context must then be an Activity, or the cast in the click handler throws. A
 * failing show is caught and only logged.
 */
package ample.kisaanhelpline.Util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class ShowOkDialogs {
    public static void show(String title, String text, final Context context, final boolean isFinish) {
        AlertDialog alertDialog = new AlertDialog.Builder(context).create();
        alertDialog.setTitle(title);
        alertDialog.setMessage(text);
        alertDialog.setButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (isFinish)
                    ((Activity) context).finish();
            }
        });
        try {
            alertDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

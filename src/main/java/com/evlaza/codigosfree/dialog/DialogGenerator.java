/*
 * A single static helper that builds an AlertDialog from the activity, title and message and shows
 * it at once.
 */
package com.evlaza.codigosfree.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.evlaza.codigosfree.R;

/**
 * The app's dialogs. With exit, the question's Sim finishes the activity and Não closes the
 * dialog; otherwise the message has one OK button. cancelable lets the back key close it.
 */
public class DialogGenerator {

    public static void showDialog(final Activity activity, String title, String message, boolean exit, boolean cancelable) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable);
        // A button with a null listener only dismisses the dialog. Sim alone calls finish on the
        // activity passed in, which is why that parameter is final.
        if (exit) {
            builder.setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            });
            builder.setNegativeButton(R.string.nao, null);
        } else {
            builder.setPositiveButton(R.string.ok, null);
        }
        // show both creates and displays the dialog, so the caller keeps no reference to it.
        builder.show();
    }
}

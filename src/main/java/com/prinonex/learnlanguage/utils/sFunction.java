/*
 * Static helpers that put text on the clipboard or offer it, through a chooser, to any app that
 * accepts plain text.
 */
package com.prinonex.learnlanguage.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

public class sFunction {

    public static void Copy(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "text" is only the clip's label; the clip item holds the given text.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    /** Callers may pass the Application context, so the chooser starts in a new task. */
    public static void Share(Context context, String text) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, text);
        // A null title leaves the chooser with the system's default heading.
        context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

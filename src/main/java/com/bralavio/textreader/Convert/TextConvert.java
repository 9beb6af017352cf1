/*
 * Reads the clipboard's current text so it can be spoken.
 */
package com.bralavio.textreader.Convert;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class TextConvert {
    // The text of the primary clip's first item, or "" when there is no clip.
    public static String readFromClipboard(Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = clipboard.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // coerceToText also turns URI or intent items into text, so clips that are not plain text
        // are read as well.
        return clip.getItemAt(0).coerceToText(context).toString();
    }
}

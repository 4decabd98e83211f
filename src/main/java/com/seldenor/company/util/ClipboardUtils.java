package com.seldenor.company.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

  public static void copyToClipboard(Context context, String label, String text) {
    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    ClipData clip = ClipData.newPlainText(label, text);
    // If the service is unavailable, the copy silently does nothing.
    if (clipboard != null) {
      clipboard.setPrimaryClip(clip);
    }
  }
}

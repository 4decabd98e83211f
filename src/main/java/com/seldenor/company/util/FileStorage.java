package com.seldenor.company.util;

import android.content.Context;
import android.net.Uri;

import java.io.FileOutputStream;
import java.io.IOException;

import kotlin.text.Charsets;

public final class FileStorage {

  public static final FileStorage INSTANCE = new FileStorage();

  private FileStorage() {

  }

  public final String writeFile(Context context,
    String filename, String content) {
    // MODE_PRIVATE replaces any existing file of that name. The stream is closed also when the
    // write fails.
    try (FileOutputStream out = context.openFileOutput(filename, Context.MODE_PRIVATE)) {
      out.write(content.getBytes(Charsets.UTF_8));
    } catch (IOException e) {
      timber.log.Timber.e(e);
      // On failure callers receive null instead of a path.
      return null;
    }
    // A file URI string pointing at the file just written.
    return Uri.fromFile(context.getFileStreamPath(filename)).toString();
  }

  public final void deleteFile(Context context,
    String filename) {
    context.deleteFile(filename);
  }
}

/*
 * Singleton wrapper over shared external storage: it reports mount state, resolves the settings
 * file path, and reads or writes whole files as UTF-8 text.
 */
package com.seldenor.company.storage.file;

import android.os.Environment;
import android.support.annotation.NonNull;

import kotlin.io.FilesKt;
import kotlin.text.Charsets;

import java.io.File;
import java.io.IOException;

public final class ExternalStorage {
    public static final ExternalStorage instance = new ExternalStorage();

    private ExternalStorage() {
    }

    private File getStorageDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    public String read(File file) throws IOException {
        // Reads the whole file as UTF-8 text.
        return FilesKt.readText(file, Charsets.UTF_8);
    }

    public void write(@NonNull File file, @NonNull String text) throws IOException {
        // Replaces any existing content of the file rather than appending.
        FilesKt.writeText(file, text, Charsets.UTF_8);
    }

    public boolean isMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Unlike isMounted, a read-only mount also counts, so loading can succeed where saving would
     * fail.
     */
    public boolean isReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public File getSettingsFile() throws IOException, SecurityException {
        final String fileName = "netwa_settings_file.json";
        // Resolving the canonical path can throw IOException, which callers receive from this
        // method.
        final String storageDir = getStorageDirectory().getCanonicalPath();
        final String absolutePath = storageDir + File.separator + fileName;

        return new File(absolutePath);
    }
}

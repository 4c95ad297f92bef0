/*
 * Replaces a fixed file on external storage with the text encoded as UTF-8, after making its
 * folder. An I/O failure is only logged, never thrown, so a caller cannot tell whether the write
 * happened.
 */
package com.jalrolio.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Writes the accounts text to jalrolio/accounts.txt on external storage.
 */
public class UserFileWriter {

    /**
     * Replaces the file's content with data; account, password and uid are not used by this writer.
     */
    public void write(String account, String password, String uid, String data) {
        File file = new File(Environment.getExternalStorageDirectory(), "jalrolio/accounts.txt");
        // The parent is the jalrolio folder, never null for this path. The result of mkdirs is
        // ignored, so a folder that could not be made shows up as the IOException below.
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data.getBytes("UTF-8"));
        } catch (IOException e) {
            Log.e("jz", "write accounts: " + e);
        }
    }
}

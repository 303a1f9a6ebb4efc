/*
 * Reads whole text files from the app's external files directory through a lazily created
 * singleton. readFromExternalFilesDir resolves the name against getExternalFilesDir(null), copies
 * the stream into memory in 1 KB chunks and decodes the full result as UTF-8.
 */
package com.meltavio.sdk.library.storage;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

/**
 * 应用外部私有目录(getExternalFilesDir)里的文件读取
 */
public class StorageHandler {
    private static volatile StorageHandler instance = null;

    private StorageHandler() {
    }

    public static StorageHandler getInstance() {
        if (instance == null) {
            synchronized (StorageHandler.class) {
                if (instance == null) {
                    instance = new StorageHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 读取文件全文(UTF-8);文件不存在时抛出 FileNotFoundException。
     */
    public String readFromExternalFilesDir(Context context, String fileName) throws Exception {
        // getExternalFilesDir can return null when external storage is unavailable; a null parent
        // makes File treat fileName as a relative path on its own.
        File file = new File(context.getExternalFilesDir(null), fileName);
        InputStream in = new FileInputStream(file);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Decoding only after every byte is collected keeps a multi-byte UTF-8 character
            // intact when it is split across two 1 KB reads.
            return out.toString("UTF-8");
        } finally {
            // Runs whether reading succeeds or throws, so the file handle is released on every
            // path.
            in.close();
        }
    }
}

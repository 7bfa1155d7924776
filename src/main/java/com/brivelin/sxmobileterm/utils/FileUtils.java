package com.brivelin.sxmobileterm.utils;

import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * Writes the bytes to the file at path, as to a sysfs node; a failure goes to the caller.
     */
    public static void writeFile(String path, byte[] data) throws IOException {
        try (FileOutputStream out = new FileOutputStream(path)) {
            out.write(data);
        }
    }
}

/*
 * Copies a file in 8 KB chunks through streams that try-with-resources closes, reporting failure
 * as false instead of an exception.
 */
package com.biz.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {

    /**
     * Copies src to dest, making dest's folder; false when src cannot be read or dest written.
     */
    public static boolean copyFile(String src, String dest) {
        File out = new File(dest);
        // A bare file name has no parent, so no folder is made; a failed mkdirs shows up as an
        // IOException when dest is opened.
        if (out.getParentFile() != null) {
            out.getParentFile().mkdirs();
        }
        try (InputStream in = new FileInputStream(src); OutputStream os = new FileOutputStream(out)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                os.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}

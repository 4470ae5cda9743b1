package com.galdarix.rrs.driver.utils;

import com.galdarix.rrs.bootstrap.StreamCopier;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压工具
 */
public final class ZipUtils {

    /** Copies one entry of a zip file to dest; a missing entry or a failed copy is only logged. */
    public static void extractZipEntry(String zipPath, String entryName, File dest) {
        // try-with-resources closes the streams and then the zip, even when the copy fails.
        try (ZipFile zip = new ZipFile(zipPath)) {
            ZipEntry entry = zip.getEntry(entryName);
            if (entry == null) {
                LogUtils.log("ZipUtils", "no entry " + entryName + " in " + zipPath);
                return;
            }
            // dest is created, or truncated if it exists, before copying.
            try (InputStream in = zip.getInputStream(entry); OutputStream out = new FileOutputStream(dest)) {
                StreamCopier.copy(in, out);
            }
        } catch (IOException e) {
            LogUtils.log("ZipUtils", "extract " + entryName + " failed: " + e);
        }
    }
}

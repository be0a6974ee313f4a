/*
 * Removes a folder tree and lists the files in a folder, both through File.listFiles, which
 * returns null for a missing path or a plain file.
 */
package com.teldedex.youqisheng.tools;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * File helpers for the downloaded share pictures.
 */
public class FileUtil {

    /** Deletes dirPath with everything in it. */
    public static void deleteDir(String dirPath) {
        delete(new File(dirPath));
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        // A plain file lists as null, which ends the recursion; children go first because
        // File.delete fails on a folder that is not empty.
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }

    /** Full paths of the files in dirPath, or null when it is not a readable folder. */
    public static List<String> getFilesAllName(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return null;
        }
        List<String> names = new ArrayList<String>();
        for (File file : files) {
            // Subfolders are skipped and not searched, so only the top level is listed.
            if (file.isFile()) {
                names.add(file.getAbsolutePath());
            }
        }
        return names;
    }
}

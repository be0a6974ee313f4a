package com.teldedex.youqisheng.tools;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.ObjectInputStream;
import java.util.List;

/**
 * Reads back a list cached by OutputUtil.
 */
public class InputUtil<T> {

    /** The list kept in fileName, or null when there is none or it cannot be read. */
    @SuppressWarnings("unchecked")
    public List<T> readListFromSdCard(String fileName) {
        File file = new File(Environment.getExternalStorageDirectory(), fileName);
        if (!file.exists()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return (List<T>) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }
}

/*
 * Serializes a list into a file under the external storage root, overwriting any earlier file of
 * that name, and reports success as a boolean.
 */
package com.teldedex.youqisheng.tools;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Caches a list of Serializable objects in a file on external storage; InputUtil reads it back.
 */
public class OutputUtil<T> {

    /** Writes list into fileName; false when it could not be written. */
    public boolean writeListIntoSDcard(String fileName, List<?> list) {
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(
                    new File(Environment.getExternalStorageDirectory(), fileName)));
            try {
                // Copying means an ArrayList is always written, whatever list type was passed. A
                // non-Serializable element, a null list or an I/O error makes the catch return
                // false.
                out.writeObject(new ArrayList<Object>(list));
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}

/*
 * Reads one serialized object from a file under the external storage root and casts it to a list.
 * Every class named in the stream is checked against a package allowlist before it is loaded. A
 * missing file, unreadable data or a rejected class all give null.
 */
package com.teldedex.youqisheng.tools;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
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
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file)) {
                @Override
                protected Class<?> resolveClass(ObjectStreamClass desc)
                        throws IOException, ClassNotFoundException {
                    // Rejecting here stops the stream before the class is resolved; the
                    // InvalidClassException reaches the catch below and the method returns null.
                    if (!isAllowedClass(desc.getName())) {
                        throw new InvalidClassException(desc.getName(), "class not allowed");
                    }
                    return super.resolveClass(desc);
                }
            };
            try {
                // The cast is unchecked: elements are not tested against T, so a wrong type shows
                // only when the caller reads them.
                return (List<T>) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Stream names mark arrays with a leading [ per dimension and object elements as Lname;, so
     * "[[I" becomes "I" (a one-letter primitive code, allowed) and "[Ljava.lang.String;" becomes
     * "java.lang.String".
     */
    private static boolean isAllowedClass(String name) {
        String n = name;
        while (n.startsWith("[")) {
            n = n.substring(1);
        }
        if (n.length() == 1) {
            return true;
        }
        if (n.startsWith("L") && n.endsWith(";")) {
            n = n.substring(1, n.length() - 1);
        }
        return n.startsWith("java.lang.") || n.startsWith("java.util.")
                || n.startsWith("java.math.") || n.startsWith("com.teldedex.youqisheng.");
    }
}

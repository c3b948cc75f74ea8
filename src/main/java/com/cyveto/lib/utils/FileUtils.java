package com.cyveto.lib.utils;

/**
 * File name helpers.
 */
public class FileUtils {

    /** The part after the last dot of a file name, or "" when there is none. */
    public static String getExtension(String name) {
        if (name == null) return "";
        int dot = name.lastIndexOf('.');
        // A dot before the last '/' belongs to a folder: "a.b/c" gives "".
        return dot < 0 || name.lastIndexOf('/') > dot ? "" : name.substring(dot + 1);
    }
}

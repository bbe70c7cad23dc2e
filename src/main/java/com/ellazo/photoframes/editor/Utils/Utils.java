/*
 * Holds only LibraryObject, a nested class with no members.
 */
package com.ellazo.photoframes.editor.Utils;

public class Utils {

    public static class LibraryObject {
    }
}

/*
 * Holds a single public static string constant, TOKEN, in an abstract class.
 */
package com.privetec.resizemypix;

public abstract class FlipConstants {
    public static final String TOKEN = "eae8c91e";
}

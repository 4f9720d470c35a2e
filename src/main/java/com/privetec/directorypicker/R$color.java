/*
 * Eleven distinct int constants naming colour resources, read by name in place of the numbers. The
 * values fill 0x7f090017 through 0x7f09001d and 0x7f090028 through 0x7f09002b, so 0x7f09001e to
 * 0x7f090027 are unused in this class.
 */
package com.privetec.directorypicker;

public final class R$color {
    public static final int abs__primary_text_holo_light=0x7f09002b;
    public static final int abs__bright_foreground_disabled_holo_dark=0x7f09001b;
    public static final int abs__background_holo_light=0x7f090018;
    public static final int pressed_resizemypix=0x7f09001d;
    public static final int abs__background_holo_dark=0x7f090017;
    public static final int abs__bright_foreground_disabled_holo_light=0x7f09001c;
    public static final int abs__bright_foreground_holo_dark=0x7f090019;
    public static final int abs__primary_text_disable_only_holo_dark=0x7f090028;
    public static final int abs__primary_text_disable_only_holo_light=0x7f090029;
    public static final int abs__bright_foreground_holo_light=0x7f09001a;
    public static final int abs__primary_text_holo_dark=0x7f09002a;
}

/*
 * Holds one int constant, abs__max_action_buttons, equal to 0x7f0a0001.
 */
package com.privetec.directorypicker;

public final class R$integer {
    public static final int abs__max_action_buttons=0x7f0a0001;
}

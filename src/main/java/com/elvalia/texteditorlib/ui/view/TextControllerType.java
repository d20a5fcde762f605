/*
 * Six controller kinds, from ADD_TEXT to ALIGNMENT, exposed through an ENTRIES object built once
 * from values().
 */
package com.elvalia.texteditorlib.ui.view;

public enum TextControllerType {
    ADD_TEXT,
    PRESET,
    FONT,
    COLOR,
    SHADOW,
    ALIGNMENT;

    private static final uq.a_2 ENTRIES = kotlin.enums.a_2.a(values());

    public static uq.a_2<TextControllerType> getEntries() {
        return ENTRIES;
    }
}

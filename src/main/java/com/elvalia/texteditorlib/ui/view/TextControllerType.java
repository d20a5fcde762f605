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

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<TextControllerType> getEntries() {
        return ENTRIES;
    }
}

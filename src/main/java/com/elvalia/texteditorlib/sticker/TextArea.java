/*
 * Two constants, NORMAL_TEXT with ordinal 0 and SNAP_TEXT with ordinal 1; ENTRIES is made once
 * from values() at class load.
 */
package com.elvalia.texteditorlib.sticker;

/**
 * Defines the text area types of a text sticker.
 * 
 * NORMAL_TEXT: Standard text area
 * SNAP_TEXT: Snap text area
 */
public enum TextArea {
    NORMAL_TEXT,
    SNAP_TEXT;

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<TextArea> getEntries() {
        return ENTRIES;
    }
}

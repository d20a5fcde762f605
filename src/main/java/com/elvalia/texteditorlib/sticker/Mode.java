/*
 * getEntries hands every caller the same ENTRIES object, built once from values() in declaration
 * order, NORMAL before SNAP.
 */
package com.elvalia.texteditorlib.sticker;

/**
 * Defines the editing modes for text stickers.
 * 
 * NORMAL: Standard text editing mode
 * SNAP: Snap editing mode
 */
public enum Mode {
    NORMAL,
    SNAP;

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<Mode> getEntries() {
        return ENTRIES;
    }
}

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

    private static final uq.a_2 ENTRIES = kotlin.enums.a_2.a(values());

    public static uq.a_2<Mode> getEntries() {
        return ENTRIES;
    }
}

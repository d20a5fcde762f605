/*
 * Seven constants: four corner handles, a right-side handle and two snap buttons, with ENTRIES
 * built once from values().
 */
package com.elvalia.texteditorlib.sticker;

/**
 * Defines the action button types of a text sticker.
 */
public enum ActionButton {
    TOP_LEFT,
    TOP_RIGHT,
    BOTTOM_LEFT,
    BOTTOM_RIGHT,
    RIGHT,

    SNAP_CANCEL,

    SNAP_TO_NORMAL;

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<ActionButton> getEntries() {
        return ENTRIES;
    }
}

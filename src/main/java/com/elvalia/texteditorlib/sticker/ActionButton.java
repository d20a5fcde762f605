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

    private static final uq.a_2 ENTRIES = kotlin.enums.a_2.a(values());

    public static uq.a_2<ActionButton> getEntries() {
        return ENTRIES;
    }
}

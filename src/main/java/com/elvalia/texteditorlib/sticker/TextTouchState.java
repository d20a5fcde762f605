/*
 * Eleven constants: IDLE, two text targets, seven buttons and IMAGE; getEntries returns one
 * ENTRIES object made once from values().
 */
package com.elvalia.texteditorlib.sticker;

/**
 * Defines the touch states for text sticker operations.
 * Each state indicates the type of touch interaction with the text sticker.
 */
public enum TextTouchState {
    IDLE,
    TEXT,
    SNAP_TEXT,
    SCALE_BUTTON,
    CANCEL_BUTTON,
    ROTATE_BUTTON,
    SNAP_BUTTON,
    WIDTH_ADJUST_BUTTON,
    SNAP_CANCEL_BUTTON,
    SNAP_TO_NORMAL_BUTTON,
    IMAGE;

    /**
     * Built when the class loads, so every getEntries call shares this one object.
     */
    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<TextTouchState> getEntries() {
        return ENTRIES;
    }
}

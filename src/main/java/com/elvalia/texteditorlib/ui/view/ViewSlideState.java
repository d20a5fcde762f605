/*
 * Two constants, SLIDED_IN then SLIDED_OUT; getEntries returns one ENTRIES object created from
 * values() at class load.
 */
package com.elvalia.texteditorlib.ui.view;

/**
 * Whether a view is slid in or slid out.
 */
public enum ViewSlideState {
    SLIDED_IN,
    SLIDED_OUT;

    private static final kotlin.enums.EnumEntries ENTRIES = kotlin.enums.EnumEntriesKt.enumEntries(values());

    public static kotlin.enums.EnumEntries<ViewSlideState> getEntries() {
        return ENTRIES;
    }
}

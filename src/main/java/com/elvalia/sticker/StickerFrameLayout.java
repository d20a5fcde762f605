package com.elvalia.sticker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Holds the decorations (stickers and texts) over the photo.
 */
public class StickerFrameLayout extends FrameLayout {

    public StickerFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

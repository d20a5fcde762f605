package com.elvalia.sticker;

import com.example.canvastext.BaseData;

/**
 * A sticker's place: its canvas matrix and where its bitmap is drawn before that matrix.
 */
public class StickerData extends BaseData {

    public float xPos, yPos;
}

/*
 * Holds one text's values and their defaults on top of BaseData's matrices, and can copy another
 * text.
 */
package com.example.canvastext;

import android.graphics.Color;

/**
 * A text over the photo: its message, colour, size and snap mode.
 */
public class TextData extends BaseData {

    public String message = "Enter text here";
    public int textColor = Color.WHITE;
    public float textSize = 60;
    boolean snapMode;

    public TextData() {
    }

    public TextData(TextData other) {
        message = other.message;
        textColor = other.textColor;
        textSize = other.textSize;
        snapMode = other.snapMode;
        // set copies the values into this text's own matrix, so moving the copy leaves the
        // original in place.
        canvasMatrix.set(other.canvasMatrix);
        setImageSaveMatrix(other.imageSaveMatrix);
    }

    public boolean getSnapMode() {
        return snapMode;
    }
}

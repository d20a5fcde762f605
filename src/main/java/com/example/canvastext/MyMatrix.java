package com.example.canvastext;

import android.graphics.Matrix;

/**
 * The matrix that places a decoration on the canvas.
 */
public class MyMatrix extends Matrix {

    public MyMatrix() {
    }

    public MyMatrix(Matrix src) {
        super(src);
    }
}

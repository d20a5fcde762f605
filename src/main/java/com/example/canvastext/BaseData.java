package com.example.canvastext;

import android.graphics.Matrix;

/**
 * What every decoration over the photo keeps: where it is drawn, and the photo transform stored
 * at its last touch (null until then).
 */
public class BaseData {

    MyMatrix canvasMatrix = new MyMatrix();
    public MyMatrix imageSaveMatrix;

    public MyMatrix getCanvasMatrix() {
        return canvasMatrix;
    }

    public MyMatrix getImageSaveMatrix() {
        return imageSaveMatrix;
    }

    public void setImageSaveMatrix(Matrix matrix) {
        imageSaveMatrix = matrix == null ? null : new MyMatrix(matrix);
    }
}

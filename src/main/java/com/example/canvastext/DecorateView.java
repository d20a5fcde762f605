package com.example.canvastext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A decoration drawn over the photo at its data's canvas matrix. A drag that starts on it moves
 * it, and lifting the finger reports the touch-up.
 */
public abstract class DecorateView extends View {

    public interface OnDecorateViewTouchUpListener {
        void onTouchUp(BaseData data);
    }

    private OnDecorateViewTouchUpListener touchUpListener;
    private float lastX, lastY, downX, downY;

    public DecorateView(Context context) {
        super(context);
    }

    public abstract BaseData getData();

    /** The item's bounds before its canvas matrix is applied. */
    protected abstract RectF getItemBounds();

    protected abstract void drawItem(Canvas canvas);

    /** A tap: the finger went down and up on the item without moving. */
    protected void onTap() {
    }

    public void setMatrix(Matrix matrix) {
        getData().getCanvasMatrix().set(matrix);
        invalidate();
    }

    public void setOnDecorateViewTouchUp(OnDecorateViewTouchUpListener listener) {
        touchUpListener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.concat(getData().getCanvasMatrix());
        drawItem(canvas);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                RectF bounds = getItemBounds();
                getData().getCanvasMatrix().mapRect(bounds);
                if (!bounds.contains(event.getX(), event.getY())) return false;
                lastX = downX = event.getX();
                lastY = downY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                getData().getCanvasMatrix().postTranslate(event.getX() - lastX, event.getY() - lastY);
                lastX = event.getX();
                lastY = event.getY();
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
                if (Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10) onTap();
                if (touchUpListener != null) touchUpListener.onTouchUp(getData());
                return true;
            default:
                return true;
        }
    }
}

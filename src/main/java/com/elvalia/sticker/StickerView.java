/*
 * Draws a bitmap at a stored offset in its StickerData; DecorateView applies the data's canvas
 * matrix around drawItem and maps getItemBounds through it for hit testing.
 */
package com.elvalia.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.example.canvastext.BaseData;
import com.example.canvastext.DecorateView;

/**
 * A sticker bitmap over the photo, first placed at the centre of the container.
 */
public class StickerView extends DecorateView {

    public Bitmap bitmap;
    /**
     * Filtering and anti-aliasing smooth the bitmap when the canvas matrix scales or rotates it.
     */
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final StickerData stickerData = new StickerData();

    public StickerView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
    }

    public StickerData getStickerData() {
        return stickerData;
    }

    @Override
    public BaseData getData() {
        return stickerData;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // On the first sizing (old width 0) an offset of 0 counts as unset and centres the bitmap,
        // e.g. a 1080-wide view and a 200-wide bitmap give xPos 440.
        if (oldw == 0 && stickerData.xPos == 0) stickerData.xPos = (w - bitmap.getWidth()) / 2f;
        if (oldw == 0 && stickerData.yPos == 0) stickerData.yPos = (h - bitmap.getHeight()) / 2f;
    }

    @Override
    protected RectF getItemBounds() {
        return new RectF(stickerData.xPos, stickerData.yPos, stickerData.xPos + bitmap.getWidth(), stickerData.yPos + bitmap.getHeight());
    }

    @Override
    protected void drawItem(Canvas canvas) {
        // A recycled bitmap is skipped, since drawing it would throw.
        if (!bitmap.isRecycled()) canvas.drawBitmap(bitmap, stickerData.xPos, stickerData.yPos, paint);
    }
}

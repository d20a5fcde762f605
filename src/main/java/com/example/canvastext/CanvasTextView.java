/*
 * Draws a TextData message centred across the view with its baseline two text sizes down, inside
 * the canvas matrix that DecorateView applies. textBounds and drawText build the same paint from
 * the data, so the hit area and the selection frame match the drawn text; a tap marks the view
 * selected, tells the selection listener and the tap listener, then redraws.
 */
package com.example.canvastext;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * A text over the photo. A tap selects it (a frame marks it) and fires the single-tap listener.
 */
public class CanvasTextView extends DecorateView {

    public TextData textData;
    public boolean textSelected;
    private SingleTap singleTap;
    private ViewSelectedListener viewSelectedListener;
    private final Paint framePaint = new Paint();

    public CanvasTextView(Context context, TextData textData) {
        super(context);
        // A null text data gets the default text and styling.
        this.textData = textData == null ? new TextData() : textData;
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.YELLOW);
    }

    public TextData getTextData() {
        return textData;
    }

    @Override
    public BaseData getData() {
        return textData;
    }

    public void setListener(SingleTap singleTap) {
        this.singleTap = singleTap;
    }

    public void setViewSelectedListener(ViewSelectedListener listener) {
        this.viewSelectedListener = listener;
    }

    public void setTextColor(int color) {
        textData.textColor = color;
        // The redraw picks up the new value, because the text is painted from textData at draw
        // time; setMessage works the same way.
        invalidate();
    }

    public void setMessage(CharSequence message) {
        textData.message = message.toString();
        invalidate();
    }

    @Override
    protected void onTap() {
        textSelected = true;
        if (viewSelectedListener != null) viewSelectedListener.setSelectedView(this);
        if (singleTap != null) singleTap.onSingleTap();
        // Redraws last so the selection frame appears.
        invalidate();
    }

    /** A new text, its canvas matrix still the identity, first stands with its baseline across the middle. */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Moving by h/2 minus two text sizes puts the baseline at mid-height, e.g. h 1000 and size
        // 60 translate by 380, and 120 + 380 = 500; only a text still at the identity on the first
        // sizing is moved.
        if (oldw == 0 && textData.getCanvasMatrix().isIdentity())
            textData.getCanvasMatrix().setTranslate(0, h / 2f - textData.textSize * 2);
    }

    @Override
    protected RectF getItemBounds() {
        return textBounds(textData, getWidth());
    }

    @Override
    protected void drawItem(Canvas canvas) {
        drawText(canvas, textData, getWidth());
        if (textSelected) canvas.drawRect(getItemBounds(), framePaint);
    }

    static Paint textPaint(TextData data) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(data.textColor);
        paint.setTextSize(data.textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        return paint;
    }

    /** The text is centred across the width, its baseline two text sizes down. */
    static RectF textBounds(TextData data, int width) {
        Rect r = new Rect();
        textPaint(data).getTextBounds(data.message, 0, data.message.length(), r);
        float x = width / 2f, y = data.textSize * 2;
        // getTextBounds measures from the baseline, so top is negative; e.g. width 1080, size 60
        // and a 300-wide measure with top -45 and bottom 12 give 380, 65, 710, 142 with the
        // 10-pixel margin.
        return new RectF(x - r.width() / 2f - 10, y + r.top - 10, x + r.width() / 2f + 10, y + r.bottom + 10);
    }

    public static void drawText(Canvas canvas, TextData data, int width) {
        canvas.drawText(data.message, width / 2f, data.textSize * 2, textPaint(data));
    }
}

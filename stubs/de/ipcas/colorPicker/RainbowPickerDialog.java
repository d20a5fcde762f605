/*
 * Stand-in for the colour-picker library's RainbowPickerDialog (not served): a dialog of colour
 * swatches that reports the one tapped and closes.
 */
package de.ipcas.colorPicker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

public class RainbowPickerDialog extends Dialog {

    static final int[] COLORS = {Color.WHITE, Color.BLACK, Color.RED, 0xFFFF9800, Color.YELLOW,
            Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA};

    private OnItemSelected listener;

    public RainbowPickerDialog(Context context) {
        super(context);
        LinearLayout row = new LinearLayout(context);
        for (final int color : COLORS) {
            View swatch = new View(context);
            swatch.setBackgroundColor(color);
            swatch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) listener.itemSelected(color);
                    dismiss();
                }
            });
            row.addView(swatch, new LinearLayout.LayoutParams(80, 80));
        }
        setContentView(row);
    }

    public void setListener(OnItemSelected listener) {
        this.listener = listener;
    }
}

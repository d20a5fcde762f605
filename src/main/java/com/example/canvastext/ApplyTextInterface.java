/*
 * Callback pair the text editor uses to report its confirmed list or cancellation.
 */
package com.example.canvastext;

import java.util.ArrayList;

public interface ApplyTextInterface {
    void onOk(ArrayList<TextData> textDataList);
    void onCancel();
}

/*
 * Callback a text view fires to report itself as the selected one.
 */
package com.example.canvastext;

public interface ViewSelectedListener {
    void setSelectedView(CanvasTextView view);
}

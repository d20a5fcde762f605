/*
 * Callback a text view fires when it is tapped once.
 */
package com.example.canvastext;

public interface SingleTap {
    void onSingleTap();
}

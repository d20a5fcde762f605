/* Stand-in for the colour-picker library's listener (not served): reports the picked colour. */
package de.ipcas.colorPicker;

public interface OnItemSelected {
    void itemSelected(int color);
}

/*
 * Holds a SizeInputViewType with mutable width and height floats; toString prints all three
 * values.
 */
package app.crop.sizeinput

import com.elvalia.croppylib.inputview.SizeInputViewType

data class SizeInputData(
    val type: SizeInputViewType,
    var widthValue: Float,
    var heightValue: Float,
) {
    override fun toString(): String {
        return "SizeInputData(type=$type, widthValue=$widthValue, heightValue=$heightValue)"
    }
}

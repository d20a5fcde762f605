package com.elvalia.dialogslib.basic

import android.os.Parcel
import android.os.Parcelable
import com.elvalia.dialogslib.R

/**
 * What a basic action dialog shows and how it behaves: its texts, whether a button tap dismisses
 * it, whether it can be cancelled, and the layout of its native ad.
 */
data class BasicActionDialogConfig(
    val title: String? = null,
    val message: String? = null,
    val positiveButtonText: String? = null,
    val negativeButtonText: String? = null,
    val isDismissOnClick: Boolean = true,
    val isCancelable: Boolean = true,
    val nativeAdLayoutId: Int = R.layout.admob_native_ad_app_install_dialog
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readString(), parcel.readString(), parcel.readString(), parcel.readString(),
        parcel.readInt() != 0, parcel.readInt() != 0, parcel.readInt()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(title)
        parcel.writeString(message)
        parcel.writeString(positiveButtonText)
        parcel.writeString(negativeButtonText)
        parcel.writeInt(if (isDismissOnClick) 1 else 0)
        parcel.writeInt(if (isCancelable) 1 else 0)
        parcel.writeInt(nativeAdLayoutId)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<BasicActionDialogConfig> {
        override fun createFromParcel(parcel: Parcel) = BasicActionDialogConfig(parcel)
        override fun newArray(size: Int) = arrayOfNulls<BasicActionDialogConfig>(size)
    }
}

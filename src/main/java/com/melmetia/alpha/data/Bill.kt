/*
 * Bill entry passed between Android components as a Parcelable, writing its three strings in
 * declaration order.
 */
package com.melmetia.alpha.data

import android.os.Parcel
import android.os.Parcelable

class Bill(
    val billName: String = "",
    val billNameCode: String = "",
    val debt: String = ""
) : Parcelable {
    /**
     * Reads in the same order writeToParcel writes them, and any null string becomes empty.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(billName)
        parcel.writeString(billNameCode)
        parcel.writeString(debt)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable framework can find it when rebuilding a Bill.
     */
    companion object CREATOR : Parcelable.Creator<Bill> {
        override fun createFromParcel(parcel: Parcel): Bill {
            return Bill(parcel)
        }

        override fun newArray(size: Int): Array<Bill?> {
            return arrayOfNulls(size)
        }
    }

}

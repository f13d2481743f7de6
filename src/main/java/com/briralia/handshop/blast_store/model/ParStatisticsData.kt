/*
 * Carries available, used and total counts for videos and pictures, read from JSON and flattened
 * into an Android Parcel.
 */
package com.briralia.handshop.blast_store.model

import android.os.Parcel
import android.os.Parcelable
import com.briralia.handshop.modle.JsonObject

data class ParStatisticsData(
    val usableNum: Int = 0,
    val usedNum: Int = 0,
    val totalVideoNum: Int = 0,
    val usablePicNum: Int = 0,
    val usedPicNum: Int = 0,
    val totalPicNum: Int = 0,
) : JsonObject, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the six counts as ints in declaration order, for example usableNum first and
     * totalPicNum last.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(usableNum)
            writeInt(usedNum)
            writeInt(totalVideoNum)
            writeInt(usablePicNum)
            writeInt(usedPicNum)
            writeInt(totalPicNum)
        }
    }

    class Creator : Parcelable.Creator<ParStatisticsData> {
        override fun createFromParcel(parcel: Parcel): ParStatisticsData {
            // Reads the ints positionally into the constructor, so this order must match
            // writeToParcel exactly or fields get swapped.
            return ParStatisticsData(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<ParStatisticsData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ParStatisticsData> = Creator()
    }
}

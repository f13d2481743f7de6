/*
 * Describes an organization's shop: two int values, enabled and hasWorks, plus its id, logo and
 * name, and lets it be written to and rebuilt from a Parcel.
 */
package com.briralia.handshop.blast_store.model

import android.os.Parcel
import android.os.Parcelable
import com.briralia.handshop.modle.JsonObject

data class Shop(
    val enabled: Int = 0,
    val hasWorks: Int = 0,
    val orgId: Long = 0,
    val orgLogo: String = "",
    val orgName: String = "",
) : JsonObject, Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Parcel layout is two ints, a long, then two strings, and createFromParcel must read them in
     * this same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.apply {
            writeInt(enabled)
            writeInt(hasWorks)
            writeLong(orgId)
            writeString(orgLogo)
            writeString(orgName)
        }
    }

    class Creator : Parcelable.Creator<Shop> {
        override fun createFromParcel(parcel: Parcel): Shop {
            // readString() returns a nullable String; the !! assertion throws if a null comes
            // back, which these non-null fields never write.
            return Shop(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
            )
        }

        override fun newArray(size: Int): Array<Shop?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Shop> = Creator()
    }
}

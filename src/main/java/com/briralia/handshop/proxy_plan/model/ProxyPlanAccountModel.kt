/*
 * Holds one proxy-plan account, with defaults for every field, and marks it as a JsonObject. It
 * can be passed through a Parcel. The Parcel constructor reads the fields in exactly the order
 * that writeToParcel writes them.
 */
package com.briralia.handshop.proxy_plan.model

import android.os.Parcel
import android.os.Parcelable
import com.briralia.handshop.modle.JsonObject

data class ProxyPlanAccountModel(
    val id: Long = 0,
    val avatar: String? = null,
    var enabled: Int = 1,
    val mobile: String? = null,
    val own: String? = null,
    val shop: String = "",
    val userName: String? = null
) : Parcelable, JsonObject {
    /**
     * Must read in write order: long, string, int, then four strings. shop uses !!, so it throws
     * if a null string is read at that position.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()!!,
        parcel.readString()
    )

    /**
     * Any change to this order must be mirrored in the Parcel constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(avatar)
        parcel.writeInt(enabled)
        parcel.writeString(mobile)
        parcel.writeString(own)
        parcel.writeString(shop)
        parcel.writeString(userName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR so that it serves as the Parcelable.Creator for this class.
     */
    companion object CREATOR : Parcelable.Creator<ProxyPlanAccountModel> {
        override fun createFromParcel(parcel: Parcel): ProxyPlanAccountModel {
            return ProxyPlanAccountModel(parcel)
        }

        override fun newArray(size: Int): Array<ProxyPlanAccountModel?> {
            return arrayOfNulls(size)
        }
    }
}

/*
 * VideoData holds one video record that is read and written through Jackson annotations and passed
 * between Android components as a Parcelable. Plain integer fields carry category codes: type
 * takes a Type value and sourceType takes a SourceType value. getVideoCoverUrlCompat picks a cover
 * address from the local-file flag, coverUrl and videoUrl. writeToParcel and
 * Creator.createFromParcel must handle the fields in the same order, and equality and hashing
 * depend on id alone.
 */
package com.briralia.handshop.blast_store.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonProperty
import com.briralia.handshop.modle.JsonObject
import com.briralia.handshop.utils.ImageProxy
import com.briralia.handshop.utils.StringUtil

data class VideoData(
    var id: Long = 0,
    var type: Int = Type.General.value,
    var orgId: Long = 0,
    var sourceId: Long = 0,
    var sourceType: Int = SourceType.SOURCE_FROM_HEADQUARTER.sourceType,
    var topOrgId: Long = 0,
    val duration: Long = 0,
    @field:JsonProperty("isAdd")
    var isAdd: Int = 1,
    var localFile: Boolean = false,
    var uploadStatus: Int = 0,
    var updateTime: Long? = null,
    var videoUrl: String = "",
    var coverVideo: String = "",
    var resultVideoUrl: String = "",
    val city: String = "",
    val poi: String = "",
    val shopName: String = "",
    val topics: List<String> = emptyList(),
    val copyWriting: String = "",
    var coverUrl: String = "",
    val status: Int = 1,
    val shareUrl: String = "",
    @field:JsonProperty("isUsed")
    val isUsed: Int = 1,
    @field:JsonIgnore
    var uploadSuccess: Boolean = false,
    var fileEncryption: String? = null,
    val staffInfo: String? = null,
) : Parcelable,
    JsonObject {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VideoData> = Creator()
    }

    enum class SourceType(val sourceType: Int) {
        SOURCE_FROM_HEADQUARTER(1), SOURCE_FROM_MANUAL(2), SOURCE_FROM_STAFF_TASK(4)
    }

    sealed class Type(val value: Int) {
        companion object {
            /**
             * Returns the display label for a type code, for example type2Des(4) gives the Store
             * label, while null or any unlisted code gives an empty string.
             */
            fun type2Des(type: Int?) = when {
                type == General.value -> "通用"
                type == Customer.value -> "客户"
                type == Staff.value -> "员工"
                type == Store.value -> "商户"
                type == InternetStar.value -> "网红"
                else -> ""
            }
        }

        object General: Type(1)
        object Customer : Type(2)
        object Staff : Type(3)
        object Store : Type(4)
        object InternetStar : Type(5)
    }


    @JsonIgnore
    fun getVideoCoverUrlCompat(): String {
        // A local file has no remote cover, so the video path itself is returned unchanged and not
        // passed through ImageProxy.
        if (localFile) {
            return videoUrl
        }
        // An explicit coverUrl takes priority; when it is empty, the cover is derived from the
        // proxied video URL instead.
        return if (!TextUtils.isEmpty(coverUrl)) {
            ImageProxy.makeHttpUrl(coverUrl)
        } else {
            StringUtil.getOssVideoCover(ImageProxy.makeHttpUrl(videoUrl))
        }
    }

    /**
     * Two records with the same id are equal even if every other field differs; for any other
     * type, Any.equals compares identity, so the result is false.
     */
    override fun equals(other: Any?): Boolean {
        if (other is VideoData) {
            return other.id == this.id
        }
        return super.equals(other)
    }

    /**
     * Zero means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Each write here has a matching read at the same position in Creator.createFromParcel, so
     * adding or moving a field requires changing both.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(this.id)
        parcel.writeInt(this.type)
        parcel.writeLong(this.orgId)
        parcel.writeLong(this.sourceId)
        parcel.writeInt(this.sourceType)
        parcel.writeLong(this.topOrgId)
        parcel.writeLong(this.duration)
        parcel.writeInt(this.isAdd)
        // Booleans are stored as 1 or 0 and read back with != 0.
        parcel.writeInt(if (this.localFile) 1 else 0)
        parcel.writeInt(this.uploadStatus)

        // A nullable Long needs a presence flag first: 0 alone means null, and 1 is followed by
        // the value.
        if (this.updateTime == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeLong(this.updateTime!!)
        }

        parcel.writeString(this.videoUrl)
        parcel.writeString(this.coverVideo)
        parcel.writeString(this.resultVideoUrl)
        parcel.writeString(this.city)
        parcel.writeString(this.poi)
        parcel.writeString(this.shopName)
        parcel.writeStringList(this.topics)
        parcel.writeString(this.copyWriting)
        parcel.writeString(this.coverUrl)
        parcel.writeInt(this.status)
        parcel.writeString(this.shareUrl)
        parcel.writeInt(this.isUsed)
        parcel.writeInt(if (this.uploadSuccess) 1 else 0)
        // These two nullable strings go straight to writeString, which accepts null.
        parcel.writeString(this.fileEncryption)
        parcel.writeString(this.staffInfo)
    }

    /** From the id alone, as equals compares the id alone. */
    override fun hashCode(): Int = id.hashCode()

    class Creator : Parcelable.Creator<VideoData> {
        // The arguments are positional and follow writeToParcel's order exactly; every String read
        // with !! throws if that slot holds null.
        override fun createFromParcel(parcel: Parcel): VideoData {
            return VideoData(
                parcel.readLong(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readLong(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readInt(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.createStringArrayList()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readInt() != 0,
                parcel.readString(),
                parcel.readString(),
            )
        }

        // Returns an empty array of the requested size, with every slot null.
        override fun newArray(size: Int): Array<VideoData?> {
            return arrayOfNulls(size)
        }
    }
}

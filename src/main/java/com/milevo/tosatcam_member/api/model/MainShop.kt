/*
 * Models a shop list response whose items can be passed between Android components as Parcelables.
 */
package com.milevo.tosatcam_member.api.model

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

//매장 리스트
@Keep
data class MainShop(private val code: String?, val errorCode: String?, val type: String?, val msg: String?, val list: List<Item>?) {

    /**
     * Computed on first access and then cached; the comparison ignores case, so "OK" passes, while
     * a null code gives false.
     */
    val isSuccessful: Boolean by lazy { code.equals("ok", true) }

    @Keep
    data class Item(val shopId: String?, val shopName: String?, val date: Long?) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        /**
         * The write order must match the read order in createFromParcel. For example, a null date
         * writes just the flag 0 and is read back as null.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(shopId)
            parcel.writeString(shopName)

            if (date !== null) {
                parcel.writeInt(1)
                parcel.writeLong(date)
            } else {
                parcel.writeInt(0)
            }
        }

        class ItemCreator : Parcelable.Creator<Item> {
            override fun createFromParcel(parcel: Parcel): Item {
                return Item(
                        parcel.readString(),
                        parcel.readString(),
                        if (parcel.readInt() != 0) parcel.readLong() else null
                )
            }

            override fun newArray(i: Int): Array<Item?> {
                return arrayOfNulls(i)
            }
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Item> =
                    ItemCreator()
        }
    }
}

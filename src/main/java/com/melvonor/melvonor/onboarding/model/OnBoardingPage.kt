/*
 * Describes one onboarding page and makes it Parcelable. The three callback fields are never
 * written to the Parcel, so a page rebuilt from one has them null. Equality and hashing use only
 * id, so pages sharing an id compare equal whatever their other fields hold.
 */
package com.melvonor.melvonor.onboarding.model

import android.os.Parcel
import android.os.Parcelable
import com.melvonor.melvonor.onboarding.impl.OnGetDataFromUrl
import com.melvonor.melvonor.onboarding.impl.OnGetDataLocal
import com.melvonor.melvonor.onboarding.impl.OnSetData
import com.melvonor.melvonor.onboarding.model.OnBoardingPageType.PRESENTATION
import com.melvonor.melvonor.onboarding.model.OnBoardingPageVisibility.ALL
import java.util.Objects

data class OnBoardingPage<T>(
    var id: String,

    var type: String,

    var title: String,

    var description: String,

    @field:Transient
    var logo: Int,

    var pageType: OnBoardingPageType? = PRESENTATION,

    var pageVisibility: OnBoardingPageVisibility? = ALL,

    var countlyNameFeature: String? = null,

    var presentationHeight: Int = 160,

    var prefFuncText: String? = null,

    var sharedPrefFile: String? = null,

    var sharedPrefEntry: String? = null,

    @field:Transient
    var onGetDataLocal: OnGetDataLocal? = null,

    var baseUrl: String? = null,

    var pathUrl: String? = null,

    @field:Transient
    var onGetDataFromUrl: OnGetDataFromUrl<T>? = null,

    @field:Transient
    var onSetData: OnSetData? = null
) : Parcelable {

    /**
     * Reads fields in exactly the order writeToParcel writes them. Null strings for the four
     * leading fields become "". An ordinal outside the enum, such as -1 or one past the last
     * value, falls back to PRESENTATION or ALL.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        enumValues<OnBoardingPageType>().getOrNull(parcel.readInt()) ?: PRESENTATION,
        enumValues<OnBoardingPageVisibility>().getOrNull(parcel.readInt()) ?: ALL,
        parcel.readString(),
        parcel.readInt(),
        parcel.readString(),
        parcel.readString(),
        parcel.readString(),
        null,
        parcel.readString(),
        parcel.readString(),
        null,
        null
    )

    override fun describeContents() = 0

    /**
     * Write order must mirror the parcel constructor, because adding or moving a field on one side
     * only shifts every later read. A null pageType or pageVisibility is written as its default's
     * ordinal.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(id)
        writeString(type)
        writeString(title)
        writeString(description)
        writeInt(logo)
        writeInt(pageType?.ordinal ?: PRESENTATION.ordinal)
        writeInt(pageVisibility?.ordinal ?: ALL.ordinal)
        writeString(countlyNameFeature)
        writeInt(presentationHeight)
        writeString(prefFuncText)
        writeString(sharedPrefFile)
        writeString(sharedPrefEntry)
        writeString(baseUrl)
        writeString(pathUrl)
    }

    /**
     * Replaces data-class equality: only id counts and the type argument is ignored, so
     * OnBoardingPage<String> and OnBoardingPage<Int> with equal ids are equal.
     */
    override fun equals(other: Any?): Boolean = (this === other) || (other is OnBoardingPage<*> && id == other.id)

    /**
     * Hashes only id so that it agrees with equals.
     */
    override fun hashCode(): Int = Objects.hash(
        id
    )

    override fun toString(): String =
        "OnBoardingPage(id=$id, type=$type, title=$title, description=$description, logo=$logo, pageType=$pageType, pageVisibility=$pageVisibility, countlyNameFeature=$countlyNameFeature, presentationHeight=$presentationHeight, prefFuncText=$prefFuncText, sharedPrefFile=$sharedPrefFile, sharedPrefEntry=$sharedPrefEntry, onGetDataLocal=$onGetDataLocal, baseUrl=$baseUrl, pathUrl=$pathUrl, onGetDataFromUrl=$onGetDataFromUrl, onSetData=$onSetData)"

    companion object CREATOR : Parcelable.Creator<OnBoardingPage<*>> {
        override fun newArray(size: Int): Array<OnBoardingPage<*>?> = arrayOfNulls(size)

        /**
         * T is erased at runtime, and the only field typed by it is null after reading, so Nothing
         * works as the type argument.
         */
        override fun createFromParcel(parcel: Parcel): OnBoardingPage<*> = OnBoardingPage<Nothing>(parcel)
    }
}

/*
 * Holds six Int values for one number, including soundMale and soundFemale, and passes them
 * between Android components as a Parcelable by writing and reading them in declaration order.
 */
package tfe.mobilesoft.number.japanese.models

import android.os.Parcel
import android.os.Parcelable

data class NumberChart(
    val numeralEn: Int,
    val writtenJp: Int,
    val writtenEn: Int,
    val numberJpIPA: Int,
    val soundMale: Int,
    val soundFemale: Int
) : Parcelable {
    /**
     * Reads must follow writeToParcel's order, where writtenEn comes before numberJpIPA, which
     * differs from LetterNumberQuiz's order.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(numeralEn)
        parcel.writeInt(writtenJp)
        parcel.writeInt(writtenEn)
        parcel.writeInt(numberJpIPA)
        parcel.writeInt(soundMale)
        parcel.writeInt(soundFemale)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so that Android's Parcelable lookup can find it and rebuild charts from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<NumberChart> {
        override fun createFromParcel(parcel: Parcel): NumberChart {
            return NumberChart(parcel)
        }

        override fun newArray(size: Int): Array<NumberChart?> {
            return arrayOfNulls(size)
        }
    }

}

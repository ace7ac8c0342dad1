/*
 * Builds one true-or-false round for a number. The constructor flips a coin and either keeps the
 * correct value as the shown answer or swaps in a different value drawn from the same level's
 * array. freakingType picks which field is tested (writtenJp for FREAKING_TYPE_LEVEL_2, numeralEn
 * otherwise) and which array family supplies wrong values; levelNumber picks the array. Reading
 * the object back from a parcel restores the drawn answer and flags rather than keeping a new
 * draw.
 */
package tfe.mobilesoft.number.japanese.models

import android.os.Parcel
import android.os.Parcelable

import java.util.Collections
import java.util.LinkedList
import java.util.Random

import tfe.mobilesoft.number.japanese.utils.FreakingType
import tfe.mobilesoft.number.japanese.utils.NumberLevel
import tfe.mobilesoft.number.japanese.utils.arrayNumeralEnLevel1
import tfe.mobilesoft.number.japanese.utils.arrayNumeralEnLevel2
import tfe.mobilesoft.number.japanese.utils.arrayNumeralEnLevel3
import tfe.mobilesoft.number.japanese.utils.arrayNumeralEnLevel4
import tfe.mobilesoft.number.japanese.utils.arrayWrittenJpLevel1
import tfe.mobilesoft.number.japanese.utils.arrayWrittenJpLevel2
import tfe.mobilesoft.number.japanese.utils.arrayWrittenJpLevel3
import tfe.mobilesoft.number.japanese.utils.arrayWrittenJpLevel4

data class SoundNumberFreaking(
    val numeralEn: Int,
    val writtenJp: Int,
    private val writtenEn: Int,
    val soundMale: Int,
    val soundFemale: Int,
    val freakingType: Int,
    private val levelNumber: Int
) : Parcelable {

    /**
     * The value shown to the player: the tested field when freakingIsTrueOrFalse is true,
     * otherwise a value from the level array. It and the two flags below are declared in the body,
     * so data class equals, hashCode and copy ignore them, and copy() reruns init with a new
     * random draw.
     */
    var answer: Int = 0
    /**
     * Only the parcel constructor writes this inside the class; otherwise it starts false.
     */
    var isAnswerIsTrueOrFalse = false
    var freakingIsTrueOrFalse = false

    init {
        // Either show the correct value or a random wrong one from the same level
        if (randomTrueOrFalse()) {
            freakingIsTrueOrFalse = true
            // FREAKING_TYPE_LEVEL_2 tests writtenJp; level 1 and every other type test numeralEn.
            answer =
                if (freakingType == FreakingType.FREAKING_TYPE_LEVEL_1.value) this.numeralEn
                else if (freakingType == FreakingType.FREAKING_TYPE_LEVEL_2.value) this.writtenJp
                else this.numeralEn
        } else {
            freakingIsTrueOrFalse = false
            // The correct value is passed in so randomAnswer can drop it from the candidates.
            answer =
                if (freakingType == FreakingType.FREAKING_TYPE_LEVEL_1.value) randomAnswer(
                    this.numeralEn,
                    this.freakingType,
                    this.levelNumber
                )
                else if (freakingType == FreakingType.FREAKING_TYPE_LEVEL_2.value) randomAnswer(
                    this.writtenJp,
                    this.freakingType,
                    this.levelNumber
                )
                else randomAnswer(this.numeralEn, this.freakingType, this.levelNumber)
        }
    }

    /**
     * Copies the type and level array into a new list, so the shared arrays are never changed by
     * the removal or shuffle. It then removes the first entry equal to rowWasRemoved, shuffles,
     * and returns the head. An unknown levelNumber falls back to the level-1 array. Example: with
     * [1, 2, 3] and rowWasRemoved 2, the list becomes [1, 3] and the result is 1 or 3. If nothing
     * remains after removal, chooseList[0] throws IndexOutOfBoundsException.
     */
    private fun randomAnswer(rowWasRemoved: Int, freakingType: Int, levelNumber: Int): Int {
        val chooseList = LinkedList<Int>()
        when {
            freakingType == FreakingType.FREAKING_TYPE_LEVEL_1.value -> {
                when {
                    levelNumber == NumberLevel.NUMBER_LEVEL_1.value -> {
                        chooseList.addAll(arrayNumeralEnLevel1.asList())
                    }
                    levelNumber == NumberLevel.NUMBER_LEVEL_2.value -> {
                        chooseList.addAll(arrayNumeralEnLevel2.asList())
                    }
                    levelNumber == NumberLevel.NUMBER_LEVEL_3.value -> {
                        chooseList.addAll(arrayNumeralEnLevel3.asList())
                    }
                    levelNumber == NumberLevel.NUMBER_LEVEL_4.value -> {
                        chooseList.addAll(arrayNumeralEnLevel4.asList())
                    }
                    else -> {
                        chooseList.addAll(arrayNumeralEnLevel1.asList())
                    }
                }
            }
            freakingType == FreakingType.FREAKING_TYPE_LEVEL_2.value -> {
                when {
                    levelNumber == NumberLevel.NUMBER_LEVEL_1.value -> {
                        chooseList.addAll(arrayWrittenJpLevel1.asList())
                    }
                    levelNumber == NumberLevel.NUMBER_LEVEL_2.value -> {
                        chooseList.addAll(arrayWrittenJpLevel2.asList())
                    }
                    levelNumber == NumberLevel.NUMBER_LEVEL_3.value -> {
                        chooseList.addAll(arrayWrittenJpLevel3.asList())
                    }
                    levelNumber == NumberLevel.NUMBER_LEVEL_4.value -> {
                        chooseList.addAll(arrayWrittenJpLevel4.asList())
                    }
                    else -> {
                        chooseList.addAll(arrayWrittenJpLevel1.asList())
                    }
                }
            }
            else -> {
                when {
                    levelNumber == NumberLevel.NUMBER_LEVEL_1.value -> {
                        chooseList.addAll(arrayNumeralEnLevel1.asList())
                    }
                    levelNumber == NumberLevel.NUMBER_LEVEL_2.value -> {
                        chooseList.addAll(arrayNumeralEnLevel2.asList())
                    }
                    levelNumber == NumberLevel.NUMBER_LEVEL_3.value -> {
                        chooseList.addAll(arrayNumeralEnLevel3.asList())
                    }
                    levelNumber == NumberLevel.NUMBER_LEVEL_4.value -> {
                        chooseList.addAll(arrayNumeralEnLevel4.asList())
                    }
                    else -> {
                        chooseList.addAll(arrayNumeralEnLevel1.asList())
                    }
                }
            }
        }
        // Kotlin's remove takes the element here, not an index; removeAt would take an index.
        chooseList.remove(rowWasRemoved)
        Collections.shuffle(chooseList)
        return chooseList[0]
    }

    private fun randomTrueOrFalse(): Boolean {
        return Random().nextBoolean()
    }

    /**
     * Must read in the order writeToParcel writes. The seven ints become constructor arguments, so
     * init runs and draws again; the body then overwrites answer and both flags with the stored
     * values, and the restored object shows what was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
        answer = parcel.readInt()
        isAnswerIsTrueOrFalse = parcel.readByte() != 0.toByte()
        freakingIsTrueOrFalse = parcel.readByte() != 0.toByte()
    }

    /**
     * Writes the seven constructor fields, then answer, then each flag as one byte (1 for true, 0
     * for false).
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(numeralEn)
        parcel.writeInt(writtenJp)
        parcel.writeInt(writtenEn)
        parcel.writeInt(soundMale)
        parcel.writeInt(soundFemale)
        parcel.writeInt(freakingType)
        parcel.writeInt(levelNumber)
        parcel.writeInt(answer)
        parcel.writeByte(if (isAnswerIsTrueOrFalse) 1 else 0)
        parcel.writeByte(if (freakingIsTrueOrFalse) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android finds it when reading parcels; newArray returns an all-null array
     * to be filled later.
     */
    companion object CREATOR : Parcelable.Creator<SoundNumberFreaking> {
        override fun createFromParcel(parcel: Parcel): SoundNumberFreaking {
            return SoundNumberFreaking(parcel)
        }

        override fun newArray(size: Int): Array<SoundNumberFreaking?> {
            return arrayOfNulls(size)
        }
    }

}

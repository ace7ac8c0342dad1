/*
 * Builds one true-or-false quiz item from four integer values describing a number: numeralEn,
 * writtenJp, numberJpIPA and writtenEn. On construction a coin flip decides whether answer is the
 * value that really matches question for the given freakingType, or a decoy of the same kind drawn
 * by randomAnswer from the level's array. freakingIsTrueOrFalse records which case ran, and
 * isAnswerIsTrueOrFalse is left for callers to set. The item is Parcelable: the parcel constructor
 * first runs the normal init, then overwrites the random results with the saved ones, so its read
 * order must match writeToParcel exactly.
 */
package tfe.mobilesoft.number.japanese.models

import android.os.Parcel
import android.os.Parcelable

import java.util.LinkedList
import java.util.Random

import tfe.mobilesoft.number.japanese.utils.FreakingType
import tfe.mobilesoft.number.japanese.utils.NumberLevel
import tfe.mobilesoft.number.japanese.utils.arrayNumberJpIPALevel1
import tfe.mobilesoft.number.japanese.utils.arrayNumberJpIPALevel2
import tfe.mobilesoft.number.japanese.utils.arrayNumberJpIPALevel3
import tfe.mobilesoft.number.japanese.utils.arrayNumberJpIPALevel4
import tfe.mobilesoft.number.japanese.utils.arrayNumeralEnLevel1
import tfe.mobilesoft.number.japanese.utils.arrayNumeralEnLevel2
import tfe.mobilesoft.number.japanese.utils.arrayNumeralEnLevel3
import tfe.mobilesoft.number.japanese.utils.arrayNumeralEnLevel4
import tfe.mobilesoft.number.japanese.utils.arrayWrittenEngLevel1
import tfe.mobilesoft.number.japanese.utils.arrayWrittenEngLevel2
import tfe.mobilesoft.number.japanese.utils.arrayWrittenEngLevel3
import tfe.mobilesoft.number.japanese.utils.arrayWrittenEngLevel4
import tfe.mobilesoft.number.japanese.utils.arrayWrittenJpLevel1
import tfe.mobilesoft.number.japanese.utils.arrayWrittenJpLevel2
import tfe.mobilesoft.number.japanese.utils.arrayWrittenJpLevel3
import tfe.mobilesoft.number.japanese.utils.arrayWrittenJpLevel4

/**
 * As a data class, equals, hashCode and toString cover only these six constructor values, so two
 * items with different question, answer or flags can compare equal. copy() calls this constructor
 * again, so init reruns with a fresh coin flip and possibly a different decoy.
 */
data class LetterNumberFreaking(
    val numeralEn: Int,
    val writtenJp: Int,
    val numberJpIPA: Int,
    val writtenEn: Int,
    val freakingType: Int,
    private val levelNumber: Int
) : Parcelable {
    /**
     * True when answer is the value that matches question, false when answer is a decoy returned
     * by randomAnswer.
     */
    var freakingIsTrueOrFalse: Boolean = false
    /**
     * Both hold one of the four constructor values, or a decoy in answer's case, picked in init
     * according to freakingType; 0 is only the value before init runs.
     */
    var question: Int = 0
    var answer: Int = 0

    /**
     * Not touched by init, so it stays false unless a caller assigns it or it is restored from a
     * parcel.
     */
    var isAnswerIsTrueOrFalse: Boolean = false

    /**
     * Pairings by freakingType: 3 asks numeralEn for writtenJp, 4 numeralEn for numberJpIPA, 5
     * numeralEn for writtenEn, 6 writtenJp for numeralEn, 7 writtenJp for writtenEn, 8 writtenJp
     * for numberJpIPA. Any other value is treated like 3.
     */
    init {
        if (randomTrueOrFalse()) {
            freakingIsTrueOrFalse = true
            when {
                freakingType == FreakingType.FREAKING_TYPE_LEVEL_3.value -> {
                    question = this.numeralEn
                    answer = this.writtenJp
                }

                freakingType == FreakingType.FREAKING_TYPE_LEVEL_4.value -> {
                    question = this.numeralEn
                    answer = this.numberJpIPA
                }

                freakingType == FreakingType.FREAKING_TYPE_LEVEL_5.value -> {
                    question = this.numeralEn
                    answer = this.writtenEn
                }

                freakingType == FreakingType.FREAKING_TYPE_LEVEL_6.value -> {
                    question = this.writtenJp
                    answer = this.numeralEn
                }

                freakingType == FreakingType.FREAKING_TYPE_LEVEL_7.value -> {
                    question = this.writtenJp
                    answer = this.writtenEn
                }

                freakingType == FreakingType.FREAKING_TYPE_LEVEL_8.value -> {
                    question = this.writtenJp
                    answer = this.numberJpIPA
                }

                else -> {
                    question = this.numeralEn
                    answer = this.writtenJp
                }
            }
        } else {
            // Same question choice as the true branch; only answer changes, to a value of the same
            // kind as the correct one but drawn from the level array without it. For example, type
            // 6 asks writtenJp and gets a numeralEn value that is not this item's numeralEn.
            freakingIsTrueOrFalse = false
            when {
                freakingType == FreakingType.FREAKING_TYPE_LEVEL_3.value -> {
                    question = this.numeralEn
                    answer = randomAnswer(this.writtenJp, this.freakingType, this.levelNumber)
                }

                freakingType == FreakingType.FREAKING_TYPE_LEVEL_4.value -> {
                    question = this.numeralEn
                    answer = randomAnswer(this.numberJpIPA, this.freakingType, this.levelNumber)
                }

                freakingType == FreakingType.FREAKING_TYPE_LEVEL_5.value -> {
                    question = this.numeralEn
                    answer = randomAnswer(this.writtenEn, this.freakingType, this.levelNumber)
                }

                freakingType == FreakingType.FREAKING_TYPE_LEVEL_6.value -> {
                    question = this.writtenJp
                    answer = randomAnswer(this.numeralEn, this.freakingType, this.levelNumber)
                }

                freakingType == FreakingType.FREAKING_TYPE_LEVEL_7.value -> {
                    question = this.writtenJp
                    answer = randomAnswer(this.writtenEn, this.freakingType, this.levelNumber)
                }

                freakingType == FreakingType.FREAKING_TYPE_LEVEL_8.value -> {
                    question = this.writtenJp
                    answer = randomAnswer(this.numberJpIPA, this.freakingType, this.levelNumber)
                }

                else -> {
                    question = this.numeralEn
                    answer = randomAnswer(this.writtenJp, this.freakingType, this.levelNumber)
                }
            }
        }
    }

    /**
     * Picks a wrong answer: it copies the level array whose kind matches the answer field, takes
     * out the correct value, shuffles, and returns the first element. For example, with an array
     * holding 10, 20, 30 and a correct value of 20, the list becomes 10, 30 and one of those two
     * is returned.
     */
    private fun randomAnswer(numberWasRemoved: Int, freakingType: Int, levelNumber: Int): Int {
        val array = LinkedList<Int>()

        // The pool must match the kind of the answer field used in init: types 3 and unknown use
        // writtenJp arrays, 4 and 8 IPA arrays, 5 and 7 English written arrays, 6 numeral arrays.
        // Within each, a levelNumber other than levels 1 to 4 falls back to the level 1 array.
        when {
            freakingType == FreakingType.FREAKING_TYPE_LEVEL_3.value -> {

                when {
                    levelNumber == NumberLevel.NUMBER_LEVEL_1.value -> array.addAll(
                        arrayWrittenJpLevel1
                    )

                    levelNumber == NumberLevel.NUMBER_LEVEL_2.value -> array.addAll(
                        arrayWrittenJpLevel2
                    )

                    levelNumber == NumberLevel.NUMBER_LEVEL_3.value -> array.addAll(
                        arrayWrittenJpLevel3
                    )

                    levelNumber == NumberLevel.NUMBER_LEVEL_4.value -> array.addAll(
                        arrayWrittenJpLevel4
                    )

                    else -> array.addAll(arrayWrittenJpLevel1)
                }
            }

            freakingType == FreakingType.FREAKING_TYPE_LEVEL_4.value -> {
                when {
                    levelNumber == NumberLevel.NUMBER_LEVEL_1.value -> array.addAll(
                        arrayNumberJpIPALevel1
                    )

                    levelNumber == NumberLevel.NUMBER_LEVEL_2.value -> array.addAll(
                        arrayNumberJpIPALevel2
                    )

                    levelNumber == NumberLevel.NUMBER_LEVEL_3.value -> array.addAll(
                        arrayNumberJpIPALevel3
                    )

                    levelNumber == NumberLevel.NUMBER_LEVEL_4.value -> array.addAll(
                        arrayNumberJpIPALevel4
                    )

                    else -> array.addAll(arrayNumberJpIPALevel1)
                }
            }

            freakingType == FreakingType.FREAKING_TYPE_LEVEL_5.value -> {
                when {
                    levelNumber == NumberLevel.NUMBER_LEVEL_1.value -> array.addAll(
                        arrayWrittenEngLevel1
                    )

                    levelNumber == NumberLevel.NUMBER_LEVEL_2.value -> array.addAll(
                        arrayWrittenEngLevel2
                    )

                    levelNumber == NumberLevel.NUMBER_LEVEL_3.value -> array.addAll(
                        arrayWrittenEngLevel3
                    )

                    levelNumber == NumberLevel.NUMBER_LEVEL_4.value -> array.addAll(
                        arrayWrittenEngLevel4
                    )

                    else -> array.addAll(arrayWrittenEngLevel1)
                }
            }

            freakingType == FreakingType.FREAKING_TYPE_LEVEL_6.value -> {

                when {
                    levelNumber == NumberLevel.NUMBER_LEVEL_1.value -> array.addAll(
                        arrayNumeralEnLevel1
                    )

                    levelNumber == NumberLevel.NUMBER_LEVEL_2.value -> array.addAll(
                        arrayNumeralEnLevel2
                    )

                    levelNumber == NumberLevel.NUMBER_LEVEL_3.value -> array.addAll(
                        arrayNumeralEnLevel3
                    )

                    levelNumber == NumberLevel.NUMBER_LEVEL_4.value -> array.addAll(
                        arrayNumeralEnLevel4
                    )

                    else -> array.addAll(arrayNumeralEnLevel1)
                }
            }

            freakingType == FreakingType.FREAKING_TYPE_LEVEL_7.value -> {

                when {
                    levelNumber == NumberLevel.NUMBER_LEVEL_1.value -> array.addAll(
                        arrayWrittenEngLevel1
                    )

                    levelNumber == NumberLevel.NUMBER_LEVEL_2.value -> array.addAll(
                        arrayWrittenEngLevel2
                    )

                    levelNumber == NumberLevel.NUMBER_LEVEL_3.value -> array.addAll(
                        arrayWrittenEngLevel3
                    )

                    levelNumber == NumberLevel.NUMBER_LEVEL_4.value -> array.addAll(
                        arrayWrittenEngLevel4
                    )

                    else -> array.addAll(arrayWrittenEngLevel1)
                }
            }

            freakingType == FreakingType.FREAKING_TYPE_LEVEL_8.value -> {

                when {
                    levelNumber == NumberLevel.NUMBER_LEVEL_1.value -> array.addAll(
                        arrayNumberJpIPALevel1
                    )

                    levelNumber == NumberLevel.NUMBER_LEVEL_2.value -> array.addAll(
                        arrayNumberJpIPALevel2
                    )

                    levelNumber == NumberLevel.NUMBER_LEVEL_3.value -> array.addAll(
                        arrayNumberJpIPALevel3
                    )

                    levelNumber == NumberLevel.NUMBER_LEVEL_4.value -> array.addAll(
                        arrayNumberJpIPALevel4
                    )

                    else -> array.addAll(arrayNumberJpIPALevel1)
                }
            }

            else -> {
                when {
                    levelNumber == NumberLevel.NUMBER_LEVEL_1.value -> array.addAll(
                        arrayWrittenJpLevel1
                    )

                    levelNumber == NumberLevel.NUMBER_LEVEL_2.value -> array.addAll(
                        arrayWrittenJpLevel2
                    )

                    levelNumber == NumberLevel.NUMBER_LEVEL_3.value -> array.addAll(
                        arrayWrittenJpLevel3
                    )

                    levelNumber == NumberLevel.NUMBER_LEVEL_4.value -> array.addAll(
                        arrayWrittenJpLevel4
                    )

                    else -> array.addAll(arrayWrittenJpLevel1)
                }
            }
        }
        // Drop the correct value so the picked answer is a wrong one
        array.remove(numberWasRemoved)
        // Kotlin's remove on a MutableList<Int> removes by value, not index, and only the first
        // equal element; if the value is absent the list is unchanged. After removal at least one
        // element must remain, or array[0] throws IndexOutOfBoundsException.
        array.shuffle()
        return array[0]
    }

    /**
     * Creates a new Random on each call and returns true or false with equal odds; it is called
     * once per construction.
     */
    private fun randomTrueOrFalse(): Boolean {
        return Random().nextBoolean()
    }

    /**
     * Delegates to the primary constructor, so init runs first and flips its own coin, possibly
     * calling randomAnswer. The body then replaces question, answer and both flags with the saved
     * values, so the restored item matches the one that was written.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()
    ) {
        // These four reads come after the six constructor ints and must stay in the same order as
        // the writes in writeToParcel: question, isAnswerIsTrueOrFalse, freakingIsTrueOrFalse,
        // answer.
        question = parcel.readInt()
        isAnswerIsTrueOrFalse = parcel.readByte() != 0.toByte()
        freakingIsTrueOrFalse = parcel.readByte() != 0.toByte()
        answer = parcel.readInt()
    }

    /**
     * Writes the six constructor values in declaration order, then the four body fields. Any
     * change to this order or to the field set must be mirrored in the parcel constructor, or
     * values will be read into the wrong properties.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(numeralEn)
        parcel.writeInt(writtenJp)
        parcel.writeInt(numberJpIPA)
        parcel.writeInt(writtenEn)
        parcel.writeInt(freakingType)
        parcel.writeInt(levelNumber)
        parcel.writeInt(question)
        // Booleans are stored as one byte, 1 for true and 0 for false; the reader treats any
        // nonzero byte as true.
        parcel.writeByte(if (isAnswerIsTrueOrFalse) 1 else 0)
        parcel.writeByte(if (freakingIsTrueOrFalse) 1 else 0)
        parcel.writeInt(answer)
    }

    /**
     * Returns 0 because the parcel holds only ints and bytes, with no file descriptors or other
     * special objects.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion object CREATOR gives the class the static CREATOR field that the
     * Android Parcelable mechanism looks up to rebuild instances and arrays.
     */
    companion object CREATOR : Parcelable.Creator<LetterNumberFreaking> {
        override fun createFromParcel(parcel: Parcel): LetterNumberFreaking {
            return LetterNumberFreaking(parcel)
        }

        override fun newArray(size: Int): Array<LetterNumberFreaking?> {
            return arrayOfNulls(size)
        }
    }
}

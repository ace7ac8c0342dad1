/*
 * Builds one multiple-choice round for a number. The constructor takes three wrong values from the
 * level's array, adds the correct value and shuffles the four into allAnswers. quizType picks both
 * the tested field (writtenJp for QUIZ_TYPE_LEVEL_2, numeralEn otherwise) and the array family;
 * levelNumber picks the array. Only the constructor fields and isAnswerIsTrueOrFalse are written
 * to a parcel, so an object read back builds and orders its choices afresh.
 */
package tfe.mobilesoft.number.japanese.models

import android.os.Parcel
import android.os.Parcelable

import java.util.Collections
import java.util.LinkedList

import tfe.mobilesoft.number.japanese.utils.NumberLevel
import tfe.mobilesoft.number.japanese.utils.QuizType
import tfe.mobilesoft.number.japanese.utils.arrayNumeralEnLevel1
import tfe.mobilesoft.number.japanese.utils.arrayNumeralEnLevel2
import tfe.mobilesoft.number.japanese.utils.arrayNumeralEnLevel3
import tfe.mobilesoft.number.japanese.utils.arrayNumeralEnLevel4
import tfe.mobilesoft.number.japanese.utils.arrayWrittenJpLevel1
import tfe.mobilesoft.number.japanese.utils.arrayWrittenJpLevel2
import tfe.mobilesoft.number.japanese.utils.arrayWrittenJpLevel3
import tfe.mobilesoft.number.japanese.utils.arrayWrittenJpLevel4

data class SoundNumberQuiz(
    val numeralEn : Int,
    val writtenJp : Int,
    private val writtenEn : Int,
    val soundMale : Int,
    val soundFemale : Int,
    val quizType: Int,
    private val levelNumber: Int
) : Parcelable {

    /**
     * Holds four choices once init finishes, with the correct one at a random index. Declared in
     * the body, so equals, hashCode and copy ignore it, and copy() builds a new random set.
     */
    var allAnswers : MutableList<Int> = ArrayList()
    var isAnswerIsTrueOrFalse = false

    init {
        // Three wrong choices plus the correct one, in random order
        when {
            quizType == QuizType.QUIZ_TYPE_LEVEL_1.value -> {
                // The result is a subList view of a LinkedList; the add below inserts into that
                // view's backing list, which LinkedList allows.
                allAnswers = random3ButtonRemain(this.numeralEn,this.quizType,this.levelNumber)
                allAnswers.add(this.numeralEn)
            }
            quizType == QuizType.QUIZ_TYPE_LEVEL_2.value -> {
                allAnswers = random3ButtonRemain(this.writtenJp,this.quizType,this.levelNumber)
                allAnswers.add(this.writtenJp)
            }
            else -> {
                allAnswers = random3ButtonRemain(this.numeralEn,this.quizType,this.levelNumber)
                allAnswers.add(this.numeralEn)
            }
        }
        // Without this shuffle the correct value would always be the last of the four.
        Collections.shuffle(allAnswers)
    }

    /**
     * Reads the seven ints in writeToParcel order. Init then reruns and draws new choices, since
     * allAnswers is never written.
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
        isAnswerIsTrueOrFalse = parcel.readByte() != 0.toByte()
    }

    /**
     * Copies the type and level array into a new list, removes the first entry equal to
     * rowWasRemoved, shuffles, and returns the first three as a view. For an unknown levelNumber
     * no array is added. subList(0,3) throws IndexOutOfBoundsException whenever fewer than three
     * values remain. Example: from [1, 2, 3, 4, 5] with rowWasRemoved 3, the list [1, 2, 4, 5] is
     * shuffled and three of those four come back.
     */
    private fun random3ButtonRemain(rowWasRemoved : Int,typeQuiz : Int,levelNumber: Int) : MutableList<Int> {
        val chooseList = LinkedList<Int>()
        when {
            typeQuiz == QuizType.QUIZ_TYPE_LEVEL_1.value -> {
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
                }
            }
            typeQuiz == QuizType.QUIZ_TYPE_LEVEL_2.value -> {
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
                }
            }
        }
        // Removal is by value: Kotlin's remove takes the element, and removeAt would take an
        // index.
        chooseList.remove(rowWasRemoved)
        Collections.shuffle(chooseList)
        return chooseList.subList(0,3)
    }

    /**
     * Writes the seven constructor fields, then the flag as one byte (1 for true); allAnswers is
     * not written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(numeralEn)
        parcel.writeInt(writtenJp)
        parcel.writeInt(writtenEn)
        parcel.writeInt(soundMale)
        parcel.writeInt(soundFemale)
        parcel.writeInt(quizType)
        parcel.writeInt(levelNumber)
        parcel.writeByte(if (isAnswerIsTrueOrFalse) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<SoundNumberQuiz> {
        override fun createFromParcel(parcel: Parcel): SoundNumberQuiz {
            return SoundNumberQuiz(parcel)
        }

        override fun newArray(size: Int): Array<SoundNumberQuiz?> {
            return arrayOfNulls(size)
        }
    }


}

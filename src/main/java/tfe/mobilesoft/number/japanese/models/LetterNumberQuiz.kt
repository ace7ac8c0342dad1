/*
 * Builds one multiple-choice question about a number. The constructor picks which value is shown
 * as the prompt, then builds four shuffled choices: the correct value plus three distractors drawn
 * from a pool chosen by type and level. The quiz type decides both the prompt field and the kind
 * of pool, and the level decides which of four pools of that kind is used. As a Parcelable, only
 * the six constructor values, the prompt and the true/false flag are written; the receiving side
 * rebuilds the choices in init.
 */
package tfe.mobilesoft.number.japanese.models

import android.os.Parcel
import android.os.Parcelable

import java.util.Collections
import java.util.LinkedList

import tfe.mobilesoft.number.japanese.utils.NumberLevel
import tfe.mobilesoft.number.japanese.utils.QuizType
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
 * The six constructor values are Int values for one number in different forms; as a data class,
 * equality and copy use only these six, not the prompt, the flag or the choices.
 */
data class LetterNumberQuiz(val numeralEn: Int, val writtenJp: Int, val numberJpIPA: Int, val writtenEn: Int, val quizType: Int, private val levelNumber: Int) : Parcelable {

    /**
     * Set by init from quizType, and overwritten when the object is restored from a Parcel.
     */
    var questionByLetter = 0
    /**
     * Not set inside this class; it travels through a Parcel as a single byte, 1 or 0.
     */
    var isAnswerIsTrueOrFalse = false
    /**
     * Replaced in init by a four-entry shuffled list, so the empty ArrayList here is never kept.
     */
    var allAnswers: MutableList<Int> = ArrayList()

    init {
        // Types 3 to 5 prompt with numeralEn and types 6 to 8 with writtenJp; any other value
        // falls back to numeralEn, so it behaves like types 3 to 5.
        questionByLetter = if (quizType == QuizType.QUIZ_TYPE_LEVEL_3.value || quizType == QuizType.QUIZ_TYPE_LEVEL_4.value || quizType == QuizType.QUIZ_TYPE_LEVEL_5.value) {
            this.numeralEn
        } else if (quizType == QuizType.QUIZ_TYPE_LEVEL_6.value || quizType == QuizType.QUIZ_TYPE_LEVEL_7.value || quizType == QuizType.QUIZ_TYPE_LEVEL_8.value) {
            this.writtenJp
        } else {
            this.numeralEn
        }
        // Each branch passes the correct answer so it is left out of the distractors, then appends
        // it. Types 5 and 7 both answer with writtenEn, and types 4 and 8 with numberJpIPA.
        // Unknown types answer with writtenJp, like type 3.
        if (quizType == QuizType.QUIZ_TYPE_LEVEL_3.value) {
            allAnswers = random3ButtonRemain(this.writtenJp, quizType, levelNumber)
            // The add goes through the subList view into its backing LinkedList, so the list grows
            // to four entries.
            allAnswers.add(writtenJp)
        } else if (quizType == QuizType.QUIZ_TYPE_LEVEL_4.value) {
            allAnswers = random3ButtonRemain(this.numberJpIPA, quizType, levelNumber)
            allAnswers.add(numberJpIPA)
        } else if (quizType == QuizType.QUIZ_TYPE_LEVEL_5.value) {
            allAnswers = random3ButtonRemain(this.writtenEn, quizType, levelNumber)
            allAnswers.add(writtenEn)
        } else if (quizType == QuizType.QUIZ_TYPE_LEVEL_6.value) {
            allAnswers = random3ButtonRemain(this.numeralEn, quizType, levelNumber)
            allAnswers.add(numeralEn)
        } else if (quizType == QuizType.QUIZ_TYPE_LEVEL_7.value) {
            allAnswers = random3ButtonRemain(this.writtenEn, quizType, levelNumber)
            allAnswers.add(writtenEn)
        } else if (quizType == QuizType.QUIZ_TYPE_LEVEL_8.value) {
            allAnswers = random3ButtonRemain(this.numberJpIPA, quizType, levelNumber)
            allAnswers.add(numberJpIPA)
        } else {
            allAnswers = random3ButtonRemain(this.writtenJp, quizType, levelNumber)
            allAnswers.add(writtenJp)
        }
        // The correct answer was just appended at index 3, so this last shuffle moves it to a
        // random slot.
        Collections.shuffle(allAnswers)
    }

    // Picks three random wrong answers from the pool matching the quiz type and level, excluding the correct one.
    private fun random3ButtonRemain(rowWasRemoved: Int, typeQuiz: Int, levelNumber: Int): MutableList<Int> {
        // A fresh list is filled on each call, so the later remove and shuffle change only this
        // copy and not the level arrays.
        val list: MutableList<Int> = LinkedList()
        // A level outside the four listed in a branch adds nothing, which leaves the list empty.
        if (typeQuiz == QuizType.QUIZ_TYPE_LEVEL_3.value) {
            if (levelNumber == NumberLevel.NUMBER_LEVEL_1.value) {
                list.addAll(arrayWrittenJpLevel1)
            } else if (levelNumber == NumberLevel.NUMBER_LEVEL_2.value) {
                list.addAll(arrayWrittenJpLevel2)
            } else if (levelNumber == NumberLevel.NUMBER_LEVEL_3.value) {
                list.addAll(arrayWrittenJpLevel3)
            } else if (levelNumber == NumberLevel.NUMBER_LEVEL_4.value) {
                list.addAll(arrayWrittenJpLevel4)
            }
        } else if (typeQuiz == QuizType.QUIZ_TYPE_LEVEL_4.value) {
            if (levelNumber == NumberLevel.NUMBER_LEVEL_1.value) {
                list.addAll(arrayNumberJpIPALevel1)
            } else if (levelNumber == NumberLevel.NUMBER_LEVEL_2.value) {
                list.addAll(arrayNumberJpIPALevel2)
            } else if (levelNumber == NumberLevel.NUMBER_LEVEL_3.value) {
                list.addAll(arrayNumberJpIPALevel3)
            } else if (levelNumber == NumberLevel.NUMBER_LEVEL_4.value) {
                list.addAll(arrayNumberJpIPALevel4)
            }
        } else if (typeQuiz == QuizType.QUIZ_TYPE_LEVEL_5.value) {
            if (levelNumber == NumberLevel.NUMBER_LEVEL_1.value) {
                list.addAll(arrayWrittenEngLevel1)
            } else if (levelNumber == NumberLevel.NUMBER_LEVEL_2.value) {
                list.addAll(arrayWrittenEngLevel2)
            } else if (levelNumber == NumberLevel.NUMBER_LEVEL_3.value) {
                list.addAll(arrayWrittenEngLevel3)
            } else if (levelNumber == NumberLevel.NUMBER_LEVEL_4.value) {
                list.addAll(arrayWrittenEngLevel4)
            }
        } else if (typeQuiz == QuizType.QUIZ_TYPE_LEVEL_6.value) {
            if (levelNumber == NumberLevel.NUMBER_LEVEL_1.value) {
                list.addAll(arrayNumeralEnLevel1)
            } else if (levelNumber == NumberLevel.NUMBER_LEVEL_2.value) {
                list.addAll(arrayNumeralEnLevel2)
            } else if (levelNumber == NumberLevel.NUMBER_LEVEL_3.value) {
                list.addAll(arrayNumeralEnLevel3)
            } else if (levelNumber == NumberLevel.NUMBER_LEVEL_4.value) {
                list.addAll(arrayNumeralEnLevel4)
            }
        } else if (typeQuiz == QuizType.QUIZ_TYPE_LEVEL_7.value) {
            if (levelNumber == NumberLevel.NUMBER_LEVEL_1.value) {
                list.addAll(arrayWrittenEngLevel1)
            } else if (levelNumber == NumberLevel.NUMBER_LEVEL_2.value) {
                list.addAll(arrayWrittenEngLevel2)
            } else if (levelNumber == NumberLevel.NUMBER_LEVEL_3.value) {
                list.addAll(arrayWrittenEngLevel3)
            } else if (levelNumber == NumberLevel.NUMBER_LEVEL_4.value) {
                list.addAll(arrayWrittenEngLevel4)
            }
        } else if (typeQuiz == QuizType.QUIZ_TYPE_LEVEL_8.value) {
            if (levelNumber == NumberLevel.NUMBER_LEVEL_1.value) {
                list.addAll(arrayNumberJpIPALevel1)
            } else if (levelNumber == NumberLevel.NUMBER_LEVEL_2.value) {
                list.addAll(arrayNumberJpIPALevel2)
            } else if (levelNumber == NumberLevel.NUMBER_LEVEL_3.value) {
                list.addAll(arrayNumberJpIPALevel3)
            } else if (levelNumber == NumberLevel.NUMBER_LEVEL_4.value) {
                list.addAll(arrayNumberJpIPALevel4)
            }
        } else {
            if (levelNumber == NumberLevel.NUMBER_LEVEL_1.value) {
                list.addAll(arrayWrittenJpLevel1)
            } else if (levelNumber == NumberLevel.NUMBER_LEVEL_2.value) {
                list.addAll(arrayWrittenJpLevel2)
            } else if (levelNumber == NumberLevel.NUMBER_LEVEL_3.value) {
                list.addAll(arrayWrittenJpLevel3)
            } else if (levelNumber == NumberLevel.NUMBER_LEVEL_4.value) {
                list.addAll(arrayWrittenJpLevel4)
            }
        }
        // In Kotlin, remove on a MutableList<Int> takes an element, not an index, so this drops
        // the first entry equal to the correct answer. If that value is not in the pool, nothing
        // is removed.
        list.remove(rowWasRemoved)
        // Shuffling before taking the head gives a random three. For example, a ten-entry pool
        // holds nine after the removal, and three of those nine are kept.
        Collections.shuffle(list)
        // subList returns a view backed by list, so the pool must still hold at least three
        // entries or this throws IndexOutOfBoundsException.
        return list.subList(0, 3)
    }

    /**
     * Reads the six constructor values in the order writeToParcel writes them. The init block then
     * runs again, so the restored choices are a new random draw, not the sender's.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt()) {
        // Read after the delegated call, so the stored prompt overwrites the one init just
        // computed.
        questionByLetter = parcel.readInt()
        isAnswerIsTrueOrFalse = parcel.readByte() != 0.toByte()
    }

    /**
     * The order here is the layout the Parcel constructor reads back; changing one side alone
     * shifts every later field. allAnswers is not written.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(numeralEn)
        parcel.writeInt(writtenJp)
        parcel.writeInt(numberJpIPA)
        parcel.writeInt(writtenEn)
        parcel.writeInt(quizType)
        parcel.writeInt(levelNumber)
        parcel.writeInt(questionByLetter)
        parcel.writeByte(if (isAnswerIsTrueOrFalse) 1 else 0)
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android rebuilds instances through a static field named CREATOR. newArray supplies typed
     * arrays of nulls for that process.
     */
    companion object CREATOR : Parcelable.Creator<LetterNumberQuiz> {
        override fun createFromParcel(parcel: Parcel): LetterNumberQuiz {
            return LetterNumberQuiz(parcel)
        }

        override fun newArray(size: Int): Array<LetterNumberQuiz?> {
            return arrayOfNulls(size)
        }
    }
}

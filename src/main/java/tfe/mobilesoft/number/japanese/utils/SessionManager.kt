/*
 * Wraps the private SharedPreferences file "sessionManager" and gives typed getters and setters
 * for flags and settings. Every setter writes through the one Editor created at construction and
 * then calls commit(). commit() writes to disk on the calling thread, and its Boolean result is
 * ignored. Getters read pref and return a fixed default when a key is missing. Enum choices are
 * stored as raw Int or Long values that are not checked, so any number passed to a setter is saved
 * as given. Every instance uses the same file name, so instances share the same stored data.
 */
package tfe.mobilesoft.number.japanese.utils

import android.content.Context
import android.content.SharedPreferences

class SessionManager(context: Context) {
    private var PRIVATE_MODE = Context.MODE_PRIVATE // Shared Preferences

    private val pref: SharedPreferences = context.getSharedPreferences(PREF_NAME, PRIVATE_MODE)

    /**
     * A single Editor is reused for all writes, so each commit() writes whatever the editor has
     * pending at that moment.
     */
    private val editor: SharedPreferences.Editor = pref.edit()

    companion object {
        // Shared Preferences file name
        private const val PREF_NAME = "sessionManager"

        // All Shared Preferences Keys
        private const val IS_LOGIN = "IsLoggedIn"

        private const val IS_CLICK_RATE_APP = "IsClickRateApp"

        private const val SOUND_GENDER = "SoundGender"

        private const val SHUFFLE_FLASHCARD = "ShuffleFlashcard"

        private const val LEARNING_TYPE = "LearningType"

        private const val DIFFICULTY_QUIZ = "DifficultyQuiz"

        private const val DIFFICULTY_FREAKING = "DifficultyFreaking"

        private const val QUIZ_TYPE = "QuizType"

        private const val FREAKING_TYPE = "FreakingType"

        private const val FONT_TYPE = "FontType"
    }

    // Create login session
    fun createLoginSession() {
        editor.putBoolean(IS_LOGIN, true)
        // The flag stays true after this; no method here sets IS_LOGIN back to false.
        editor.commit()
    }

    fun isClickRateApp(): Boolean {
        return pref.getBoolean(IS_CLICK_RATE_APP, false)
    }

    fun setClickRateApp(status: Boolean) {
        editor.putBoolean(IS_CLICK_RATE_APP, status)
        editor.commit()
    }

    fun isSoundGender(): Boolean {
        return pref.getBoolean(SOUND_GENDER, false)
    }

    fun setSoundGender(status: Boolean) {
        editor.putBoolean(SOUND_GENDER, status)
        editor.commit()
    }

    /**
     * Returns the stored Int. The default is JAPANESE_FONT_TYPE_1.value.
     */
    fun getFontType(): Int {
        return pref.getInt(FONT_TYPE, JapaneseFontType.JAPANESE_FONT_TYPE_1.value)
    }

    fun setFontType(status: Int) {
        editor.putInt(FONT_TYPE, status)
        editor.commit()
    }

    fun isShuffleFlashcard(): Boolean {
        return pref.getBoolean(SHUFFLE_FLASHCARD, false)
    }

    fun setShuffleFlashcard(status: Boolean) {
        editor.putBoolean(SHUFFLE_FLASHCARD, status)
        editor.commit()
    }

    fun getLearningType(): Int {
        // When nothing has been stored yet, this returns LearningType.LEARNING_QUIZ.value, which
        // is the same value setLearningType writes when called without an argument.
        return pref.getInt(LEARNING_TYPE, LearningType.LEARNING_QUIZ.value)
    }

    fun setLearningType(learningType: Int = LearningType.LEARNING_QUIZ.value) {
        editor.putInt(LEARNING_TYPE, learningType)
        editor.commit()
    }

    fun getQuizDifficulty(): Long {
        // When nothing has been stored, this returns LEVEL_EASY's 12000.
        return pref.getLong(DIFFICULTY_QUIZ, QuizDifficultyLevel.LEVEL_EASY.value)
    }

    fun setDifficultyQuiz(status: Long) {
        // The value is not matched against QuizDifficultyLevel, so any Long is stored and later
        // returned as is.
        editor.putLong(DIFFICULTY_QUIZ, status)
        editor.commit()
    }

    fun getFreakingDifficulty(): Long {
        // Difficulty for the freaking mode is kept under its own key, separate from the quiz
        // difficulty, so changing one does not change the other.
        return pref.getLong(DIFFICULTY_FREAKING, FreakingDifficultyLevel.LEVEL_EASY.value)
    }

    fun setDifficultyFreaking(status: Long) {
        editor.putLong(DIFFICULTY_FREAKING, status)
        editor.commit()
    }

    fun getQuizType(): Int {
        return pref.getInt(QUIZ_TYPE, QuizType.QUIZ_TYPE_LEVEL_1.value)
    }

    /**
     * The Int is stored without a range check; getQuizType returns exactly what was stored here.
     */
    fun setQuizType(status: Int) {
        editor.putInt(QUIZ_TYPE, status)
        editor.commit()
    }

    fun getFreakingType(): Int {
        return pref.getInt(FREAKING_TYPE, FreakingType.FREAKING_TYPE_LEVEL_1.value)
    }

    fun setFreakingType(status: Int) {
        editor.putInt(FREAKING_TYPE, status)
        editor.commit()
    }

    fun isLoggedIn(): Boolean {
        // Returns false until createLoginSession has run at least once on this file.
        return pref.getBoolean(IS_LOGIN, false)
    }

    /**
     * Kotlin runs initializers in declaration order, so this block runs after pref and editor are
     * set.
     */
    init {
        editor.apply()
    }
}

/*
 * Holds the state shared by the intro, main, flashcard, quiz and freaking-game screens, and turns
 * their button taps into coroutine work and observable events. Lists of items and LiveData fields
 * are public, so observers read them directly. Single-shot events are fired with call() after work
 * finishes. Each action runs in viewModelScope, so it is cancelled when the ViewModel is cleared.
 */
package tfe.mobilesoft.number.japanese.viewmodels

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import tfe.mobilesoft.number.japanese.models.LetterNumberFreaking
import tfe.mobilesoft.number.japanese.models.LetterNumberQuiz
import tfe.mobilesoft.number.japanese.models.NumberChart
import tfe.mobilesoft.number.japanese.models.SoundNumberFreaking
import tfe.mobilesoft.number.japanese.models.SoundNumberQuiz
import tfe.mobilesoft.number.japanese.ui.SingleLiveEvent
import tfe.mobilesoft.number.japanese.utils.InterstitialAds
import tfe.mobilesoft.number.japanese.utils.Logger
import tfe.mobilesoft.number.japanese.utils.SessionManager

/**
 * Used only in the init log line, where it is prefixed with "TAG:".
 */
private const val TAG: String = "MainViewModel"

class MainViewModel(application: Application) : AndroidViewModel(application) {

    /**
     * Built from the Application context, so it is not tied to any Activity. isLogin reads the
     * login flag through it, and doClickGOButtonIntroduceScreen writes it.
     */
    val mSessionManager = SessionManager(application)

    /**
     * These lists live as long as the ViewModel, so every screen sharing this instance sees the
     * same items. Nothing in this class clears them.
     */
    val mListFlashCard = arrayListOf<NumberChart>()
    val mListQuizOneSound = arrayListOf<SoundNumberQuiz>()
    val mListQuizTwoLetter = arrayListOf<LetterNumberQuiz>()
    val mListFreakingGameSound = arrayListOf<SoundNumberFreaking>()
    val mListFreakingGameLetter = arrayListOf<LetterNumberFreaking>()

    /**
     * A plain MutableLiveData keeps its last value, so an observer that attaches later still
     * receives it.
     */
    var mPlaySoundLiveData = MutableLiveData<Int>()
    var mPlaySoundAndDisplayInterstitialLiveData = MutableLiveData<Int>()
    var mPlaySoundTrueOrFalseLiveData = MutableLiveData<Boolean>()
    var mShowUpgradeAppBottomSheetFragment = SingleLiveEvent<Unit>()

    /**
     * Navigation triggers with a Unit payload, fired through call().
     */
    var mDirectMainScreenToFlashcardScreen = SingleLiveEvent<Unit>()
    var mDirectMainScreenToQuizOneSoundScreen = SingleLiveEvent<Unit>()
    var mDirectMainScreenToQuizTwoLetterScreen = SingleLiveEvent<Unit>()
    var mDirectMainScreenToFreakingGameSoundScreen = SingleLiveEvent<Unit>()
    var mDirectMainScreenToFreakingGameLetterScreen = SingleLiveEvent<Unit>()
    var mDirectIntroduceScreenToMainScreen = SingleLiveEvent<Unit>()

    var mSnackBarShortLiveData = SingleLiveEvent<Int>()
    var mSnackBarLongLiveData = SingleLiveEvent<Int>()
    var mToastShortLiveData = SingleLiveEvent<Any>()

    var mShowInterstitialAd = SingleLiveEvent<Unit>()
    /**
     * Defaults to AFTER_EXIT_QUIZ. doDisplayInterstitialAds overwrites it before firing
     * mShowInterstitialAd, so an observer of that event reads the requested type.
     */
    var mTypeInterstitialAd = InterstitialAds.AFTER_EXIT_QUIZ

    //region Init
    init {
        // The launch only logs that the ViewModel was created.
        viewModelScope.launch {
            Logger.d("TAG:$TAG", "init")
        }
    }
    //endregion

    fun isLogin(): Boolean = mSessionManager.isLoggedIn()

    /**
     * The session write runs on Dispatchers.IO to keep storage work off the main thread. The
     * navigation event fires only after withContext returns, so the login flag is stored before
     * the main screen opens. If createLoginSession throws, the event is never fired.
     */
    fun doClickGOButtonIntroduceScreen() {
        viewModelScope.launch {
            withContext(Dispatchers.IO) {
                mSessionManager.createLoginSession()
            }
            mDirectIntroduceScreenToMainScreen.call()
        }
    }

    /**
     * The parameter shadows the field, hence this. The field must be set before call() so
     * observers see the new type.
     */
    fun doDisplayInterstitialAds(mTypeInterstitialAd: InterstitialAds) {
        this.mTypeInterstitialAd = mTypeInterstitialAd
        mShowInterstitialAd.call()
    }

    fun doHandleAddListFlashcard(
        checkBoxLevel_1: Boolean,
        checkBoxLevel_2: Boolean,
        checkBoxLevel_3: Boolean,
        checkBoxLevel_4: Boolean,
        checkBoxShuffle: Boolean
    ) {
        // Each doHandleAdd method returns at once. Its work runs in a coroutine on viewModelScope.
        viewModelScope.launch {
            addListFlashcard(
                checkBoxLevel_1,
                checkBoxLevel_2,
                checkBoxLevel_3,
                checkBoxLevel_4,
                checkBoxShuffle
            )
        }
    }

    fun doHandleAddQuizOne(
        checkBoxLevel_1: Boolean,
        checkBoxLevel_2: Boolean,
        checkBoxLevel_3: Boolean,
        checkBoxLevel_4: Boolean,
        typeQuiz: Int
    ) {
        // The level-1 flag goes first and the type second, then levels 2 to 4. Because the types
        // line up differently, Kotlin resolves this to a function with that signature, not to this
        // method.
        viewModelScope.launch {
            doHandleAddQuizOne(
                checkBoxLevel_1,
                typeQuiz,
                checkBoxLevel_2,
                checkBoxLevel_3,
                checkBoxLevel_4
            )
        }
    }

    fun doHandleAddQuizTwo(
        checkBoxLevel_1: Boolean,
        checkBoxLevel_2: Boolean,
        checkBoxLevel_3: Boolean,
        checkBoxLevel_4: Boolean,
        quizType: Int
    ) {
        viewModelScope.launch {
            // Passes this ViewModel to the helper and calls run() immediately inside the launched
            // coroutine.
            AddQuizTwoCoroutine(
                this@MainViewModel,
                checkBoxLevel_1,
                quizType,
                checkBoxLevel_2,
                checkBoxLevel_3,
                checkBoxLevel_4
            ).run()
        }
    }

    fun doHandleAddFreakingGameSound(
        checkBoxLevel_1: Boolean,
        checkBoxLevel_2: Boolean,
        checkBoxLevel_3: Boolean,
        checkBoxLevel_4: Boolean,
        freakingType: Int
    ) {
        viewModelScope.launch {
            // The argument order mirrors doHandleAddQuizOne, with freakingType second, so this
            // call matches a different signature from this method.
            doHandleAddFreakingGameSound(
                checkBoxLevel_1,
                freakingType,
                checkBoxLevel_2,
                checkBoxLevel_3,
                checkBoxLevel_4
            )
        }
    }

    fun doHandleAddFreakingGameLetter(
        checkBoxLevel_1: Boolean,
        checkBoxLevel_2: Boolean,
        checkBoxLevel_3: Boolean,
        checkBoxLevel_4: Boolean,
        freakingType: Int
    ) {
        viewModelScope.launch {
            // Same order as the sound variant, with freakingType placed after the level-1 flag.
            handleAddFreakingGameLetter(
                checkBoxLevel_1,
                freakingType,
                checkBoxLevel_2,
                checkBoxLevel_3,
                checkBoxLevel_4
            )
        }
    }
}

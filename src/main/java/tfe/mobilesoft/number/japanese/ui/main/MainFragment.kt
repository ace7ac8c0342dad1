/*
 * Home screen that collects levels 1-4, a shuffle option, a game (quiz or true/false) and its
 * type, then starts the flashcards, a game, the reference chart or the settings. Shuffle, game and
 * type are read from mSessionManager when the screen opens and written back on each change, so the
 * screen returns with the last choice. Starting goes through MainViewModel's doHandleAdd...
 * methods; a screen opens only when the view model fires the matching mDirectMainScreenTo... event
 * observed here. A user who is not logged in is sent to the introduce screen first.
 */
package tfe.mobilesoft.number.japanese.ui.main

import android.os.Bundle
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import kotlinx.android.synthetic.main.fragment_main.*
import tfe.mobilesoft.number.japanese.R
import tfe.mobilesoft.number.japanese.ui.BaseFragment
import tfe.mobilesoft.number.japanese.utils.FreakingType
import tfe.mobilesoft.number.japanese.utils.LearningType
import tfe.mobilesoft.number.japanese.utils.QuizType
import tfe.mobilesoft.number.japanese.utils.arrayTitleFreakingType
import tfe.mobilesoft.number.japanese.utils.arrayTitleQuizType
import tfe.mobilesoft.number.japanese.viewmodels.MainViewModel

/**
 * The levels to learn and the game to play. A first run is sent to the introduce screen.
 */
class MainFragment : BaseFragment(), View.OnClickListener {

    private val mMainViewModel: MainViewModel by activityViewModels()

    private val mSessionManager by lazy { mMainViewModel.mSessionManager }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Returns before any listener or observer is set, so nothing on this view reacts while the
        // introduce screen takes over.
        if (!mMainViewModel.isLogin()) {
            findNavController().navigate(R.id.action_nav_main_to_nav_introduce)
            return
        }

        cbShuffle.isChecked = mSessionManager.isShuffleFlashcard()
        cbShuffle.setOnCheckedChangeListener { _, isChecked -> mSessionManager.setShuffleFlashcard(isChecked) }

        // Any stored value other than LEARNING_FREAKING checks the quiz button.
        if (mSessionManager.getLearningType() == LearningType.LEARNING_FREAKING.value) {
            rbFreaking.isChecked = true
        } else {
            rbQuiz.isChecked = true
        }
        // Filled before the radio group listener below is attached, so this first fill does not
        // store the game again.
        showTypesOfLearningType()
        rgLearningType.setOnCheckedChangeListener { _, _ ->
            mSessionManager.setLearningType(
                if (isFreaking()) LearningType.LEARNING_FREAKING.value else LearningType.LEARNING_QUIZ.value
            )
            showTypesOfLearningType()
        }
        // The position is stored for whichever game is checked when the callback runs, so a
        // selection made by showTypesOfLearningType writes back the index it just read.
        spinnerType.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
                if (isFreaking()) mSessionManager.setFreakingType(position) else mSessionManager.setQuizType(position)
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        // These observers are the only path from the start buttons to the game and flashcard
        // screens; each navigation happens when the view model fires its event.
        mMainViewModel.apply {
            mDirectMainScreenToFlashcardScreen.observe(viewLifecycleOwner) {
                findNavController().navigate(R.id.nav_flashcard)
            }
            mDirectMainScreenToQuizOneSoundScreen.observe(viewLifecycleOwner) {
                findNavController().navigate(R.id.nav_quiz_type_one)
            }
            mDirectMainScreenToQuizTwoLetterScreen.observe(viewLifecycleOwner) {
                findNavController().navigate(R.id.nav_quiz_type_two)
            }
            mDirectMainScreenToFreakingGameSoundScreen.observe(viewLifecycleOwner) {
                findNavController().navigate(R.id.nav_freaking_game_one_sound)
            }
            mDirectMainScreenToFreakingGameLetterScreen.observe(viewLifecycleOwner) {
                findNavController().navigate(R.id.nav_freaking_game_two_letter)
            }
        }

        listenToViews(this, btnFlashcard, btnStart, btnReferenceChart, btnSetting)
    }

    /**
     * The checked radio button, not the stored value, decides which game the type list and Start
     * use.
     */
    private fun isFreaking() = rgLearningType.checkedRadioButtonId == R.id.rbFreaking

    /**
     * Fills the type list with the titles of the chosen game and selects its stored type.
     */
    private fun showTypesOfLearningType() {
        val titles = (if (isFreaking()) arrayTitleFreakingType else arrayTitleQuizType).map { getString(it) }
        spinnerType.adapter =
            ArrayAdapter(requireContext(), android.R.layout.simple_spinner_dropdown_item, titles)
        spinnerType.setSelection(
            if (isFreaking()) mSessionManager.getFreakingType() else mSessionManager.getQuizType()
        )
    }

    override fun onClick(view: View?) {
        // Drops a click that comes within 700 ms of the last accepted one, so a double tap cannot
        // open two screens; only accepted clicks reset the time.
        if (SystemClock.elapsedRealtime() - mLastClickTime < 700) {
            return
        }
        mLastClickTime = SystemClock.elapsedRealtime()
        when (view?.id) {
            // Passes the four level boxes and the shuffle box; the view model decides whether the
            // flashcard screen opens.
            R.id.btnFlashcard -> mMainViewModel.doHandleAddListFlashcard(
                cbLevel1.isChecked, cbLevel2.isChecked, cbLevel3.isChecked, cbLevel4.isChecked, cbShuffle.isChecked
            )
            R.id.btnStart -> startGame()
            R.id.btnReferenceChart -> findNavController().navigate(R.id.nav_reference_chart)
            R.id.btnSetting -> findNavController().navigate(R.id.nav_setting)
        }
    }

    /**
     * Types 1-2 play a number's sound, types 3-8 show it written.
     */
    private fun startGame() {
        val type = spinnerType.selectedItemPosition
        mMainViewModel.apply {
            when {
                // Example: true/false at position 1 equals FREAKING_TYPE_LEVEL_2's value of 1, so
                // it plays sounds, while position 2 shows written numbers. Quiz positions split at
                // QuizType.QUIZ_TYPE_LEVEL_2.value in the same way.
                isFreaking() && type <= FreakingType.FREAKING_TYPE_LEVEL_2.value ->
                    doHandleAddFreakingGameSound(cbLevel1.isChecked, cbLevel2.isChecked, cbLevel3.isChecked, cbLevel4.isChecked, type)
                isFreaking() ->
                    doHandleAddFreakingGameLetter(cbLevel1.isChecked, cbLevel2.isChecked, cbLevel3.isChecked, cbLevel4.isChecked, type)
                type <= QuizType.QUIZ_TYPE_LEVEL_2.value ->
                    doHandleAddQuizOne(cbLevel1.isChecked, cbLevel2.isChecked, cbLevel3.isChecked, cbLevel4.isChecked, type)
                else ->
                    doHandleAddQuizTwo(cbLevel1.isChecked, cbLevel2.isChecked, cbLevel3.isChecked, cbLevel4.isChecked, type)
            }
        }
    }
}
